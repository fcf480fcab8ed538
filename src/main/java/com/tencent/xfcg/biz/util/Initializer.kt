/*
 * Runs the one-time startup of the plugin app in a set order. It first sets up the base library
 * context, then beacon monitoring and the device QIMEI, then app lifecycle observing and the UI
 * helper. Next come the host behavior proxy and its logging, then the utility and base API
 * contexts and the IPC binding to the loader. The image loader and its domain list are set up
 * last.
 */
package com.tencent.xfcg.biz.util

import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.tencent.gamematrix.gubase.api.GUBaseApi
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader
import com.tencent.gamematrix.gubase.imageloader.adapter.GlideImageAdapter
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.utilcode.util.Utils
import com.tencent.shadow.core.runtime.ShadowApplication
import com.tencent.xfcg.biz.ui.XfCgAppLifeObserver
import com.tencent.xfcg.biz.util.data.MonitorReport
import com.tencent.xfcg.biz.util.ipc.IPCSender
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy

object Initializer {

    private const val TAG = "Initializer"

    /**
     * 初始化 App
     */
    fun init(pluginApp: ShadowApplication, xfcgHostBehavior: XfCgHostBehavior?, isDebug: Boolean) {

        Log.i(TAG, "isDebug: $isDebug")

        // LibraryHelper.init runs first: the monitoring setup below reads LibraryHelper.getAppContext.
        LibraryHelper.init(pluginApp, isDebug)

        MonitorReport.newInstance(LibraryHelper.getAppContext()).GUMonitorBeaconReportInit("YOUR_BEACON_APP_KEY")
        // The QIMEI is read only after the beacon report is set up on the line above. It is then
        // stored in the unified device info.
        GUBaseApi.getUnifyDeviceInfo().setQIMEI(MonitorReport.newInstance(LibraryHelper.getAppContext()).GUMonitorGetBeaconQIMEI())

        ProcessLifecycleOwner.get().lifecycle.addObserver(XfCgAppLifeObserver)

        UIHelper.setApplication(pluginApp)

        // If the host behavior is null, the proxy is left unchanged, but initLog below is still
        // called on it.
        xfcgHostBehavior?.let { XfCgHostBehaviorProxy.get().init(it) }

        XfCgHostBehaviorProxy.get().initLog(
            XfCgHostBehavior.LogConfig(pluginApp.baseContext)
                .setAppId("xfcg")
                .setDebug(isDebug)
                .setMaxSegmentSize(6000)
                .setMaxSplitSize(60)
                .setPackageName("com.tencent.mirora:xfcg")
        )
        Log.i(TAG, "App init")

        CGLog.i(TAG, "CGLog init")

        Utils.init(pluginApp)

        GUBaseApi.setAppPluginContext(pluginApp)

        // The plugin app is bound to the loader over IPC only after the contexts above have been
        // set.
        IPCSender.bindLoaderIPC(pluginApp)//绑定loader进行初始化

        // These domains are given to the image loader together with the Glide adapter.
        val domainList = mutableListOf<String>().apply {
            add("https://images.example/")
            add("https://images-cdn.example/")
        }
        GUImageLoader.get().init(GlideImageAdapter(), domainList)
    }
}
