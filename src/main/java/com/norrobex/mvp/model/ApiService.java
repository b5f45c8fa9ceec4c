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
import retrofit2.http.Url;

/**
 * The service's calls; the caller gives each the full address, under the Constants.BASE_SERVICE
 * of the moment of the call, which the debug sheet switches.
 */
public interface ApiService {

    @POST
    Observable<ApiResponse<SizerUser>> register(@Url String url, @Body SizerUser user);

    /**
     * The file is one multipart part, and name, device id and scan id go as query parameters.
     * Completable reports only success or error.
     */
    @Multipart
    @POST
    Completable upload(@Url String url, @Part MultipartBody.Part file, @Query("fileName") String fileName,
                       @Query("deviceId") String deviceId, @Query("scanId") String scanId);
}
