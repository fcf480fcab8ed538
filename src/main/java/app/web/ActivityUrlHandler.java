/*
 * Callback type that receives an activity, its WebView and a URL, and returns a boxed Boolean.
 */
package app.web;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public interface ActivityUrlHandler {
    Boolean handleUrl(Activity activity, WebView webView, String url);
}
