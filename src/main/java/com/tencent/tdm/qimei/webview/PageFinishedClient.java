/*
 * WebViewClient that hands each finished page to its PageLoader after the platform's own handling,
 * logging any exception the loader throws.
 */
package com.tencent.tdm.qimei.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.tdm.qimei.logging.ErrorLogger;

public class PageFinishedClient extends WebViewClient {

    public final PageLoader loader;

    public PageFinishedClient(PageLoader loader) {
        super();

        this.loader = loader;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Catching here keeps a loader failure from escaping into the WebView's callback thread.
        try {
            this.loader.onPageFinished(view);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
