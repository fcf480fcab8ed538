/*
 * Passes web view load progress and page titles on to a SimpleWebPageActivity, which shows them.
 */
package com.tencent.gamermm.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SimpleWebChromeClient extends WebChromeClient {
    private static final String TAG = "SimpleWebChromeClient";

    public static SimpleWebChromeClient create(SimpleWebPageActivity activity) {
        return new SimpleWebChromeClient(activity);
    }

    private SimpleWebPageActivity mActivity;

    private SimpleWebChromeClient(SimpleWebPageActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // At 100 or more the indicator is hidden and given 99, so 100 gives (false, 99); below
        // that, 40 gives (true, 40).
        if (newProgress >= 100) {
            mActivity.showWebLoadProgress(false, 99);
        } else {
            mActivity.showWebLoadProgress(true, newProgress);
        }

        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        mActivity.onReceivedTitle(title);
    }
}
