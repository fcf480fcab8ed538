package com.tencent.gamematrix.gubase.log.performance.fps;

import android.os.Looper;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.log.performance.BlockInfo;
import com.tencent.gamematrix.gubase.log.performance.UploadLogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Default frame callback: a frame that took more than the threshold (in 60 Hz frame times) is
 * logged as a block, with the main thread's stack when the args ask for it.
 */
public class FrameDropStackCallback extends BaseFrameCallback {
    private static final String TAG = "Monitor_Tag";
    private static final long FRAME_NANOS = 16_666_667L;

    @Override
    protected void onFrame(long lastFrameNanos, long frameTimeNanos) {
        int threshold = mFpsArgs != null ? mFpsArgs.getDropThresholdFrames() : 10;
        long dropped = (frameTimeNanos - lastFrameNanos) / FRAME_NANOS - 1;
        if (dropped < threshold) {
            return;
        }
        long end = System.currentTimeMillis();
        BlockInfo info = BlockInfo.newInstance()
                .setDoFrameTimeCost(end - (frameTimeNanos - lastFrameNanos) / 1_000_000L, end);
        if (mFpsArgs != null && mFpsArgs.isOpenStack()) {
            List<String> stack = new ArrayList<>();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                stack.add(element.toString());
            }
            info.setThreadStackEntries(stack);
        }
        GULog.w(TAG, "dropped " + dropped + " frames: " + info.flushString());
        UploadLogManager.getInstance().markBlockCount();
    }
}
