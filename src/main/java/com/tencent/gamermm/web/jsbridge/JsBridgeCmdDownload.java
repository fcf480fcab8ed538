/*
 * Starts an app download that a web page asks for with the "download" command. execute parses the
 * payload into DownLoadInfoData and gets the AppDistManager. startDownload then builds a profile,
 * gets a controller keyed by the game ID, attaches the shared state observer, an install callback
 * and a storage-space interceptor, and starts the controller. The observer reacts to later states:
 * it starts the download when the profile is ready, and it launches the app or shows a toast once
 * the app is installed. The page gets "0" once the request is handed off, or "-1" if anything
 * throws.
 */
package com.tencent.gamermm.web.jsbridge;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfileParams;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver;
import com.tencent.gamematrix.gubase.dist.transform.FileType;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.dist.event.StateObserverEvents;
import app.download.list.DownloadTaskAction;
import app.core.AppConfig;
import app.install.SystemInstallCallback;
import app.install.StorageSpaceInterceptor;
import app.web.bridge.cmd.BridgeHost;

public class JsBridgeCmdDownload extends JsBridgeCmd {

    public AppDistProfile profile;
    public String gameId;
    /**
     * Created once per command instance by getStateObserver and reused for every controller this
     * command requests.
     */
    public IStateObserver stateObserver;
    public AppDistManager distManager;
    public AppDistController controller;
    public DownLoadInfoData downloadInfo;

    public JsBridgeCmdDownload(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        try {
            GULog.w("JsBridgeCmdDownload", "start click down from h5");
            // A null result, such as for an empty payload, skips the download but still replies
            // "0".
            downloadInfo = JsonUtil.fromJson2(getData(), DownLoadInfoData.class);
            if (downloadInfo != null) {
                distManager = AppDistManager.get(LibraryHelper.getAppContext());
                gameId = downloadInfo.iGameID ;
                startDownload();
            }
            reply("0");
        } catch (Exception e) {
            reply("-1");
        }
    }

    /**
     * The observer reads the downloadInfo and profile fields when an event arrives, so a later
     * page call that replaces them changes what the observer acts on.
     */
    public final IStateObserver getStateObserver() {
        if (stateObserver == null) {
            stateObserver = new IStateObserver() {
                @Override
                public void onEnterState(AppDistState state, Object extra) {
                    switch (state) {
                        case ProfileReady:
                            // Once the profile is ready, the download starts under the same key
                            // the controller was requested with.
                            distManager.clickDown(profile, computeKey());
                            break;
                        case InstalledReady:
                            // The page chooses between opening the installed app and only showing
                            // a toast that appends "已安装" to the game name.
                            if (downloadInfo.launchIfInstall) {
                                if (extra instanceof AppDistProfile) {
                                    Intent intent = host.getContext().getPackageManager().
                                            getLaunchIntentForPackage(((AppDistProfile) extra).packageName);
                                    host.getContext().startActivity(intent);
                                }
                            } else {
                                GamerProvider.provideLib().showToastMessage(downloadInfo.gameName+"已安装");
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onLeaveState(AppDistState state, Object extra) {
                }

                @Override
                public void onStateUpdate(AppDistState curState, AppDistState newState, Object extra) {
                    // Forwards every state transition to StateObserverEvents, with this observer
                    // as the source.
                    StateObserverEvents.dispatchStateChange(this, curState, newState, extra);
                }
            };
        }
        return stateObserver;
    }

    /**
     * The save name is the package name plus the suffix of the file type parsed from the URL; for
     * example, package com.a.b and suffix apk give com.a.b.apk.
     */
    public final void buildProfile(DownLoadInfoData downloadInfo) {
        FileType type = FileType.parseFilePath(downloadInfo.downloadUrl);
        AppDistProfileParams params = new AppDistProfileParams.Builder()
                .setDownloadUrl(downloadInfo.downloadUrl)
                .setSaveName(downloadInfo.packageName + "." + type.getFileSuffix())
                .setPackageName(downloadInfo.packageName)
                .setApkVersion(downloadInfo.apkVersionName)
                .setFileMd5(downloadInfo.downloadFileMd5)
                .setInstallMode(0)
                .setGameIcon(downloadInfo.szGameIcon)
                .setTaskName(downloadInfo.gameName)
                .setGameSize(Float.parseFloat(downloadInfo.gameSize))
                .build();
        profile = AppDistManager.get(LibraryHelper.getAppContext()).getProfile(params);
    }

    /**
     * The same game ID always yields the same key, which lets repeated requests reach the same
     * controller state.
     */
    public final String computeKey() {
        return AppConfig.buildApkDistKey(gameId);
    }

    /**
     * Must run after execute has set downloadInfo, distManager and gameId.
     */
    public final void startDownload() {
        buildProfile(downloadInfo);
        controller = distManager.requestController(computeKey(), profile);
        controller.addObserver(getStateObserver());
        controller.setInstallCallback(new SystemInstallCallback());
        controller.setInterceptor(new StorageSpaceInterceptor(host.getOwnActivity()));

        // The isEmpty check is needed because TextUtils.isDigitsOnly returns true for an empty
        // string; for example, "1024" adds a DownloadTaskAction for 1024, while "abc" adds none.
        if (!TextUtils.isEmpty(gameId) && TextUtils.isDigitsOnly(gameId)) {
            long iGameId = Long.parseLong(gameId);
            controller.addStateExtraAction(AppDistState.DownloadFileReady, new DownloadTaskAction(iGameId));
        }
        controller.action();
        // A download that was paused earlier is resumed by the same clickDown call used for
        // ProfileReady.
        if (controller.currentState() == AppDistState.DownloadPaused) {
            distManager.clickDown(profile, computeKey());
        }
    }

    @Override
    public String getCmdName() {
        return "download";
    }

    /**
     * Filled from the page's JSON by field name, so the field names are the JSON keys.
     */
    @Keep
    public static class DownLoadInfoData {
        public String szGameIcon;

        public String downloadFileMd5;

        public String packageName;

        public String iGameID;

        public String downloadUrl;

        public String gameName;

        public String gameSize;

        public String apkVersionName;

        public String originApkMd5;

        public boolean launchIfInstall;

        private DownLoadInfoData() {
        }
    }
}
