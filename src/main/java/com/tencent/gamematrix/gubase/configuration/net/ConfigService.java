/*
 * Retrofit GET call that builds the path /rainbow/{group}.{evn}/{fname} and returns the raw body;
 * for example, group a, evn b and fname c request /rainbow/a.b/c.
 */
package com.tencent.gamematrix.gubase.configuration.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ConfigService
{

    @GET("/rainbow/{group}.{evn}/{fname}")
    Call<ResponseBody> queryConfig(
        @Path("group") String group,
        @Path("evn") String evn,
        @Path("fname") String fname);
}
