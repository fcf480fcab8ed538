/*
 * Shows a confirmation page for installing an apk file, then hands the file to the system package
 * installer and reacts to its result. Route params are injected into installPath, packageName and
 * installId. Content setup then reads the archive's name, icon, version and size, plus the device
 * model, OS version and free space. The install button checks free storage (with an optional
 * warning dialog) before building the install intent. onActivityResult turns the returned code
 * into success (toast, tracking event, finish), close, or an inline failure message. requestId
 * ties a pending install request to this instance across a state save and restore.
 */
package com.tencent.gamermm.apkdist.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUriExposedException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.deviceinfo.EasyMemoryMod;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.AppUtil;
import com.tencent.gamematrix.gubase.util.util.DeviceUtils;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.LoadingDialog;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import gamer.common.util.EventTracker;
import app.install.message.InstallErrorMessages;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

import java.io.File;
import java.util.List;
import java.util.Locale;

@Route(value = "mirora://native.page.SystemInstallerPage"
        , longParams = {"install_id"}
        , stringParams = {"install_path", "package_name"}
)
public class SystemInstallerActivity extends BaseTopBarActivity {

    // Bundle key under which onSaveInstanceState stores requestId and handleSavedInstanceState
    // reads it back.
    private static final String KEY_REQUEST_CODE = "INSTALL_TASK_REQUEST_ID";

    @InjectParam(keys = "install_path")
    public String installPath;

    @InjectParam(keys = "package_name")
    public String packageName;

    @InjectParam(keys = "install_id")
    public Long installId;

    // Request code passed to startActivityForResult for the installer, and the value compared
    // against a restored state.
    public int requestId;

    public ImageView gameIconView;
    public TextView gameNameView;
    public TextView gameVersionView;
    public TextView gameSizeView;
    public TextView systemModelView;
    public TextView systemVersionView;
    public TextView systemFreeView;
    public GamerThemeButton cancelButton;
    public GamerThemeButton installButton;
    public TextView failReasonView;

    // Shown while the package info loads; every exit path of loadInstallPackageInfo dismisses it.
    public LoadingDialog loadingDialog;

    /** Opens the installer page for the apk at installPath (the route's three params as extras). */
    public static void start(Context context, String installPath, String packageName, Long installId) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this page. installId is boxed,
        // so it travels as a Serializable extra, which the injector reads back with
        // getSerializable.
        Intent intent = new Intent(context, SystemInstallerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("install_path", installPath);
        intent.putExtra("package_name", packageName);
        intent.putExtra("install_id", installId);
        context.startActivity(intent);
    }

    public SystemInstallerActivity() {
        // The request code is derived from this instance's hash so it can be matched against the
        // one saved in onSaveInstanceState; the remainder's absolute value is taken, so the value
        // lies between 0 and 9999 (for example, a hash of 123456789 gives 6789).
        requestId = Math.abs(SystemInstallerActivity.this.hashCode() % 10000);
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("安装");
    }

