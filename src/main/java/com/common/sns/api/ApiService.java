/*
 * Retrofit interface where callers pass the full URL via @Url; postForm sends the map as
 * form-encoded fields and getWithQuery appends it as query parameters, both returning the raw
 * body.
 */
package com.common.sns.api;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap HashMap<String, Object> params);

    @GET
    Call<ResponseBody> getWithQuery(@Url String url, @QueryMap HashMap<String, Object> params);

}
