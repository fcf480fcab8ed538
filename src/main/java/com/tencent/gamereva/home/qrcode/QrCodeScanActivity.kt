/*
 * Runs a camera scan screen whose ScanCodeDetectView hands each decoded code to handleScanResult,
 * and every non-null result ends with finish. Content with one of two specific paths installs
 * XdanceMethodInvoker into GmcgXdanceModule, then opens XdanceActivity with the URL's token and
 * device info. Any other non-empty content is passed to Router as a route string.
 * XdanceMethodInvoker downloads files through a Halley downloader, reports the outcome through
 * DownloadTaskListener, and shows GIF resources with Glide. The activity forwards pause, resume,
 * stop and destroy to the detect view, which setupContentView must assign first.
 */
package com.tencent.gamereva.home.qrcode

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import com.tencent.gamematrix.gubase.api.GUBaseApi
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.gamereva.DefaultRouteCallback
import com.tencent.gamereva.R
import com.tencent.gamereva.qrcodescan.ui.ScanCodeDetectView
import com.tencent.gamereva.xdance_ui.xdanceguide.XdanceActivity
import com.tencent.gamereva.xdancesdk.GmCgXdanceError
import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack
import com.tencent.gamereva.xdancesdk.UfoLog
import com.tencent.gamereva.xdancesdk.invoke.GmcgXdanceModule
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.halley.HalleyAgent
import com.tencent.halley.HalleyInitParam
import com.tencent.halley.downloader.DownloaderTask
import com.tencent.halley.downloader.DownloaderTaskListener
import com.bumptech.glide.Glide
import android.widget.ImageView
import gamelib.core.base.util.logging.tools.Logger
import gamelib.core.app.report.event.EventTracker
import gamelib.core.app.ui.activity.BaseActivity
import gamelib.core.app.ui.widget.EmptyViewHelper

/**
 * Opening this route first runs the interceptor registered as QrCodeScanInterceptor, which lets
 * navigation through only when camera permission is already held.
 */
