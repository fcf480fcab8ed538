/*
 * Gets a WeChat code for the game's app by delegation. login starts the SDK authorize action, and
 * checkAuthResult takes the code stored for the tag. getWxAccountInfo exchanges that code through
 * the injected getter for an open id, access token and client IP. getWxDelegateCode posts those to
 * the delegate_code API, and redirectToUrl loads the delegated login page in a hidden WebView.
 * That WebView's client watches redirects for the expected state and a code, which becomes the
 * final code. A 3000 ms timeout started at the redirect is cancelled by either result, and
 * setParam must supply all three values before login.
 */
package com.tencent.gamematrix.gubase.zennorio.auth.wx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.base.utils.CGStringUtil;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.network.CGGsonBodyRequest;
import com.tencent.gamematrix.gmcg.base.network.CGHttpReqManager;
import com.tencent.gamematrix.gmcg.base.utils.CGDisplayUtil;
import com.tencent.gamematrix.gubase.auth.wx.CGWxCodeHolder;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthListener;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthResult;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizOpenSdkHelper;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgWxInfoGetter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 移动应用微信开放平台代码随机串托管登录
 */
public class WxAutoLoginNormal extends WxAutoLoginStrategy {

    static class DelegateCodeReqParam {
        /**
         * 授权全局调用凭证
         */
        String access_token;

        /**
         * 用户的真实 ip
         */
        String client_ip;
    }

    /**
     * Gson turns these fields into the JSON body of the delegate_code POST, so the field names are
     * the JSON keys and renaming one changes the request.
     */
    static class DelegateCodeReqBody {
        /**
         * 要托管到的应用 APPID
         */
        String toappid;

        /**
         * 用户的真实 ip
         */
        String client_ip;

        /**
         * 授权作用域
         */
        String scope;
    }

    /**
     * Gson fills this from the response's delegate_code key; an empty or absent value is treated
     * as failure.
     */
    static class DelegateCodeResponse {
        String delegate_code;
    }

    /**
     * Sent as the state parameter of the delegated login URL and compared on each intercepted
     * redirect, so only a callback carrying this state can supply the final code.
     */
    private static final String WECHAT_DELEGATE_STATE = "cgauth4gmcgbiz";

    /**
     * A Handler built with no looper argument binds to the looper of the thread that creates it,
     * so this object must be constructed on a thread with a looper, such as the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted by redirectToUrl with a 3000 ms delay, so a redirect that yields neither a code nor
     * the callback URL still ends in failure.
     */
    private Runnable mTimeoutRunnable = () -> onAuthResultFail("微信授权登录未成功，请重新授权登录");

    private GmCgWxInfoGetter mWxInfoGetter;
    /**
     * This field has no initializer, so the WebView assigned by init during the base constructor
     * survives; giving it one would reset it to that value after init runs.
     */
    private WebView mWVWebForWx;

    private String mGameWxAppId;
    private String mGameWxCbUrl;

    public WxAutoLoginNormal(Activity act, GmCgBizAuthResult result, GmCgBizOpenSdkHelper openSdkHelper, GmCgBizAuthListener l) {
        super(act, result, openSdkHelper, l);
    }

    public void setParam(String gameWxAppId, String gameWxCbUrl, GmCgWxInfoGetter wxInfoGetter) {
        mGameWxAppId = gameWxAppId;
        mGameWxCbUrl = gameWxCbUrl;
        mWxInfoGetter = wxInfoGetter;
    }

