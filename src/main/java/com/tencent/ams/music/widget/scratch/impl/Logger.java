/*
 * Static logging facade that forwards every call to one shared LogProxyWrapper. The wrapper adds
 * the "TMA_Scratch:" tag prefix and routes each message either to a LogProxy installed through
 * setLogProxy or, when none is set, to android.util.Log. Each message is filtered by the active
 * proxy's logLevel, defaulting to INFO.
 */
package com.tencent.ams.music.widget.scratch.impl;

import android.util.Log;

import com.tencent.ams.music.widget.scratch.LogProxy;

public class Logger {

    private static final LogProxyWrapper logProxyWrapper = new LogProxyWrapper(null);

    private Logger() {

    }

    /**
     * Passing null restores output to android.util.Log at the default INFO threshold.
     */
    public static void setLogProxy(LogProxy logProxy) {
        logProxyWrapper.logProxy = logProxy;
    }

    public static void d(String tag, String message) {
        logProxyWrapper.d(tag, message);
    }

    public static void i(String tag, String message) {
        logProxyWrapper.i(tag, message);
    }

    public static void w(String tag, String message) {
        logProxyWrapper.w(tag, message);
    }

    public static void e(String tag, String message) {
        logProxyWrapper.e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable tr) {
        logProxyWrapper.e(tag, message, tr);
    }

    /**
     * Each method logs only when the threshold is at or below its own priority. Without a proxy
     * the threshold is Log.INFO (4), so d at Log.DEBUG (3) is dropped while i, w and e pass.
     */
    public static class LogProxyWrapper implements LogProxy {

        private static final String TAG_PREFIX = "TMA_Scratch:";
        private LogProxy logProxy;

        public LogProxyWrapper(LogProxy logProxy) {
            this.logProxy = logProxy;
        }

        /**
         * For example, the tag "Scratch_ImageLoader" becomes "TMA_Scratch:Scratch_ImageLoader".
         */
        private static String getTag(String tag) {
            return TAG_PREFIX + tag;
        }

        @Override
        public void d(String tag, String message) {
            if (logLevel() <= Log.DEBUG) {
                if (logProxy == null) {
                    Log.d(getTag(tag), message);
                } else {
                    logProxy.d(getTag(tag), message);
                }
            }
        }

        @Override
        public void e(String tag, String message, Throwable tr) {
            if (logLevel() <= Log.ERROR) {
                if (logProxy == null) {
                    Log.e(getTag(tag), message, tr);
                } else {
                    logProxy.e(getTag(tag), message, tr);
                }
            }
        }

        @Override
        public void i(String tag, String message) {
            if (logLevel() <= Log.INFO) {
                if (logProxy == null) {
                    Log.i(getTag(tag), message);
                } else {
                    logProxy.i(getTag(tag), message);
                }
            }
        }

        @Override
        public void w(String tag, String message) {
            if (logLevel() <= Log.WARN) {
                if (logProxy == null) {
                    Log.w(getTag(tag), message);
                } else {
                    logProxy.w(getTag(tag), message);
                }
            }
        }

        @Override
        public int logLevel() {
            // The threshold is read on every call, so a proxy can change its level at runtime and
            // have it take effect on the next message.
            return logProxy == null ? Log.INFO : logProxy.logLevel();
        }
    }
}
