/*
 * Writes a cloud game session's performance samples to a log file on external storage while
 * dumping is on. startDump checks storage permission and the log directory, builds a per-session
 * file name and opens the stream. onPerfUpdate writes each sample on an IO thread, and stopDump
 * flushes and closes the stream. The mInDumping flag and the stream are shared by these calls, and
 * the stream is only touched under the instance lock.
 */
package com.tencent.mirora.zennorio.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZennoRioSessionDumpHelper {
    // 标识是否开启Dump
    private boolean mInDumping = false;

    /**
     * Must be an Activity whenever permission is missing, because checkPermissionAndDir casts it
     * to request permissions.
     */
    private Context mContext;
    private long mGameId;
    private String mGameTag;
    // log dir
    private String mDumpDir = Environment.getExternalStorageDirectory().toString() + "/mirora/perflogs/";
    /**
     * Path of the current dump. It is empty until the first start and becomes empty again after a
     * stop whose close succeeds.
     */
    private String mDumpFilePath = "";

    private String[] mRequiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Stream for the current dump, or null. It is read and written only under the instance lock.
     */
    private FileOutputStream mDumpFileOutputStream;

    private ZennoRioSessionDumpHelper(Context context, long gameId, String tag) {
        mContext = context;
        mGameId = gameId;
        mGameTag = tag;
    }

    public static ZennoRioSessionDumpHelper create(Context context, long gameId, String tag) {
        return new ZennoRioSessionDumpHelper(context, gameId, tag);
    }

    public boolean isInDumping() {
        return mInDumping;
    }

    /**
     * Returns true only when both permissions are granted and the directory exists or was just
     * created. Without permission it asks the hosting Activity and returns false, so startDump has
     * to be called again after the user grants them.
     */
    private boolean checkPermissionAndDir() {
        if (!EasyPermissions.hasPermissions(mContext, mRequiredPermissions)) {
            GULog.d("ufo", "ZennoRioSessionDumpHelper checkPermissionAndDir: no storage permission");
            GamerProvider.provideLib().showToastMessage("没有外部存储权限，请先开启权限后再点击Dump");
            EasyPermissions.requestPermissions((Activity) mContext, "Dump性能日志需要开启外部存储", 0x01, mRequiredPermissions);
            return false;
        }

        File folder = new File(mDumpDir);
        if (!folder.exists()) {
            GULog.d("ufo", "ZennoRioSessionDumpHelper checkPermissionAndDir: no dir, create it");
            boolean ret = folder.mkdirs();
            if (!ret) {
                GULog.d("ufo", "ZennoRioSessionDumpHelper checkPermissionAndDir: create dir fail");
                GamerProvider.provideLib().showToastMessage("创建日志目录失败");
            }
            return ret;
        }
        return true;
    }

    public synchronized void startDump() {
        GULog.d("ufo", "ZennoRioSessionDumpHelper startDump");
        // The flag is set before the checks and cleared on every failure path below.
        mInDumping = true;
        // check storage permission & dir
        if (!checkPermissionAndDir()) {
            mInDumping = false;
            return;
        }

        // For example, game id 42 and tag "abc" give <dir>perf_dump_42_abc_<time>.log, where the
        // time text comes from TimeUtil.
        mDumpFilePath = mDumpDir + "perf_dump_" + mGameId + "_" + mGameTag + "_" + TimeUtil.getCurrentInString() + ".log";
        GamerProvider.provideLib().showToastMessage("开始Dump性能日志: " + mDumpFilePath);

        File file = new File(mDumpFilePath);
        // An existing file with the same name is reused. FileOutputStream without append truncates
        // it when it is opened below.
        if (!file.exists()) {
            try {
                boolean created = file.createNewFile();
                if (!created) {
                    GULog.d("ufo", "ZennoRioSessionDumpHelper startDump: create file fail");
                    GamerProvider.provideLib().showToastMessage("创建日志文件失败");
                    mInDumping = false;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                GamerProvider.provideLib().showToastMessage("创建日志文件失败");
                mInDumping = false;
                return;
            }
        }

        // A stream left open by a dump that stopped on a write failure is closed first.
        if (mDumpFileOutputStream != null) {
            try {
                mDumpFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mDumpFileOutputStream = null;
        }
        try {
            // If this fails, the stream stays null and the flag is cleared, so later samples are
            // dropped.
            mDumpFileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            mInDumping = false;
            e.printStackTrace();
            GamerProvider.provideLib().showToastMessage("创建日志文件失败");
        }
    }

    public synchronized void stopDump() {
        GULog.d("ufo", "ZennoRioSessionDumpHelper stopDump");
        // Clearing the flag first keeps onPerfUpdate from queuing new samples.
        mInDumping = false;
        // close stream
        GamerProvider.provideLib().showToastMessage("停止Dump性能日志: " + mDumpFilePath);
        if (mDumpFileOutputStream != null) {
            try {
                mDumpFileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mDumpFileOutputStream != null) {
                    try {
                        mDumpFileOutputStream.close();
                        mDumpFileOutputStream = null;
                        mDumpFilePath = "";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public void onPerfUpdate(GmCgPlayPerfInfo info) {
        if (!mInDumping) return;

        Observable.just(info)
                .subscribeOn(Schedulers.io())
                .map(perf -> {
                    // stopDump takes the same lock, so the stream is open here or already nulled;
                    // a write after the stop is skipped and still counts as success.
                    synchronized (this) {
                        if (mDumpFileOutputStream != null) {
                            try {
                                // Each sample becomes one JSON object from a new Gson followed by
                                // CRLF, so the file holds one sample per line.
                                mDumpFileOutputStream.write(new Gson().toJson(perf).getBytes());
                                mDumpFileOutputStream.write("\r\n".getBytes());
                            } catch (IOException e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    }
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        GamerProvider.provideLib().showToastMessage("写入文件失败");
                        mInDumping = false;
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        // A failed write only clears the flag on the main thread and leaves the
                        // stream open for stopDump or the next startDump to close.
                        if (!isSuccess) {
                            GamerProvider.provideLib().showToastMessage("写入文件失败");
                            mInDumping = false;
                        }
                    }
                });
    }
}
