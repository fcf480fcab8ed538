/*
 * Declares the Retrofit endpoint for raw data reports: a single form-encoded POST that carries the
 * text in a "message" field and returns an rx Observable of the full Response.
 */
package com.tencent.gamermm.monitor;

import com.tencent.gamermm.interfaze.comm.HttpResp;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MonitorService {

    @FormUrlEncoded
    @POST("/php/trace.php?token=TRACE_TOKEN_PLACEHOLDER")
    Observable<Response<HttpResp<Void>>> gamerDataReport(@Field("message") String message);
}