@Route(value = ["mirora://native.page.QrCodeScanPage"], interceptors = ["QrCodeScanInterceptor"])
class QrCodeScanActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in setupContentView; the lifecycle overrides below read it, so if any of them ran
     * before setup it would throw for an uninitialized lateinit property.
     */
    private lateinit var scanCodeDetectView: ScanCodeDetectView

    override fun provideContentLayoutId() = 2131558468

    override fun getTopBarStyle() = -1

    override fun enableFullScreen() = true
    override fun enableFitCutoutMode() = true

    override fun onEmptyWidgetInflate(inflatedView: View) {
        EmptyViewHelper.setupEmptyView(this, inflatedView)
    }

    override fun onServerLogicErrorWidgetInflate(inflatedView: View) {
        EmptyViewHelper.setupServerErrorView(this, inflatedView)
    }

    override fun setupContentView() {
        hideNavigationAndStatBar()

        val scanLineView = findViewById<ScanLineView>(R.id.scan_view)
        val scanCodeDetectView = findViewById<ScanCodeDetectView>(R.id.scan_qr_code)
        // Each decoded code arrives as a Bundle, and the detector's onCreate is called only after
        // this callback is registered.
        scanCodeDetectView.setScanCallBack {
            handleScanResult(it)
        }
        scanCodeDetectView.onCreate()
        this.scanCodeDetectView = scanCodeDetectView

        VH().setOnClickListener(R.id.nav_back, this)
    }

    // 处理扫码结果
    private fun handleScanResult(result: Bundle?) {
        // A null bundle is ignored: there is no vibration, and the screen stays open.
        result?.apply {
            (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(150)
            // A missing key falls back to the empty default, which the next check treats as
            // invalid.
            val content = getString("result_content", "")
            Logger.log("QrCodeScanActivity", "扫码结果: $content")
            // Empty content shows an "invalid link" toast and closes the scanner without routing.
            if (TextUtils.isEmpty(content)) {
                GamerProvider.provideLib().showToastMessage("无效的链接")
                finish()
                return@apply
            }
            val uri = Uri.parse(content)
            // Only the path is compared, so any scheme or host that carries this path takes this
            // branch; for example, a path of /v2/activity/xdance with query token=abc passes the
            // token "abc".
            if (uri.path == "/v2/activity/xdance") {
                // getQueryParameter gives null when there is no token, and that null is passed
                // unchanged to XdanceActivity.start.
                val token = uri.getQueryParameter("token")
                // Logs only whether a token is present, never its value.
                Logger.log("QrCodeScanActivity", "xdance token received: ${!token.isNullOrEmpty()}")
                val deviceInfo = GUBaseApi.getUnifyDeviceInfo()
                // The invoker is set on the module before XdanceActivity starts, so the module's
                // download and GIF hooks are in place by then.
                registerXdanceInvoker(this@QrCodeScanActivity)
                XdanceActivity.start(this@QrCodeScanActivity, token, false,
                    deviceInfo.buildModel, deviceInfo.buildBoard, deviceInfo.androidID)
                EventTracker("qrscan_xdance", "4").report()
                finish()
                return@apply
            }
            // This second path repeats the steps of the branch above, except that it does not log
            // the token.
            if (uri.path == "/ktweb/openapp/index.html") {
                val token = uri.getQueryParameter("token")
                val deviceInfo = GUBaseApi.getUnifyDeviceInfo()
                registerXdanceInvoker(this@QrCodeScanActivity)
                XdanceActivity.start(this@QrCodeScanActivity, token, false,
                    deviceInfo.buildModel, deviceInfo.buildBoard, deviceInfo.androidID)
                EventTracker("qrscan_xdance", "4").report()
                finish()
                return@apply
            }

            Router
                .build(content)
                .callback(DefaultRouteCallback(this@QrCodeScanActivity, "", true))
                .go(this@QrCodeScanActivity)
            // finish follows go directly, with no check of the routing outcome.
            finish()
        }
    }

    /**
     * Replaces the module-wide invoker on each call with a new one that holds the given context.
     */
    fun registerXdanceInvoker(context: Context) {
        val iMethodInvoke = XdanceMethodInvoker(context)
        GmcgXdanceModule.getInstance().setMethodInvoke(iMethodInvoke)
    }

    /**
     * Supplies the module's file-download and GIF-display hooks, using the context given at
     * construction.
     */
    class XdanceMethodInvoker(val context: Context) : GmcgXdanceModule.iMethodInvoke {

        override fun downLoadFile(
            downloadUrl: String,
            savePath: String,
            saveName: String,
            result: ICgXdanceCallBack<Boolean>?
        ) {
            UfoLog.d("QrCodeScanActivity", "AiModelDownLoader/halleyDownLoad: ")
            // Holds the context plus fixed values that are passed straight to the Halley library.
            val initParam = HalleyInitParam(
                context,
                2800,
                "1",
                "3074"
            )
            // Init and getDownloader run again on every download call, with the same parameters
            // each time.
            HalleyAgent.init(initParam)
            val downloader = HalleyAgent.getDownloader(initParam)
            val newTask = downloader.createNewTask(downloadUrl,
                savePath, saveName, DownloadTaskListener(result))
            val allTasks = downloader.allTasks
            // A null or empty task list always leads to adding the task; otherwise the task is
            // added only if the list does not already contain it.
            if (allTasks == null || allTasks.isEmpty() || !allTasks.contains(newTask)) {
                downloader.addNewTask(newTask)
            }
        }

        /**
         * A null view is ignored; otherwise Glide loads the resource id into that view.
         */
        override fun showGif(view: ImageView?, gifId: Int) {
            if (view != null) {
                Glide.with(view)
                    .load(gifId)
                    .into(view)
            }
        }
    }

    /**
     * Turns Halley task events into a single callback: main-loop completion reports
     * onSuccess(true), main-loop failure reports onError with the task's fail code and info, and
     * every other event is ignored. A null callback makes both reports do nothing.
     */
    class DownloadTaskListener:DownloaderTaskListener {
        val back: ICgXdanceCallBack<Boolean>?
        constructor(back: ICgXdanceCallBack<Boolean>?) {
            this.back = back
        }
        override fun onTaskReceivedSubloop(task: DownloaderTask) {

        }

        override fun onTaskCompletedMainloop(task: DownloaderTask) {
            back?.onSuccess(true)
        }

        override fun onTaskCompletedSubloop(task: DownloaderTask) {

        }

        override fun onTaskDetectedSubloop(task: DownloaderTask) {

        }

        override fun onTaskStartedSubloop(task: DownloaderTask) {

        }

        override fun onTaskFailedSubloop(task: DownloaderTask) {

        }

        override fun onTaskFailedMainloop(task: DownloaderTask) {
            UfoLog.r("QrCodeScanActivity", "MainActivity/onTaskFailedMainloop: 下载失败 " +
                    "failCode = ${task.failCode},failInfo = ${task.failInfo}")
            back?.onError(GmCgXdanceError(task.failCode, task.failInfo))
        }

        override fun onTaskPausedSubloop(task: DownloaderTask) {

        }

        override fun onTaskPendingMainloop(downloaderTask: DownloaderTask) {

        }

        override fun onTaskReceivedMainloop(task: DownloaderTask) {

        }

        override fun onTaskDetectedMainloop(task: DownloaderTask) {

        }

        override fun onTaskStartedMainloop(downloaderTask: DownloaderTask) {

        }

        override fun onTaskPausedMainloop(task: DownloaderTask) {

        }
    }


    /**
     * Only nav_back is handled; clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                onBackPressed()
            }
            else -> {
            }
        }
    }

    /**
     * Each lifecycle override runs the base class first, then the detect view's matching method.
     */
    override fun onDestroy() {
        super.onDestroy()
        scanCodeDetectView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        scanCodeDetectView.onPause()
    }

    override fun onResume() {
        super.onResume()
        scanCodeDetectView.onResume()
    }

    override fun onStop() {
        super.onStop()
        scanCodeDetectView.onStop()
    }
}
