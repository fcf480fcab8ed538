/*
 * Intercepts navigations in a bridge web view and routes each URL to an external app, a native
 * page, a new web page, a rewritten reload, or the bridge base class. handleOverrideUrl tries
 * these in a fixed order, and the first match returns. It records the last URL and any router
 * request code; onActivityResult uses them when the host passes results on, to load a returned
 * jumpUrl or to refresh the page. After each page finishes it optionally runs H5 payment setup on
 * the view. Every SSL error cancels the load. The setters return this for chaining.
 */
package com.tencent.gamermm.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

public class GamerWebViewClient extends BridgeWebViewClient {

    private static final String TAG = "GamerWebViewClient";

    /**
     * Query flag on the last intercepted URL; when a routed screen returns without a jumpUrl, true
     * makes onActivityResult call onMenuRefresh.
     */
    private static final String URL_PARAM_PAGE_REFRESH = "app_page_refresh";
    private GamerWebTopBarActivity mActivity;
    private BridgeWebView mWebView;
    private OnUrlLoadingListener mUrlLoadingListener;
    /**
     * Combined with the per-URL enable_third_app parameter; both must be true for external schemes
     * to open.
     */
    private boolean mEnableThirdApp = true;
    private boolean mCloseAfterRoute = false;
    /**
     * Overwritten by every handleOverrideUrl call, including URLs passed on to the WebView, so it
     * holds the most recent URL, not always the one that set mCurReqCode.
     */
    private Uri mLoadingUri;
    private int mCurReqCode = -1;
    private boolean mEnableMidasH5;

    public GamerWebViewClient(GamerWebTopBarActivity activity, BridgeWebView webView, boolean enableMidasH5) {
        super(webView);
        mActivity = activity;
        mWebView = webView;
        mEnableMidasH5 = enableMidasH5;
    }

    public void setEnableMidasH5(boolean enableMidasH5) {
        mEnableMidasH5 = enableMidasH5;
    }

    public static GamerWebViewClient create(GamerWebTopBarActivity activity, BridgeWebView webView, boolean enableMidasH5) {
        return new GamerWebViewClient(activity, webView, enableMidasH5);
    }

    public GamerWebViewClient setCloseAfterRoute(boolean closeAfterRoute) {
        mCloseAfterRoute = closeAfterRoute;
        return this;
    }

    public GamerWebViewClient enableOpenOtherApp(boolean enableThirdApp) {
        this.mEnableThirdApp = enableThirdApp;
        return this;
    }

