/*
 * Writes a game session's performance samples to a log file on app-specific external storage while
 * a dump is active. A caller gets an instance from create() and calls startDump() to check storage
 * permission, make the directory and open a new timestamped file. Each sample then goes through
 * onPerfUpdate(), and stopDump() flushes and closes the file. startDump, stopDump and the
 * background write all lock on the instance, which guards the shared output stream. mInDumping
 * only decides whether onPerfUpdate queues any work, and failures show a toast and clear that flag
 * instead of throwing.
 */
package com.tencent.xfcg.biz.ui.config.debug;

import android.Manifest;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.xfcg.biz.util.system.PermissionRequestManager;
import com.tencent.xfcg.biz.util.ui.UIHelper;
import com.tencent.xfcg.core.util.CGLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZennoRioSessionDumpHelper {
    /**
     * Game id and tag are only used to build the dump file name.
     */
    private long mGameId;
    private String mGameTag;
    /* 是否在dump中 */
    private boolean mInDumping = false;
    /* dump文件目录 */
    private String mDumpDir;
    /* dump文件完整路径 */
    private String mDumpFilePath = "";
    /* dump文件输出流 */
    private FileOutputStream mDumpFileOutputStream;
    /**
     * Used for the permission check and, when storage permission is missing, cast to
     * ShadowActivity to request it, so in that case it must be such an activity.
     */
    private Context mContext;
    /**
     * The same two storage permissions are both checked and requested, and the request is made
     * only when hasPermissions reports they are not all granted.
     */
    private String[] mRequiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Private, so instances come only from create(). The directory is the app-specific external
     * files folder "mirora" plus "/perflogs/", and the trailing slash matters because startDump
     * appends the file name straight onto it.
     */
    private ZennoRioSessionDumpHelper(Context context, long gameId, String gameTag) {
        File baseDir = context.getExternalFilesDir("mirora");
        mDumpDir = baseDir.getAbsolutePath() + "/perflogs/";
        mContext = context;
        mGameId = gameId;
        mGameTag = gameTag;
    }

    public static ZennoRioSessionDumpHelper create(Context context
            , long gameId, String gameTag) {
        return new ZennoRioSessionDumpHelper(context, gameId, gameTag);
    }

    public boolean isInDumping() {
        return mInDumping;
    }

    /**
     * Returns true only when storage permission is held and the dump directory exists or was just
     * created. Without permission it asks the user and returns false at once, so the user has to
     * start the dump again after granting, because the hasPermission callback does nothing.
     */
    private boolean checkPermissionAndDir() {
        if (!EasyPermissions.hasPermissions(mContext, mRequiredPermissions)) {
            CGLog.d("ufo", "ZennoRioSessionDumpHelper checkPermissionAndDir: no storage permission");
            UIHelper.showSystemToast("没有外部存储权限，请先开启权限后再点击Dump", Toast.LENGTH_SHORT);
            PermissionRequestManager.requestPermission((ShadowActivity) mContext, mRequiredPermissions,
                    "存储权限使用说明",
                    PermissionRequestManager.getContentByPermissions(mRequiredPermissions),
                    1,
                    new PermissionRequestManager.OnPermissionResult() {
                        @Override
                        public void onExistHiddenPermissions(String... perms) {
                            LibraryHelper.showToast("由于您之前禁止提供此权限，需要在系统设置内再次开启");
                        }

                        @Override
                        public void onPermissionDeniedWithIn48Hours() {
                            LibraryHelper.showToast("由于您之前禁止提供此权限，需要在系统设置内再次开启");
                        }

                        @Override
                        public void hasPermission() {

                        }
                    });
            return false;
        }
        File dumpDir = new File(mDumpDir);
        if (!dumpDir.exists()) {
            CGLog.d("ufo", "ZennoRioSessionDumpHelper checkPermissionAndDir: no dir, create it");
            boolean succ = dumpDir.mkdirs();
            if (!succ) {
                CGLog.d("ufo", "ZennoRioSessionDumpHelper checkPermissionAndDir: create dir fail");
                UIHelper.showSystemToast("创建日志目录失败", Toast.LENGTH_LONG);
            }
            return succ;
        }

        return true;
    }

    /**
     * The flag is set first and cleared on every failure path, so it stays true only when a stream
     * was opened. Being synchronized, this cannot interleave with stopDump or a pending write.
     */
    public synchronized void startDump() {
        CGLog.d("ufo", "ZennoRioSessionDumpHelper startDump");
        mInDumping = true;

        if (!checkPermissionAndDir()) {
            mInDumping = false;
            return;
        }

        // Example: game id 1001 and tag "abc" give <dumpDir>perf_dump_1001_abc_<time>.log. The
        // time part comes from TimeUtil, so two starts that get the same time string reuse one
        // name.
        mDumpFilePath = mDumpDir + "perf_dump_" + mGameId + "_" + mGameTag + "_" + TimeUtil.getCurrentInString() + ".log";
        UIHelper.showSystemToast("开始Dump性能日志: " + mDumpFilePath, Toast.LENGTH_LONG);
        File dumpFile = new File(mDumpFilePath);
        if (!dumpFile.exists()) {
            try {
                boolean succ = dumpFile.createNewFile();
                if (!succ) {
                    CGLog.d("ufo", "ZennoRioSessionDumpHelper startDump: create file fail");
                    UIHelper.showSystemToast("创建日志文件失败", Toast.LENGTH_SHORT);
                    mInDumping = false;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                UIHelper.showSystemToast("创建日志文件失败", Toast.LENGTH_SHORT);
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
            // Opened without append mode, so any earlier content of a reused file is replaced. If
            // opening fails the stream stays null and the flag is cleared.
            mDumpFileOutputStream = new FileOutputStream(dumpFile);
        } catch (FileNotFoundException e) {
            mInDumping = false;
            e.printStackTrace();
            UIHelper.showSystemToast("创建日志文件失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The flag is cleared first so onPerfUpdate stops queuing new samples. The toast reads
     * mDumpFilePath before the close below resets it to empty.
     */
    public synchronized void stopDump() {
        CGLog.d("ufo", "ZennoRioSessionDumpHelper stopDump");
        mInDumping = false;
        UIHelper.showSystemToast("停止Dump性能日志: " + mDumpFilePath, Toast.LENGTH_SHORT);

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

    /**
     * The write runs on an io thread under the lock that stopDump takes, so a sample queued just
     * before stop finds the stream open or already null. A write failure only clears the flag and
     * does not close the stream.
     */
    public void onPerfUpdate(GmCgPlayPerfInfo cgPlayPerfInfo) {
        // Read without the lock, and a sample that arrives while the flag is false is dropped, not
        // buffered.
        if (!mInDumping) {
            return;
        }

        Observable.just(cgPlayPerfInfo)
                .subscribeOn(Schedulers.io())
                .map(new Func1<GmCgPlayPerfInfo, Boolean>() {
                    @Override
                    public Boolean call(GmCgPlayPerfInfo gmCgPlayPerfInfo) {
                        boolean succ = true;

                        // Locks the same monitor as startDump and stopDump, so the stream cannot
                        // be closed or replaced during a write. A null stream, as after stopDump,
                        // counts as success, so no failure toast appears.
                        synchronized (ZennoRioSessionDumpHelper.this) {
                            if (mDumpFileOutputStream != null) {
                                Gson gson = new Gson();
                                // Each sample becomes one line: its Gson JSON followed by CRLF,
                                // encoded with the platform default charset.
                                String jsonStr = gson.toJson(gmCgPlayPerfInfo);
                                try {
                                    mDumpFileOutputStream.write(jsonStr.getBytes());
                                    mDumpFileOutputStream.write("\r\n".getBytes());
                                } catch (IOException e) {
                                    succ = false;
                                    e.printStackTrace();
                                }
                            }
                        }

                        return succ;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError covers exceptions thrown inside map, such as a Gson failure.
                        // Both failure paths run on the main thread, show a toast and clear the
                        // flag, leaving the stream for stopDump or the next startDump to close.
                        UIHelper.showSystemToast("写入文件失败", Toast.LENGTH_SHORT);
                        mInDumping = false;
                    }

                    @Override
                    public void onNext(Boolean succ) {
                        if (!succ) {
                            UIHelper.showSystemToast("写入文件失败", Toast.LENGTH_SHORT);
                            mInDumping = false;
                        }
                    }
                });
    }
}
