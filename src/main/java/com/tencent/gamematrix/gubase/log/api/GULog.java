/*
 * Static layer over the Mars xlog Log and Xlog classes: init loads the native libraries, picks a
 * log directory, opens the file appender and installs Xlog as Log's implementation, and the level
 * methods then write through it. mLogPath, which only init sets, is the directory that
 * getXlogPath, deleteAllLog and getZipLogPath all read, so they depend on init having run. The
 * public init sets FILE_NAME before setLogPath reads it. getZipLogPath flushes the log, deletes
 * old archives and zips the directory into a timestamped file inside that same directory.
 */
package com.tencent.gamematrix.gubase.log.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.utils.StringUtil;
import com.tencent.gamematrix.gubase.log.utils.ZipUtils;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.io.IOException;

public class GULog {
  public static String XY_FILE_NAME = "mirora_log";   //小悦日志
  public static String WD_FILE_NAME = "gamematrix_mc_log"; // 外放
  /**
   * Level codes 0 to 6 read by getLogLevel; ALL and NONE have no letter of their own and map to n.
   */
  public static final int ALL = 0;
  public static final int VERBOSE = 1;
  public static final int DEBUG = 2;
  public static final int INFO = 3;
  public static final int WARN = 4;
  public static final int ERROR = 5;
  public static final int NONE = 6;
  private static boolean isNeedUpLoad = false;    //是否需要上传
  /**
   * Passed to Xlog.appenderOpen only when init is called with needCrypt true.
   */
  private static final String PUB_KEY = "19a4b3d5ff5df095cc34ee426bb3cd4630190d1d80949f8417a4f3e7504ed9617bc4ee0b005a84ed58047a2d2b9f32f6936b5cf8040856fe1dfac1de5e7d7ca9";
  private static final String TAG = "GLog";
  private static final String DEFAULT_PREFIX = "gamematrix_mc";
  /**
   * File-name prefix that init fills from the caller's value or, failing that, from the package
   * name.
   */
  private static String logPrefix = "";
  private static boolean mIsDebug = true;
  private static String mLogPath;
  /**
   * Directory name that setLogPath appends to the storage root; the public init replaces it and
   * uses XY_FILE_NAME when logPath is null.
   */
  private static String FILE_NAME = XY_FILE_NAME;

  /**
   * 关闭log输出
   */
  public static void closeLog() {
    // Written before appenderClose, so it still goes through the open appender.
    Log.d(TAG, "close xlog when app exit");
    Log.appenderClose();
  }

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  /**
   * 删除某个目录下所有在文件
   *
   * @param file
   */
  private static void deleteAllFiles(File file) {

    // listFiles returns null for a plain file, a missing path or an I/O error, and that null is
    // what ends the recursion.
    File[] files = file.listFiles();
    if (files == null)
      return;

    for (File current : files) {
      // Directories are emptied before they are deleted, because File.delete fails on a non-empty
      // directory; the top directory itself is kept.
      if (current.isDirectory()) {
        deleteAllFiles(current);
        try {
          // delete reports failure by returning false, and that result is not checked here.
          current.delete();
        } catch (Exception e) {
        }
      } else {
        if (current.exists()) {
          deleteAllFiles(current);
          try {
            current.delete();
          } catch (Exception e) {
          }
        }
      }
    }
  }

  /**
   * 删除所有日志文件
   */
  public static void deleteAllLog() {

    // Runs on a new thread so the recursive delete does not block the caller; the path is read
    // when the thread runs, so init must have set mLogPath.
    new Thread(new Runnable() {
      @Override
      public void run() {
        File file = new File(getXlogPath());
        deleteAllFiles(file);
      }
    }).start();
  }

