/*
 * Shows version notes: the route supplies a version name and an HTML text, which are injected into
 * fields, used as the top bar title and loaded into a WebView. onDestroy detaches and tears down
 * that WebView before the base activity is destroyed.
 */
package com.tencent.mirora.closebeta.version;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import app.web.WebViewHelper;

/**
 * Both parameters are declared as string params, matching the getString calls in the generated
 * injector.
 */
@Route(value = "mirora://native.page.VersionIntroduce",
        stringParams = {"version_name", "version_intro"})
public class VersionIntroduceActivity extends BaseTopBarActivity {

    @InjectParam(keys = "version_name")
    public String versionName;
    @InjectParam(keys = "version_intro")
    public String versionIntro;

    @Override
    public void configTopBar() {
        // Relies on initParam having injected versionName first; a route with no "version_name"
        // leaves the title null.
        getTopBar().setMainTitle(versionName);
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills versionName and versionIntro from the Intent extras through the generated
        // ParamInjector.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        WebView webView = (WebView) VH().findView(R.id.web_view);
        WebViewHelper.resetWebView(webView);
        String utf8Intro = "text/html; charset=UTF-8";
        // The HTML is passed as a string with a null base URL, so it loads without a network
        // request; the mime type string carries the UTF-8 charset so that non-ASCII text is
        // decoded correctly.
        webView.loadDataWithBaseURL(null, versionIntro, utf8Intro, null, null);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View inflated) {
        PageViewDefaults.onEmptyWidgetInflate(this, inflated);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View inflated) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, inflated);
    }


    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_version_introduce;
    }

    @Override
    public void onDestroy() {
        // 从父布局移除并释放WebView
        WebView webView = (WebView) VH().findView(R.id.web_view);
        // The WebView is looked up again because no reference to it is kept; a null result skips
        // the teardown.
        if (webView != null){
            // The WebView is detached from its parent before it is destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            // Loading is stopped and JavaScript turned off before the history and child views are
            // cleared and destroy() is called last, since the WebView can't be used after
            // destroy().
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        // The base class is destroyed last, after the WebView has been looked up through VH().
        super.onDestroy();
    }
}