    public GamerWebViewClient setUrlLoadingListener(OnUrlLoadingListener urlLoadingListener) {
        this.mUrlLoadingListener = urlLoadingListener;
        return this;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mCurReqCode) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                String  jumpUrl = data.getStringExtra("jumpUrl");
                if (StringUtil.notEmpty(jumpUrl)) {
                    mActivity.loadUrlOrData(jumpUrl, "");
                    mLoadingUri = null;
                    mCurReqCode = -1;
                    return;
                }
            }
            //结果未返回url时通过url参数 app_page_refresh 判断是否需要刷新页面
            if (null != mLoadingUri) {
                boolean isRefresh = mLoadingUri.getBooleanQueryParameter(URL_PARAM_PAGE_REFRESH, false);
                if (isRefresh) {
                    mActivity.onMenuRefresh();
                    mLoadingUri = null;
                    mCurReqCode = -1;
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        GULog.i("web", "shouldOverrideUrlLoading: " + url);
        return handleOverrideUrl(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A request with no URL skips the routing and goes straight to the bridge base class.
        if (request.getUrl() != null) {
            String url = request.getUrl().toString();
            GULog.i("web", "shouldOverrideUrlLoading request: " + url);
            return handleOverrideUrl(view, url);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        GULog.i(TAG, "onPageFinished url:" + url);

        // Runs after every finished page, not only the first one.
        if (mEnableMidasH5) {
            GULog.w(TAG, "enable h5 midas");
            APMidasPayAPI.h5PayInitX5(mActivity, webView);
        } else {
            GULog.w(TAG, "disable midas");
        }
    }

    @Override
    public void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {
        // Cancels on any SSL error without asking the user, so such pages never load.
        handler.cancel();
    }

    /**
     * 返回值为true的时候表示拦截此Url自行处理;
     * 返回值为false的时候表示把此Url交给WebView在内部加载处理.
     */
    private boolean handleOverrideUrl(WebView view, String url) {
        mLoadingUri = Uri.parse(url);
        //微信支付，midas
        if (!TextUtils.isEmpty(url) && (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                GULog.e(TAG, "can't open midas url: " + url);
            }
            return true;
        }
        String scheme = mLoadingUri.getScheme();

        //添加Router支持返回参数
        if (url.startsWith("mirora://")) {
            if (url.contains("mirora://native.page.UfoHome")) {
                Router.build(mLoadingUri)
                        .go(mActivity);
            } else {
                //Activity结束带回参数
                mCurReqCode = Router.getRequestCode(url);
                Router.build(mLoadingUri)
                        .requestCode(mCurReqCode)
                        .go(mActivity);
            }
            return true;
        }

        // A non-null answer from the static handler decides the outcome; null lets the checks
        // below run.
        if (null != GamerWebPageActivity.sOverrideUrlLoadingHandler) {
            Boolean result = GamerWebPageActivity.sOverrideUrlLoadingHandler.handleForResult(mActivity, view, url);
            if (result != null) {
                return result;
            }
        }
        //Router路由跳转原生页面
        if (Router.build(url).getIntent(mActivity) != null) {
            String source = "6";
            if ("我的云游戏".equals(view.getTitle())) {
                source = "8";
            }
            Router.build(url).pageSource(source).go(mActivity);
            //关闭当前页面
            if (mCloseAfterRoute || GamerWebViewUtil.isValidSelfAppSchemeAndNeedFinish(url)) {
                mActivity.finish();
            }
            return true;
        }

        // Example: newpage=1 opens the URL in a new web page and consumes it; newpage=0, an empty
        // value or "abc" falls through.
        String newPageOrPopupWindow = StringUtil.getQueryParameter(mLoadingUri, "newpage");
        if (!TextUtils.isEmpty(newPageOrPopupWindow)
                && TextUtils.isDigitsOnly(newPageOrPopupWindow)
                && (Integer.parseInt(newPageOrPopupWindow) > 0)) {
            Router.build(GamerProvider.provideComm().getUrlProvider(WebRouteDefine.class).urlOfGamerWebPage(url, "", true))
                    .go(mActivity);
            return true;
        }

        // Example: when mEnableThirdApp is true and the URL has enable_third_app=false, the result
        // is false and external schemes are blocked.
        boolean enableThirdApp = mEnableThirdApp && StringUtil.getBooleanQueryParameter(mLoadingUri, "enable_third_app", true);

        // Http-style URLs are only consumed when they need rewriting; otherwise they fall through
        // to the listener and the base class.
        if (GamerWebViewUtil.isValidHttpScheme(scheme)) {
            if (GamerWebViewUtil.shouldProcessInsideUrl(url)) {
                //处理内部Url后重新加载
                mWebView.loadUrl(GamerWebViewUtil.processInsideUrl(url));
                return true;
            }
        } else if (!BridgeUtil.isBridgeUrl(url)) {
            // When third-party apps are disabled, the URL is swallowed: it returns true, so
            // neither the WebView nor the listener sees it.
            if (!enableThirdApp) {
                return true;
            }
            //打开第三方APP
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mActivity.startActivity(intent);
                return true;
            } catch (Exception e) {
                GULog.e(TAG, "can't open third app url: " + url);
            }
        }
        // Notified only for URLs that reached this point, not for those routed or opened elsewhere
        // above.
        if (mUrlLoadingListener != null) {
            mUrlLoadingListener.onUrlLoading(url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public interface OnUrlLoadingListener {
        void onUrlLoading(String url);
    }
}
