/*
 * Declares one Retrofit GET request to /downloadvideouser that sends a video ID and type and
 * returns an Rx Observable whose response body carries no data payload.
 */
package com.tencent.gamermm.video;

import com.tencent.gamermm.interfaze.comm.HttpResp;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoService {

    @GET("/downloadvideouser")
    Observable<Response<HttpResp<Void>>> checkVideoValid(@Query("iVideoID") long iVideoID, @Query("iType") int iType);
}
