/*
 * Base class holding the shared transform flow and callback delivery. transform must be called
 * first: it stores the process, checks that the downloaded file exists, and only then runs the
 * subclass's doTransform. Subclasses report through onSuccess, onProgress and onFailure, which
 * forward to the process. When called off the main thread, each event is delivered twice: once at
 * once with false, then again posted to the main thread with true.
 */
package com.tencent.gamematrix.gubase.dist.transform;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.dist.base.ProcessException;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class TransformStrategy {
    /**
     * Held weakly so a running strategy does not keep the process alive. Each callback re-reads it
     * and drops the event once the process has been collected.
     */
    private WeakReference<TransformProcess> mRefProcess;

    public abstract void doTransform(TransformProcess process);

    /**
     * Reports E_ENV_NOT_MATCH and returns false when savePath is null, or when it names something
     * missing or a directory.
     */
    private boolean checkEnvironmentMatch(TransformProcess process) {
        if (process.getMetaData().savePath == null) {
            onFailure(
                    new TransformException(
                            TransformException.E_ENV_NOT_MATCH,
                            "下载文件路径为空，无法处理", "下载文件路径为空"
                    )
            );
            return false;
        }
        File downloadFile = new File(process.getMetaData().savePath);
        if (downloadFile.exists() && downloadFile.isFile()) {
            return true;
        }
        onFailure(
                new TransformException(
                        TransformException.E_ENV_NOT_MATCH,
                        "下载文件找不到，无法处理", "下载文件找不到"
                )
        );
        return false;
    }

    /**
     * 主要是用MD5对文件进行校验，判断解密产出文件是否完整
     */
    public boolean checkDecryptFileComplete(TransformProcess process) throws IOException {
        TransformMetaData data = process.getMetaData();

        // With no expected MD5 there is nothing to compare, so the output counts as complete
        // without hashing.
        if (TextUtils.isEmpty(data.originApkMd5)) {
            return true;
        }

        // Stored on the metadata so a mismatch message can show both values.
        data.calculatedApkMd5 = MD5Util.fileMD5(data.apkPath);
        return data.originApkMd5.equals(data.calculatedApkMd5);
    }

    public void onFailure(final ProcessException e) {
        // The boolean tells the process whether this call is on the main thread.
        if (SystemUtil.inMainThread()) {
            if (mRefProcess.get() != null) {
                mRefProcess.get().onFailure(true, e);
            }
        } else {
            if (mRefProcess.get() != null) {
                mRefProcess.get().onFailure(false, e);
            }
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    if (mRefProcess.get() != null) {
                        mRefProcess.get().onFailure(true, e);
                    }
                }
            });
        }
    }

    public void onProgress(final int progress) {
        // Progress carries no size figures here; both trailing arguments are always 0.
        if (SystemUtil.inMainThread()) {
            if (mRefProcess.get() != null) {
                mRefProcess.get().onProgress(true, progress, 0, 0);
            }
        } else {
            if (mRefProcess.get() != null) {
                mRefProcess.get().onProgress(false, progress, 0, 0);
            }
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    if (mRefProcess.get() != null) {
                        mRefProcess.get().onProgress(true, progress, 0, 0);
                    }
                }
            });
        }
    }

    public void onSuccess() {
        if (SystemUtil.inMainThread()) {
            if (mRefProcess.get() != null) {
                mRefProcess.get().onSuccess(true);
            }
        } else {
            if (mRefProcess.get() != null) {
                mRefProcess.get().onSuccess(false);
            }
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    if (mRefProcess.get() != null) {
                        mRefProcess.get().onSuccess(true);
                    }
                }
            });
        }
    }

    public void transform(TransformProcess process) {
        // Stored before the environment check, because that check reports failures through
        // onFailure, which reads this reference.
        mRefProcess = new WeakReference<>(process);
        if (!checkEnvironmentMatch(process)) {
            return;
        }
        doTransform(process);
    }
}
