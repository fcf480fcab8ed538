package com.tencent.gamematrix.gubase.dist.security.newalgo;

public class NewAlgoFileProcessor {
    private static final String TAG = "NewAlgoFileProcessor";

    // 解密操作线程
    private DecryptThread mDecryptThread;
    // 进度监视器
    private ProgressMonitor mProgressMonitor;


    public NewAlgoFileProcessor() {
        mProgressMonitor = new ProgressMonitor();
    }

    /**
     * A running decrypt is stopped and joined before a new one starts. Each run gets a fresh
     * progress monitor, so no old percent or exception is reported for it.
     * Always returns 0; the result comes from getState, getPercent and getException.
     */
    public int doDecrypt(String inputPath, String outputPath, String hint1, String hint2) {
        if (mDecryptThread != null) {
            mDecryptThread.stopRun();
        }

        mProgressMonitor = new ProgressMonitor();
        mDecryptThread = new DecryptThread(inputPath, outputPath, hint1, hint2, mProgressMonitor);
        mDecryptThread.start();

        return 0;
    }

    public Exception getException() {
        return mProgressMonitor != null ? mProgressMonitor.getException() : null;
    }

    /**
     * -1 means no decrypt was ever started, and also a failure.
     */
    public int getPercent() {
        if (mDecryptThread == null) {
            return -1;
        }

        return mProgressMonitor != null ? mProgressMonitor.getPercentDone() : -1;
    }

    public int getState() {
        if (mDecryptThread == null) {
            return 0;
        }

        return mProgressMonitor != null ? mProgressMonitor.getState() : 0;
    }
}
