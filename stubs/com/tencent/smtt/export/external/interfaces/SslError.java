// Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.SslError: the platform's
// android.net.http.SslError seen through the X5 type.
package com.tencent.smtt.export.external.interfaces;

import android.net.http.SslCertificate;

public class SslError {

    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public SslCertificate getCertificate() {
        return error.getCertificate();
    }

    public int getPrimaryError() {
        return error.getPrimaryError();
    }

    public String getUrl() {
        return error.getUrl();
    }

    public boolean hasError(int error) {
        return this.error.hasError(error);
    }

    @Override
    public String toString() {
        return error.toString();
    }
}
