// Stand-in for the mars log library's file appender com.tencent.mars.xlog.Xlog. The native appender is
// not here: this one writes each line as plain text (no compression, the public key is not used) to
// <logDir>/<prefix>_<yyyyMMdd>.xlog, and to the platform log as well while the console log is open.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_NONE = 6;

    /** A tag put before every line's own tag. */
    public static String APPEND_TAG = "";

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F", "N"};

    private static int level = LEVEL_VERBOSE;
    private static String logDir;
    private static String namePrefix;
    private static boolean consoleLogOpen;
    private static Writer writer;
    private static String writerDay;

    /**
     * mode and cacheDir are ignored in this stub, unlike mars, whose native appender uses mode to
     * choose synchronous or asynchronous writing and cacheDir for its memory-mapped cache; here
     * each line is written on the calling thread.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, String pubKey) {
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
        closeWriter();
    }

    public static synchronized void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file is given up either way
            }
            writer = null;
        }
    }

    private static Writer writer() throws IOException {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (writer == null || !day.equals(writerDay)) {
            closeWriter();
            File dir = new File(logDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + logDir);
            }
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, namePrefix + "_" + day + ".xlog"), true),
                    StandardCharsets.UTF_8);
            writerDay = day;
        }
        return writer;
    }

    @Override
    public synchronized void log(int lineLevel, String tag, String msg) {
        if (lineLevel < level) {
            return;
        }
        String fullTag = APPEND_TAG == null || APPEND_TAG.isEmpty() ? tag : APPEND_TAG + "." + tag;
        if (consoleLogOpen) {
            android.util.Log.println(toAndroidPriority(lineLevel), fullTag, msg);
        }
        if (logDir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            writer().write("[" + LEVEL_NAMES[Math.max(0, Math.min(lineLevel, LEVEL_NAMES.length - 1))] + "][" + time
                    + "][" + android.os.Process.myPid() + ", " + Thread.currentThread().getId() + "][" + fullTag
                    + "] " + msg + "\n");
        } catch (IOException e) {
            android.util.Log.w("Xlog", "cannot write the log file: " + e.getMessage());
        }
    }

    /**
     * isSync is ignored in this stub: it always flushes at once on the calling thread, whereas
     * mars flushes asynchronously when isSync is false.
     */
    @Override
    public synchronized void appenderFlush(boolean isSync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                android.util.Log.w("Xlog", "cannot flush the log file: " + e.getMessage());
            }
        }
    }

    @Override
    public synchronized void appenderClose() {
        appenderFlush(true);
        closeWriter();
    }

    private static int toAndroidPriority(int lineLevel) {
        switch (lineLevel) {
            case LEVEL_VERBOSE:
                return android.util.Log.VERBOSE;
            case LEVEL_DEBUG:
                return android.util.Log.DEBUG;
            case LEVEL_INFO:
                return android.util.Log.INFO;
            case LEVEL_WARNING:
                return android.util.Log.WARN;
            default:
                return android.util.Log.ERROR;
        }
    }
}
