/*
 * Retrofit call to /dispatch that returns the gate address as a raw string Response wrapped in an
 * RxJava Observable.
 */
package com.tencent.gamereva.zennorio.together;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

interface ZennoRioLiveService {
    @GET("/dispatch")
    Observable<Response<String>> getGateAddress(@Query("uid") String uid, @Query("tk") String tk);

}
