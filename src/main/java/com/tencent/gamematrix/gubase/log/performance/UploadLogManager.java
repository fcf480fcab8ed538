/*
 * Counts detected blocks and decides when to ask for a log upload. The count must pass five and
 * more than thirty minutes must have passed since the last trigger. Then the count resets and the
 * registered listener is called on the log-writer handler's thread.
 */
package com.tencent.gamematrix.gubase.log.performance;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class UploadLogManager {
    public interface UploadLogListener{
        void onStartUploadLog();
    }
    /**
     * 30 × 60 × 1000 = 1,800,000 ms. Because mLastUploadTime starts at 0, the first check always
     * passes this interval.
     */
    private static final long UPLOAD_LOG_INTERVAL_TIME = 30 * 60 * 1000;
    private static final int MAX_BLOCK_COUNT = 5;

    private long mLastUploadTime = 0L;
    private int mBlockCount = 0;
    private UploadLogListener mUploadLogListener;

    public static UploadLogManager getInstance() {
        return SingletonLoader.INSTANCE;
    }

    private UploadLogManager() {
    }

    private boolean isNeedUploadLog() {
        long curTime = System.currentTimeMillis();
        long diff = curTime - mLastUploadTime;
        // Example: the sixth markBlockCount raises the count to 6, which is greater than 5.
        return  mBlockCount > MAX_BLOCK_COUNT && diff > UPLOAD_LOG_INTERVAL_TIME;
    }

    public void markBlockCount() {
        mBlockCount++;
        // With no listener, or inside the interval, nothing resets, and the count keeps growing
        // until a later call meets both conditions.
        if(isNeedUploadLog() && null != mUploadLogListener) {
            GULog.i("Monitor_Tag", "mBlockCount: " + mBlockCount);
            mLastUploadTime = System.currentTimeMillis();
            mBlockCount = 0;
            HandlerThreadFactory.getLogWriterHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the listener can change between posting and running.
                    if(null != mUploadLogListener){
                        mUploadLogListener.onStartUploadLog();
                    }
                }
            });
        }
    }

    public void setUploadLogListener(UploadLogListener uploadLogListener) {
        mUploadLogListener = uploadLogListener;
    }

    public static class SingletonLoader {
        private static final UploadLogManager INSTANCE = new UploadLogManager();

        private SingletonLoader() {
        }
    }
}
