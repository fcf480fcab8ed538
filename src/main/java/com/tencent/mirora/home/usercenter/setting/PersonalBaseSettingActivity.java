/*
 * Settings screen that binds a fixed set of rows in setupContentView and then keeps their state
 * current: onResume recomputes the cache and download sizes on an IO thread and re-reads the
 * notification and overlay permissions, posting results back to the main thread. Switches write
 * boolean flags into the shared storage provider, and several of those flags are read back on the
 * next setup to choose initial checks and row visibility. Clearing the cache runs off the main
 * thread behind a loading dialog, while clearing downloads runs after a confirmation dialog. QR
 * scanning passes a camera and storage permission check under request code 11, launches the
 * scanner under request code 12, and opens any result starting with http as a web page in
 * onActivityResult.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.dist.AppDistUtil;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.AfterPermissionGranted;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.NotificationUtils;
import com.tencent.gamematrix.gubase.util.util.PermissionUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.widget.LoadingDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.permission.PermissionHelper;
import app.core.AppConfig;
import app.core.AppNavigation;
import gamer.common.util.EventTracker;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import d.g.c.b.l.storage.DiskCache;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The route string lets the router open this page by URI, as this class itself does for other
 * pages with Router.build; the PermissionCallbacks interface receives the results that
 * EasyPermissions dispatches.
 */
