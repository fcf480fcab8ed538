/*
 * Base for the transform strategies: transform checks the environment and then calls the
 * subclass's doTransform. The helpers report progress, success and failure to the process and
 * verify the result's MD5. The process is held weakly, so reports are silently dropped once it has
 * been collected.
 */
package com.tencent.gamermm.apkdist.transform;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.apkdist.AppDistLog;
import com.tencent.gamermm.apkdist.base.ProcessException;
import com.tencent.gamermm.apkdist.controller.AppDistState;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 还原策略的抽象类
 */
public abstract class TransformStrategy {
    /**
     * Set by transform and null before it, so onProgress, onSuccess and onFailure require
     * transform to have run.
     */
    private WeakReference<TransformProcess> mRefProcess;

    /**
     * 执行转换
     *
     * @param process 转换流程
     */
    public void transform(TransformProcess process) {
        mRefProcess = new WeakReference<TransformProcess>(process);
        // When a check fails, onFailure has already been reported and doTransform is skipped.
        if (checkEnvironmentMatch(process)) {
            doTransform(process);
        }
    }

    /**
     * 执行转换的操作，在各个子类中实现
     *
     * @param process 转换流程
     */
    protected abstract void doTransform(TransformProcess process);

    /**
     * 报告转换的进度
     *
     * @param percent 转换的进度
     */
    void onProgress(final int percent) {
        // On the main thread the report goes out once with true. On any other thread it goes out
        // twice: first directly with false, then again on the main thread with true.
        if (SystemUtil.inMainThread()) {
            if (mRefProcess.get() != null) {
                mRefProcess.get().onProgress(true, percent, 0, 0);
            }
        } else {
            if (mRefProcess.get() != null) {
                mRefProcess.get().onProgress(false, percent, 0, 0);
            }
            // The reference is read again inside the posted task, since the process may have been
            // collected by then.
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    if (mRefProcess.get() != null) {
                        mRefProcess.get().onProgress(true, percent, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * 报告解密成功
     */
    void onSuccess() {
        // Same two-delivery pattern as onProgress.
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

    /**
     * 报告解密失败
     *
     * @param e 错误信息
     */
    void onFailure(final ProcessException e) {
        // Same two-delivery pattern as onProgress; the same exception object reaches both calls.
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

    /**
     * 运行环境检测
     *
     * @param process 转换流程
     * @return true 运行环境检测通过
     */
    private boolean checkEnvironmentMatch(TransformProcess process) {
        TransformMetaData metaData = process.getMetaData();
        String savePath = metaData.savePath;
        if (savePath == null) {
            // Checks run in the order path, file, space, and stop at the first failure. Each
            // failure reports E_ENV_NOT_MATCH with its own reason.
            onFailure(new TransformException(TransformException.E_ENV_NOT_MATCH, "下载文件路径为空，无法处理", "下载文件路径为空"));
            return false;
        }

        // 检测下载的源文件在不在
        File file = new File(savePath);
        if (!file.exists() || !file.isFile()) {
            onFailure(new TransformException(TransformException.E_ENV_NOT_MATCH, "下载文件找不到，无法处理", "下载文件找不到"));
            return false;
        }

        // 预留空间, 是源文件的1.2倍
        boolean checkFree = FileUtil.checkFreeSpaceAfford(file.length() * 1.2f);
        if (!checkFree) {
            onFailure(new TransformException(TransformException.E_ENV_NOT_MATCH, "外部存储空间不够，无法处理", "外部存储空间不够"));
            return false;
        }
        return true;
    }

    /**
     * 还原结束后，检查还原后的文件MD5是否正确
     */
    boolean checkDecryptFileComplete(TransformProcess process) throws IOException {
        TransformMetaData metaData = process.getMetaData();

        // A null or empty expected hash counts as a pass and leaves calculatedApkMd5 unset.
        if (TextUtils.isEmpty(metaData.originApkMd5)) {
            // 如果原始 apk md5 不存在，则跳过验证
            return true;
        }

        // apkPath must have been set by the decrypt step before this runs.
        metaData.calculatedApkMd5 = MD5Util.fileMD5(metaData.apkPath);
        AppDistLog.reportInfo(AppDistState.Transforming, metaData.id, "Check md5. " + metaData.toBriefString());
        // The comparison is a case-sensitive String equals.
        return metaData.originApkMd5.equals(metaData.calculatedApkMd5);
    }
}
