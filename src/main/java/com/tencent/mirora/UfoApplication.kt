/*
 * Application class that sets itself up differently depending on the name of the process it runs
 * in. attachBaseContext turns off push auto-init and installs MultiDex before any other setup.
 * onCreate stores the singleton and sets the WebView data directory for every process, then
 * branches on the process name. The main process marks cold-launch time, runs super.onCreate,
 * starts the startup task and installs the AutoSize adapt listener. The ":lite" process only
 * initializes the lite app, so super.onCreate is called only in the main-process branch.
 */
package com.tencent.mirora

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.Log

import androidx.multidex.MultiDex

import com.tencent.android.tpush.XGPushConfig
import com.tencent.gamematrix.gubase.firebase.GUFirebase
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ProcessUtils
import com.tencent.mirora.monitor.Apm
import com.tencent.gamermm.ui.life.AppLifeCycleObserver
import com.tencent.pioneer.lite.liteAppInitialValue
import com.tencent.pioneer.lite.liteApplication
import com.tencent.pioneer.lite.LiteStarter

import app.main.core.startup.StartupTask
import app.dalrovia.XfCgInitializer
import app.storage.CacheManager
import app.web.WebViewHelper

import io.flutter.app.FlutterApplication

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener

class UfoApplication : FlutterApplication() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: UfoApplication
    }

    /**
     * The lite globals must be set before LiteStarter.initOnCreate, which receives this
     * application.
     */
    fun initLiteApp() {
        //初始化
        liteApplication = this
        liteAppInitialValue = 0
        LiteStarter.initOnCreate(this)
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Done in attachBaseContext so it takes effect before onCreate and any other
        // initialization.
        XGPushConfig.setAutoInit(false)
        MultiDex.install(this)

    }

    override fun onCreate() {
        instance = this
        val currentProcess = ProcessUtils.getCurrentProcessName()
        // Applied to every process before branching, so each process gets its own WebView data
        // directory named after it.
        WebViewHelper.setWebViewDataDirectory(this, currentProcess)
        if (currentProcess.equals(packageName)) {
            Log.i("UfoApplication", "初始化主进程")
            // Marked before super.onCreate and the startup task, so the recorded launch time
            // covers both.
            Apm.get().markColdLaunchTime()
            super.onCreate()
            StartupTask(this).start()
            System.out.println("$currentProcess metaData: ${applicationInfo.metaData}")
            // Installed only in the main process; the other branches leave AutoSize's default
            // adaptation in place.
            AutoSizeConfig.getInstance().onAdaptListener = AdaptListener()
        } else if ((packageName + "" == currentProcess)) {
            CacheManager.getInstance().init(this)
            LibraryHelper.init(this)
            GUFirebase.initUnifyDeviceInfo(false, true)
            AppLifeCycleObserver.getInstance().registerCallbacks(this)
            GUBizAuthHelper.setQQIsPermissionGranted(true, GUFirebase.getUnifyDeviceInfo().buildModel)
            XfCgInitializer.initProcess(this, "")
        } else if (currentProcess == packageName + ":lite") {
            System.out.println("$currentProcess metaData: ${applicationInfo.metaData}")
            Log.i("UfoApplication", "")
            initLiteApp()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        GULog.w("", "onTrimMemory($level)")
    }

    class AdaptListener : onAdaptListener {
        override fun onAdaptBefore(target: Any?, activity: Activity) {
            // The package name is only logged here; it has no effect on how the activity is
            // adapted.
            var pName = activity::class.java.`package`.name
            var isLand = activity.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

            GULog.i("devlog", "pName=${pName}  activity=${activity} isLand=${isLand}")
            // 按 375dp 设计稿适配：横屏时以高度为基准，竖屏时以宽度为基准
            if (isLand) {
                AutoSize.autoConvertDensity(activity, 375f, false)
            } else {
                AutoSize.autoConvertDensity(activity, 375f, true)
            }
        }

        override fun onAdaptAfter(target: Any?, activity: Activity?) {
            // Cancels adaptation for activities outside packages containing "com.tencent.mirora";
            // a null activity or package gives null rather than false, so adaptation is kept in
            // that case.
            if (activity?.`javaClass`?.`package`?.name?.contains("com.tencent.mirora") == false) {
                AutoSize.cancelAdapt(activity)
            }
        }

    }
}
