package com.norrobex.mvp.model;

import com.norrobex.model.ApiResponse;
import com.norrobex.model.entity.SizerUser;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The service's calls, relative to Constants.BASE_SERVICE.
 */
public interface ApiService {

    @POST("register")
    Observable<ApiResponse<SizerUser>> register(@Body SizerUser user);

    @Multipart
    @POST("upload")
    Completable upload(@Part MultipartBody.Part file, @Query("fileName") String fileName,
                       @Query("deviceId") String deviceId, @Query("scanId") String scanId);
}
