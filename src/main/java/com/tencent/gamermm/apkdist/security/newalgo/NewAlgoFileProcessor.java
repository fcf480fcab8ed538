/*
 * Starts and tracks one DecryptThread at a time. doDecrypt stops and waits for any earlier thread,
 * gives the new run a fresh ProgressMonitor, starts it and returns 0 at once. getPercent, getState
 * and getException read that monitor from the polling thread, reporting -1 or STATE_INIT before
 * the first doDecrypt.
 */
package com.tencent.gamermm.apkdist.security.newalgo;

public class NewAlgoFileProcessor {

    private static final String TAG = "NewAlgoFileProcessor";

    private DecryptThread mDecryptThread;

    private ProgressMonitor mProgressMonitor = new ProgressMonitor();

    public int doDecrypt(String inputPath, String outputPath, String hint1, String hint2) {
        if (null != mDecryptThread) {
            // Waits for the previous run to end before a new one begins.
            mDecryptThread.stopRun();
        }
        // A new monitor per run keeps the progress and exception of an earlier run out of this
        // one.
        mProgressMonitor = new ProgressMonitor();
        mDecryptThread = new DecryptThread(inputPath, outputPath, hint1, hint2, mProgressMonitor);
        mDecryptThread.start();
        return 0;
    }

    public int getPercent() {
        if (null == mDecryptThread) {
            return -1;
        }

        if (null == mProgressMonitor) {
            return -1;
        }

        return mProgressMonitor.getPercentDone();
    }

    public Exception getException() {
        return mProgressMonitor == null ? null : mProgressMonitor.getException();
    }

    public int getState() {
        return mDecryptThread == null ? ProgressMonitor.STATE_INIT : mProgressMonitor == null ? ProgressMonitor.STATE_INIT : mProgressMonitor.getState();
    }
}
