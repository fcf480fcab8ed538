/*
 * Routes URLs requested by a bridge web view. App-scheme links go to the Router, some http links
 * open in an outside browser or are rewritten, and other non-bridge schemes go to the system. When
 * enabled, the client injects Midas payment objects after each page load. It also remembers the
 * routed page and its request code, so onActivityResult can load a returned jumpUrl or reload the
 * page.
 */
package com.tencent.xfcg.biz.ui.web;

import android.app.Activity;
import com.tencent.gamermm.web.GamerWebViewUtil;
import android.content.Intent;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.shadow.core.runtime.UriConverter;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.xfcg.core.util.CGLog;

public class MidasWebViewClient extends BridgeWebViewClient {
    private static final String TAG = "MidasWebViewClient";

    private static final String URL_PARAM_PAGE_REFRESH = "app_page_refresh";

    private final ShadowActivity mActivity;
    private final boolean mEnableMidas;
    /**
     * -1 means no routed page is waiting for a result; set in shouldOverrideUrlLoading and reset
     * in onActivityResult.
     */
    private int mCurReqCode = -1;
    /**
     * The last mirora URI routed, kept so its app_page_refresh query can be checked when the
     * result comes back.
     */
    private Uri mLoadingUri;

    public MidasWebViewClient(ShadowActivity activity, BridgeWebView webView, boolean enableMidas) {
        super(webView);
        mActivity = activity;
        mEnableMidas = enableMidas;
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored. If neither branch below applies, the
        // pending state is kept.
        if (requestCode == mCurReqCode) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                String jumpUrl = data.getStringExtra("jumpUrl");
                // A RESULT_OK result with a non-empty jumpUrl extra takes priority: that URL is
                // loaded instead of a reload.
                if (StringUtil.notEmpty(jumpUrl)) {
                    webView.loadUrl(jumpUrl);
                    mLoadingUri = null;
                    mCurReqCode = -1;
                    return;
                }
            }
            if (null != mLoadingUri && mLoadingUri.getBooleanQueryParameter(URL_PARAM_PAGE_REFRESH,false)) {
                webView.reload();
                mLoadingUri=null;
                mCurReqCode=-1;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CGLog.i("ufo", "shouldOverrideUrlLoading: " + url);

        String scheme = UriConverter.parse(url).getScheme();
        // Checks run in order: mirora links, then any URL the Router can resolve, then http
        // handling, then other schemes. A URL handled by none of them falls through to the bridge
        // client.
        if (url.startsWith("mirora://")) {

            mLoadingUri = UriConverter.parse(url);
            // The UfoHome page is opened without a request code, so mCurReqCode keeps its previous
            // value.
            if (url.contains("mirora://native.page.UfoHome")) {
                Router.build(mLoadingUri).go(mActivity);
            } else {
                mCurReqCode = Router.getRequestCode(url);
                Router.build(mLoadingUri).requestCode(mCurReqCode).go(mActivity);
            }
            return true;
        }
        // The Router is asked for an intent first, so a non-null one means the URL maps to an app
        // page.
        if (null != Router.build(url).getIntent(mActivity)) {
            Router.build(url).go(mActivity);
            // Some app-scheme URLs also close the current activity after routing.
            if (GamerWebViewUtil.isValidSelfAppSchemeAndNeedFinish(url)) {
                mActivity.finish();
            }
            return true;
        }
        // Defaults to 0 when the query parameter is missing, so http links stay in the web view
        // unless enable_extra_browser=1.
        int openExtraBrowser = StringUtil.getIntQueryParameter(UriConverter.parse(url),"enable_extra_browser",0);
        if (GamerWebViewUtil.isValidHttpScheme(scheme)) {
            if(1==openExtraBrowser){
                //外部打开浏览器
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, UriConverter.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // URLs that GamerWebViewUtil picks out are loaded in this view after being rewritten
            // by processInsideUrl.
            if (GamerWebViewUtil.shouldProcessInsideUrl(url)) {
                view.loadUrl(GamerWebViewUtil.processInsideUrl(url));
                return true;
            }
        } else {
            // Bridge URLs skip this branch and go to the superclass; any other non-http scheme is
            // handed to the system, and the load is consumed even if no activity starts.
            if (!BridgeUtil.isBridgeUrl(url)) {
                try {
                    //外部打开浏览器
                    Intent intent = new Intent(Intent.ACTION_VIEW, UriConverter.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        CGLog.i(TAG, "onPageFinished url:" + url);

        // 生成midas h5 所需注入的js对象到h5
        if (mEnableMidas) {
            CGLog.w(TAG, "enable midas");
            // Runs after every finished page, so each newly loaded page gets the objects again.
            APMidasPayAPI.h5PayInitX5(mActivity, view);
        } else {
            CGLog.w(TAG, "disable midas");
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling aborts the load on any SSL error; the error is only logged.
        sslErrorHandler.cancel();
        CGLog.e(TAG, "received ssl error: " + sslError);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        CGLog.e(TAG, "received error: " + error);
    }
}
