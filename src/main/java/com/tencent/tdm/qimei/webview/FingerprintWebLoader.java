/*
 * Builds a WebView whose page URL comes from CryptoHelper, exposes JsCallbackBridge to its script
 * as "JSInterface", and later runs the page's Fingerprint().getNative() so the script reports back
 * through the bridge. setupAndLoad creates and configures the view only on its first call; later
 * calls only reload the page. requestFingerprint relies on setupAndLoad having run, because
 * webView starts out null. destroy queues teardown on the main thread and stops the bridge's
 * timer.
 */
package com.tencent.tdm.qimei.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tdm.qimei.data.CryptoHelper;

public class FingerprintWebLoader {

    /**
     * Tagged "x5" at construction; the tag becomes "x5_sys" when the extension check fails, and it
     * ends up in each FingerprintResult.
     */
    public final JsCallbackBridge bridge;

    public Context context;

    public WebView webView;

    public FingerprintWebLoader(Context context) {
        this.context = context;
        this.webView = null;
        this.bridge = new JsCallbackBridge("x5");
    }

    public static void setupAndLoad(FingerprintWebLoader loader) {
        if (loader.webView == null) {
            loader.webView = new WebView(loader.context);

            // Without the X5 core the system WebView is used.
            if (loader.webView.getX5WebViewExtension() == null) {
                loader.bridge.setUrl("x5_sys");
            }

            // These names are removed before JSInterface is added, so they are not left exposed to
            // page script alongside it.
            loader.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            loader.webView.removeJavascriptInterface("accessibility");
            loader.webView.removeJavascriptInterface("accessibilityTraversal");

            WebSettings settings = loader.webView.getSettings();

            // Both file-URL settings were introduced in API 16, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }

            settings.setSavePassword(false);

            settings.setAllowFileAccess(true);

            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(-1);

            // Registered before loadUrl so that the page script can reach the bridge as soon as it
            // loads.
            loader.webView.addJavascriptInterface(loader.bridge, "JSInterface");

            loader.webView.setWebViewClient(new NativeWebViewClient(loader));
        }

        // Runs on every call, so calling setupAndLoad again reloads the page in the existing view.
        loader.webView.loadUrl(
            CryptoHelper.getUrl(loader.context)
        );
    }

    public final void requestFingerprint() {
        // evaluateJavascript exists from API 19; older versions run the same script through a
        // javascript: URL. The result callback is null because values return through the bridge,
        // not the evaluation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript("javascript:new Fingerprint().getNative()", null);
        } else {
            this.webView.loadUrl("javascript:new Fingerprint().getNative()");
        }
    }

    public void destroy() {
        // InitTask is queued on the main looper and runs later on the main thread, while the timer
        // is canceled at once on the calling thread.
        new Handler(
            Looper.getMainLooper()
        ).post(
            new InitTask(this)
        );

        this.bridge.stopTimer();
    }
}
