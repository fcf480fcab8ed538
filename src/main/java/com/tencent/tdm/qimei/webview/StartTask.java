/*
 * Runnable wrapper that calls startFingerprint on its host, so starting can be queued like any
 * task.
 */
package com.tencent.tdm.qimei.webview;

public class StartTask implements Runnable {

    public final FingerprintTaskHost host;

    public StartTask(FingerprintTaskHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        FingerprintTaskHost.startFingerprint(this.host);
    }
}
