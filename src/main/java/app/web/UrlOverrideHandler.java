/*
 * Contract that takes a WebView and the parsed Uri of a navigation and returns a boolean.
 */
package app.web;

import android.net.Uri;

import com.tencent.smtt.sdk.WebView;

/**
 * url拦截回调
 */
public interface UrlOverrideHandler {

    boolean shouldOverrideUrl(WebView webView, Uri uri);
}
