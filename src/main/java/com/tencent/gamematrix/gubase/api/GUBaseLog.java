/*
 * Static logging facade that is off by default; each level method does nothing until enable(true)
 * is called. Once enabled, it adds the "gubase" prefix to the tag and forwards to the Logger set
 * with setLogger, or to android.util.Log if none is set. The one-argument forms pass an empty tag,
 * which gives the bare "gubase" tag.
 */
package com.tencent.gamematrix.gubase.api;

import android.util.Log;

public class GUBaseLog {

    private static final String TAG = "gubase";
    private static boolean sEnableLog = false;
    /**
     * Optional sink set by setLogger; while null, output goes to DEFAULT_LOGGER.
     */
    private static Logger sExtLogger = null;

    /**
     * Maps each level directly to the matching android.util.Log call.
     */
    private static final Logger DEFAULT_LOGGER = new Logger() {
        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    public static void d(String msg) {
        d("", msg);
    }

    public static void d(String tag, String msg) {
        // When logging is off, no logger is called at all, though the caller has already built the
        // message string.
        if (sEnableLog) {
            if (sExtLogger != null) {
                sExtLogger.d(getTag(tag), msg);
            } else {
                DEFAULT_LOGGER.d(getTag(tag), msg);
            }
        }
    }

    public static void e(String msg) {
        e("", msg);
    }

    public static void e(String tag, String msg) {
        if (sEnableLog) {
            if (sExtLogger != null) {
                sExtLogger.e(getTag(tag), msg);
            } else {
                DEFAULT_LOGGER.e(getTag(tag), msg);
            }
        }
    }

    public static void enable(boolean enable) {
        sEnableLog = enable;
    }

    private static String getTag(String tag) {
        // Example: tag "net" becomes "gubase-net"; a null or empty tag stays "gubase".
        if (tag != null && tag.length() > 0) {
            return TAG + "-" + tag;
        }
        return TAG;
    }

    public static void i(String msg) {
        i("", msg);
    }

    public static void i(String tag, String msg) {
        if (sEnableLog) {
            if (sExtLogger != null) {
                sExtLogger.i(getTag(tag), msg);
            } else {
                DEFAULT_LOGGER.i(getTag(tag), msg);
            }
        }
    }

    /**
     * Passing null switches output back to android.util.Log.
     */
    public static void setLogger(Logger logger) {
        sExtLogger = logger;
    }

    public static void v(String msg) {
        v("", msg);
    }

    public static void v(String tag, String msg) {
        if (sEnableLog) {
            if (sExtLogger != null) {
                sExtLogger.v(getTag(tag), msg);
            } else {
                DEFAULT_LOGGER.v(getTag(tag), msg);
            }
        }
    }

    public static void w(String msg) {
        w("", msg);
    }

    public static void w(String tag, String msg) {
        if (sEnableLog) {
            if (sExtLogger != null) {
                sExtLogger.w(getTag(tag), msg);
            } else {
                DEFAULT_LOGGER.w(getTag(tag), msg);
            }
        }
    }

    /**
     * Pluggable sink with one method per level; it receives the tag with the prefix already added.
     */
    public interface Logger {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }
}
