/*
 * Retrofit declarations for login, account binding, cancel-account revoke, child-guard check and
 * WeChat-code registration. Each call yields an Rx Observable of the full Retrofit Response, so
 * callers see the HTTP status and headers as well as the HttpResp envelope.
 */
package app.login.api;

import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.LoginResBean;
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

public interface LoginApi {

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path; the paths
     * that start with a slash resolve from the host root.
     */
    @GET("login/wx3")
    Observable<Response<HttpResp<LoginResBean>>> loginWithWxCode(
            @Query("szCode") String wxCode
    );

    @GET("/user/login/qqopenid")
    Observable<Response<HttpResp<LoginResBean>>> loginWithQqOpenId(
            @Query("szAccessToken") String accessToken,
            @Query("szPayToken") String payToken,
            @Query("szPf") String pf,
            @Query("szPfKey") String pfKey
    );

    // QQ ->  WX
    @GET("/wx/bindqqbytoken")
    Observable<Response<HttpResp<Void>>> bindQQ2WX(
            @Query("szAccessToken") String accessToken
    );

    // WX -> QQ
    @GET("/wx/bindwxqq")
    Observable<Response<HttpResp<Void>>> bindWX2QQ(
            @Query("iQQ") String qq,
            @Query("szOpenID") String openId,
            @Query("szAccessToken") String accessToken
    );

    @GET("/v1/user/CancelClearAccount")
    Observable<Response<HttpResp<Void>>> revokeCancelAccount(
            @Query("szCancelKey") String cancelKey
    );

    /**
     * The body is sent as given, so callers must serialize the cert info into the RequestBody
     * themselves.
     */
    @POST("/v1/childguard/JudgeLogin")
    Observable<Response<HttpResp<AccountCertInfo>>> judgeChildLogin(
            @Body RequestBody accountCertInfo
    );

    /**
     * FormUrlEncoded sends the two Field values as a form body rather than as query parameters.
     */
    @FormUrlEncoded
    @POST("/user/register/wxcode")
    Observable<Response<HttpResp<Void>>> registerWithWxCode(
            @Field("szCode") String wxCode,
            @Field("szName") String nickName
    );

}