@Route("mirora://native.page.PersonalBaseSettingActivity")
public class PersonalBaseSettingActivity extends BaseTopBarActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Created in setupContentView and shown by clearCache; the cache subscriber dismisses it on
     * both success and error, so any new exit path in that subscriber must dismiss it too.
     */
    public LoadingDialog loadingDialog;
    /**
     * Every view field stays null until setupContentView binds it, and the refresh methods and
     * size subscribers write to these fields without null checks.
     */
    public TextView cacheSizeText;

    /**
     * Holds the formatted size of the distribution root directory, written by refreshDownloadSize.
     */
    public TextView downloadSizeText;

    /**
     * Visible only while system notifications are disabled, as set in refreshNotificationState.
     */
    public TextView systemNotifyTips;

    public TextView openSystemNotifyText;

    public TextView openFloatNotifyText;

    /**
     * The click listener on this row is re-attached each time refreshNotificationState runs.
     */
    public ConstraintLayout systemNotifyLayout;

    public ConstraintLayout floatNotifyLayout;


    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_user_base_setting;
    }


    @Override
    public void onEmptyWidgetInflate(@NonNull View v) {
        PageViewDefaults.onEmptyWidgetInflate(this, v);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View v) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, v);
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("基础设置");
    }

    @Override
    public void setupContentView() {
        loadingDialog = new LoadingDialog(this);
        cacheSizeText = (TextView) $(R.id.id_tv_cachesize);
        downloadSizeText = (TextView) $(R.id.id_tv_downloadsize);
        systemNotifyTips = (TextView) $(R.id.system_notify_tips);
        openSystemNotifyText = (TextView) $(R.id.open_system_notify_tv);
        openFloatNotifyText = (TextView) $(R.id.open_float_notify_tv);
        systemNotifyLayout = (ConstraintLayout) $(R.id.id_cl_system_notify);
        floatNotifyLayout = (ConstraintLayout) $(R.id.id_cl_float_notify);

        // Called here as well as in onResume so both rows show real values as soon as the views
        // are bound; these calls must come after the lookups above because they dereference those
        // fields.
        refreshNotificationState();
        refreshOverlayPermissionState();

        // This captured instance serves the initial reads and the wifi switch; the later switch
        // listeners fetch the provider again at toggle time.
        final IStorageProvider storageProvider = GamerProvider.provideStorage();

        // The initial check state comes from AppConfig, and each toggle persists the new value
        // under the enable_wifi_update storage key.
        VH().setChecked(R.id.wifi_update_switch, AppConfig.isWifiUpdateEnabled())
                .setOnCheckedChangeListener(R.id.wifi_update_switch, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        storageProvider.putStorage(null, "enable_wifi_update", isChecked);
                    }
                });
        $(R.id.id_rl_cacheinfo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });

        $(R.id.id_rl_download_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearDownload();
            }
        });

        $(R.id.id_rl_download_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkSettings();
            }
        });

        //云游戏调试
        final boolean showZennoRioTest = storageProvider.getBooleanStorage(null, ".ufo.need.enable.remote.log", false);
        // The flag read just above defaults to false and is the single input for the cloud game,
        // midas environment, midas log and QR scan rows, so changing that stored value changes all
        // of them on the next setup.
        VH()
                .setGone(R.id.id_rl_cloud_game, showZennoRioTest)
                .setGone(R.id.divider_cloud_game, showZennoRioTest);
        $(R.id.id_rl_cloud_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(AppNavigation.getUrlApi().getZennoRioDebugUrl())
                        .go(PersonalBaseSettingActivity.this);
            }
        });

        // Fixed to false, so this row's visibility never depends on runtime state; the click
        // handler below is still attached.
        final boolean showDebugUsage = false;
        VH()
                .setGone(R.id.id_rl_debug_usage, showDebugUsage)
                .setGone(R.id.divider_debug_usage, showDebugUsage);
        $(R.id.id_rl_debug_usage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build("mirora://native.page.UfoDebugUsagePage")
                        .go(PersonalBaseSettingActivity.this);
            }
        });

        //埋点调试
        final boolean showTrackToast = false;
        VH()
                .setGone(R.id.id_rl_track, showTrackToast)
                .setGone(R.id.divider_track, showTrackToast);

        // Starts from the in-memory EventTracker.enabled flag; a toggle both persists
        // KEY_SHOW_TRACK_TOAST and sets the flag directly, so the change applies at once without
        // reloading storage.
        VH()
                .setChecked(R.id.track_toast_switch, EventTracker.enabled)
                .setOnCheckedChangeListener(R.id.track_toast_switch, (buttonView, isChecked) -> {
                    GamerProvider.provideStorage().putStorage(null, "KEY_SHOW_TRACK_TOAST", isChecked);
                    EventTracker.enabled = isChecked;
                });

        //midas调试
        final boolean midasInit = storageProvider.getBooleanStorage(null, "KEY_MIDAS_INIT", false);
        // Unlike the neighbouring rows, this row's visibility is given a constant rather than the
        // storage flag.
        VH()
                .setGone(R.id.id_rl_midas, false);

        // Starts from the KEY_MIDAS_INIT value read just above and writes each toggle back to the
        // same key, so the stored value is what the next setup shows.
        VH()
                .setChecked(R.id.midas_switch, midasInit)
                .setOnCheckedChangeListener(R.id.midas_switch, (view, isChecked) -> {
                    GamerProvider.provideStorage().putStorage(null, "KEY_MIDAS_INIT", isChecked);
                });

        final boolean midasEvn = storageProvider.getBooleanStorage(null, "KEY_MIDAS_EVN", false);
        // The environment and log rows follow the same read-then-persist pattern under
        // KEY_MIDAS_EVN and KEY_MIDAS_DEBUG_LOG, with their visibility tied to the flag used for
        // the cloud game row.
        VH()
                .setGone(R.id.id_rl_midas_evn, showZennoRioTest)
                .setGone(R.id.divider_midas_evn, showZennoRioTest);

        VH()
                .setChecked(R.id.midas_switch_evn, midasEvn)
                .setOnCheckedChangeListener(R.id.midas_switch_evn, (view, isChecked) -> {
                    GamerProvider.provideStorage().putStorage(null, "KEY_MIDAS_EVN", isChecked);
                });

        final boolean midasLog = storageProvider.getBooleanStorage(null, "KEY_MIDAS_DEBUG_LOG", false);
        VH()
                .setGone(R.id.id_rl_midas_log, showZennoRioTest)
                .setGone(R.id.divider_midas_log, showZennoRioTest);

        VH()
                .setChecked(R.id.midas_switch_log, midasLog)
                .setOnCheckedChangeListener(R.id.midas_switch_log, (view, isChecked) -> {
                    GamerProvider.provideStorage().putStorage(null, "KEY_MIDAS_DEBUG_LOG", isChecked);
                });

        VH()
                .setGone(R.id.id_rl_h5_debug, false)
                .setGone(R.id.divider_h5_debug, false)
                .setOnClickListener(R.id.id_rl_h5_debug, this::openH5Debug);

        //云游二维码
        VH()
                .setGone(R.id.id_rl_qr_scan, showZennoRioTest)
                .setGone(R.id.divider_qr_scan, showZennoRioTest);
        // A click only starts the permission check; the scanner opens once camera and storage
        // access are both held.
        $(R.id.id_rl_qr_scan).setOnClickListener(this::onQrScanClicked);

        //后台环境
        String cookie = AccountDataStore.getInstance().getEnvCookie();
        // The value is true unless the environment cookie contains xianyouenv=dev, and a null
        // cookie also counts as test. For example, a cookie holding xianyouenv=dev gives false,
        // the label 开发 and preselected index 0, while no cookie gives true, the label 测试 and index
        // 1.
        boolean test = cookie == null || !cookie.contains("xianyouenv=dev");

        // The row and its divider both take their visibility from whether the library reports env
        // 1.
        VH().setGone(R.id.id_cl_backend_env, GamerProvider.provideLib().getEnv() == 1)
                .setGone(R.id.divider_backend_env, GamerProvider.provideLib().getEnv() == 1)
                .setText(R.id.backend_env_tips, test ? "测试" : "开发")
                .setOnClickListener(R.id.id_cl_backend_env, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GULog.i("ufo", "切换环境");
                        Dialog dialog = new AlertDialog.Builder(getContext())
                                .setTitle("切换环境")
                                .setSingleChoiceItems(new String[]{"开发", "测试"}, (test ? 1 : 0),
                                        (dialogInterface, which) -> {
                                            // which indexes the items array: 0 sets the cookie to
                                            // xianyouenv=dev and 1 replaces it with an empty
                                            // string, while any other index leaves the cookie
                                            // alone but still navigates.
                                            switch (which) {
                                                case 0:
                                                    GULog.i("ufo", "切换至开发环境");
                                                    AccountDataStore.getInstance().switchEnvCookie("xianyouenv=dev");
                                                    break;
                                                case 1:
                                                    GULog.i("ufo", "切换至测试环境");
                                                    AccountDataStore.getInstance().switchEnvCookie("");
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // Navigation home runs after every selection, even one
                                            // that matches the current environment.
                                            AppNavigation.navigateHome(getContext(), false);
                                        })
                                .create();
                        // A touch outside does not dismiss the dialog, so it closes through a
                        // choice or the back key.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });

        //换肤功能
        VH().setGone(R.id.id_cl_change_skin, false)
                .setGone(R.id.divider_change_skin, false);
    }

    private void openH5Debug(View v) {
        // Wraps the H5 debug page URL through getWebUrl, with an empty second argument, before
        // routing.
        Router.build(AppNavigation.getUrlApi().getWebUrl(AppNavigation.getUrlApi().urlOfH5DebugPage(), ""))
                .go(getContext());
    }

    private void onQrScanClicked(View v) {
        checkQrScanPermission();
    }

    /**
     * Request code 11 ties this method to EasyPermissions: once every permission requested under
     * 11 is granted, the library calls it again, and the hasPermissions branch then opens the
     * scanner.
     */
    @AfterPermissionGranted(11)
    public final void requestStorageAndCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openQrScanner();
        } else {
            // Both refusal callbacks show the same toast pointing the user to system settings.
            // onGranted does nothing because the annotated re-invocation handles success.
            PermissionHelper.requestPermissions(this, perms, "存储&相机权限使用说明", PermissionHelper.buildRationale(perms),
                    11, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onExistHiddenPermissions(String... perms) {
                            LibraryHelper.showToast("由于您之前禁止提供此权限，需要在系统设置内再次开启");
                        }

                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onPermissionDeniedWithIn48Hours() {
                            LibraryHelper.showToast("由于您之前禁止提供此权限，需要在系统设置内再次开启");
                        }
                    });
        }
    }


    /**
     * The scanner is opened by the @AfterPermissionGranted method once every requested permission
     * is granted, so nothing is opened here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * A denied request leaves the page unchanged.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding drives the PermissionCallbacks methods and the @AfterPermissionGranted
        // re-invocation; without it the scanner would not open after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public final void confirmClearDownload() {
        // Only the main button is given an action, so deletion runs only from it; the sub button
        // sets just its text.
        new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setContentText("确认清除下载数据\n可能会导致当前的下载任务失败")
                .setMainButton("确认", this::clearDownloadAfterConfirm)
                .setSubButtonText("手滑了")
                .build()
                .show();
    }

    /**
     * Dismisses first and then deletes on the calling thread, so the dialog is gone before the
     * synchronous cleanup runs.
     */
    private void clearDownloadAfterConfirm(GamerCommonDialog dialog, Object o) {
        dialog.dismiss();
        deleteDownloadFiles();
    }

    public final void openNetworkSettings() {
        Router.build(AppNavigation.getUrlApi().urlOfPersonalTrafficManagerPage())
                .go(this);
    }

    /**
     * Reads the notification setting on each call, so returning from system settings through
     * onResume updates the label, colour and tip.
     */
    public final void refreshNotificationState() {
        final boolean notify = NotificationManagerCompat.from(this).areNotificationsEnabled();

        systemNotifyTips.setVisibility(notify ? View.GONE : View.VISIBLE);
        openSystemNotifyText.setText(notify ? "已开启" : "去开启");
        openSystemNotifyText.setTextColor(ContextCompat.getColor(this, notify ? R.color.gamer_color_c11 : R.color.gamer_color_c09));
        // The listener is replaced on every refresh, so repeated calls leave exactly one listener.
        systemNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtils.openSystemNotify(PersonalBaseSettingActivity.this);
            }
        });
    }

    public final void refreshOverlayPermissionState() {
        // The text reads 已开启 when granted and 关闭 otherwise, while the colour resource is the same
        // in both states.
        final boolean granted = PermissionUtil.checkSettingAlertPermission(this);

        openFloatNotifyText.setText(granted ? "已开启" : "关闭");
        openFloatNotifyText.setTextColor(ContextCompat.getColor(this, R.color.gamer_color_c11));
        floatNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.manageSettingAlertPermission(PersonalBaseSettingActivity.this);
            }
        });
    }

    /**
     * Shows the dialog synchronously and then subscribes. defer makes DiskCache.clearCache run at
     * subscription on the IO scheduler, because just would evaluate its argument immediately on
     * the main thread while the chain is built.
     */
    public final void clearCache() {
        loadingDialog.show();

        Observable<Integer> observable = Observable.defer(() -> Observable.just(DiskCache.clearCache(this)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The Integer result is ignored; only the arrival of onNext signals success.
        addSubscription(observable.subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getLoadingDialog(PersonalBaseSettingActivity.this).dismiss();
                LibraryHelper.showToast("清除缓存失败");
            }

            @Override
            public void onNext(Integer integer) {
                getLoadingDialog(PersonalBaseSettingActivity.this).dismiss();
                LibraryHelper.showToast("清除缓存成功");
                // Re-reading the size after success updates the cache label; otherwise the label
                // changes only on the next onResume.
                refreshCacheSize();
            }
        }));

    }

    public final void deleteDownloadFiles() {
        // The boolean from cleanPath decides the toast, and the size label is re-read only on
        // success.
        if (FileUtil.cleanPath(AppDistUtil.getAppDistRootDirPath())) {
            LibraryHelper.showToast("清除成功");
            refreshDownloadSize();
        } else {
            LibraryHelper.showToast("清除失败，请重试");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 matches the request code given in openQrScanner; other codes and cancelled results go
        // only to the superclass.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            if (null != data) {
                String scanResult = data.getStringExtra(".param.scan.result");
                // Only non-empty strings that start with http are routed; a result beginning with
                // https also passes, while plain text or another scheme is dropped silently.
                if (StringUtil.notEmpty(scanResult) && scanResult.startsWith("http")) {
                    Router.build(AppNavigation.getUrlApi().getWebUrl(scanResult, ""))
                            .go(this);
                }
            }
        }
    }

    public final void openQrScanner() {
        // Request code 12 makes the scanner's result come back through onActivityResult.
        Router.build(AppNavigation.getUrlApi().getScanUrl())
                .requestCode(12)
                .go(this);
    }

    public final void checkQrScanPermission() {
        requestStorageAndCameraPermissions();
    }

    public final void refreshCacheSize() {
        // The size is computed on the IO scheduler and formatted on the main thread; errors are
        // swallowed, which leaves the previous label text in place.
        Observable<Long> observable = Observable.defer(() -> Observable.just(DiskCache.getCacheSize(this)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        addSubscription(observable.subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                getCacheSizeText(PersonalBaseSettingActivity.this).setText(FileUtil.formatFileSize(aLong));

            }
        }));
    }

    public final void refreshDownloadSize() {
        String dirPath = AppDistUtil.getAppDistRootDirPath();
        // A null root path skips the refresh and keeps the current label, since new File(null)
        // would throw a NullPointerException.
        if (dirPath == null) {
            return;
        }

        Observable<Long> observable = Observable.defer(() -> Observable.just(FileUtil.getDirSize(new File(dirPath))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        addSubscription(observable.subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                getDownloadSizeText(PersonalBaseSettingActivity.this).setText(FileUtil.formatFileSize(aLong));
            }
        }));
    }

    @Override
    public void onResume() {
        // Runs all four refreshes after super, so sizes and permission states reflect changes made
        // while the page was paused, such as in system settings.
        super.onResume();
        refreshCacheSize();
        refreshDownloadSize();
        refreshNotificationState();
        refreshOverlayPermissionState();
    }


    /**
     * Static forwarders that take the activity as an explicit receiver and call the matching
     * instance method.
     */
    public static void callOpenNetworkSettings(PersonalBaseSettingActivity receiver) {
        receiver.openNetworkSettings();
    }

    public static void callClearCache(PersonalBaseSettingActivity receiver) {
        receiver.clearCache();
    }

    public static void callRefreshCacheSize(PersonalBaseSettingActivity receiver) {
        receiver.refreshCacheSize();
    }

    public static void callConfirmClearDownload(PersonalBaseSettingActivity receiver) {
        receiver.confirmClearDownload();
    }


    /**
     * The subscribers in this class reach the dialog and the size labels through these getters
     * rather than through the fields directly.
     */
    public static LoadingDialog getLoadingDialog(PersonalBaseSettingActivity receiver) {
        return receiver.loadingDialog;
    }

    public static TextView getCacheSizeText(PersonalBaseSettingActivity receiver) {
        return receiver.cacheSizeText;
    }

    public static TextView getDownloadSizeText(PersonalBaseSettingActivity receiver) {
        return receiver.downloadSizeText;
    }
}
