/*
 * Runs the install step. It checks that the APK path is set and that the file exists, failing with
 * a specific InstallException otherwise. If the package is already installed, it logs that
 * version. For mode 0 it opens the system installer screen. Every log line carries the Installing
 * state and the task id read from the metadata.
 */
package com.tencent.gamermm.apkdist.install;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.apkdist.AppDistLog;
import com.tencent.gamermm.apkdist.base.Process;
import com.tencent.gamermm.apkdist.controller.AppDistState;

import java.io.File;

public class InstallProcess extends Process<InstallMetaData> {

    private AppDistState currentState = AppDistState.Installing;
    public static final String TAG = "InstallProcess";

    /**
     * Copied from the metadata id at the start of doAction, so systemInstall and the log calls
     * share it.
     */
    public Long controlId = 0L; //用于安装日志中

    @Override
    public void doAction() {
        InstallMetaData metaData = getMetaData();
        controlId = metaData.id;
        AppDistLog.reportInfo(currentState, controlId, "安装路径:" + metaData.appPath);
        // The null check must come before new File, which throws on a null path.
        if (metaData.appPath == null) {
            onFailure(true, new InstallException(InstallException.E_APPPATH_NULL_INSTALL_FAIL, "安装路径为空", "安装路径为空"));
            return;
        }
        File installFile = new File(metaData.appPath);
        if (!installFile.exists()) {
            onFailure(true, new InstallException(InstallException.E_EMPTY_PATH_INSTALL_FAIL, "安装包文件不存在", "文件不存在,请重新下载"));
            return;
        }

        if (SystemUtil.isAppInstalled(LibraryHelper.getAppContext(), metaData.packageName)) {
            AppDistLog.reportInfo(currentState, controlId, "本地已安装:" + metaData.packageName + " 版本号:" + SystemUtil.getApkVersion(LibraryHelper.getAppContext(), metaData.packageName));
        }

        // Only mode 0 is dispatched; the installer activity receives the path, the package and the
        // task id.
        switch (metaData.installMode) {
            case 0: //系统安装
                systemInstall(metaData.appPath, metaData.packageName);
                break;
        }
    }

    private void systemInstall(String appPath, String packageName) {
        AppDistLog.reportInfo(currentState, controlId, "打开系统安装界面");
        SystemInstallerActivity.start(LibraryHelper.getAppContext(), appPath, packageName, controlId);

    }
}
