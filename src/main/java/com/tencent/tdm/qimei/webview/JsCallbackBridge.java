/*
 * Receives values from page script in callback, stores them as a FingerprintResult tagged with
 * url, and signals a CallbackTimer that shares lock.
 */
package com.tencent.tdm.qimei.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.tdm.qimei.sync.CallbackTimer;

public class JsCallbackBridge {

    public String url;

    public FingerprintResult result;

    public final Object lock = new Object();

    public final CallbackTimer timer;

    @JavascriptInterface
    public void callback(String encXua, String qimei, String apkMd5) {
        // The stored result is replaced only when both qimei and apkMd5 are non-empty; encXua may
        // be empty, and otherwise the earlier result is kept.
        if (!TextUtils.isEmpty(qimei) && !TextUtils.isEmpty(apkMd5)) {
            result = new FingerprintResult(encXua, url, qimei, apkMd5);
        }

        // The timer is signaled even when the values were rejected.
        timer.onCallback();
    }

    public JsCallbackBridge(String url) {
        this.url = url;
        this.result = null;
        this.timer = new CallbackTimer(lock, 30000);
    }

    public FingerprintResult getResult() {
        return this.result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void stopTimer() {
        this.timer.cancel();
    }
}
