/*
 * Bridge-aware X5 client that routes navigations, logs page events, starts the Midas H5
 * environment after each page finishes when enabled, and reacts to results from activities opened
 * for a page. shouldOverrideUrlLoading sends URLs whose scheme
 * LiteGamerWebViewUtil.isValidHttpScheme accepts either through its rewrite or to the bridge
 * parent. It passes bridge URLs to the parent and hands any other scheme to the system.
 * onActivityResult acts only on results matching mCurReqCode, then either loads a returned jumpUrl
 * or reloads the page.
 */
package com.tencent.pioneer.lite.webview.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.pioneer.lite.webview.LiteGamerWebViewUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

public class LiteWebViewClient extends BridgeWebViewClient {
    private static final String TAG = "MidasWebViewClient";
    /**
     * Query flag on the pending URI; when it is set to true, a matching result reloads the current
     * page.
     */
    private static final String URL_PARAM_PAGE_REFRESH = "app_page_refresh";
    /**
     * mCurReqCode and mLoadingUri describe one pending activity launch. -1 and null mean none, and
     * both are reset after a jump or a reload.
     */
    private int mCurReqCode = -1;
    private Uri mLoadingUri;
    private Activity mActivity;

    private boolean mEnableMidas;

    public LiteWebViewClient(Activity activity, BridgeWebView webView, boolean enableMidas) {
        super(webView);
        this.mActivity = activity;
        this.mEnableMidas = enableMidas;
    }

    /**
     * Returns early for other request codes. An OK result with a non-empty jumpUrl extra loads
     * that URL and takes priority over a refresh. Otherwise the page reloads only if the pending
     * URI's query has app_page_refresh=1 or =true; =0 or =false leaves the page and the pending
     * state untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mCurReqCode) {
            return;
        }

        if (Activity.RESULT_OK == resultCode && null != data) {
            String jumpUrl = data.getStringExtra("jumpUrl");
            if (StringUtil.notEmpty(jumpUrl)) {
                webView.loadUrl(jumpUrl);
                mLoadingUri = null;
                mCurReqCode = -1;
                return;
            }
        }

        if (null != mLoadingUri && mLoadingUri.getBooleanQueryParameter(URL_PARAM_PAGE_REFRESH, false)) {
            webView.reload();
            mLoadingUri = null;
            mCurReqCode = -1;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The parent's handling runs before the payment environment is set up on the finished
        // page.
        super.onPageFinished(view, url);
        GULog.i(TAG, "onPageFinished url:" + url);
        if (mEnableMidas) {
            GULog.w(TAG, "enable midas");
            // 初始化计费H5环境
            APMidasPayAPI.h5PayInitX5(mActivity, view);
        } else {
            GULog.w(TAG, "disable midas");
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favIcon) {
        super.onPageStarted(view, url, favIcon);
        GULog.i(TAG, "onPageStarted url: " + url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError error) {
        super.onReceivedError(view, webResourceRequest, error);
        GULog.e(TAG, "received error: " + error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of proceeding, so the page does not
        // display.
        handler.cancel();
        GULog.e(TAG, "received ssl error: " + error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        GULog.i("ufo", "shouldOverrideUrlLoading: " + url);
        Uri parsedUrl = Uri.parse(url);
        String scheme = parsedUrl.getScheme();

        // The order matters: scheme checks come first, then bridge URLs, and everything else goes
        // to the system.
        if (LiteGamerWebViewUtil.isValidHttpScheme(scheme)) {
            if (LiteGamerWebViewUtil.shouldProcessInsideUrl(url)) {
                // The rewritten URL is loaded directly and true is returned, so the WebView does
                // not also load the original URL.
                url = LiteGamerWebViewUtil.processInsideUrl(url);
                view.loadUrl(url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        } else if (BridgeUtil.isBridgeUrl(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            try {
                // Other schemes go to the system as a VIEW intent, started in a new task. True is
                // returned even if no app can open the URL, so the WebView never tries to load
                // such a URL itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }
}
