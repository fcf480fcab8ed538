// Stand-in for the device security SDK's signer com.tencent.stardandelionsdk.Dandelion. Its algorithm
// belongs to a security service that is not rebuilt here: fly() fails with
// UnsupportedOperationException, so nothing is ever taken as signed.
package com.tencent.stardandelionsdk;

import android.content.Context;

public class Dandelion {

    private final String appId;
    private final String devId;

    public Dandelion(Context context, String appId, String devId) {
        this.appId = appId;
        this.devId = devId;
    }

    public byte[] fly(byte[] data) {
        throw new UnsupportedOperationException("Dandelion is not available");
    }
}
