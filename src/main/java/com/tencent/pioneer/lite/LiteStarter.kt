/*
 * Two-stage startup for the app's libraries. initOnCreate sets up logging, library helpers, the
 * lifecycle observer, the cache and image loading, then runs the second stage only if consent to
 * the privacy terms is already stored. initOnGrantPrivacy initializes reporting, device info,
 * crash reporting, the cloud-game SDK and auth settings; RouterActivity also calls it once the
 * privacy dialog is accepted. The object also keeps an in-memory privacy-legal config, which
 * fetchRemotePrivacy refreshes and RouterActivity reads so it can decide without waiting on the
 * network.
 */
package com.tencent.pioneer.lite

import android.app.Application
import android.content.Context

import app.crashreport.CrashReporter
import app.image.ImageLoader2
import app.image.loader.GlideImageLoader
import app.storage.CacheManager

import com.tencent.gamematrix.gmcg.api.GmCgLogger
import com.tencent.gamematrix.gmcg.base.utils.CGSystemUtil
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.gamematrix.gubase.api.GUBaseApi
import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo
import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport
import com.tencent.gamematrix.gubase.firebase.GUFirebase
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.log.api.GULogConfig
import com.tencent.gamematrix.gubase.log.api.GULogTask
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.pioneer.lite.auth.AuthInitializer
import com.tencent.pioneer.lite.life.AppLifeObserver
import com.tencent.pioneer.lite.privacy.PrivacyLegalConfig
import com.tencent.pioneer.lite.provider.GamerProvider
import com.tencent.pioneer.lite.util.GUConfigurationHelper
import com.tencent.pioneer.lite.util.UserPreferences

/**
 * Passed to GUFirebase.init as a string and to GmCgSdk.init as an int, so both get the same
 * number.
 */
private const val BIZ_NO = 1 //商务号

/**
 * 初始化SDK或者库
 *
 */
object LiteStarter {

    /**
     * In memory only, so a new process starts with null, and RouterActivity then takes its
     * network-fetch path.
     */
    private var cachePrivacyLegalConfig: PrivacyLegalConfig? = null

    fun initOnCreate(application: Application) {
        // Logging is set up first so the later steps can log. The uid is read from GamerProvider
        // at this moment, so it is whatever account id the provider holds before any login.
        GULogTask.getInstance().initConfig(
            GULogConfig.Builder(application)
                .setAppChannel("Lite")
                .setAppVersion(SystemUtil.getVersion())
                .setAppId("YOUR_LOG_APP_ID")
                .setPackageName("com.tencent.pioneer.lite")
                .setUid(GamerProvider.provideAuth().accountId)
                .setIsDebug(false)
                .setMaxLogSementSize(6000)
                .setMaxSplitLogSize(60)
                .build()
        )
        LibraryHelper.init(application, false)
        //init AppLifeObserver
        AppLifeObserver.inject(application)
        //init cache manager
        CacheManager.getInstance().init(application)
        //init image loader
        ImageLoader2.getInstance().init(
            GlideImageLoader(),
            listOf("https://images.example/", "https://images-mirror.example/")
        )
        // On later launches, stored consent starts the second stage right away; on a first run it
        // waits until RouterActivity's dialog is accepted.
        if (UserPreferences.agreePrivacy()) {
            initOnGrantPrivacy(application)
        }
    }


    fun initOnGrantPrivacy(context: Context) {
        // Logs the call stack so the logs show which path started this stage.
        GULog.i("LiteInitializer", "initOnGrantPrivacy: " + CGSystemUtil.getStackTrackString())
        val currentVersion = SystemUtil.getVersion()
        // GUFirebase must be initialized before the unify device info is set up and read below.
        GUFirebase.init(
            context, "" + BIZ_NO, "Lite",
            "prod", true
        )
        GUFirebase.initUnifyDeviceInfo(false, true)
        GUMonitorBeaconReport.init(
            context, "YOUR_BEACON_APP_KEY", currentVersion, "Lite"
        )
        val deviceInfo: GUUnifyDeviceInfo = GUBaseApi.getUnifyDeviceInfo()
        // getQimei is read only after GUMonitorBeaconReport.init above, and is copied onto the
        // device info before that object is passed to the SDK.
        deviceInfo.qimei = GUMonitorBeaconReport.getQimei()
        val info = GUFirebase.getUnifyDeviceInfo()
        GULog.i("LiteInitializer", "unify device: ${info.desc}, app version: $currentVersion")
        CrashReporter.initCrashReport(
            context, "YOUR_CRASH_REPORT_APP_ID", true, false,
            "Lite", GamerProvider.provideAuth().accountId
        )
        // Positional arguments, all read from deviceInfo after qimei was filled in; they are set
        // before GmCgSdk.init runs below.
        GmCgSdk.setPrivacyDeviceInfo(
            deviceInfo.imei,
            deviceInfo.androidID,
            deviceInfo.xid,
            deviceInfo.oaid,
            deviceInfo.qimei,
            deviceInfo.qimei,
            deviceInfo.buildModel,
            deviceInfo.buildBrand,
            deviceInfo.buildManufacturer,
            deviceInfo.buildHardware,
            deviceInfo.buildHardware
        )
        // The logger adapter forwards each level's tag and message to the same GULog level
        // unchanged.
        GmCgSdk.init(
            context, true, object : GmCgLogger {
                override fun w(tag: String?, msg: String?) {
                    GULog.w(tag, msg)
                }

                override fun v(tag: String?, msg: String?) {
                    GULog.v(tag, msg)
                }

                override fun d(tag: String?, msg: String?) {
                    GULog.d(tag, msg)
                }

                override fun i(tag: String?, msg: String?) {
                    GULog.i(tag, msg)
                }

                override fun e(tag: String?, msg: String?) {
                    GULog.e(tag, msg)
                }
            }, BIZ_NO, "Lite")
        // Uses the build model from the unify device info that was initialized above.
        AuthInitializer.setQQIsPermissionGranted(
            true, GUFirebase.getUnifyDeviceInfo().buildModel
        )
        AuthInitializer.setQQAppAuthorities("com.tencent.mirora.fileprovider")
    }

    fun getCachePrivacyLegalConfig(): PrivacyLegalConfig? {
        return cachePrivacyLegalConfig
    }

    fun setCachePrivacyLegalConfig(privacyLegalConfig: PrivacyLegalConfig?) {
        // Logs every update, including one that clears the cache with null.
        this.cachePrivacyLegalConfig = privacyLegalConfig
        GULog.i("Lite", "更新缓存的隐私合规配置")
    }


    /**
     * Asynchronous: the callback ignores the success flag and reads "privacyLegalConfig" either
     * way. Only a non-null result replaces the cache, so a failed fetch keeps the previous value.
     */
    fun fetchRemotePrivacy() {
        GUConfigurationHelper.getMainGUConfiguration().fetchConfig {
            val config = GUConfigurationHelper.getMainGUConfiguration()
                    .getObject("privacyLegalConfig", PrivacyLegalConfig::class.java)
            GULog.i(TAG, "后台获取线上隐私合规配置")
            config?.let {
                setCachePrivacyLegalConfig(config)
            }
        }
    }
}

private const val TAG = "LiteInitializer"
