/*
 * Static logger that sends each message to Android's Log and, once a log file is set, also appends
 * it to that file. Three static fields hold process-wide state: level decides which methods reach
 * Log, fileLogEnabled lets every method through whatever the level, and fileStream is the open log
 * file. File output starts only after setLogFile succeeds on a file that already exists and is
 * readable. Messages sent to Log are prefixed with the calling file name without ".java" and the
 * calling method, taken from a stack trace. debug, info and error only forward to the matching log
 * method.
 */
package com.fensavio.transceiver.transceivertool.net;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogUtil2 {

    // Each category is printed once level reaches its threshold (2..6); file logging prints all.
    private static int level = 1;

    /**
     * Set only when setLogFile succeeds; cleared by reset or by a failed setLogFile.
     */
    private static boolean fileLogEnabled = false;

    /**
     * Append stream; while it is null, writeToFile does nothing.
     */
    private static FileOutputStream fileStream = null;

    /**
     * Restores the defaults but leaves fileStream open; the next setLogFile closes it before
     * opening a new one.
     */
    public static void reset() {
        level = 1;
        fileLogEnabled = false;
    }


    /**
     * No range check is made; for example, level 4 lets logInfo, logWarn and logError through to
     * Log but blocks logVerbose and logDebug.
     */
    public static void setLevel(int level) {
        LogUtil2.level = level;
    }

    public static void logVerbose(String tag, String msg) {
        if (level >= 2 || fileLogEnabled) {
            // A null message becomes empty, so the file line and the Log text never show "null".
            if (msg == null) {
                msg = "";
            }

            if (fileLogEnabled) {
                writeToFile(DateUtils.formatDate(DateUtils.DatePattern.PATTERN2.getPattern()) + " " + tag + " : VERBOSE : " + msg + "\n");
            }

            // In a new Throwable's stack trace, index 0 is this method, so index 1 is its caller;
            // a call from uploadFile prints "[HttpClient.uploadFile]cos code:200".
            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.v(tag, elements.length > 1 ? String.format(
                    "[%s.%s]%s",
                    elements[1].getFileName().replace(".java", ""),
                    elements[1].getMethodName(), msg) : msg);
        }
    }

    /**
     * When the file is missing or unreadable, nothing changes and the current flag is returned,
     * which may still be true from an earlier call.
     */
    public static boolean setLogFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists() && file.canRead()) {
            fileLogEnabled = true;
            try {
                if (fileStream != null) {
                    // The field is cleared before close, so if close throws, later writes see null
                    // rather than a closed stream.
                    FileOutputStream previous = fileStream;
                    fileStream = null;
                    previous.close();
                }
                // Start over once the log file exceeds 10 MB.
                if (file.length() > (1024) * (1024) * 10) {
                    // A file of 10,485,761 bytes is deleted and recreated empty, while one of
                    // exactly 10,485,760 bytes is kept.
                    file.delete();
                    file.createNewFile();
                }
                fileStream = new FileOutputStream(file, true);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in closing, recreating or opening turns file logging off, even
                // though the file exists.
                fileLogEnabled = false;
            }
        }
        return fileLogEnabled;
    }

    private static void writeToFile(String info) {
        try {
            if (fileStream != null) {
                // getBytes uses the platform default charset; flushing after each entry keeps the
                // file up to date.
                fileStream.write(info.getBytes());
                fileStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void logDebug(String tag, String msg) {
        if (level >= 3 || fileLogEnabled) {
            if (msg == null) {
                msg = "";
            }

            if (fileLogEnabled) {
                // Each file line reads date, tag, level name and message, with the date formatted
                // by DateUtils PATTERN2.
                writeToFile(DateUtils.formatDate(DateUtils.DatePattern.PATTERN2.getPattern()) + " " + tag + " : DEBUG : " + msg + "\n");
            }

            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.d(tag, elements.length > 1 ? String.format(
                    "[%s.%s]%s",
                    elements[1].getFileName().replace(".java", ""),
                    elements[1].getMethodName(), msg) : msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (level >= 4 || fileLogEnabled) {
            if (msg == null) {
                msg = "";
            }

            if (fileLogEnabled) {
                writeToFile(DateUtils.formatDate(DateUtils.DatePattern.PATTERN2.getPattern()) + " " + tag + " : INFO : " + msg + "\n");
            }

            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.i(tag, elements.length > 1 ? String.format(
                    "[%s.%s]%s",
                    elements[1].getFileName().replace(".java", ""),
                    elements[1].getMethodName(), msg) : msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (level >= 5 || fileLogEnabled) {
            if (msg == null) {
                msg = "";
            }

            if (fileLogEnabled) {
                writeToFile(DateUtils.formatDate(DateUtils.DatePattern.PATTERN2.getPattern()) + " " + tag + " : WARN : " + msg + "\n");
            }

            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.w(tag, elements.length > 1 ? String.format(
                    "[%s.%s]%s",
                    elements[1].getFileName().replace(".java", ""),
                    elements[1].getMethodName(), msg) : msg);
        }
    }

    public static void logError(String tag, String msg) {
        // 6 is the highest threshold, so errors reach Log at level 6 and above, or whenever file
        // logging is on.
        if (level >= 6 || fileLogEnabled) {
            if (msg == null) {
                msg = "";
            }
            if (fileLogEnabled) {
                writeToFile(DateUtils.formatDate(DateUtils.DatePattern.PATTERN2.getPattern()) + " " + tag + " : ERROR : " + msg + "\n");
            }
            StackTraceElement[] elements = new Throwable().getStackTrace();
            Log.e(tag, elements.length > 1 ? String.format(
                    "[%s.%s]%s",
                    elements[1].getFileName().replace(".java", ""),
                    elements[1].getMethodName(), msg) : msg);
        }
    }

    /**
     * The forwarding call adds a stack frame, so the Log prefix names LogUtil2.debug instead of
     * the real caller; info and error behave the same way.
     */
    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }
}
