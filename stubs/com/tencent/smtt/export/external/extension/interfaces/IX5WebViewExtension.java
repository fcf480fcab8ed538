// Stand-in for the X5 WebView's com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension:
// the extra calls of the X5 core. The stand-in WebView runs on the platform WebView and has no X5
// core, so WebView.getX5WebViewExtension() gives null and nothing implements this.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {

    Object invokeMiscMethod(String method, Bundle data);
}
