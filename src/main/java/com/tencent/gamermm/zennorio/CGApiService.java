/*
 * Retrofit interface with one POST to /v1/auth/getcode, emitting the full HTTP Response around
 * HttpResp<LoginCode>.
 */
package com.tencent.gamermm.zennorio;

import com.tencent.gamermm.interfaze.comm.HttpResp;

import retrofit2.Response;
import retrofit2.http.POST;

import rx.Observable;

public interface CGApiService {
    @POST("/v1/auth/getcode")
    Observable<Response<HttpResp<LoginCode>>> getLoginCode();
}
