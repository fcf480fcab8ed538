/*
 * Loads one URL into a full-screen WebView that has JavaScript enabled. goWebPage puts the URL and
 * the ad flag into the Intent, and onCreate reads them back, logs them and loads the page. Back
 * steps through the page history before it closes the screen. onDestroy posts true to
 * UpdateVipInfoLiveData when the is_pay_page extra is set, and only then destroys the WebView.
 */
package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mirora.liveData.UpdateVipInfoLiveData;
import com.tencent.gamerevacommon.framework.log.UfoLog;

/**
 * A web page on the TV: licences and privacy texts, the H5 pay page, CDKEY and ad links.
 * Extras: web_url; is_pay_page (closing it has the VIP info read again).
 */
public class GmMcWebActivity extends AppCompatActivity {
    private static final String TAG = "GmMcWebActivity";
    public static final String WEB_URL = "web_url";
    public static final String IS_PAY_PAGE = "is_pay_page";
    public static final String IS_FROM_AD = "is_from_ad";

    private WebView mWebView;

    public static void goWebPage(Context context, String url) {
        // Same as the three-argument form with isFromAd false.
        goWebPage(context, url, false);
    }

    /**
     * @param isFromAd the link of a popup ad
     */
    public static void goWebPage(Context context, String url, boolean isFromAd) {
        Intent intent = new Intent(context, GmMcWebActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(IS_FROM_AD, isFromAd);
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start the screen from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra(WEB_URL);
        UfoLog.i(TAG, "load " + url + ", from ad " + getIntent().getBooleanExtra(IS_FROM_AD, false));
        // A missing web_url extra loads an empty page instead of passing null.
        mWebView.loadUrl(url == null ? "about:blank" : url);
        // The WebView takes the focus so the remote's keys reach the page.
        mWebView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // At the first page of the history, Back falls through and closes the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (getIntent().getBooleanExtra(IS_PAY_PAGE, false)) {
            UpdateVipInfoLiveData.get().setValue(true);
        }
        // The WebView is released before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
