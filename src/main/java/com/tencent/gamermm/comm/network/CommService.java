/*
 * A Retrofit interface with two GET calls, each returning an Rx Observable of the raw Response
 * around HttpResp. The first fetches server status from a caller-supplied full URL. The second is
 * a fixed-path, no-cache ping.
 */
package com.tencent.gamermm.comm.network;

import com.tencent.gamermm.comm.network.server.ServerStatusBean;
import com.tencent.gamermm.interfaze.comm.HttpResp;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

import rx.Observable;

public interface CommService {

    /**
     * 服务器全局状态
     */
    @GET
    Observable<Response<HttpResp<ServerStatusBean>>> getServerStatus(@Url String url);


    /**
     * 提供给 NetworkStateObserver 用来探测网络状态
     */
    @GET("/enum/maxexp")
    @Headers("Cache-Control: no-cache")
    Observable<Response<HttpResp<Integer>>> pingServerNetwork();

}
