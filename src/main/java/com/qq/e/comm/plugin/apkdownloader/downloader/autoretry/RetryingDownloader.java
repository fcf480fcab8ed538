/*
 * Wraps another downloader and reruns its doWork until it succeeds, the retry policy refuses, or
 * the policy asks to pause for a network change. Each failed round passes the combined error code
 * to the policy, sleeps for the policy's interval, then checks for a network pause. Error codes
 * and messages combine the delegate's values with this wrapper's own pause flag. Extras report the
 * retry count and interval, with the delegate's extras nested under "core".
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.autoretry;

import com.qq.e.comm.plugin.apkdownloader.downloader.ApkDownloader;
import com.qq.e.comm.plugin.apkdownloader.downloader.ProgressListener;

import java.util.HashMap;
import java.util.Map;

public class RetryingDownloader implements ApkDownloader {
    private int mErrorFlag;
    private String mErrorMsg;
    private final ApkDownloader mDelegate;
    private final RetryPolicy mRetryPolicy;
    /**
     * Stays -1 until a doWork call ends. After that it holds the wall-clock time of that call,
     * sleeps included.
     */
    private long mRetryDuration = -1L;

    public RetryingDownloader(ApkDownloader delegate,RetryPolicy retryPolicy){
        mDelegate = delegate;
        mRetryPolicy = retryPolicy;
    }

    @Override
    public int getECode() {
        // mErrorFlag is 0 until a network pause sets bit 26 (67108864), so until then this returns
        // only the delegate's code.
        return mDelegate.getECode() | mErrorFlag;
    }

    @Override
    public String getEMsg() {
        // Until a network pause sets mErrorMsg it is null, so string concatenation appends the
        // text "null" after the tab.
        return mDelegate.getEMsg() + "\t" + mErrorMsg;
    }

    @Override
    public boolean doWork() {
        long start = System.currentTimeMillis();
        boolean result = false;
        try {
            do {
                // The policy is asked only after a failed round; a successful round ends the loop.
                result = mDelegate.doWork();
                if (result) {
                    break;
                }

                // Leaving here returns false, since this round failed.
                if (!mRetryPolicy.shouldRetry(getECode())) {
                    return false;
                }
                try {
                    Thread.sleep(mRetryPolicy.getRetryInterval());
                } catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short. The loop still goes on to the
                    // network check and a possible next round.
                    e.printStackTrace();
                }

                if (mRetryPolicy.shouldPauseForNetworkChange()) {
                    // 网络变化导致暂停的错误标志位
                    mErrorFlag = 67108864;
                    mErrorMsg = "NetworkChangedAndPauseDownloadTask";
                    return false;
                }
            } while (!result);

        } catch (Throwable t) {
            // A throwable from the delegate or the policy ends the loop, and doWork returns the
            // last round's result, which is false.
            t.printStackTrace();
        } finally {
            // This runs on every exit, including the early false returns, so a duration is
            // recorded for each outcome.
            mRetryDuration = System.currentTimeMillis() - start;
        }
        return result;
    }

    @Override
    public long getDownloadedBytes() {
        return mDelegate.getDownloadedBytes();
    }

    @Override
    public long getRetryDuration() {
        return mRetryDuration;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> out = new HashMap<String, Object>();
        out.put("retryCount", mRetryPolicy.getRetryCount());
        out.put("retryInterval", mRetryPolicy.getRetryInterval());
        out.put("core", mDelegate.getExtras());
        return out;
    }

    @Override
    public long getStartTime() {
        if(mDelegate != null){
            return mDelegate.getStartTime();
        }
        return -1L;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        if(mDelegate != null){
            mDelegate.setProgressListener(progressListener);
        }
    }

}
