// Stand-in for the mars log library's front end com.tencent.mars.xlog.Log: lines go to the platform
// log until setLogImp gives an appender (Xlog), then to it. Segment settings are kept; the stand-in
// appender writes one file a day.
package com.tencent.mars.xlog;

public class Log {

    /** Where the lines go. */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static volatile LogImp logImp;
    private static boolean segment;
    private static int segmentSize;
    private static int maxSplitLogSize;

    private Log() {
    }

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    private static void log(int level, int androidPriority, String tag, String msg) {
        LogImp imp = logImp;
        String text = msg == null ? "" : msg;
        if (imp != null) {
            imp.log(level, tag, text);
        } else {
            android.util.Log.println(androidPriority, tag, text);
        }
    }

    public static void v(String tag, String msg) {
        log(Xlog.LEVEL_VERBOSE, android.util.Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Xlog.LEVEL_DEBUG, android.util.Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Xlog.LEVEL_INFO, android.util.Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Xlog.LEVEL_WARNING, android.util.Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Xlog.LEVEL_ERROR, android.util.Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(tag, (msg == null ? "" : msg) + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static synchronized void logSegment(boolean isSegment) {
        segment = isSegment;
    }

    public static synchronized void logSegmentSize(int size) {
        segmentSize = size;
    }

    public static synchronized void setMaxSplitLogSize(int size) {
        maxSplitLogSize = size;
    }
}