    /**
     * Runs from the base constructor, before this class's field initializers, and attaches a 1 dp
     * WebView marked GONE to the window's decor view.
     */
    @Override
    public void init(Activity act) {
        // 隐藏的 1px WebView，用于加载托管登录页
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CGDisplayUtil.dip2px(act, 1), CGDisplayUtil.dip2px(act, 1));
        mWVWebForWx = new WebView(act);
        mWVWebForWx.setVisibility(View.GONE);
        ((ViewGroup) act.getWindow().getDecorView()).addView(mWVWebForWx, params);
    }

    @Override
    public void login(String tag) {
        super.login(tag);
        // The WebView client is installed before the authorize action starts, so it is ready by
        // the time redirectToUrl loads the delegated page.
        setupWeb();
        mBizOpenSdkHelper.doWXAuthorizeAction(tag);
    }

    @Override
    public void checkAuthResult(String tag) {
        // check tag
        if (!tag.equals(mTag)) {
            CGLog.i("WxAutoLoginNormal: tag is not equal: " + tag + " != " + mTag);
            return;
        }

        if (mBizOpenSdkHelper.isWXActionIng()) {
            mBizOpenSdkHelper.setWxActionImg(false);

            String wxCode = CGWxCodeHolder.get().getWxCode(tag);
            if (CGStringUtil.isEmpty(wxCode)) {
                onAuthResultFail("微信授权已过期，请重新登录");
            } else {
                // Unlike the other strategies, this code is not the final one: it is exchanged for
                // account data, and the stored copy is cleared later in getWxDelegateCode.
                getWxAccountInfo(wxCode);
            }
        }
    }

    /**
     * Runs on every login and reapplies the settings to the same WebView, replacing its client
     * each time.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWeb() {
        mWVWebForWx.setScrollContainer(false);
        mWVWebForWx.setScrollbarFadingEnabled(false);
        mWVWebForWx.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        final WebSettings webSet = mWVWebForWx.getSettings();
        webSet.setDomStorageEnabled(true);
        webSet.setDatabaseEnabled(true);
        webSet.setGeolocationEnabled(true);
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setDisplayZoomControls(false);
        webSet.setAllowFileAccess(true);
        webSet.setDatabaseEnabled(true);
        webSet.setJavaScriptEnabled(true);
        webSet.setDefaultTextEncodingName("UTF-8");

        // Both overloads send the URL to checkAndGetWxCode; returning true stops the WebView from
        // loading that URL.
        mWVWebForWx.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                CGLog.d("WxAutoLoginNormal: shouldOverrideUrlLoading1: " + uri.toString());
                // 检查 state 并获取 URL 里的 code
                return checkAndGetWxCode(uri);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    CGLog.d("WxAutoLoginNormal: shouldOverrideUrlLoading2: " + uri.toString());
                    // 检查 state 并获取 URL 里的 code
                    return checkAndGetWxCode(uri);
                }
                // Below LOLLIPOP the request is not inspected and the default handling applies.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * An intercepted callback URL without the expected state and a non-empty code reports failure;
     * any URL without them lets the WebView keep loading.
     */
    private boolean checkAndGetWxCode(Uri uri) {
        // Example: a redirect with state=cgauth4gmcgbiz&code=abc stores abc and reports success. A
        // URL that starts with the callback URL but has another state or an empty code reports
        // failure.
        String state = uri.getQueryParameter("state");
        if (WECHAT_DELEGATE_STATE.equals(state)) {
            String wxCode = uri.getQueryParameter("code");

            if (CGStringUtil.notEmpty(wxCode)) {
                CGLog.d("checkAndGetWxCode: final wx code received");
                mAuthResult.pWeChatFinalCode = wxCode;
                onAuthResultSuccess();
                return true;
            }
        }

        // mGameWxCbUrl must have been set by setParam, because startsWith throws on a null
        // argument.
        if (uri.toString().startsWith(mGameWxCbUrl)) {
            onAuthResultFail("微信授权登录未成功，请重新授权登录");
        }
        return false;
    }

    private void getWxAccountInfo(String wxCode) {
        // mWxInfoGetter must have been set by setParam; the chain continues only when the getter
        // calls back.
        mWxInfoGetter.getGmCgWxInfo(wxCode, (openId, accessToken, clintIp) -> {
            mAuthResult.pWeChatOpenId = openId;
            getWxDelegateCode(accessToken, clintIp);
        });
    }


    private void getWxDelegateCode(String access_token, String clientIp) {
        // The SDK-delivered code has been consumed by the exchange, so it is dropped before the
        // delegate request is sent.
        CGWxCodeHolder.get().clearWxCode(mTag);

        DelegateCodeReqBody paramBody = new DelegateCodeReqBody();
        paramBody.toappid = mGameWxAppId;
        paramBody.client_ip = clientIp;
        // Matches the scope placed in the delegated login URL.
        paramBody.scope = "snsapi_base";

        Gson gson = new Gson();
        String bodyString = gson.toJson(paramBody);
        CGLog.d("getWxDelegateCode: bodyString: " + bodyString);

        // The access token goes into the query string without encoding.
        String url = "https://api.weixin.qq.com/sns/delegate_code?access_token=" + access_token;
        CGGsonBodyRequest<DelegateCodeResponse> request = new CGGsonBodyRequest<DelegateCodeResponse>(
                Request.Method.POST,
                url,
                DelegateCodeResponse.class,
                bodyString,
                response -> {
                    // A null response or an empty delegate code counts as failure, the same as a
                    // network error.
                    if (null != response && CGStringUtil.notEmpty(response.delegate_code)) {
                        String delegateCode = response.delegate_code;
                        CGLog.i("getWxDelegateCode: delegate code received");
                        redirectToUrl(delegateCode);
                    } else {
                        onAuthResultFail("微信授权登录未成功，请重新授权登录");
                    }
                }, error -> {
                    CGLog.d("getWxDelegateCode: onError");
                    onAuthResultFail("微信授权登录未成功，请重新授权登录");
                }
        );

        request.setTag(mTag);

        CGHttpReqManager.get().newReq(request);
    }

    private void redirectToUrl(String delegateCode) {
        // The timer starts before the page load, and each redirect posts it again.
        mHandler.postDelayed(mTimeoutRunnable, 3000);

        String encodeUrl = mGameWxCbUrl;
        try {
            encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The state and scope here must stay equal to what checkAndGetWxCode and the delegate
        // request body use.
        String url = "https://open.weixin.qq.com/connect/delegatelogin?"
                + "appid=" + mGameWxAppId
                + "&redirect_uri=" + encodeUrl
                + "&response_type=code"
                + "&scope=snsapi_base"
                + "&state=" + WECHAT_DELEGATE_STATE
                + "&delegate_code=" + delegateCode
                + "#wechat_redirect";
        CGLog.d("redirectToUrl: appid=" + mGameWxAppId + ", redirect_uri=" + encodeUrl);
        mWVWebForWx.loadUrl(url);
    }

    @Override
    protected void onAuthResultSuccess() {
        // Removing the pending timeout keeps a late timer from reporting failure after success was
        // already sent.
        if (null != mTimeoutRunnable){
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
        super.onAuthResultSuccess();
    }

    @Override
    protected void onAuthResultFail(String reason) {
        // Also cancels the timeout, so a failure from the redirect check or network error is not
        // followed by a second failure.
        if (mTimeoutRunnable != null){
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
        super.onAuthResultFail(reason);
    }
}
