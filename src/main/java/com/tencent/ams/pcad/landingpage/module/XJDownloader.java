/*
 * Hippy native module that lets the front end check, download, pause, install and launch an
 * advertised app through the downloader taken from DynamicAdConfig. Each front-end call validates
 * the request, wraps its appData, reportData and downloadConfig maps in a DownloadInfo, performs
 * the matching downloader action, then asks the downloader for the current state. That state
 * becomes a map of packageName, status and progress that resolves the promise and is also sent as
 * an app-status event to the DynamicAd or DKEngine with the same engine id. The check and download
 * actions also register a DownloadListener, which pushes later progress through the same status
 * path without a promise.
 */
package com.tencent.ams.pcad.landingpage.module;

import android.text.TextUtils;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKEngineInstanceManager;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.pcad.landingpage.DynamicAd;
import com.tencent.ams.pcad.landingpage.DynamicAdConfig;
import com.tencent.ams.pcad.landingpage.DynamicAdInstanceManager;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdDownloader;
import com.tencent.ams.pcad.landingpage.utils.DynamicAdUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = XJDownloader.CLASSNAME)
public class XJDownloader extends HippyNativeModuleBase {
    private static final String TAG = "XJDownloader";
    public static final String CLASSNAME = "XJDownloader";
    private static final int CHECK_ACTION = 1;
    private static final int DOWNLOAD_ACTION = 2;
    private static final int PAUSE_ACTION = 3;
    private static final int INSTALL_ACTION = 4;
    private static final int LAUNCH_ACTION = 5;
    /**
     * May be null when no downloader is configured, in which case every action rejects the
     * promise.
     */
    private final DynamicAdDownloader mDownloader;

    /**
     * The downloader is read from the global config once, at construction, so a downloader
     * configured later is not seen by this module instance.
     */
    public XJDownloader(HippyEngineContext context) {
        super(context);
        mDownloader = DynamicAdConfig.getInstance().getDownloader();
    }

    /**
     * Unregistering the listener stops progress callbacks from reaching updateAppStatus after the
     * module has been torn down.
     */
    @Override
    public void destroy() {
        DLog.i(TAG, "destroy");
        if (mDownloader != null) {
            mDownloader.unRegisterDownloadListener();
        }
        super.destroy();
    }

    @HippyMethod(name = "check")
    public void check(HippyMap req, Promise promise) {
        DLog.i(TAG, "check, req: " + req);
        handleAction(CHECK_ACTION, req, promise);
    }

    @HippyMethod(name = "download")
    public void download(HippyMap req, Promise promise) {
        DLog.i(TAG, "download, req: " + req);
        handleAction(DOWNLOAD_ACTION, req, promise);
    }

    @HippyMethod(name = "pause")
    public void pause(HippyMap req, Promise promise) {
        DLog.i(TAG, "pause, req: " + req);
        handleAction(PAUSE_ACTION, req, promise);
    }

    @HippyMethod(name = "install")
    public void install(HippyMap req, Promise promise) {
        DLog.i(TAG, "install, req: " + req);
        handleAction(INSTALL_ACTION, req, promise);
    }

    @HippyMethod(name = "launch")
    public void launch(HippyMap req, Promise promise) {
        DLog.i(TAG, "launch, req: " + req);
        handleAction(LAUNCH_ACTION, req, promise);
    }

    /**
     * Runs one action, then always reports state: a front-end call gets either a rejection or a
     * resolved status map, never both from this path.
     */
    private void handleAction(int actionCode, HippyMap req, Promise promise) {
        DLog.i(TAG, "handleAction, req: " + req + "actionCode: " + actionCode);
        // With any of these null the front end's promise, when one is given, is rejected.
        if (mContext == null || req == null || promise == null || mDownloader == null) {
            if (promise != null) {
                promise.reject(new HippyMap());
            }
            return;
        }
        DynamicAdDownloader.DownloadInfo downloadInfo = buildDownloadInfo(req, promise);
        // buildDownloadInfo has already rejected the promise when it returns null.
        if (downloadInfo == null) {
            return;
        }
        // Only check and download register a listener, and each call registers a new
        // DownloadListener; pause, install and launch rely on one registered earlier. A code that
        // matches no case skips straight to the state query below.
        switch (actionCode) {
            case CHECK_ACTION:
                // 注册下载进度变更监听器
                mDownloader.registerDownloadListener(downloadInfo, new DownloadListener());
                break;
            case DOWNLOAD_ACTION:
                // 注册下载进度变更监听器
                mDownloader.registerDownloadListener(downloadInfo, new DownloadListener());
                // 开始下载
                mDownloader.download(downloadInfo);
                break;
            case PAUSE_ACTION:
                // 暂停下载
                mDownloader.pause(downloadInfo);
                break;
            case INSTALL_ACTION:
                // 安装
                mDownloader.install(downloadInfo);
                break;
            case LAUNCH_ACTION:
                // 打开App
                mDownloader.launch(downloadInfo);
                break;
        }
        // 返回当前app状态
        DynamicAdDownloader.ProgressInfo progressInfo = mDownloader.check(downloadInfo);
        updateAppStatus(progressInfo, promise);
    }

