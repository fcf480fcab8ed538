/*
 * Hook that decides how an activity's web view handles a URL load.
 */
package com.tencent.gamermm.web;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public interface OverrideUrlLoadingHandler {
    Boolean handleForResult(Activity activity, WebView webView, String url);
}
