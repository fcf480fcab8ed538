/*
 * Wraps the user-related backend endpoints in one lazily created singleton. Each public method
 * builds a URL from GmMcHttpServerProvider, adds query or body parameters, and issues a GET or
 * POST through RequestModule with two callbacks. The parser callback turns the raw response string
 * into a model with the inherited mGson, and the result callback forwards the model or error to
 * the caller through the inherited resolveResult and resolveError. Several methods read the
 * current user from UserModule first and may send nothing when no user is present. The two XiaoWO
 * methods instead call OKHttpModule directly against the XIAOWO_IP host and hand back plain
 * strings.
 */
package com.tencent.gamerevacommon.bussiness.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belmeno.mgpa.token.TokenManager;
import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.user.model.GameRecordInfoResp;
import com.tencent.gamerevacommon.bussiness.user.model.GetHelpInfoResp;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.AnonymousUinResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.CheckTokenResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.CreateTokenResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.CustomHandleInfoResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetAboutUsResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetBuyVioDocsResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetContactUsResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetMsgInfoResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetMsgNum;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetOpenIdResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserAddressResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserAgeResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserInfoResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPayRecordResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayTimeResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetVipInfoResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.ITVRequestCallBack;
import com.tencent.gamerevacommon.framework.request.RequestModule;
import com.tencent.gamerevacommon.framework.request.builder.RequestBuilder;
import com.tencent.gamerevacommon.framework.request.bussiness.BussinessRequest;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;
import com.tencent.gamerevacommon.framework.request.okhttp.OKHttpModule;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.CryptoUtils;
import com.tencent.gamerevacommon.framework.utils.Encryptor;
import com.tencent.gamerevacommon.framework.utils.UfoTvMD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state of its own, so one shared instance can serve every caller; all
 * methods are asynchronous and return void, with results arriving only through the supplied
 * callbacks.
 */
public class UserRequest extends BussinessRequest {

    private static final String TAG = UserRequest.class.getSimpleName();

    public static final String XIAOWO_IP = "203.0.113.26:9090";
    /**
     * Private, so the only instance is the one created inside INNER.
     */
    private UserRequest() {

    }

    /**
     * Returns the holder's instance; the first call triggers loading of INNER, and JVM class
     * initialization runs exactly once, so concurrent first calls all receive the same object.
     */
    public static UserRequest getInstance(){
        return INNER.INSTANCE;
    }

    /**
     * Holder class: it is not loaded until getInstance first touches it, which defers construction
     * until the singleton is actually needed.
     */
    private static class INNER {

        /**
         * The lint suppression covers a static field holding the instance; the instance itself
         * stores no Context.
         */
        @SuppressLint("StaticFieldLeak")
        static UserRequest INSTANCE = new UserRequest();
    }


