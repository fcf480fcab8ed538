/*
 * Retrofit interface whose four methods each return an RxJava 1 Observable that makes the HTTP
 * call when it is subscribed. getAccessToken sends id, tm, nonce and sign as query parameters.
 * getBarrage and getWSToken post request beans as bodies. request posts a raw RequestBody to
 * /ll_jce_cgi and returns the undecoded ResponseBody.
 */
package com.tencent.gamematrix.gubase.livelink.network;

import com.tencent.gamematrix.gubase.livelink.bean.Barrage.AccessTokenRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Barrage.BarrageReq;
import com.tencent.gamematrix.gubase.livelink.bean.Barrage.BarrageRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Barrage.WSTokenReq;
import com.tencent.gamematrix.gubase.livelink.bean.Barrage.WSTokenRsp;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Every path begins with a slash, so Retrofit resolves it against the host root of the base
     * URL and drops any path the base URL carries.
     */
    @GET("/api/auth/genAccessToken")
    Observable<AccessTokenRsp> getAccessToken(@Query("id") String id,
                                              @Query("tm") long tm,
                                              @Query("nonce") String nonce,
                                              @Query("sign") String sign);

    @POST("/api/barrage/history")
    Observable<BarrageRsp> getBarrage(@Query("accessToken") String accessToken,
                                      @Body BarrageReq barrageReq);

    @POST("/api/barrage/getWSToken")
    Observable<WSTokenRsp> getWSToken(@Body WSTokenReq wsTokenReq);

    /**
     * Nothing is converted on either side of this call, so the caller must build the request bytes
     * and decode the response.
     */
    @POST("/ll_jce_cgi")
    Observable<ResponseBody> request(@Body RequestBody requestBody);
}