    @Override
    public void initParam() {
        super.initParam();

        // Fills installPath, packageName and installId from the intent extras through the
        // generated ParamInjector.
        Router.injectParams(this);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_systeminstaller;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View logicErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, logicErrorView);
    }

    @Override
    public void setupContentView() {
        gameIconView = $(R.id.id_iv_game_icon);
        gameNameView = $(R.id.id_tv_game_name);
        gameVersionView = $(R.id.id_tv_game_version);
        gameSizeView = $(R.id.id_tv_game_size);

        systemModelView = $(R.id.id_tv_system_model);
        systemVersionView = $(R.id.id_tv_system_version);
        systemFreeView = $(R.id.id_tv_system_free);

        cancelButton = $(R.id.id_btn_cancel);
        installButton = $(R.id.id_btn_install);
        failReasonView = $(R.id.id_tv_fail_reason);
        // Stays hidden until showInstallFailure reports an error code.
        failReasonView.setVisibility(View.GONE);

        cancelButton.setOnClickListener(this::onCancelClicked);
        installButton.setOnClickListener(this::onInstallClicked);

        loadingDialog = new LoadingDialog(this);

        // The apk details are read immediately, so the injected fields must already be set. The
        // installed-app receiver registered here is released in onDestroy.
        loadInstallPackageInfo();
        AppDistManager.get(this).registerAppInstalledReceiver();

    }

    /**
     * 判断是否已安装与安装包版本相同的应用
     */
    public final boolean isInstalledApp() {
        // Returns true only when the package is installed and its version string equals the one
        // read from the apk. An older or newer installed version returns false, so installing over
        // it is still offered.
        boolean isInstalledApp = SystemUtil.isAppInstalled(this, packageName);
        if (isInstalledApp) {
            //链接过来的的安装包版本号和已经安装App的版本号一致，则判定已安装
            String targetVersion = AppUtil.getVersionFromApk(this, installPath);
            String installedApkVersion = SystemUtil.getApkVersion(LibraryHelper.getAppContext(), packageName);
            if (targetVersion.equals(installedApkVersion)) {
                return true;
            }
        }
        return false;
    }

    public void loadInstallPackageInfo() {
        // Clears any failure text left from an earlier attempt before reloading.
        failReasonView.setVisibility(View.GONE);
        loadingDialog.showWithMessage("加载安装包中");

        if (TextUtils.isEmpty(installPath)) {
            // An empty path and a missing file get different codes (-3 and -2) shown through
            // showInstallFailure. The page then finishes, so the message appears only briefly next
            // to the toast.
            showInstallFailure(-3);

            installButton.setEnabled(false);
            loadingDialog.dismissLoading();
            GamerProvider.provideLib().showToastMessage("安装路径为空，请重新下载");
            finish();
            return;
        }

        if (!new File(installPath).exists()) {
            showInstallFailure(-2);

            installButton.setEnabled(false);
            loadingDialog.dismissLoading();
            GamerProvider.provideLib().showToastMessage("安装包不存在");
            finish();
            return;
        }

        // An identical version already present closes the page with a toast and no failure code.
        if (isInstalledApp()) {
            GamerProvider.provideLib().showToastMessage(packageName + "已安装");
            loadingDialog.dismissLoading();
            finish();
            return;
        }

        //获取安装包详细信息
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(installPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            String apkVersion = packageInfo.versionName + "." + packageInfo.versionCode;

            gameIconView.setVisibility(View.VISIBLE);
            gameNameView.setVisibility(View.VISIBLE);
            gameVersionView.setVisibility(View.VISIBLE);
            gameSizeView.setVisibility(View.VISIBLE);
            gameVersionView.setText(apkVersion);
            gameSizeView.setText(FileUtil.getFormatFileSize(installPath));

            Drawable iconFromApk = AppUtil.getIconFromApk(this, installPath);
            if (iconFromApk != null) {
                gameIconView.setImageDrawable(iconFromApk);
            }
            String gameName = AppUtil.getNameFromApk(this, installPath);
            // Falls back to "unknown" when no label can be read from the apk.
            gameNameView.setText(gameName == null ? "unknown" : gameName);
        } else {
            //解析不出来
            gameIconView.setVisibility(View.GONE);
            gameNameView.setVisibility(View.GONE);
            gameVersionView.setVisibility(View.GONE);
            gameSizeView.setVisibility(View.GONE);
        }

        EasyMemoryMod easyMemoryMod = new EasyMemoryMod(this);

        GUUnifyDeviceInfo deviceInfo = GUFirebase.getUnifyDeviceInfo();
        String osVersion = Build.VERSION.RELEASE;

        if (TextUtils.isEmpty(osVersion)) {
            systemVersionView.setVisibility(View.GONE);
        } else {
            systemVersionView.setVisibility(View.VISIBLE);
            systemVersionView.setText(String.format(Locale.getDefault(), "手机系统版本:  Android %s", osVersion));
        }

        String machineName = deviceInfo.getBuildModel();
        systemModelView.setText(String.format(Locale.getDefault(), "手机型号: %s", machineName));

        long avaSpace = easyMemoryMod.getAvailableInternalMemorySize();
        // Free internal space is converted to GB and shown with two decimals.
        systemFreeView.setText(String.format(Locale.getDefault(), "剩余系统空间大小:  %.2f GB", easyMemoryMod.convertToGb(avaSpace)));

        installButton.setEnabled(true);
        loadingDialog.dismissLoading();
    }

    public final void closePage() {
        finish();
    }

    public final void startInstall() {
        Intent install = new Intent("android.intent.action.INSTALL_PACKAGE");
        DeviceUtils.isHuawei();

        failReasonView.setVisibility(View.GONE);

        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.parse("file://" + installPath);
        } else {
            uri = FileProvider.getUriForFile(this, FileUtil.getPackageName(LibraryHelper.getAppContext()), new File(installPath));
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(install, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        install.setDataAndType(uri, "application/vnd.android.package-archive");
        install.putExtra(Intent.EXTRA_RETURN_RESULT, true);

        // On devices DeviceUtils identifies as Oppo, a referer host extra is added to the install
        // intent.
        if (DeviceUtils.isOppo()) {
            install.putExtra("refererHost", "m.store.oppomobile.com");
        }

        try {
            // When the apk is this app's own package, the install is opened as a plain ACTION_VIEW
            // from the application context in a new task. This page finishes at once, so no result
            // comes back here. Any other package is started for a result tagged with requestId.
            if (!TextUtils.isEmpty(packageName) && packageName.equals(LibraryHelper.getAppContext().getPackageName())) {
                //自更新
                install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LibraryHelper.getAppContext().startActivity(install);
                finish();
            } else {
                startActivityForResult(install, requestId);
            }
        } catch (Exception e1) {
            // If starting the intent threw FileUriExposedException on N or later, the intent is
            // retried with a FileProvider Uri and granted permissions. Any other Exception only
            // logs and shows the failure toast, and a non-Exception Throwable is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && e1 instanceof FileUriExposedException) {
                uri = FileProvider.getUriForFile(this, FileUtil.getPackageName(LibraryHelper.getAppContext()), new File(installPath));
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(install, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                install.putExtra(Intent.EXTRA_RETURN_RESULT, true);

                startActivityForResult(install, requestId);
            } else {
                e1.printStackTrace();
                LibraryHelper.showToast("安装失败");
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void handleSavedInstanceState(Bundle savedInstanceState) {
        super.handleSavedInstanceState(savedInstanceState);
        // A restored state whose saved code differs from this instance's requestId closes the
        // page. getInt returns 0 when the key was never saved.
        if (savedInstanceState != null) {
            int pendingRequestId = savedInstanceState.getInt(KEY_REQUEST_CODE);
            if (pendingRequestId != requestId) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The requestCode is not checked; every result delivered to this page is treated as an
        // installer result.
        super.onActivityResult(requestCode, resultCode, data);

        // Some installers report a cancel even when the install went through, so whether this
        // package's version is installed is checked before treating the result as a cancel.
        if (resultCode == RESULT_CANCELED) {
            if (isInstalledApp()) {
                onInstallSuccess();
            } else {
                closePage();
            }
            return;
        } else if (resultCode == RESULT_OK) {
            onInstallSuccess();
            return;
        }

        // -999 marks "no install result found". The code is read first from the intent's int
        // extra, then from its extras bundle.
        int installResultCode = -999;
        if (data != null) {
            installResultCode = data.getIntExtra("android.intent.extra.INSTALL_RESULT",
                    installResultCode);
            if (-999 == installResultCode) {
                Bundle bd = data.getExtras();
                if (bd != null) {
                    installResultCode = bd.getInt("android.intent.extra.INSTALL_RESULT",
                            installResultCode);
                }
            }
        }

        // Any positive installer code is mapped to -4 before display. For example, a result extra
        // of 1 shows as -4, while a missing extra passes -999 through.
        if (installResultCode > 0) {
            installResultCode = -4;
        }
        onInstallError(installResultCode);
    }

    public final void onInstallSuccess() {
        LibraryHelper.showToast("安装成功");
        reportInstallSuccess();
        finish();
    }

    // Unlike success, an error keeps the page open with the reason shown, so the user can tap
    // install again.
    public final void onInstallError(int errorCode) {
        LibraryHelper.showToast("安装失败");
        showInstallFailure(errorCode);
    }

    private void onCancelClicked(View v) {
        finish();
    }

    private void onInstallClicked(View v) {
        checkStorageAndInstall();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppDistManager.get(this).destroyAppInstalledReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saved before the superclass call so the bundle carries this instance's code for the
            // comparison in handleSavedInstanceState.
            outState.putInt(KEY_REQUEST_CODE, requestId);
        }
        super.onSaveInstanceState(outState);
    }

    public final void showInstallFailure(int errorCode) {
        failReasonView.setVisibility(View.VISIBLE);
        String msg = InstallErrorMessages.getErrorMessage(errorCode);
        // Formats as "[code]message", for example code -2 with its text from InstallErrorMessages.
        failReasonView.setText(String.format(Locale.getDefault(), "安装失败:  [%d]%s", errorCode, msg));
    }

    public final boolean hasEnoughStorage() {
        // Both sizes come from FileUtil and are compared as floats.
        float avaStorage = FileUtil.getAvailableInternalStorageSize();
        float expSize = FileUtil.getFileSize(installPath);

        //剩余空间需大于1GB，且大于安装包大小的2.2倍
        return avaStorage > 1.073741824E09 && avaStorage > expSize * 2.2F;
    }

    public final void checkStorageAndInstall() {
        if (hasEnoughStorage()) {
            startInstall();
        } else {

            // On low storage the user may still continue through onConfirmInstall or cancel.
            // Either way, installation starts only from that dialog.
            new GamerCommonDialog.GamerCommonDialogBuilder(this)
                    .setContentText("剩余系统空间较小，可能导致安装失败，建议清理出足够空间后再安装，是否继续安装？")
                    .setMainButton("继续安装", (dlg, w) -> onConfirmInstall(dlg, w))
                    .setSubButton("取消", (dlg, w) -> dlg.dismiss())
                    .build()
                    .show();
        }

        // Tracked on every install tap, including when the storage dialog is shown and later
        // cancelled.
        new EventTracker("install_game", "1").addParam("game_id", packageName).track();
    }

    private void onConfirmInstall(GamerCommonDialog commonDialog, Object w) {
        commonDialog.dismiss();
        startInstall();
    }

    public final void reportInstallSuccess() {
        // Recorded only from onInstallSuccess, with the package name as extra_info.
        new EventTracker("mine_download", "4")
                .addParam("action", "2")
                .addParam("extra_info", packageName)
                .track();
    }
}
