package com.tencent.gamematrix.gubase.log.performance;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The monitor's background threads, started on first use: the log writer thread runs the log
 * upload after blocks.
 */
public final class HandlerThreadFactory {
    private static Handler sLogWriterHandler;

    private HandlerThreadFactory() {
    }

    public static synchronized Handler getLogWriterHandler() {
        if (sLogWriterHandler == null) {
            HandlerThread thread = new HandlerThread("MonitorLogWriter");
            thread.start();
            sLogWriterHandler = new Handler(thread.getLooper());
        }
        return sLogWriterHandler;
    }
}
