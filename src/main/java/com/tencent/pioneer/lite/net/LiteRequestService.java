/*
 * Retrofit declaration of one GET endpoint that takes three query parameters and returns the raw
 * response body, which LiteRequest parses itself.
 */
package com.tencent.pioneer.lite.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 请求
 */

public interface LiteRequestService {

    @GET("/graph/lite/GetClientageToken")
    Call<ResponseBody> getClientTageToken(@Query("app_id") String appid,
                                          @Query("game_app_id") String gameappid,
                                          @Query("migu_account_id") String miguaccountid);

}