  /**
   * A null or missing path returns silently, and the caller is not told whether the delete worked.
   */
  public static void deleteFile(String filePath) {
    if (filePath == null) {
      return;
    }

    File currentFile = new File(filePath);

    if (!currentFile.exists()) {
      return;
    }

    try {
      currentFile.delete();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void clearLog() {

  }

  public static void e(String tag, String msg) {
    // A null or empty message becomes an empty string before it reaches Log.e.
    Log.e(tag, TextUtils.isEmpty(msg) ? "" : msg);
  }

  public static void e(String tag, String msg, Throwable tr) {
    Log.e(tag, TextUtils.isEmpty(msg) ? "" : msg, tr);
  }

  /**
   * 获取相应等级对应得字符串
   *
   * @param logType
   * @return
   */
  public static String getLogLevel(int logType) {
    // n is the default, returned for ALL, NONE and any unknown code; for example getLogLevel(4)
    // gives w and getLogLevel(6) gives n.
    String logLevel = "n";
    switch (logType) {
      case VERBOSE:
        logLevel = "v";
        break;
      case DEBUG:
        logLevel = "d";
        break;
      case INFO:
        logLevel = "i";
        break;
      case WARN:
        logLevel = "w";
        break;
      case ERROR:
        logLevel = "e";
        break;
      default:
        break;
    }

    return logLevel;
  }

  private static String getProcessName(Context appContext) {
    // Fallback used when the package lookup throws; otherwise the result is the package name read
    // back through PackageInfo.
    String packageName = "gamematrix_mc";
    try {
      PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(
          appContext.getPackageName(), 0);
      packageName = packageInfo.packageName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return packageName;
  }

  public static String getXlogPath() {
    return mLogPath;
  }

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void init(Context context, boolean isDebug, boolean needCrypt, String logPath, String logPrefix) {
    // Here logPath is only the directory name under the storage root, not a full path; null falls
    // back to XY_FILE_NAME.
    FILE_NAME = logPath == null ? XY_FILE_NAME : logPath;
    init(context, isDebug, needCrypt, logPrefix);
  }

  private static void init(Context context, boolean isdebug, boolean needCrypt, String logPrefix) {
    // needCrypt selects PUB_KEY; otherwise an empty string is passed as the key.
    String pubKey = needCrypt ? PUB_KEY : "";

    // A non-empty caller prefix is used as is; otherwise the package name becomes the file prefix.
    // The parameter shadows the static field, which is why the field is written with the GULog
    // qualifier.
    GULog.logPrefix = StringUtil.notEmpty(logPrefix) ? logPrefix : getProcessName(context);
    // Both native libraries are loaded before any of the Xlog calls below, with stlport_shared
    // loaded ahead of marsxlog.
    System.loadLibrary("stlport_shared");
    System.loadLibrary("marsxlog");

    mIsDebug = isdebug;
    // setLogPath reads FILE_NAME, so FILE_NAME has to be set before this line.
    mLogPath = setLogPath(context);
    // The first logPrefix is the raw parameter, which may be empty, while GULog.logPrefix is the
    // resolved value.
    Log.i(TAG, "init xlog pacakge: " + logPrefix + ", logPrefix: " + GULog.logPrefix + ", context: " + context + ", mLogPath: " + mLogPath);
    // Debug opens the appender with mode 1 and turns on console output; otherwise mode 2 is used
    // and console output is off. The remaining arguments are the same in both branches.
    if (mIsDebug) {
      Xlog.appenderOpen(1, 0, "", mLogPath, GULog.logPrefix, pubKey);
      Xlog.setConsoleLogOpen(true);
    } else {
      Xlog.appenderOpen(2, 0, "", mLogPath, GULog.logPrefix,
          pubKey);
      Xlog.setConsoleLogOpen(false);
    }
    // Installed last, after the appender is open, so Log calls made from here on go through Xlog.
    Log.setLogImp(new Xlog());
  }

  public static void logFlush(boolean isSync) {
    Log.appenderFlush(isSync);
  }

  public static void logSegment(boolean isSegment) {
    Log.logSegment(isSegment);
  }

  public static void setAppendTag(String tag) {
    Xlog.APPEND_TAG = tag;
  }

  /**
   * Uses the app's external files directory plus FILE_NAME when that directory exists, and the
   * internal files directory plus FILE_NAME otherwise.
   */
  private static String setLogPath(Context context) {
    File externalFilesDir = context.getExternalFilesDir(null);

    String logPath;
    if (externalFilesDir != null && externalFilesDir.exists()) {
      logPath = externalFilesDir.getAbsolutePath() + File.separator + FILE_NAME;
    } else {
      logPath = context.getFilesDir().getAbsolutePath() + File.separator + FILE_NAME;
    }

    return logPath;
  }

  public static void setMaxLogSementSize(int seementSize) {
    Log.logSegmentSize(seementSize);
  }

  public static void setMaxSplitLogSize(int maxSplitLogSize) {
    Log.setMaxSplitLogSize(maxSplitLogSize);
  }

  public static void setUpLoadLog(boolean isUpLoad) {
    isNeedUpLoad = isUpLoad;
  }

  public static void v(String tag, String msg) {
    Log.v(tag, msg);
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }

  /**
   * 获取压缩包的path
   *
   * @return
   */
  public static String getZipLogPath() {

    // The synchronous flush puts buffered entries on disk before the directory is zipped.
    Log.appenderFlush(true);

    // "HH" is a 24-hour clock, so 01:00 and 13:00 yield different name parts.
    java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
    java.util.Date date = new java.util.Date(System.currentTimeMillis());
    String fileName = simpleDateFormat.format(date);

    // Returns null when the log directory is missing or is not a directory, and then nothing is
    // deleted or zipped.
    File rootFile = new File(getXlogPath());
    if (!rootFile.exists() || !rootFile.isDirectory()) {
      return null;
    }

    File files[] = rootFile.listFiles();
    if (files != null) {
      for (File file : files) {
        // Earlier .zip archives and .mmap2 files are deleted before zipping, so the new archive
        // holds only the log files that remain.
        if (file.isFile() && (file.getName().endsWith(".zip") || file.getName().endsWith(".mmap2"))) {
          file.delete();
        }
      }
    }

    // The archive is written inside the directory being zipped and is named yyyyMMddHHmmss.zip
    // from the current time.
    String zipLogPath = getXlogPath() + File.separator + fileName + ".zip";
    try {
      ZipUtils.zip(getXlogPath(), zipLogPath);// 压缩日志,这步应该放到后台线程处理
    } catch (IOException e) {
      e.printStackTrace();
      // A zip failure also returns null, the same as a missing directory, so callers must check
      // for null.
      return null;
    }
    return zipLogPath;
  }
}
