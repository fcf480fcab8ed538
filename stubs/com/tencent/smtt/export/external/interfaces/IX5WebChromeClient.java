// Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.IX5WebChromeClient: only
// its CustomViewCallback (the call that ends a full-screen custom view) is used.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
