// Stand-in for the X5 WebView's com.tencent.smtt.sdk.ValueCallback: a callback with one value. It is a
// platform android.webkit.ValueCallback too, so it is handed to the platform WebView as it is.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {

    @Override
    void onReceiveValue(T value);
}
