/*
 * Runs one fingerprint refresh on its host the first time the message queue goes idle.
 */
package com.tencent.tdm.qimei.webview;

import android.os.MessageQueue;

public class IdleRefreshHandler implements MessageQueue.IdleHandler {

    public final FingerprintTaskHost host;

    public IdleRefreshHandler(FingerprintTaskHost host) {
        this.host = host;
    }

    @Override
    public boolean queueIdle() {
        FingerprintTaskHost.refreshFingerprint(this.host);
        // Returning false removes this handler after a single run.
        return false;
    }
}
