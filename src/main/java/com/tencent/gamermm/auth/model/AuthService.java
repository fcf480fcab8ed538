/*
 * Declares the Retrofit HTTP endpoints for account login, registration, account binding and
 * account checks. Every method returns an rx Observable of a Retrofit Response that wraps an
 * HttpResp envelope, so callers can read both the HTTP status and the parsed body. Paths that
 * start with a slash resolve against the host root, and paths without one resolve relative to the
 * base URL path.
 */
package com.tencent.gamermm.auth.model;

import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.LoginResBean;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.interfaze.comm.HttpResp;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AuthService {

     /**
      * Sends the WeChat authorization code as the query parameter szCode and yields login data.
      */
     @GET("login/wx3")
     Observable<Response<HttpResp<LoginResBean>>> loginWXWithCode(@Query("szCode") String code);

     /**
      * The request body is passed through as built by the caller, unencoded by Retrofit.
      */
     @POST("/v1/childguard/JudgeLogin")
     Observable<Response<HttpResp<AccountCertInfo>>> getAccountCertInfo(@Body RequestBody body);

     @GET("/user/login/qqopenid")
     Observable<Response<HttpResp<LoginResBean>>> loginQQWithOpenId(@Query("szAccessToken") String accessToken,
                                                                    @Query("szPayToken") String payToken,
                                                                    @Query("szPf") String pf,
                                                                    @Query("szPfKey") String pfKey);

     @GET("/user/accountsafety/cancelclearaccount")
     Observable<Response<HttpResp<Void>>> revokeCancelAccount(@Query("szCancelKey") String szCancelKey);

     /**
      * FormUrlEncoded is required for the Field parameters, which are sent as form fields in the
      * POST body.
      */
     @FormUrlEncoded
     @POST("/user/register/wxcode")
     Observable<Response<HttpResp<Void>>> registerWXWithCode(@Field("szCode") String code, @Field("szName") String name);

     @GET("login/wxcode")
     Observable<Response<HttpResp<WXInfoBean>>> getWXInfoByCode(@Query("szCode") String code);

     /**
      * The value sent as szAccessToken is taken from the parameter named code.
      */
     @GET("/wx/bindqqbytoken")
     Observable<Response<HttpResp<Void>>> bindQQ2WX(@Query("szAccessToken") String code);

     @GET("/wx/bindwxqq")
     Observable<Response<HttpResp<Void>>> bindWX2QQ(
             @Query("iQQ") String qq, @Query("szOpenID") String wx,
             @Query("szAccessToken") String accessToken);
}
