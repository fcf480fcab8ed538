/*
 * Checks whether a newer app build has been published and, if so, shows an UpdateDialog that
 * downloads and installs it. update first checks the channel, then getUpdateApkVersion asks
 * ConfigRequest for the latest version, isUpgradeVersion compares dotted version strings, and
 * showDialog builds the dialog. Pressing the upgrade button binds UpgradeService; its progress
 * callbacks feed the dialog, and its install callback hands the downloaded file to installApk,
 * which launches the system package installer. The single shared instance holds the current
 * dialog, the service connection and the bound flag across calls.
 */
package com.tencent.mirora.upgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.FileUriExposedException;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.tencent.gamereva.R;
import com.tencent.gamereva.service.UpgradeService;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.model.GamerAppInfo;
import com.tencent.gamerevacommon.bussiness.config.model.GamerAppInfoResponse;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.application.AppManager;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class GmCgUpgrade {

    /**
     * Prefix shared by every log line from this class, so upgrade logs can be filtered together.
     */
    private static String TAG = "[ufo][upgrade]";
    /**
     * The dialog currently on screen. Each showDialog call replaces it, and the service progress
     * callback sets it to null once the download reports 2.
     */
    UpdateDialog mUpdateDialog;
    private GmCgUpgrade() {
    }

    /**
     * Holder-class idiom: INSTANCE is built when INNER is first loaded, which happens on the first
     * getInstance call, and JVM class initialization guarantees that this happens once.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static GmCgUpgrade INSTANCE = new GmCgUpgrade();
    }

    public static GmCgUpgrade getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * Entry point. afterDismissRunnable is how the caller continues. It runs on every path that
     * shows no dialog, and after the dialog only when an optional upgrade is cancelled. A forced
     * upgrade's cancel kills the process instead.
     */
    public void update(Activity activity, Runnable afterDismissRunnable) {
        // Outside the isPubWayChannel channel no version check is made at all; the caller just
        // proceeds.
        if (!ChannelUtils.isPubWayChannel()) {
            UfoLog.d(TAG, "GmCgUpgrade/update: is not pubwy");
            if (afterDismissRunnable != null) {
                afterDismissRunnable.run();
            }
            return;
        }

        getUpdateApkVersion(new ITVCallBack<GamerAppInfoResponse>() {
            @Override
            public void onSuccess(GamerAppInfoResponse response) {
                UfoLog.d(TAG, "GmCgUpgrade/onSuccess: " + (response != null ? response.getResult() : null));
                // A null response or a null result makes isUpgradeVersion return false, so this
                // branch also covers an empty server reply.
                if (isUpgradeVersion(response)) {
                    UfoLog.d(TAG, "GmCgUpgrade/onSuccess: this need upgrade");
                    showDialog(activity, response, afterDismissRunnable);
                } else {
                    UfoLog.d(TAG, "GmCgUpgrade/onSuccess: this not need upgrade");
                    if (afterDismissRunnable != null) {
                        afterDismissRunnable.run();
                    }
                }
            }

            @Override
            public void onError(@NonNull Error e) {
                if (afterDismissRunnable != null) {
                    afterDismissRunnable.run();
                }
            }
        });
    }

    /**
     * 获取是否可升级版本
     */
    public void getUpdateApkVersion(ITVCallBack<GamerAppInfoResponse> callBack) {
        // The installed version name is sent so the server can answer with the latest version
        // relative to it.
        String versionName = ApplicationUtils.getVersionName();
        ConfigRequest.getInstance().getLastestAppVersion(versionName, new ITVCallBack<GamerAppInfoResponse>() {

            @Override
            public void onSuccess(@Nullable GamerAppInfoResponse response) {
                // Both branches forward the response to onSuccess, even when it or its result is
                // null, so callers must do their own null checks.
                if (response != null && response.getResult() != null) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(@NonNull Error e) {
                UfoLog.d(TAG, "GmCgUpgrade/getUpdateApkVersionon Error: " + e.getStatus());
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }

    /**
     * The dialog is built inside a posted Runnable. A null activity or an empty response skips the
     * dialog and just runs afterDismissRunnable.
     */
    public void showDialog(Activity activity, GamerAppInfoResponse gamerAppInfoRsp, Runnable afterDismissRunnable) {
        UfoLog.d(TAG, "GmCgUpgrade/showDialog: ");
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    UfoLog.d(TAG, "GmCgUpgrade/showDialog: currentactivity is null");
                    if (afterDismissRunnable != null) {
                        afterDismissRunnable.run();
                    }
                    return;
                }
                if (gamerAppInfoRsp == null || gamerAppInfoRsp.getResult() == null) {
                    UfoLog.d(TAG, "GmCgUpgrade/showDialog run: gamerAppInfoRsp == null || gamerAppInfoRsp.getResult() == null");
                    if (afterDismissRunnable != null) {
                        afterDismissRunnable.run();
                    }
                    return;
                }
                final GamerAppInfo gamerAppInfo = gamerAppInfoRsp.getResult();
                mUpdateDialog = new UpdateDialog(activity, R.style.updateDialog);
                mUpdateDialog.setGamerAppInfo(gamerAppInfo);
                // upgrade_desc is HTML; fromHtml(...).toString() keeps only its text, dropping the
                // markup.
                mUpdateDialog.setContentText(Html.fromHtml(gamerAppInfo.latestVersion.upgrade_desc).toString());
                // upgrade_type 0 is the optional case: the right button then cancels and
                // dismisses. Any other value labels it as exiting the app, and onCancel then kills
                // the process.
                if (gamerAppInfo.latestVersion.upgrade_type == 0) {
                    mUpdateDialog.setRightText("取消");
                } else {
                    mUpdateDialog.setRightText("退出APP");
                }

                mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the first BACK press so it cannot close the dialog. Auto-repeat
                        // events (repeat count above 0) are left unhandled.
                        if (keyCode == KeyEvent.KEYCODE_BACK &&
                                event.getRepeatCount() == 0) {
                            return true;
                        }
                        return false;
                    }
                });
                mUpdateDialog.setOnUpgradeListener(new IOnUpgradeListener() {
                    @Override
                    public void onUpgrade() {
                        // A null latestVersion or an empty download_url starts nothing. The dialog
                        // has still switched to its progress view, and the click is still tracked.
                        if (gamerAppInfo.latestVersion != null) {
                            if (!TextUtils.isEmpty(gamerAppInfo.latestVersion.download_url)) {
                                // Old downloads are cleared before a new one starts. The service
                                // is bound with AppManager's current activity rather than the
                                // activity passed in.
                                AppUpdateUtil.removeOldApk();
                                String url = ImageUtils.getIntranetUrl(gamerAppInfo.latestVersion.download_url);
                                UfoLog.i(TAG, "downloadUrl: " + url);
                                // The result is kept so the progress callback unbinds only if the
                                // bind succeeded.
                                isBindService = AppUpdateUtil.bindsService(AppManager.getInstance().currentActivity(), url, mServiceConn);
                            }
                        }
                        new TrackBuilder("frame_popupclick", "1").eventArg("action", "6").eventArg("extra_info", "12").track();
                    }

                    @Override
                    public void onCancel() {
                        // Optional upgrade: dismiss and let the caller continue. Forced upgrade:
                        // the user's only way out is ending the process.
                        if (gamerAppInfo.latestVersion.upgrade_type == 0) {
                            if (mUpdateDialog != null) {
                                mUpdateDialog.dismiss();
                            }
                            if (afterDismissRunnable != null) {
                                afterDismissRunnable.run();
                            }
                        } else {
                            ApplicationUtils.killAppProcess();
                        }
                        new TrackBuilder("frame_popupclick", "1").eventArg("action", "6").eventArg("extra_info", "13").track();
                    }

                    @Override
                    public void onExit() {

                    }
                });

                // The connection is created only on the first showDialog call and reused
                // afterwards. Its listeners therefore capture the activity from that first call,
                // while mUpdateDialog is read fresh on each event.
                if (mServiceConn == null) {
                    mServiceConn = new ServiceConnection() {

                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            // The binder is assumed to be UpgradeService.DownloadBinder. Any other
                            // IBinder here would throw ClassCastException.
                            UpgradeService mService = ((UpgradeService.DownloadBinder) service).getService();
                            mService.setOnProgressListener(new UpgradeService.OnProgressListener() {
                                @Override
                                public void onProgress(float progress) {
                                    mUpdateDialog.onProgress(progress);
                                    // A reported value of exactly 2 ends the session: the service
                                    // is unbound, the flag is cleared so it is not unbound twice,
                                    // and the dialog is closed and released.
                                    if (progress == 2) {
                                        if (isBindService) {
                                            activity.unbindService(mServiceConn);
                                            isBindService = false;
                                            mUpdateDialog.dismiss();
                                            mUpdateDialog = null;
                                        }
                                    }
                                }
                            });
                            // The service calls back with the downloaded file's full path once it
                            // is ready to install.
                            mService.setOnInstallAPKListener(new UpgradeService.OnInstallAPKListener() {
                                @Override
                                public void onInstall(String fullPath) {
                                    installApk(fullPath);
                                }
                            });
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    };
                }

                // The window is sized from dimension resources after the content is set, so the
                // dialog opens at the larger pre-download size.
                WindowManager.LayoutParams attr = mUpdateDialog.getWindow().getAttributes();
                attr.width = (int) activity.getResources().getDimension(R.dimen.w_1016);
                attr.height = (int) activity.getResources().getDimension(R.dimen.h_600);
                mUpdateDialog.getWindow().setAttributes(attr);

                // A finishing activity gets no dialog, and afterDismissRunnable is not run in that
                // case either.
                if (!activity.isFinishing()) {
                    mUpdateDialog.show();
                    new TrackBuilder("frame_popupshow", "2").eventArg("action", "10").track();
                }
            }
        });
    }

    /**
     * Whether mServiceConn is currently bound. Set from bindsService and cleared on the unbind in
     * the progress callback.
     */
    private Boolean isBindService = false;
    private ServiceConnection mServiceConn = null;

    public boolean isUpgradeVersion(GamerAppInfoResponse gamerAppInfoResponse) {
        String nowVersion = "";
        String upgradeVersion = "";
        if (gamerAppInfoResponse == null || gamerAppInfoResponse.getResult() == null) {
            return false;
        } else {
            nowVersion = ApplicationUtils.getVersionName();
            // latestVersion is read without a null check and outside the try, so a result whose
            // latestVersion is null throws from here.
            upgradeVersion = gamerAppInfoResponse.getResult().latestVersion.version;
            UfoLog.d(TAG, "GmCgUpgrade/isUpgradeVersion: now is " + nowVersion + ", upgrade is " + upgradeVersion);

            try {
                String[] strNow = nowVersion.split("\\.");
                String[] strUpgrade = upgradeVersion.split("\\.");
                int num1;
                int num2;
                // Only the common prefix is compared here. The first differing segment decides the
                // answer.
                int len = Math.min(strNow.length, strUpgrade.length);
                for (int i = 0; i < len; i++) {
                    num1 = Integer.parseInt(strNow[i]);
                    num2 = Integer.parseInt(strUpgrade[i]);

                    if (num1 < num2) {
                        return true;
                    } else if (num1 > num2) {
                        return false;
                    }
                }
                // With an equal prefix, the remote version is newer only if it has extra segments
                // and one of them is positive. Trailing zeros, as in "1.2" against "1.2.0", count
                // as equal.
                for (int i = len; i < strUpgrade.length; i++) {
                    if (Integer.parseInt(strUpgrade[i]) > 0) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // A non-numeric segment such as "1.2-beta", or a null version string, ends up here
                // and yields false, so no upgrade is offered.
                UfoLog.i(TAG, "isUpgradeVersion exception " + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Launches the package installer for the downloaded APK using whichever activity AppManager
     * reports as current. With no current activity it only logs and returns.
     */
    private void installApk(String installAPKPath) {
        final Activity currentActivity = AppManager.getInstance().currentActivity();
        if (currentActivity == null) {
            UfoLog.d(TAG, "GmCgUpgrade/installApk2: currentActivity is null");
            return;
        }
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.parse("file://" + installAPKPath);
        } else {
            // The authority is the package name plus ".fileprovider", which must match a provider
            // declared by the app.
            uri = FileProvider.getUriForFile(currentActivity, currentActivity.getPackageName() + ".fileprovider", new File(installAPKPath));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = currentActivity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Every activity that can handle the install intent is granted read and write access
            // to the content URI before the intent is sent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                currentActivity.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Asks the installer to return a result to startActivityForResult callers.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            if (TextUtils.isEmpty(currentActivity.getPackageName())) {
                currentActivity.startActivityForResult(intent, 1);
            } else {
                if (currentActivity.getPackageName().equals(currentActivity.getPackageName())) {
                    // A fresh ACTION_VIEW intent replaces the INSTALL_PACKAGE one. NEW_TASK lets
                    // the installer run in its own task, and the current activity is then
                    // finished.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    currentActivity.startActivity(intent);
                    currentActivity.finish();
                } else {
                    currentActivity.startActivityForResult(intent, 1);
                }
            }
        } catch (Exception e) {
            UfoLog.d(TAG, "GmCgUpgrade/installApk2: start install failed: " + e);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later, a FileUriExposedException retries with a content URI whose
                // authority is just the package name, re-granting access to each handler.
                if (e instanceof FileUriExposedException) {
                    uri = FileProvider.getUriForFile(currentActivity, currentActivity.getPackageName(), new File(installAPKPath));
                    List<ResolveInfo> resInfoList = currentActivity.getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        currentActivity.grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    currentActivity.startActivityForResult(intent, 1);
                }
            }
        } catch (Throwable t) {
            // Catches any remaining Throwable so that a failed install attempt only prints a stack
            // trace.
            t.printStackTrace();
        }
    }
}
