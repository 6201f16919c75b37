// Stand-in for StravaZpot's UploadRest (com.sweetzpot.stravazpot:lib is not served): the Strava
// upload endpoints, POST uploads (multipart) and GET uploads/{id}.
package com.sweetzpot.stravazpot.upload.rest;

import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * A Retrofit service: one Call sends the multipart upload, the other polls the status of an upload
 * by its numeric id.
 */
public interface UploadRest {
    @Multipart
    @POST("uploads")
    Call<UploadStatus> upload(@Part("activity_type") RequestBody activityType,
                              @Part("name") RequestBody name,
                              @Part("description") RequestBody description,
                              @Part("private") Integer isPrivate,
                              @Part("trainer") Integer trainer,
                              @Part("commute") Integer commute,
                              @Part("data_type") RequestBody dataType,
                              @Part("external_id") RequestBody externalID,
                              @Part MultipartBody.Part file);

    @GET("uploads/{id}")
    Call<UploadStatus> checkUploadStatus(@Path("id") int id);
}