    /**
     * Only appData is required; reportData and downloadConfig are passed on as null when the
     * request lacks them. For example, appData {packageName: "x"} with no apkUrl is rejected with
     * code 400 and null is returned.
     */
    private DynamicAdDownloader.DownloadInfo buildDownloadInfo(HippyMap req, Promise promise) {
        // 必要信息(App信息)：至少包括packageName、apkUrl
        HippyMap appData = req.getMap("appData");
        // 扩展信息
        HippyMap reportData = req.getMap("reportData");
        // 下载配置
        HippyMap downloadConfig = req.getMap("downloadConfig");
        DLog.i(TAG, "buildDownloadInfo, req: " + req);
        if (appData == null) {
            DynamicAdUtils.handlePromiseError(
                    400, "Bad Request: Params Error", promise);
            return null;
        }
        if (TextUtils.isEmpty(appData.getString("packageName")) ||
                TextUtils.isEmpty(appData.getString("apkUrl"))) {
            DynamicAdUtils.handlePromiseError(
                    400, "Bad Request: Params Error", promise);
            return null;
        }
        return new DownloadInfo(appData, reportData, downloadConfig);
    }

    /**
     * 回调当前的App状态
     *
     * @param progressInfo 进度信息
     * @param promise      返回给前端的Promise对象
     */
    private void updateAppStatus(DynamicAdDownloader.ProgressInfo progressInfo, Promise promise) {
        DLog.i(TAG, "updateAppStatus, progress: " + (progressInfo != null
                ? "progress: " + progressInfo.getProgress() + ", status: " + progressInfo.getStatus()
                : ""));
        // The downloader having no state for the app is treated as a failure and rejected with an
        // empty map.
        if (progressInfo == null) {
            DLog.i(TAG, "updateAppStatus, reject");
            promise.reject(new HippyMap());
            return;
        }
        // 构造回调所需要的数据
        HippyMap status = buildAppStatus(progressInfo);
        // The promise is null when the call comes from DownloadListener, so only the event below
        // is sent in that case.
        if (promise != null) {
            DLog.i(TAG, "updateAppStatus, resolve");
            promise.resolve(status);
        }
        if (mContext == null) {
            return;
        }
        // Status goes to the DynamicAd for this engine if one exists, otherwise to the DKEngine as
        // an onAppStatusUpdate event; for a front-end call the same map therefore arrives both as
        // the promise result and as an event.
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd != null) {
            DLog.i(TAG, "updateAppStatus, dispatchAppStatusUpdateEvent");
            dynamicAd.dispatchAppStatusUpdateEvent(status);
        } else {
            // 没有DynamicAd实例时通过DKEngine发送事件
            DKEngine dkEngine = DKEngineInstanceManager.getEngine(mContext.getEngineId());
            if (dkEngine != null) {
                dkEngine.sendEvent("onAppStatusUpdate", status);
            }
        }
    }

    /**
     * Builds the map the front end receives, holding the three keys packageName, status and
     * progress.
     */
    private static HippyMap buildAppStatus(DynamicAdDownloader.ProgressInfo progressInfo) {
        HippyMap status = new HippyMap();
        status.pushString("packageName", progressInfo.getPackageName());
        status.pushInt("status", progressInfo.getStatus());
        status.pushInt("progress", progressInfo.getProgress());
        return status;
    }

    /**
     * DownloadListener参数
     */
    public static class DownloadInfo implements DynamicAdDownloader.DownloadInfo {
        public HippyMap mAppData;
        public HippyMap mReportData;
        public HippyMap mDownloadConfig;

        public DownloadInfo(HippyMap appData, HippyMap reportData, HippyMap downloadConfig) {
            this.mAppData = appData;
            this.mReportData = reportData;
            this.mDownloadConfig = downloadConfig;
        }

        @Override
        public HippyMap getAppData() {
            return mAppData;
        }

        @Override
        public HippyMap getReportData() {
            return mReportData;
        }

        @Override
        public HippyMap getDownloadConfig() {
            return mDownloadConfig;
        }
    }

    /**
     * App下载进度变化监听
     */
    public class DownloadListener implements DynamicAdDownloader.DownloadListener {

        /**
         * Only XJDownloader creates listeners; being an inner class, each one calls the enclosing
         * module's updateAppStatus and so uses its mContext.
         */
        private DownloadListener() {
        }

        @Override
        public void onDownloadChanged(DynamicAdDownloader.ProgressInfo progressInfo) {
            updateAppStatus(progressInfo, null);
        }
    }
}
