/*
 * Logs every activity lifecycle event of the app and tracks whether the whole process is in the
 * foreground. The singleton gets process-wide start and stop events from ProcessLifecycleOwner,
 * which flip mIsAppForeground. It also gets per-activity callbacks from the Application, which are
 * only logged. inject must be called with the application before any event arrives.
 */
package com.tencent.pioneer.lite.life

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.tencent.gamematrix.gubase.log.api.GULog

private const val TAG: String = "AppLifeObserver"

/**
 * Application life cycle observer
 */
object AppLifeObserver : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Whether the app is foreground
     */
    private var mIsAppForeground: Boolean = true

    /**
     * ProcessLifecycleOwner sends onStart when the first activity starts and onStop, after a short
     * delay, when the last one stops, so a configuration change does not flip the flag.
     */
    fun inject(application: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        GULog.i(TAG, "$activity onCreated")
    }

    override fun onActivityDestroyed(activity: Activity) {
        GULog.i(TAG, "$activity onDestroyed")
    }

    /**
     * isFinishing is logged to tell a closing activity from one that is only leaving the screen.
     */
    override fun onActivityPaused(activity: Activity) {
        GULog.i(TAG, "$activity onPaused isFinishing: ${activity.isFinishing}")
    }

    override fun onActivityResumed(activity: Activity) {
        GULog.i(TAG, "$activity onResumed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        GULog.i(TAG, "$activity onSaveInstanceState")
    }

    override fun onActivityStarted(activity: Activity) {
        GULog.i(TAG, "$activity onStarted")
    }

    override fun onActivityStopped(activity: Activity) {
        GULog.i(TAG, "$activity onStopped isFinishing: ${activity.isFinishing}")
    }

    /**
     * mIsAppForeground starts true, so it reports foreground until the first process-level onStop.
     */
    override fun onStart(owner: LifecycleOwner) {
        mIsAppForeground = true
        GULog.i(TAG, "lite app enter foreground")
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        mIsAppForeground = false
        GULog.i(TAG, "lite app enter background")
        super.onStop(owner)
    }

}
