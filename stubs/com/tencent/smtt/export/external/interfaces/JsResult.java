// Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.JsResult: answers a page's
// alert/confirm dialog through the platform's android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
