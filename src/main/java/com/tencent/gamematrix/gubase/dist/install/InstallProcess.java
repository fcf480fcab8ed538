/*
 * Runs the install step of the distribution flow for one InstallMetaData. doAction checks the APK
 * path and file, logs any version already installed, then picks an action by installMode. Mode 0
 * hands off to a registered Callback or falls back to InstallHelper. Mode 3 goes straight to
 * InstallHelper, which then reinstalls even an identical version. Mode 1 and any other value do
 * nothing. Path problems are reported through onFailure with an InstallException.
 */
package com.tencent.gamematrix.gubase.dist.install;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DeviceUtils;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;

import java.io.File;
import java.util.List;

/**
 * Description: 后台安装流程
 */
public class InstallProcess extends com.tencent.gamematrix.gubase.dist.base.Process<InstallMetaData> {

    private static final String TAG = "apkdist" + InstallProcess.class.getSimpleName();

    /**
     * Copied from the metadata id on each doAction, so it becomes null if the metadata has no id.
     */
    public Long controlId = 0L;

    /**
     * When set, mode 0 installs are handed to this callback instead of being launched here.
     */
    private Callback mCallback;

    public interface Callback {

        //这里 packageName 是为了辨别which app(apk) 在系统安装
        void onSystemInstall(String appPath, String packageName, long controlId);
    }

    private AppDistState currentState = AppDistState.Installing;

    /**
     * 开始安装
     *
     * @param installPath 安装路径
     * @param packageName 包名
     */
    private void startInstall(String installPath, String packageName) {
        doStartInstall(installPath, packageName);
    }

    /**
     * 系统安装应用
     *
     * @param appPath     安装路径
     * @param packageName 包名
     */
    private void systemInstall(String appPath, String packageName, int installMode) {
        GULog.i(TAG, "start system install!!!");
        InstallHelper.systemInstallApp(appPath, packageName, installMode);
    }

    @Override
    public void doAction() {

        InstallMetaData metaData = getMetaData();

        controlId = metaData.id;
        GULog.i(TAG, "control id: " + controlId + ", InstallMetaData: " + metaData);

        // An empty path fails with E_APPPATH_NULL_INSTALL_FAIL and a missing file with
        // E_EMPTY_PATH_INSTALL_FAIL; a path naming a directory still passes here and is rejected
        // later by InstallHelper in mode 3, or in mode 0 when no callback is set.
        if (StringUtil.isEmpty(metaData.appPath)) {
            onFailure(true, new InstallException(InstallException.E_APPPATH_NULL_INSTALL_FAIL, "安装路径为空", "安装路径为空"));
            return;
        }

        if (!new File(metaData.appPath).exists()) {
            onFailure(true, new InstallException(InstallException.E_EMPTY_PATH_INSTALL_FAIL, "安装包文件不存在", "文件不存在,请重新下载"));
            return;
        }

        //检测已安装的版本号
        if (SystemUtil.isAppInstalled(LibraryHelper.getAppContext(), metaData.packageName)) {

            GULog.i(TAG, "control id: " + controlId + ", 本地已安装: " + metaData.packageName +
                    " 版本号:" + SystemUtil.getApkVersion(LibraryHelper.getAppContext(), metaData.packageName));
        }

        // There is no default branch: values other than 0, 1 and 3 end the step with neither an
        // install nor onFailure.
        switch (metaData.installMode) {

            case 0:            //系统安装
                if (mCallback != null) {
                    // controlId is unboxed for the callback, so a null id is passed as 0.
                    mCallback.onSystemInstall(metaData.appPath, metaData.packageName, controlId != null ? controlId : 0L);
                } else {
                    systemInstall(metaData.appPath, metaData.packageName, metaData.installMode);
                }
                break;
            case 1:
                break;
            case 3:
                systemInstall(metaData.appPath, metaData.packageName, metaData.installMode);
                break;
        }

    }

    public void setCallback(@Nullable Callback callback) {
        this.mCallback = callback;
    }

    private void doStartInstall(String installPath, String packageName) {

        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        Uri uri = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.parse("file://" + installPath);
        } else {
            uri = FileProvider.getUriForFile(LibraryHelper.getAppContext(), FileUtil.getPackageName(LibraryHelper.getAppContext()),
                    new File(installPath));

            // The query runs before data and type are set, so activities are matched by the
            // install action alone and then granted access to the Uri.
            List<ResolveInfo> resInfoList = LibraryHelper.getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String activityPackage = resolveInfo.activityInfo.packageName;
                LibraryHelper.getAppContext().grantUriPermission(activityPackage, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);

        if (DeviceUtils.isOppo()) {
            intent.putExtra("refererHost", "m.store.oppomobile.com");
        }

        try {
            // For the app's own package, a separate ACTION_VIEW intent with only read access and
            // NEW_TASK is used; the intent built above carries no NEW_TASK flag.
            if (!TextUtils.isEmpty(packageName) && packageName.equals(LibraryHelper.getAppContext().getPackageName())) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);// 激活一个已经存在的界面，需要加上new_task这个flag，不然会报错
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LibraryHelper.getAppContext().startActivity(installIntent);
            } else {
                LibraryHelper.getAppContext().startActivity(intent);
            }
        } catch (Exception e) {
            // 启动安装界面失败时忽略
        } catch (Throwable e) {
            // Only Throwables that are not Exceptions reach here; Exceptions from startActivity
            // are caught above and dropped without logging.
            e.printStackTrace();
        }
    }

}
