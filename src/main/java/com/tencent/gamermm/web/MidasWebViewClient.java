package com.tencent.gamermm.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

public class MidasWebViewClient extends BridgeWebViewClient {
    private static final String TAG = "MidasWebViewClient";
    private static final String URL_PARAM_PAGE_REFRESH = "app_page_refresh";
    private Activity mActivity;
    private boolean mEnableMidas;
    private Uri mLoadingUri;
    /**
     * Request code of the pending routed launch, or -1 when none is pending; results with other
     * codes are ignored.
     */
    private int mCurReqCode = -1;

    public MidasWebViewClient(Activity activity, BridgeWebView webView, boolean enableMidas) {
        super(webView);
        mActivity = activity;
        mEnableMidas = enableMidas;
    }

    /**
     * The host activity must forward its results here. A non-empty jumpUrl wins over a refresh:
     * RESULT_OK with jumpUrl set loads that URL and skips the reload check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mCurReqCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                String url = data.getStringExtra("jumpUrl");
                if (StringUtil.notEmpty(url)) {
                    super.webView.loadUrl(url);
                    mLoadingUri = null;
                    mCurReqCode = -1;
                    return;
                }
            }
            // Reached when the result was not OK, had no data or had an empty jumpUrl. The page
            // reloads only if the launching link had app_page_refresh=true; otherwise the pending
            // state is kept.
            if (mLoadingUri != null && mLoadingUri.getBooleanQueryParameter(URL_PARAM_PAGE_REFRESH, false)) {
                super.webView.reload();
                mLoadingUri = null;
                mCurReqCode = -1;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        GULog.i("ufo", "shouldOverrideUrlLoading: " + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (url.startsWith("mirora://")) {
            mLoadingUri = Uri.parse(url);
            // The home page is launched without a request code, so no result is tracked for it.
            if (url.contains("mirora://native.page.UfoHome")) {
                Router.build(mLoadingUri).go(mActivity);
            } else {
                mCurReqCode = Router.getRequestCode(url);
                Router.build(mLoadingUri).requestCode(mCurReqCode).go(mActivity);
            }
            return true;
        } else {
            // Resolving the URL to an Intent only tests whether Router knows it; if it does, the
            // URL opens natively instead of in the page.
            Intent intent = Router.build(url).getIntent(mActivity);
            if (intent != null) {
                Router.build(url).go(mActivity);
                if (GamerWebViewUtil.isValidSelfAppSchemeAndNeedFinish(url)) {
                    mActivity.finish();
                }
                return true;
            } else if (GamerWebViewUtil.isValidHttpScheme(scheme)) {
                // http(s) URLs are taken over only when they need rewriting; otherwise they fall
                // through to the base client.
                if (GamerWebViewUtil.shouldProcessInsideUrl(url)) {
                    url = GamerWebViewUtil.processInsideUrl(url);
                    view.loadUrl(url);
                    return true;
                }
            } else if (!BridgeUtil.isBridgeUrl(url)) {
                // other schemes are handed to an external app
                try {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If the launch fails, for example because no app handles the scheme, the
                    // error is only printed, and the URL still counts as handled.
                    in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        GULog.i(TAG, "onPageFinished url:" + url);
        // Runs after every finished page, so each page loaded in this view gets the Midas setup
        // when it is enabled.
        if (mEnableMidas) {
            GULog.w(TAG, "enable midas");
            APMidasPayAPI.h5PayInitX5(mActivity, view);
        } else {
            GULog.w(TAG, "disable midas");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling stops pages with certificate errors from loading; the error is only logged.
        sslErrorHandler.cancel();
        GULog.e(TAG, "received ssl error: " + sslError);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest resourceRequest, WebResourceError error) {
        super.onReceivedError(webView, resourceRequest, error);
        GULog.e(TAG, "received error: " + error);
    }
}
