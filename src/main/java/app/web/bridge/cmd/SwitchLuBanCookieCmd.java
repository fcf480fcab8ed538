/*
 * Runs a QQ or WeChat authorization from the host activity and turns the result into login
 * cookies. It then wipes the WebView cookie store, writes the new cookies one by one, flushes, and
 * reloads the page. execute stores the cookie domain and refresh URL in fields and starts the auth
 * flow; the outcome arrives later through onActivityResult with request code 244. The WeChat path
 * first exchanges the returned code for a token off the main thread, while the QQ path builds
 * cookies directly. The negative constants are the error codes sent back.
 */
package app.web.bridge.cmd;

import android.content.Intent;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.comm.network.CookieBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import com.tencent.gamermm.web.jsbridge.JsBridgeResult;
import com.tencent.smtt.sdk.CookieManager;

import app.api.GamerApi;
import app.game.model.TokenResponse;
import app.privacy.auth.WxAccessTokenReq;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通过微信或QQ授权后, 将授权信息写入Cookie并刷新页面
 *
 * data格式如下:
 * {
 *     "channel": int,            // 授权登录渠道(1: 微信, 2: QQ)
 *     "setCookieDomain": String, // Cookie域名, 为空时使用qq.com
 *     "refreshUrl": String       // 设置Cookie后加载的页面url
 * }
 */
