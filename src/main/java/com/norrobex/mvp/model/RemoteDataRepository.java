/*
 * Wraps ApiService and builds each full address from Constants.BASE_SERVICE at call time. Because
 * of this, an environment switch affects later calls without rebuilding Retrofit.
 */
package com.norrobex.mvp.model;

import com.norrobex.model.ApiResponse;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.util.Constants;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

public class RemoteDataRepository implements IRemoteRepository {

    private final ApiService api;

    public RemoteDataRepository(Retrofit retrofit) {
        // Retrofit creates the ApiService implementation once, here.
        api = retrofit.create(ApiService.class);
    }

    @Override
    public Observable<ApiResponse<SizerUser>> saveFullUserRx(SizerUser user) {
        // The base is read on each call, so the address follows the most recent setEnvironment.
        return api.register(Constants.BASE_SERVICE + "register", user);
    }

    @Override
    public Completable uploadScan(MultipartBody.Part file, String fileName, String deviceId, String scanId) {
        return api.upload(Constants.BASE_SERVICE + "upload", file, fileName, deviceId, scanId);
    }
}
