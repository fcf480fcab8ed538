/*
 * Runnable wrapper that calls refreshFingerprint on its host, so a refresh can be queued like any
 * task.
 */
package com.tencent.tdm.qimei.webview;

public class RefreshTask implements Runnable {

    public final FingerprintTaskHost host;

    public RefreshTask(FingerprintTaskHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        FingerprintTaskHost.refreshFingerprint(this.host);
    }
}