public class SwitchLuBanCookieCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "switchLuBanCookie";
    private static final String TAG = "SwitchLuBanCookie";
    /**
     * Retries allowed per step after its first failure, so a step is tried at most four times
     * before its error is replied.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Passed to both auth launches and matched in onActivityResult. Results with other request
     * codes do nothing here.
     */
    private static final int REQUEST_CODE_CHANNEL_AUTH = 244;
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    // 授权方式渠道
    private static final int CHANNEL_WECHAT = 1;
    /**
     * Channel values as sent in the page's data and as reported back in the auth result's channel
     * type.
     */
    private static final int CHANNEL_QQ = 2;

    // 错误码
    private static final int ERROR_AUTH_ERROR = -1; //授权失败
    private static final int ERROR_CHANNEL = -2; //授权结果不是平台授权
    private static final int ERROR_NOT_AUTH = -3; //不支持的授权渠道
    private static final int ERROR_WX_AUTH = -4; //微信授权错误
    private static final int ERROR_CLEAR_COOKIE = -5; //清除Cookie失败
    private static final int ERROR_SET_COOKIE = -6; //设置Cookie失败

    public String cookieDomain; //需要设置的Cookie域名
    /**
     * Set by execute and read again when the async auth and cookie steps finish. A second execute
     * before they finish replaces the values those steps use.
     */
    public String refreshUrl;
    /**
     * The counters are shared by all clear and set attempts of this command. Each is reset to 0 on
     * success or after giving up, so the next step starts with a full budget.
     */
    public int clearCookieRetries = 0;
    public int setCookieRetries = 0;

    public SwitchLuBanCookieCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }

    @Override
    public void execute() {
        try {
            JSONObject dataObj = new JSONObject(getData());
            int channel = JsonUtil.getIntFromJsonObject(dataObj, "channel");
            String cookieDomain = JsonUtil.getStringFromJsonObject(dataObj, "setCookieDomain");
            // An empty or missing domain falls back to qq.com, so "" becomes qq.com.
            this.cookieDomain = TextUtils.isEmpty(cookieDomain) ? "qq.com" : cookieDomain;
            this.refreshUrl = JsonUtil.getStringFromJsonObject(dataObj, "refreshUrl");

            if (channel == CHANNEL_WECHAT) {
                startWeChatAuth();
            } else if (channel == CHANNEL_QQ) {
                startQqAuth();
            } else {
                // Any channel other than 1 or 2 replies ERROR_NOT_AUTH right away, without
                // starting auth.
                reply(JsonUtil.toJson(new JsBridgeResult.ErrorCode(ERROR_NOT_AUTH)));
            }
        } catch (JSONException e) {
            // Bad JSON is only logged, and the page gets no reply.
            GULog.e("ufo", "JsBridgeCmdSwitchLuBanCookie: ", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CHANNEL_AUTH:
                // A null result means the auth failed. The failure message is read only to log it.
                GUBizAuthResult authResult = GUBizAuthHelper.getBizAuthResult(data);
                String msg = GUBizAuthHelper.getBizAuthFailedMessage(data);
                if (authResult == null) {
                    GULog.i(TAG, "JsBridgeCmdSwitchLuBanCookie: " + msg);
                    reply(JsonUtil.toJson(new JsBridgeResult.ErrorCode(ERROR_AUTH_ERROR)));
                    break;
                }
                // A result not marked as platform auth is rejected with ERROR_CHANNEL before its
                // channel is checked.
                if (!authResult.pIsPlatAuth) {
                    reply(JsonUtil.toJson(new JsBridgeResult.ErrorCode(ERROR_CHANNEL)));
                    break;
                }
                // The WeChat result carries a code that is traded for an access token through the
                // API before cookies can be built.
                if (authResult.pChannelType == CHANNEL_WECHAT) {
                    // The request runs on the IO scheduler, the response is converted, and onNext
                    // and onError run on the Android main thread.
                    GamerApi.getInstance().newReq()
                            .getWxAccessToken(new WxAccessTokenReq(
                                    WECHAT_APP_ID,
                                    authResult.pWeChatFinalCode,
                                    ""))
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<TokenResponse>() {
                                @Override
                                public void onNext(TokenResponse tokenResponse) {
                                    // A null response or token ends here, with no cookie change
                                    // and no reply.
                                    if (tokenResponse == null || tokenResponse.access_token == null) {
                                        return;
                                    }
                                    // Captures the outer command so the static helpers receive the
                                    // instance whose fields hold the domain and refresh URL.
                                    SwitchLuBanCookieCmd cmd = SwitchLuBanCookieCmd.this;
                                    // WeChat cookies use acctype wx and path /, with open id,
                                    // access token and app id taken from the token response.
                                    List<String> cookies = buildCookieList(
                                            cmd,
                                            getCookieDomain(cmd),
                                            "/",
                                            "wx",
                                            tokenResponse.access_token.open_id,
                                            tokenResponse.access_token.access_token,
                                            tokenResponse.access_token.app_id);
                                    // Starts the clear step; setting the cookies and reloading
                                    // follow from its callback.
                                    setCookiesAndReload(cmd, getRefreshUrl(cmd), cookies);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                    // A network or conversion error replies ERROR_WX_AUTH after
                                    // the base subscriber has handled it.
                                    reply(JsonUtil.toJson(new JsBridgeResult.ErrorCode(ERROR_WX_AUTH)));
                                }
                            });
                } else if (authResult.pChannelType == CHANNEL_QQ) {
                    // The QQ cookies carry this fixed app id and acctype qc, together with the
                    // open id and token from the auth result.
                    String appId = String.valueOf(101477677);
                    String acctype = "qc";
                    String openid = authResult.pQQUserOpenId;
                    String token = authResult.pQQUserToken;
                    List<String> cookies = buildCookieListForChannel(
                            this.cookieDomain,
                            "/",
                            acctype,
                            openid,
                            token,
                            appId);
                    // QQ needs no token exchange, so clearing begins directly from this callback.
                    clearCookies(this.refreshUrl, cookies);
                }
                break;
        }
    }

    /**
     * Both launchers pass platform type 1. This one passes the WeChat app id constant.
     */
    public final void startWeChatAuth() {
        new GUBizAuthBuilder(host.getOwnActivity())
                .setAuthPlatformType(1)
                .setAuthChannelType(CHANNEL_WECHAT)
                .setWxAppId(WECHAT_APP_ID)
                .start(REQUEST_CODE_CHANNEL_AUTH);
    }

    /**
     * QQ auth is started with the app id that the auth provider supplies.
     */
    public final void startQqAuth() {
        new GUBizAuthBuilder(host.getOwnActivity())
                .setAuthPlatformType(1)
                .setAuthChannelType(CHANNEL_QQ)
                .setQQAppId(GamerProvider.provideAuth().getQQConnectAppId())
                .start(REQUEST_CODE_CHANNEL_AUTH);
    }

    public static String getCookieDomain(SwitchLuBanCookieCmd cmd) {
        return cmd.cookieDomain;
    }

    public static String getRefreshUrl(SwitchLuBanCookieCmd cmd) {
        return cmd.refreshUrl;
    }

    /**
     * Builds four cookies in the fixed order acctype, openid, access_token, appid, all with the
     * same domain and path. setNextCookie writes them in this order.
     */
    public final List<String> buildCookieListForChannel(String domain, String path, String acctype, String openId, String token, String appId) {
        List<String> cookies = new ArrayList<>(4);
        cookies.add(new CookieBuilder("acctype", acctype).setPath(path).setDomain(domain).build());
        cookies.add(new CookieBuilder("openid", openId).setPath(path).setDomain(domain).build());
        cookies.add(new CookieBuilder("access_token", token).setPath(path).setDomain(domain).build());
        cookies.add(new CookieBuilder("appid", appId).setPath(path).setDomain(domain).build());
        return cookies;
    }

    /**
     * Static wrapper so the subscriber can build cookies through a given command.
     */
    public static List<String> buildCookieList(SwitchLuBanCookieCmd cmd, String domain, String path, String acctype, String openId, String token, String appId) {
        return cmd.buildCookieListForChannel(domain, path, acctype, openId, token, appId);
    }

    /**
     * removeAllCookies empties the whole WebView cookie store, not only the target domain, and
     * reports its success through a callback.
     */
    public final void clearCookies(String refreshUrl, List<String> cookies) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeAllCookies(success -> onClearCookiesResult(refreshUrl, cookies, success));
    }

    /**
     * The WeChat subscriber enters here; this only delegates to clearCookies.
     */
    public static void setCookiesAndReload(SwitchLuBanCookieCmd cmd, String refreshUrl, List<String> cookies) {
        cmd.clearCookies(refreshUrl, cookies);
    }

    private void onClearCookiesResult(String refreshUrl, List<String> cookies, Boolean success) {
        // On failure the clear is repeated. Failures raise the count to 1, 2 and 3, and a fourth
        // failure replies ERROR_CLEAR_COOKIE instead of retrying.
        if (!success) {
            if (clearCookieRetries < MAX_RETRY_COUNT) {
                clearCookieRetries++;
                GULog.w(TAG, "清除Cookie失败，重试: " + clearCookieRetries);
                clearCookies(refreshUrl, cookies);
            } else {
                GULog.w(TAG, "清除Cookie失败，已达到最大重试次数");
                clearCookieRetries = 0;
                reply(JsonUtil.toJson(new JsBridgeResult.ErrorCode(ERROR_CLEAR_COOKIE)));
            }
        } else {
            // Resets the budget for later clears; setting then starts at cookie index 0.
            clearCookieRetries = 0;
            setNextCookie(refreshUrl, cookies, 0);
        }
    }

    public final void setNextCookie(String refreshUrl, List<String> cookies, int index) {
        // After the last cookie (index 4 of 4), the store is flushed and the stored refreshUrl
        // field is loaded with empty data.
        if (index >= cookies.size()) {
            CookieManager.getInstance().flush();
            host.loadUrlOrData(this.refreshUrl, "");
            return;
        }
        String cookie = cookies.get(index);
        GULog.i(TAG, refreshUrl + " set cookie #" + index);
        // Each cookie is set for the refresh URL, and the next one waits for this callback, so
        // writes happen one at a time in list order.
        CookieManager.getInstance().setCookie(refreshUrl, cookie, success -> onSetCookieResult(cookie, refreshUrl, cookies, index, success));
    }

    private void onSetCookieResult(String cookie, String refreshUrl, List<String> cookies, int index, Boolean success) {
        // A failed cookie is retried at the same index, using a budget that resets after each
        // success. Four failures at one index reply ERROR_SET_COOKIE and end the chain without a
        // reload.
        if (!success) {
            if (setCookieRetries < MAX_RETRY_COUNT) {
                setCookieRetries++;
                GULog.w(TAG, "设置Cookie #" + index + " 失败，重试: " + setCookieRetries);
                setNextCookie(refreshUrl, cookies, index);
            } else {
                GULog.w(TAG, "设置Cookie #" + index + " 失败，已达到最大重试次数");
                setCookieRetries = 0;
                reply(JsonUtil.toJson(new JsBridgeResult.ErrorCode(ERROR_SET_COOKIE)));
            }
        } else {
            setCookieRetries = 0;
            setNextCookie(refreshUrl, cookies, index + 1);
        }
    }
}
