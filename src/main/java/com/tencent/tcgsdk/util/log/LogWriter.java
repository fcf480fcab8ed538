/*
 * Collects log calls from any thread and appends them to a text file on one background handler
 * thread. Each d/i/v/w/e call wraps the message, time, level, tag and caller thread id in a
 * LogData and posts it to that thread. The thread queues entries, and when 300 are queued or a
 * flush message arrives it renders them into a shared buffer and appends the buffer to the current
 * log file. Files live in a tcglogs folder in external or internal app storage, chosen by a static
 * switch, and making a new file prunes older ones. start must run before any entry is recorded.
 */
package com.tencent.tcgsdk.util.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tcgsdk.api.ILogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogWriter implements Handler.Callback, ILogger {
   private static final String         TAG              = "LogWriter";
   private static final int            MSG_WRITE_LOG    = 2;
   private static final int            MSG_FLUSH_LOG    = 3;
   private static final String         FILE_SUFFIX      = ".tcglog";
   private static final String         PARENT_PATH      = "tcglogs";
   private static final SimpleDateFormat mFormat        = new SimpleDateFormat("yyyyMMdd_HHmmss");
   /**
    * This is read only when a new file is created, so changing it affects later files; the open
    * file keeps being used while it exists.
    */
   private static boolean              sWriteLogToSDCard = true;
   //最多上传的日志行数
   private static final int            MAX_UPLOAD_LINE  = 2000;
   //刷新日志阈值
   private static final int            FLUSH_THRESHOLD  = 300;
   //最多保留的最近的完整日志个数
   private static int                  LAST_RESERVED_LOG_COUNT = 1;
   /**
    * 日志头，有新的日志头才刷进文件
    */
   private String                      mLogHead;
   private WeakReference<Context>      mContext;
   private HandlerThread               mLogThread;
   /**
    * This is set on the logger thread and read from callers' threads, hence volatile; it stays
    * null until that looper is ready.
    */
   private volatile Handler            mHandler;
   private Queue<LogData>              mLogs     = new ConcurrentLinkedQueue<>();
   /**
    * Holds rendered text until a write succeeds; it is cleared only after out.write returns, so
    * text from a failed write stays and goes out ahead of later entries.
    */
   private StringBuffer                mLogsBuffer = new StringBuffer();
   private File                        mLogFile;

   private LogWriter() {
   }

   /**
    * The JVM initializes Holder on the first getInstance call, which builds the single instance
    * exactly once even under concurrent calls.
    */
   static class Holder {
      static final LogWriter sInstance = new LogWriter();

      private Holder() {
      }
   }

   public static LogWriter getInstance() {
      return Holder.sInstance;
   }

   /**
    * 设置日志头
    * @param logHead   日志头
    */
   public void setLogHead(String logHead) {
      mLogHead = logHead;
   }

   public static void setWriteToSdCard(boolean write) {
      sWriteLogToSDCard = write;
   }

   public void start(Context context) {
      mContext = new WeakReference<>(context);
      // The handler can only be built once the looper exists after the thread starts; log calls
      // made before then are dropped by sendMsg.
      mLogThread = new HandlerThread("LogWriter-Thread") {
         @Override protected void onLooperPrepared() {
            mHandler = new Handler(mLogThread.getLooper(), LogWriter.this);
         }
      };
      mLogThread.start();
   }

   public void stop() {
      // Only posts a flush of queued entries; the thread keeps running, and mHandler must already
      // be set.
      mHandler.sendMessage(mHandler.obtainMessage(MSG_FLUSH_LOG));
   }

   private void sendMsg(String tag, String msg, LogData.Level level) {
      // A null handler means start has not finished, so the entry is discarded rather than queued.
      if (mHandler != null) {
         Message message = mHandler.obtainMessage(MSG_WRITE_LOG);
         // Time and thread id are taken here on the caller's thread, so they record when and where
         // the entry was logged, not when it is written.
         message.obj = new LogData(msg, System.currentTimeMillis(), level, tag, Thread.currentThread().getId());
         mHandler.sendMessage(message);
      }
   }

   private void doWriteFile() {
      // Every queued entry is rendered into the buffer; callers clear mLogs afterwards, so entries
      // are rendered once even if the write then fails.
      appendToLogBuffer();
      if (mLogsBuffer.length() > 0) {
         if (!TextUtils.isEmpty(mLogHead)) {
            // Resetting to "" makes isEmpty true next time, so the head is written once per
            // setLogHead, ahead of the whole batch.
            mLogsBuffer.insert(0, mLogHead + "\n\n");  //把日志头插进buffer的前头
            mLogHead = "";
         }
         // A new file is sought only when none is held or the held one no longer exists on disk.
         if (mLogFile == null || !mLogFile.exists()) {
            mLogFile = createLogFile(getParentDir());
            if (mLogFile != null) {
               Log.d(TAG, "create log file success:" + mLogFile.getAbsolutePath());
            }
         }
         if (mLogFile == null) {
            Log.e(TAG, "create log file faile!!");
            return;
         }
         // Append mode adds to the end of the file, and try-with-resources closes it after each
         // batch.
         try (BufferedWriter out = new BufferedWriter(new FileWriter(mLogFile,true))) {
            out.write(mLogsBuffer.toString());
            mLogsBuffer.setLength(0);
         } catch (Exception e) {
            Log.d(TAG, "do write file failed:"+e.toString());
         }
      }
   }

   private void addLog(LogData logData) {
      mLogs.add(logData);
      // Example: the 300th queued entry triggers a write of all 300, and the queue then starts
      // empty.
      if (mLogs.size() >= FLUSH_THRESHOLD) {
         doWriteFile();
         mLogs.clear();
      }
   }

   private void appendToLogBuffer()
   {
      Iterator<LogData> iterator = mLogs.iterator();
      while (iterator.hasNext()) {
         mLogsBuffer.append(iterator.next().toString());
      }
   }

   private void flushLogs() {
      doWriteFile();
      mLogs.clear();
   }

   @Override
   public boolean handleMessage(Message msg) {
      switch (msg.what) {
         case MSG_WRITE_LOG:
            addLog((LogData) msg.obj);
            break;
         case MSG_FLUSH_LOG:
            Log.d(TAG, "Msg flush log");
            flushLogs();
            break;
         default:
            break;
      }
      // Returning false lets the Handler also run its own handleMessage, which does nothing on a
      // plain Handler.
      return false;
   }

   private String logName() {
      // The timestamp has fixed-width digits at one-second resolution, so names with the same
      // prefix sort by creation time, and two files made in the same second share a name.
      return "1.1.6.198" + "_" + mFormat.format(new Date()) + FILE_SUFFIX;
   }

   private File createLogFile(File parentDir) {
      File file;
      if (parentDir != null && parentDir.exists()) {
         remoteLastLogs(parentDir);
         String fileName = logName();
         file = new File(parentDir, fileName);
         try {
            // createNewFile returns false when the name already exists; control then falls through
            // and returns this same File, so writes append to it.
            if (file.createNewFile()) {
               return file;
            }
         } catch (IOException e) {
            Log.e(TAG, "creat log file failed:" + e.getMessage());
         }
         Log.w(TAG, "create file " + fileName + " failed.");
      } else {
         Log.e(TAG, "parent dir is not exists.");
         file = null;
      }
      return file;
   }

   private void remoteLastLogs(File parentDir) {
      // 只保留最近的 LAST_RESERVED_LOG_COUNT 个日志，删除其余日志
      String[] logs = parentDir.list(new FilenameFilter() {
         @Override public boolean accept(File dir, String name) {
            return name.endsWith(FILE_SUFFIX);
         }
      });
      if (logs != null && logs.length > LAST_RESERVED_LOG_COUNT) {
         // 由于文件名是以时间戳命名的，按文件名排序即是按时间排序
         Arrays.sort(logs);
         // Sorted names are oldest first, so all but the last LAST_RESERVED_LOG_COUNT are deleted;
         // with three files and a count of 1, indexes 0 and 1 go and the newest stays.
         for (int i = 0; i < logs.length - LAST_RESERVED_LOG_COUNT; i++) {
            new File(parentDir.getAbsolutePath() + File.separator + logs[i]).delete();
         }
      }
   }

   private File getLogFile() {
      File parentDir = getParentDir();
      if (parentDir == null) {
         return null;
      }
      File[] logs = parentDir.listFiles(new FileFilter() {
         @Override public boolean accept(File file) {
            // indexOf > 0 matches the suffix anywhere after the first character, which is looser
            // than the endsWith filter used when pruning.
            return file.getName().indexOf(FILE_SUFFIX) > 0;
         }
      });
      if (logs == null || logs.length == 0) {
         return null;
      }
      if (logs.length == 1) {
         return logs[0];
      }
      // 由于文件名是以时间戳命名的，按文件名排序即是按时间排序
      Arrays.sort(logs);
      Log.w(TAG, "Number of Log file is " + logs.length);
      return logs[logs.length - 1];
   }

   /**
    * 判断SD卡是否能用， 可用进行存储
    */
   public boolean isExternalStorageWritable() {
      String state = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(state)) {
         return true;
      }
      return false;
   }

   /**
    * 判断SD卡是否可读
    */
   public boolean isExternalStorageReadable() {
      String state = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
         return true;
      }
      return false;
   }

   /**
    * 获取SD卡下指定文件夹的绝对路径
    */
   private File getSDCardParentDir() {
      if (mContext == null) {
         return null;
      }
      Context context = mContext.get();
      if (context == null) {
         Log.d(TAG, "Context is null!!");
         return null;
      }
      if (!isExternalStorageWritable()) {
         Log.d(TAG, "SdCard is not writable!!");
         return null;
      } else if (!isExternalStorageReadable()) {
         Log.d(TAG, "SdCard is not readable!!");
         return null;
      }
      // mkdir below creates only this last folder level and yields null if that fails.
      String parentDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + PARENT_PATH;
      Log.d(TAG, "parentDir is " + parentDir);
      File ret = new File(parentDir);
      if (!ret.exists()) {
         if (!ret.mkdir()) {
            return null;
         }
      }
      return ret;
   }

   /**
    * 获取App存储路径
    */
   private File getAppParentDir() {
      if (mContext == null) {
         return null;
      }
      Context context = mContext.get();
      if (context == null) {
         Log.d(TAG, "Context is null!!");
         return null;
      }

      String parentDir = context.getFilesDir().getAbsolutePath() + File.separator + PARENT_PATH;
      File ret = new File(parentDir);
      if (!ret.exists()) {
         if (!ret.mkdir()) {
            return null;
         }
      }
      return ret;
   }

   private File getParentDir() {
      if (sWriteLogToSDCard) {
         return getSDCardParentDir();
      } else {
         return getAppParentDir();
      }
   }

   @Override
   public void d(String tag, String message) {
      // Each level method forwards its level to sendMsg; all file work happens later on the logger
      // thread.
      sendMsg(tag, message, LogData.Level.D);
   }

   @Override
   public void i(String tag, String message) {
      sendMsg(tag, message, LogData.Level.I);
   }

   @Override
   public void v(String tag, String message) {
      sendMsg(tag, message, LogData.Level.V);
   }

   @Override
   public void w(String tag, String message) {
      sendMsg(tag, message, LogData.Level.W);
   }

   @Override
   public void e(String tag, String message) {
      sendMsg(tag, message, LogData.Level.E);
   }
}
