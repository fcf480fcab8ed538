// Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.WebResourceError: the
// platform's android.webkit.WebResourceError seen through the X5 type.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {

    private final int errorCode;
    private final CharSequence description;

    public WebResourceError(android.webkit.WebResourceError error) {
        this(error.getErrorCode(), error.getDescription());
    }

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }
}