    /**\brief 获取系统访问凭证<br>
     */
    public void createToken(@Nullable final ITVCallBack<CreateTokenResp> callBack){
        // Fetches a token using only the provider URL, with no parameters or headers added here.
        String url = GmMcHttpServerProvider.get().urlOfCreateToken();
        RequestModule.getInstance().get(url, new ITVCallBack<CreateTokenResp>() {
            @Override
            public void onSuccess(@Nullable CreateTokenResp data) {
                // Unlike the other methods, success bypasses resolveResult and calls the caller
                // directly, guarded because callBack is @Nullable; a null callback makes this a
                // fire-and-forget request, while errors still go through resolveError.
                if (null != callBack)
                    callBack.onSuccess(data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<CreateTokenResp>() {
            @Override
            public CreateTokenResp success(String resultStr) throws Exception {
                // Declared to throw, so a body that Gson cannot map is not caught here and
                // surfaces as an exception from this parser instead of a partial model.
                return mGson.fromJson(resultStr, CreateTokenResp.class);
            }
        });
    }
    /**
     * 校验token是否有效<br>
     * @param token
     * <br>
     */
    public void checkToken(@NonNull String token,ITVCallBack<CheckTokenResp> callBack) {
        // Parameters go into the query of a GET; map order is irrelevant because HashMap gives no
        // ordering.
        Map<String , Object> params = new HashMap<>();
        String encodeToken = null;
        try {
            // URL-encodes the token once before it is added; if the encoder throws, encodeToken
            // stays null and that null is stored under "token". Java guarantees UTF-8 support, so
            // the catch only logs.
            encodeToken = URLEncoder.encode(token, "utf-8");
        } catch (UnsupportedEncodingException e) {
            UfoLog.d(TAG,"UserModule/checkToken: " +e.getMessage());
        }
        // Whole seconds since the epoch, truncated by integer division; for example 5,500 ms gives
        // "5".
        String ct = String.valueOf(System.currentTimeMillis()/1000);
        params.put("token",encodeToken);
        params.put("scene_type","user");//场景类型
        // The "_" key carries the seconds timestamp, so repeated checks of the same token still
        // produce distinct query strings.
        params.put("_",""+ct);//时间戳
        String url = GmMcHttpServerProvider.get().urlOfCheckToken();
        RequestModule.getInstance().get(url, null, params, new ITVCallBack<CheckTokenResp>() {
            @Override
            public void onSuccess(@Nullable CheckTokenResp data) {
                resolveResult(callBack, data);
            }
            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<CheckTokenResp>() {
            @Override
            public CheckTokenResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, CheckTokenResp.class);
            }
        });
    }

    /**
     * 通过uid换取openid
     */
    public void getUserOpenId(String uid, String vkey,String appid, final ITVCallBack<GetOpenIdResp> callBack){
        // Integer-divides milliseconds by 3,600,000, giving whole hours since the epoch; for
        // example 7,200,000 ms gives "2". Every call in the same hour therefore yields the same
        // value.
        String tm = System.currentTimeMillis()/3600000+"";
        // Concatenates a fixed prefix, the uid and the hour count; the MD5 of this string becomes
        // tk, which the provider places into the URL, so tk changes each hour and for each uid.
        String hkey = "OPENID_SALT_PLACEHOLDER" + uid + tm;
        String tk = CryptoUtils.StringToMd5(hkey);
        String url = GmMcHttpServerProvider.get().urlOfGetOpenID(tk);
        UfoLog.d(TAG,"UserRequest/getUserOpenId: uid = "+uid);
        Map<String,Object> params = new HashMap<>();
        params.put("appid",appid);//游戏对应的appid
        params.put("uid",uid);

        // vkey travels only in the cookie header as "key=<vkey>", not in the body; the content
        // type declares a JSON body.
        Map<String,String> headers = new HashMap<>();
        headers.put("cookie", "key=" + vkey);
        headers.put("content-type", "application/json; charset=UTF-8");
        // Headers, parameters and path are gathered into one builder result, and that result is
        // what the post call consumes; the URL already carries tk.
        RequestBuilder.Builder build = new RequestBuilder().setHeaders(headers).setParams(params)
                .setUserOldUserInfo(false).setPath(url).build();
        RequestModule.getInstance().post(build,new ITVCallBack<GetOpenIdResp>() {
            @Override
            public void onSuccess(@Nullable GetOpenIdResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        },new ITVRequestCallBack<GetOpenIdResp>(){

            @Override
            public GetOpenIdResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetOpenIdResp.class);
            }
        });
    }


    /**\brief 获取用户年龄信息<br>
     */
    public void getUserAgeInfo(final ITVCallBack<GetUserAgeResp> callBack){
        // When no user is logged in, the method returns before any request is made and the
        // callback is never invoked, so callers waiting on it get no signal.
        User user = UserModule.getInstance().getUser();
        if (null == user) return;
        String url = GmMcHttpServerProvider.get().urlOfGetUserAge();
        HashMap<String,Object> params = new HashMap<>();
        // The only parameter is the current user's app id under "szAppID".
        params.put("szAppID",user.getAppId());
        RequestModule.getInstance().get(url, null, params, new ITVCallBack<GetUserAgeResp>() {
            @Override
            public void onSuccess(@Nullable GetUserAgeResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetUserAgeResp>() {
            @Override
            public GetUserAgeResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetUserAgeResp.class);
            }
        });
    }
    /**
     * 通过用户id获取其地址<br/>
     * @param callBack 回调
     */
    public void getUserAddress(final ITVCallBack<GetUserAddressResp> callBack){
        // Unlike getUserAgeInfo, a missing user does not stop the request: uid stays the empty
        // string and is still sent as "iQQ".
        User user = UserModule.getInstance().getUser();
        String uid = "";
        if (null != user){
            uid = user.getUserId();
        }
        Map<String , Object > params = new HashMap<>();
        params.put("iQQ", uid);
        params.put("iForever","1");
        String url = GmMcHttpServerProvider.get().urlOfGetUserAddress();
        RequestModule.getInstance().get(url, null, params, new ITVCallBack<GetUserAddressResp>() {
            @Override
            public void onSuccess(@Nullable GetUserAddressResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetUserAddressResp>() {
            @Override
            public GetUserAddressResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetUserAddressResp.class);
            }
        });
    }


    /**\brief 查询用户剩余游戏时间<br>
     */
    public void getUserPlayTimeRest(final ITVCallBack<GetUserPlayTimeResp> callBack){
        // Passes null for both the second argument and the parameter map, so the request carries
        // only what the URL and RequestModule supply.
        String url = GmMcHttpServerProvider.get().urlOfGetUserRestPlayTime();
        RequestModule.getInstance().get(url, null, null, new ITVCallBack<GetUserPlayTimeResp>() {
            @Override
            public void onSuccess(@Nullable GetUserPlayTimeResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetUserPlayTimeResp>() {
            @Override
            public GetUserPlayTimeResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetUserPlayTimeResp.class);
            }
        });
    }
    /**
     * 获取用户的VIP信息<br/>
     * @param  callBack <br/>
     */
    public void getUserVipInfo(final ITVCallBack<GetVipInfoResp> callBack){
        // Uses the two-callback get overload with no parameter map; any user identity must come
        // from RequestModule or the URL.
        String url = GmMcHttpServerProvider.get().urlOfGetUserVipInfo();
        RequestModule.getInstance().get(url, new ITVCallBack<GetVipInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetVipInfoResp data) {
                resolveResult(callBack, data);
            }


            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetVipInfoResp>() {
            @Override
            public GetVipInfoResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetVipInfoResp.class);
            }
        });
    }

    /**\brief 获取用户的基本信息</br>
     * @param callBack</br>
     *
     */
    public void getUserInfo(final ITVCallBack<GetUserInfoResp> callBack){
        // Same shape as getUserVipInfo: a bare GET whose parsed body is handed to resolveResult.
        String url = GmMcHttpServerProvider.get().urlOfGetUserInfo();
        RequestModule.getInstance().get(url, new ITVCallBack<GetUserInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetUserInfoResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(@NonNull Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetUserInfoResp>() {
            @Override
            public GetUserInfoResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetUserInfoResp.class);
            }
        });
    }


    /**\brief 获取用户的玩过的游戏列表</br>
     * @param iPageNum
     * @param iPageSize
     * @param callBack
     *
     */

    public void postUserPlayListNew(int iPageNum, int iPageSize,final ITVCallBack<GetUserPlayListRespNew> callBack, long aid){
        // Page number and size are sent as strings, not ints, for example 1 and 20 become "1" and
        // "20"; the aid argument is not placed into this map.
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("iPageNum",String.valueOf(iPageNum));
        postParams.put("iPageSize", String.valueOf(iPageSize));

        RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlOfGetUserPlayListNew(), postParams, null, new ITVCallBack<GetUserPlayListRespNew>() {
            @Override
            public void onSuccess(@Nullable GetUserPlayListRespNew data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetUserPlayListRespNew>() {
            @Override
            public GetUserPlayListRespNew success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetUserPlayListRespNew.class);
            }
        });
    }
    /**\brief 获取帮助信息</br>
     *
     * @param callBack
     */
    public void getUserHelpInfo(final ITVCallBack<GetHelpInfoResp> callBack){

        // A parameterless GET; the parsed help model is forwarded unchanged.
        String url = GmMcHttpServerProvider.get().urlOfGetHelpInfo();
        RequestModule.getInstance().get(url, new ITVCallBack<GetHelpInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetHelpInfoResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetHelpInfoResp>() {
            @Override
            public GetHelpInfoResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetHelpInfoResp.class);
            }
        });
    }
    /**\brief 获取历史游戏时长列表（一周前至明天）</br>
     */
    public void getUserLastWeekPlayList(final ITVCallBack<GameRecordInfoResp> callBack){
        // The pattern is applied to a formatter built with the default locale and time zone, so
        // both times are rendered in device local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        long millis = System.currentTimeMillis();
        // Subtracts 604,800,000 ms (seven days); despite its name, endTime holds the start of the
        // range and is formatted into beginTimeRequest.
        Date endTime = new Date(millis-604800000L);
        // Adds 86,400,000 ms (one day) to now, so the window runs from seven days ago to one day
        // ahead, eight days in total; for example now at noon gives noon a week ago to noon
        // tomorrow.
        String endTimeRequest = simpleDateFormat.format(new Date(millis + 86400000L));
        String beginTimeRequest = simpleDateFormat.format(endTime);
        HashMap<String, Object> params = new HashMap<>();
        params.put("dtStartTime",beginTimeRequest);
        params.put("dtEndTime",endTimeRequest);
        String url = GmMcHttpServerProvider.get().urlOfGetUserPlayTimeList();
        RequestModule.getInstance().get(url, null, params, new ITVCallBack<GameRecordInfoResp>() {
            @Override
            public void onSuccess(@Nullable GameRecordInfoResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GameRecordInfoResp>() {
            @Override
            public GameRecordInfoResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GameRecordInfoResp.class);
            }
        });
    }

    /**\brief 任意拉起接口</br>
     * @param callBack</br>
     *
     */
    public void getCustomHandleInfo(final ITVCallBack<CustomHandleInfoResp> callBack) {
        // The banner-list URL is reused with the configured channel ID and the fixed slot string
        // "tv-15", and the reply is parsed as CustomHandleInfoResp.
        String url = GmMcHttpServerProvider.get().urlOfGetBannerList(TVConfig.getInstance().getChannelID(), "tv-15");
        RequestModule.getInstance().get(url, new ITVCallBack<CustomHandleInfoResp>() {
            @Override
            public void onSuccess(@Nullable CustomHandleInfoResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<CustomHandleInfoResp>() {
            @Override
            public CustomHandleInfoResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, CustomHandleInfoResp.class);
            }
        });
    }
    /**\brief 获取VIP订单列表</br>
     * 数据接口定义为按页返回
     * param需要参数：第几页 iPageNum 每页多少条 iPageSize
     * param callBack</br>
     */
    public void getVipPayList(int iPageNum,int iPageSize,final ITVCallBack<GetUserPayRecordResp> callBack){
        // Paging values are appended to the URL by hand instead of going through a parameter map;
        // for example page 2 with size 10 gives "?iPageNum=2&iPageSize=10".
        String url = GmMcHttpServerProvider.get().urlOfGetVipPayList() +"?iPageNum=" +iPageNum
                +"&iPageSize="+iPageSize;
        RequestModule.getInstance().get(url, new ITVCallBack<GetUserPayRecordResp>() {
            @Override
            public void onSuccess(@Nullable GetUserPayRecordResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetUserPayRecordResp>() {
            @Override
            public GetUserPayRecordResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetUserPayRecordResp.class);
            }
        });
    }

    /**\brief 获取ufotv关于我们</br>
     * param callBack</br>
     */
    public void getUserAboutUs(final ITVCallBack<GetAboutUsResp> callBack){
        // A parameterless GET returning the about-us model through resolveResult.
        String url = GmMcHttpServerProvider.get().urlOfGetAboutUs();
        RequestModule.getInstance().get(url, new ITVCallBack<GetAboutUsResp>() {
            @Override
            public void onSuccess(@Nullable GetAboutUsResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetAboutUsResp>() {
            @Override
            public GetAboutUsResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetAboutUsResp.class);
            }
        });
    }

    /**\brief 购买会员相关的协议</br>
     * param callBack</br>
     */
    public void getUserBuyVipDocs(final ITVCallBack<GetBuyVioDocsResp> callBack){
        // A parameterless GET whose body is parsed as GetBuyVioDocsResp.
        String url = GmMcHttpServerProvider.get().urlOfGetBuyVipDocs();
        RequestModule.getInstance().get(url, new ITVCallBack<GetBuyVioDocsResp>() {
            @Override
            public void onSuccess(@Nullable GetBuyVioDocsResp data) {
                resolveResult(callBack, data);
            }


            @Override
            public void onError(Error error) {
                resolveError(callBack, error);

            }
        }, new ITVRequestCallBack<GetBuyVioDocsResp>() {
            @Override
            public GetBuyVioDocsResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetBuyVioDocsResp.class);
            }
        });
    }

    /**\brief 联系我们的服务器接口</br>
     * param callBack
     **/
    public void getUserContactUs(final ITVCallBack<GetContactUsResp> callBack){
        // A parameterless GET for contact details, forwarded as parsed.
        String url = GmMcHttpServerProvider.get().urlOfGetContactUs();
        RequestModule.getInstance().get(url, new ITVCallBack<GetContactUsResp>() {
            @Override
            public void onSuccess(@Nullable GetContactUsResp data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<GetContactUsResp>() {
            @Override
            public GetContactUsResp success(String resultStr) throws Exception {
                return mGson.fromJson(resultStr, GetContactUsResp.class);
            }
        });
    }

    /**\brief 获取TV渠道每日免费时长 </br>
     * @param callBack
     */
    public void getTVDailyFreeTime(final ITVCallBack<BaseRequestResult> callBack){
        String url = GmMcHttpServerProvider.get().urlOfGetTVDailyFreeTime();
        HashMap<String, Object> params = new HashMap<>();
        // Sends the app channel from TVConfig, not the channel ID used by getCustomHandleInfo.
        params.put("szChannelTag", TVConfig.getInstance().getAppChannel());
        RequestModule.getInstance().get(url, null, params, new ITVCallBack<BaseRequestResult>() {
            @Override
            public void onSuccess(@Nullable BaseRequestResult data) {
                resolveResult(callBack, data);
            }

            @Override
            public void onError(Error error) {
                resolveError(callBack, error);
            }
        }, new ITVRequestCallBack<BaseRequestResult>() {
            @Override
            public BaseRequestResult success(String resultStr) throws Exception {
                // Parsed into the generic BaseRequestResult, so callers read the free-time data
                // from the base result fields.
                return mGson.fromJson(resultStr, BaseRequestResult.class);
            }
        });
    }
    /**
     * Posts a paged message query for the current user; when there is no user or its id is null,
     * no request is sent and the callback is never called.
     */
    public void getMsgList(int page, int pageSize,final ITVCallBack<GetMsgInfoResp> callBack) {
        Map<String, Object> params = new HashMap<>();
        if (null != UserModule.getInstance().getUser() && null != UserModule.getInstance().getUser().getUserId()) {
            String uid = UserModule.getInstance().getUser().getUserId();
            params.put("uid", UserModule.getInstance().getUser().getUserId());
            List<Integer> typeList = new ArrayList<>();
            // The type filter is a one-element list holding the code 5003, sent as a list value in
            // the body.
            typeList.add(5003);
            // Page values are added as Integer objects, unlike postUserPlayListNew, which sends
            // strings.
            params.put("pageNum",page);
            params.put("pageSize",pageSize);
            params.put("typeList", typeList);
            params.put("uid", uid);
            RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlofPostMsgList(), params,
                    null, new ITVCallBack<GetMsgInfoResp>() {
                        @Override
                        public void onSuccess(@Nullable GetMsgInfoResp data) {
                            resolveResult(callBack, data);
                        }

                        @Override
                        public void onError(Error error) {
                            resolveError(callBack, error);
                        }
                    }, new ITVRequestCallBack<GetMsgInfoResp>() {
                        @Override
                        public GetMsgInfoResp success(String resultStr) throws Exception {
                            return mGson.fromJson(resultStr, GetMsgInfoResp.class);
                        }
                    });
        }
    }

    /**
     * Asks for a message count filtered to the same single type code as getMsgList; the user check
     * only gates the call, and no uid is put into the body here.
     */
    public void getMsgNum(final ITVCallBack<GetMsgNum> callBack) {
        Map<String, Object> params = new HashMap<>();
        if (null != UserModule.getInstance().getUser() && null != UserModule.getInstance().getUser().getUserId()) {
            List<Integer> typeList = new ArrayList<>();
            typeList.add(5003);
            params.put("typeList", typeList);
            // Uses the same post overload as getMsgList, with null in the headers position.
            RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlofPostMsgNum(), params,
                    null, new ITVCallBack<GetMsgNum>() {
                        @Override
                        public void onSuccess(@Nullable GetMsgNum data) {
                            resolveResult(callBack, data);
                        }

                        @Override
                        public void onError(Error error) {
                            resolveError(callBack, error);
                        }
                    }, new ITVRequestCallBack<GetMsgNum>() {
                        @Override
                        public GetMsgNum success(String resultStr) throws Exception {
                            return mGson.fromJson(resultStr, GetMsgNum.class);
                        }
                    });
        }
    }

    /**
     * Obtains an anonymous identity without a logged-in user; no user guard is applied, so a
     * request is always sent.
     */
    public void postMsgAnonymousUin(final ITVCallBack<AnonymousUinResp> callBack) {
        Map<String, Object> params = new HashMap<>();
        // 任意拉起匿名登录:szUniqueID = “tv_” + guid，guid 为空时使用设备 uuid
        String gUid = TokenManager.getUTokenCompatible();
        // The device UUID is generated and saved on every call, even when gUid is non-empty and
        // the UUID goes unused.
        String uuid = ApplicationUtils.generateAndSaveDeviceUUID();
        UfoLog.i(TAG,"getMsgAnonymousUin xid: "+gUid +" uuid: "+uuid);
        // An empty or null gUid falls back to the device UUID; for example, gUid "x1" gives
        // "tv_x1", and an empty gUid with uuid "abc" gives "tv_abc".
        String szUniqueID = "tv_" + (TextUtils.isEmpty(gUid) ? uuid : gUid);
        params.put("szUniqueID",szUniqueID);
        params.put("from","tv");
        // token 为 szUniqueID:当前时间戳 经异或加密后的结果
        String key = szUniqueID + ":" + System.currentTimeMillis()/1000;
        // The key's bytes use the platform default charset before encryptXor; the encrypted
        // result, not the plain key, is what goes under "token".
        params.put("token",Encryptor.encryptXor(key.getBytes()));
        RequestModule.getInstance().post(GmMcHttpServerProvider.get().urlofPostAnonymousUin(), params,
                null, new ITVCallBack<AnonymousUinResp>() {
                    @Override
                    public void onSuccess(@Nullable AnonymousUinResp data) {
                        UfoLog.i(TAG,"getMsgAnonymousUin onSuccess result: "+data);
                        resolveResult(callBack, data);
                    }

                    @Override
                    public void onError(Error error) {
                        UfoLog.i(TAG,"getMsgAnonymousUin onError");
                        resolveError(callBack, error);
                    }
                }, new ITVRequestCallBack<AnonymousUinResp>() {
                    @Override
                    public AnonymousUinResp success(String resultStr) throws Exception {
                        // Logs the raw response before parsing, so the log line still appears when
                        // Gson later fails.
                        UfoLog.i(TAG,"getMsgAnonymousUin responseStr: "+resultStr);
                        return mGson.fromJson(resultStr, AnonymousUinResp.class);
                    }
                });
    }

    /**
     * Requests a temporary token for userId from the XiaoWO endpoint; callBack must be non-null,
     * since success calls it without a check.
     */
    public void getXiaoWOToken(Context context,  String userId, ITVCallBack<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("time", System.currentTimeMillis());
        // The riddle is the MD5 of a fixed prefix plus a fresh millisecond reading; it is computed
        // by a second currentTimeMillis call, separate from the "time" value.
        params.put("riddle", UfoTvMD5.stringToMD5("RIDDLE_SALT_PLACEHOLDER" + System.currentTimeMillis()));

        // Goes through OKHttpModule with no parser callback, so the response arrives as a raw
        // string and is parsed by hand below.
        OKHttpModule.getInstance().get("http://" + XIAOWO_IP + "/authbilling/authenticationIptv_getTemptokenByUserid.do",
                null, params, new ITVCallBack<String>() {
                    @Override
                    public void onSuccess(@Nullable String data) {
                        try {
                            // A null or non-JSON body, or one without a "temptoken" string, throws
                            // JSONException; that is only printed, and callBack is not called.
                            JSONObject jsonObject = new JSONObject(data);
                            String tempToken = jsonObject.getString("temptoken");
                            callBack.onSuccess(tempToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Error error) {
                        // Errors are only logged; callBack is never notified, so a caller sees
                        // neither success nor failure.
                        UfoLog.i(TAG, "getXiaoWOToken error=" + error.getMessage());
                    }
                });
    }

    /**
     * Checks access to productId using the temptoken that getXiaoWOToken delivers, so that call
     * must complete first; callBack must be non-null.
     */
    public void getXiaoWOAuth(Context context,  String productId, String tempToken, ITVCallBack<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productid", productId);
        params.put("time", System.currentTimeMillis());
        params.put("temptoken", tempToken);
        // Built the same way as in getXiaoWOToken: the MD5 of the fixed prefix and the current
        // milliseconds.
        params.put("riddle", UfoTvMD5.stringToMD5("RIDDLE_SALT_PLACEHOLDER" + System.currentTimeMillis()));

        OKHttpModule.getInstance().get("http://" + XIAOWO_IP + "/authbilling/authenticationIptv_authorityProduct.do",
                null, params, new ITVCallBack<String>() {
                    @Override
                    public void onSuccess(@Nullable String data) {
                        UfoLog.i(TAG, "getXiaoWOAuth result=" + data);
                        // The raw response body is passed on unparsed; interpreting the
                        // authorization result is left to the caller.
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onError(@NonNull Error error) {
                        // As in getXiaoWOToken, a failure is logged and the callback receives
                        // nothing.
                        UfoLog.i(TAG, "getXiaoWOAuth error=" + error.getMessage());
                    }
                });
    }
}
