/*
 * Declares the Retrofit HTTP endpoints as paths built from webTag, action and version segments,
 * resolved against the base URL of the Retrofit instance that creates the service. The form,
 * multipart, query and raw-body requests return their body either as a String or as an unconverted
 * ResponseBody. The @Url methods instead take a whole address for fetching or downloading. Methods
 * that return Observable need an RxJava 2 call adapter on that Retrofit instance.
 */
package com.example.baselibrary.request;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitService {
    /**
     * Path values are URL-encoded, so a '/' inside action becomes %2F rather than a new segment;
     * only doUploadImg marks action as encoded, and there it passes through as given. The whole
     * payload goes in one form field named data.
     */
    @FormUrlEncoded
    @POST("{webTag}/{action}")
    Call<String> doPostRequest(@Path("webTag") String webTag,
                               @Path("action") String action,
                               @Field("data") String data);

    /**
     * Each map entry becomes one form field, and Retrofit throws when a key or value is null.
     */
    @FormUrlEncoded
    @POST("{webTag}/{action}")
    Call<String> doPostRequest(@Path("webTag") String webTag,
                               @Path("action") String action,
                               @FieldMap Map<String, String> data);

    /**
     * The file part carries its own name and filename inside MultipartBody.Part, which is why its
     * annotation names none, while the description part is named explicitly.
     */
    @Multipart
    @POST("{webTag}/{version}/{action}")
    Call<String> doUploadFile(@Path("webTag") String webTag,
                              @Path("version") String version,
                              @Path("action") String action,
                              @Part("description") RequestBody data,
                              @Part MultipartBody.Part file);

    /**
     * 上传图片，附带宽高
     */
    @Multipart
    @POST("{webTag}/{version}/{action}")
    Call<String> doUploadImg(@Path("webTag") String webTag,
                             @Path("version") String version,
                             @Path(value = "action", encoded = true) String action,
                             @Query("width") int width,
                             @Query("height") int height,
                             @Part("description") RequestBody data,
                             @Part MultipartBody.Part file);

    /**
     * Query map entries are appended as query parameters, and unlike the plain POST variants this
     * path includes the version segment.
     */
    @GET("{webTag}/{version}/{action}")
    Call<String> doGetRequest(@Path("webTag") String webTag,
                              @Path("version") String version,
                              @Path("action") String action,
                              @QueryMap Map<String, String> data);

    /**
     * The ResponseBody comes back unconverted, so the caller must read it and close it to release
     * the connection.
     */
    @POST("{webTag}/{action}")
    Call<ResponseBody> doRequestNew(@Path("webTag") String webTag,
                                    @Path("action") String action,
                                    @Body RequestBody data);

    @GET("{webTag}/{action}")
    Call<String> doGetRequestNew(@Path("webTag") String webTag,
                                 @Path("action") String action);

    @POST("{webTag}/{action}/{action1}")
    Call<ResponseBody> doRequest2(@Path("webTag") String webTag,
                                  @Path("action") String action,
                                  @Path("action1") String action1,
                                  @Body RequestBody data);

    /**
     * Sends the map as query parameters, while the multipart body holds a single description part.
     */
    @Multipart
    @POST("{webTag}/{action}/{action1}")
    Call<String> doRequest2get(@Path("webTag") String webTag,
                               @Path("action") String action,
                               @Path("action1") String action1,
                               @QueryMap Map<String, String> data,
                               @Part("description") RequestBody data1);

    @POST("{webTag}/{action}/{action1}/{action2}")
    Call<ResponseBody> doRequest3(@Path("webTag") String webTag,
                                  @Path("action") String action,
                                  @Path("action1") String action1,
                                  @Path("action2") String action2,
                                  @Body RequestBody data);

    @GET()
    Call<ResponseBody> loadImg(@Url() String data);

    @Streaming
    @GET()
    Observable<ResponseBody> download(@Url() String data);

    @Streaming
    @GET()
    Observable<ResponseBody> doDownloadFile(@Url() String data);
}
