/*
 * Service calls as RxJava streams: registering emits the service's response envelope, and an
 * upload just completes or fails.
 */
package com.norrobex.mvp.model;

import com.norrobex.model.ApiResponse;
import com.norrobex.model.entity.SizerUser;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okhttp3.MultipartBody;

public interface IRemoteRepository {

    Observable<ApiResponse<SizerUser>> saveFullUserRx(SizerUser user);

    Completable uploadScan(MultipartBody.Part file, String fileName, String deviceId, String scanId);
}
