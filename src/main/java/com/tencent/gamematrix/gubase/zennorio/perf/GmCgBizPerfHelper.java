/*
 * Records performance snapshots (GmCgPlayPerfInfo) as one JSON line each, in one log file per dump
 * session under gmcg/perflogs in the app's external files directory. startDump prepares the
 * directory and file, opens a stream and starts a dedicated HandlerThread. onPerfUpdate posts each
 * snapshot to that thread, where it is serialized and appended. stopDump flushes and closes the
 * stream and quits the thread. startDump, stopDump and the write method lock on the instance, and
 * mInDumping gates every stage, so snapshots sent outside a session are dropped.
 */
package com.tencent.gamematrix.gubase.zennorio.perf;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.base.helper.CGBaseHelper;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGTimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GmCgBizPerfHelper
{

    /**
     * Receives each status or error text on whichever thread raised it: the caller's thread for
     * start and stop, or the dump thread for write failures.
     */
    public interface ResultListener
    {
        void onPerfDumpResult(String msg);
    }

    private static final int MSG_WHAT_PERF_UPDATE = 1;

    private Context mContext;
    private long mGameId;
    private String mGameTag;
    private ResultListener mResultListener;

    /**
     * Read and written on both the caller's thread and the dump thread; onPerfUpdate and
     * isInDumping read it without synchronization. A write failure on the dump thread clears it.
     */
    private boolean mInDumping = false;
    private String mDumpDir;
    private String mDumpFilePath;
    private FileOutputStream mDumpFileOutputStream;
    private HandlerThread mPerfDumpHandlerThread;
    private Handler mPerfUpdateHandler;

    public GmCgBizPerfHelper(
        Context context,
        long gameId,
        String gameTag,
        ResultListener listener
    )
    {
        // If getExternalFilesDir returns null, String.valueOf yields the text null, giving a path
        // that starts with null/gmcg/perflogs.
        this.mDumpDir = String.valueOf(CGBaseHelper.getAppContext()
                .getExternalFilesDir(null)) + File.separator + "gmcg" + File.separator + "perflogs";

        // Stays empty until startDump names a file; stopDump resets it after a successful close.
        this.mDumpFilePath = "";

        this.mContext = context;
        this.mGameId = gameId;
        this.mGameTag = gameTag;
        this.mResultListener = listener;
    }

    private boolean checkPermissionAndDir()
    {
        // Only makes sure the directory exists, creating parent folders too; an existing directory
        // returns true without any writability check.
        File dir = new File(mDumpDir);
        if (!dir.exists())
        {
            CGLog.d("GmCgBizPerfHelper checkPermissionAndDir: no dir, create it");
            boolean success = dir.mkdirs();
            if (!success)
            {
                CGLog.d("GmCgBizPerfHelper checkPermissionAndDir: create dir fail");
                onResult("创建日志目录失败");
            }
            return success;
        }
        return true;
    }

    private synchronized void dumpPerfToFile(GmCgPlayPerfInfo perfInfo)
    {
        // Messages queued before stopDump still arrive here; this check runs under the same lock
        // as stopDump, so those messages do nothing once dumping has ended.
        if (!isInDumping())
        {
            return;
        }
        boolean writeSuccess = false;
        if (mDumpFileOutputStream != null)
        {
            try
            {
                // Each snapshot becomes one JSON line ended by CRLF, encoded in the platform
                // default charset.
                String dumpContent = new Gson().toJson(perfInfo);
                mDumpFileOutputStream.write(dumpContent.getBytes());
                mDumpFileOutputStream.write("\r\n".getBytes());
                writeSuccess = true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // A null stream or an IOException ends the session: the flag is cleared so onPerfUpdate
        // drops later snapshots. The stream and thread stay open until stopDump or startDump runs.
        if (!writeSuccess)
        {
            // 停止dump
            onResult("写入文件失败");
            mInDumping = false;
        }
    }

    private void onResult(String msg)
    {
        if (mResultListener != null)
        {
            mResultListener.onPerfDumpResult(msg);
        }
    }

    private void startPerfDumpHandlerThread()
    {
        // Each successful startDump creates a new thread; startDump quits any previous thread
        // before calling this.
        mPerfDumpHandlerThread = new HandlerThread("perf-dump-thread", Process.THREAD_PRIORITY_DEFAULT);
        mPerfDumpHandlerThread.start();

        // The handler is bound to the new thread's looper, so every write runs off the caller's
        // thread; messages with any other what are ignored.
        mPerfUpdateHandler = new Handler(mPerfDumpHandlerThread.getLooper())
        {
            @Override public void handleMessage(Message msg)
            {
                if (msg.what == MSG_WHAT_PERF_UPDATE)
                {
                    GmCgPlayPerfInfo perf = (GmCgPlayPerfInfo) msg.obj;
                    dumpPerfToFile(perf);
                }
            }
        };
    }

    private void stopPerfDumpHandlerThread()
    {
        if (mPerfDumpHandlerThread != null)
        {
            // quit discards snapshots still queued, and clearing the handler makes onPerfUpdate
            // return early until the next startDump.
            mPerfDumpHandlerThread.quit();
            mPerfDumpHandlerThread = null;
            mPerfUpdateHandler = null;
        }
    }

    public boolean isInDumping()
    {
        return mInDumping;
    }

    public void onPerfUpdate(GmCgPlayPerfInfo perfInfo)
    {
        if (!mInDumping)
        {
            return;
        }
        if (mPerfUpdateHandler == null)
        {
            return;
        }
        if (perfInfo == null)
        {
            return;
        }
        // Only the reference is stored in the message, so changes the caller makes before the dump
        // thread serializes it will appear in the written line.
        Message msg = mPerfUpdateHandler.obtainMessage();
        msg.what = MSG_WHAT_PERF_UPDATE;
        msg.obj = perfInfo;
        mPerfUpdateHandler.sendMessage(msg);
    }

    public synchronized void startDump()
    {
        CGLog.d("GmCgBizPerfHelper startDump");
        // Set first; each failure below clears it, so the flag ends true only when a stream and a
        // thread are ready.
        mInDumping = true;

        // 检查权限创建目录
        boolean success = checkPermissionAndDir();
        if (!success)
        {
            mInDumping = false;
            return;
        }

        // 创建日志文件并写入不同的文件
        mDumpFilePath = mDumpDir + File.separator + "perf_dump_" + mGameId + "_" + mGameTag + "_" + CGTimeUtil.getCurrentInString() + ".log";
        // The path, for example perf_dump_42_abc_T.log for game 42, tag abc and time text T, is
        // announced before the file exists, so a failure below produces a second message.
        onResult("开始Dump性能日志: " + mDumpFilePath);
        File file = new File(mDumpFilePath);
        // An existing file with the same name is kept here and then truncated when the stream
        // opens, because FileOutputStream is not opened in append mode.
        if (!file.exists())
        {
            try
            {
                success = file.createNewFile();
                if (!success)
                {
                    CGLog.d("GmCgBizPerfHelper startDump: create file fail");
                    onResult("创建日志文件失败");
                    mInDumping = false;
                    return;
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                onResult("创建日志文件失败");
                mInDumping = false;
                return;
            }
        }
        // 关闭上一次未停止的线程和文件
        stopPerfDumpHandlerThread();
        // This point is reached only once the file is ready; the early returns above leave any
        // earlier stream and thread as they were.
        if (mDumpFileOutputStream != null)
        {
            try
            {
                mDumpFileOutputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            mDumpFileOutputStream = null;
        }
        try
        {
            mDumpFileOutputStream = new FileOutputStream(file);
        }
        catch (FileNotFoundException e)
        {
            mInDumping = false;
            e.printStackTrace();
            onResult("创建日志文件失败");
        }

        // 开启线程
        if (mInDumping)
        {
            startPerfDumpHandlerThread();
        }
        else
        {
            stopPerfDumpHandlerThread();
        }
    }

    public synchronized void stopDump()
    {
        CGLog.d("GmCgBizPerfHelper stopDump");

        // Cleared first so queued writes return early; the method lock also waits for any write in
        // progress before the stream is closed.
        mInDumping = false;
        onResult("停止Dump性能日志: " + mDumpFilePath);
        try
        {
            if (mDumpFileOutputStream != null)
            {
                mDumpFileOutputStream.flush();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (mDumpFileOutputStream != null)
            {
                try
                {
                    mDumpFileOutputStream.close();
                    mDumpFileOutputStream = null;
                    // The stream and path are reset only when close succeeds; after a failed
                    // close, both keep their old values.
                    mDumpFilePath = "";
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        stopPerfDumpHandlerThread();
    }

}
