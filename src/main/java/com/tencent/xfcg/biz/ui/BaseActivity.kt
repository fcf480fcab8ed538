/*
 * Base ShadowActivity that logs each lifecycle step under one tag and picks its container context
 * by whether it runs as a plugin. It also exposes the base ShadowActivity key and back handling to
 * fragments. On Android 7.0 and 7.1, onCreate uses reflection to swap the process-wide
 * Instrumentation for one that swallows DeadSystemException.
 */
package com.tencent.xfcg.biz.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.shadow.core.runtime.ShadowInstrumentation
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy

/**
 * 生命周期
 */
private const val TAG_LIFECYCLE = "ActivityLifeCycle"

open class BaseActivity : ShadowActivity() {
    /**
     * As a plugin the base context is returned; otherwise the activity itself serves as the
     * container.
     */
    override fun getContainerContext(): Context {
        return if (XfCgHostBehaviorProxy.get().amIPlugin()) {
            baseContext
        } else {
            this
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CGLog.i(TAG_LIFECYCLE, "$this onCreate")

        // This runs on every onCreate on API 24 and 25, so each new activity installs a fresh
        // MyInstrumentation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N
            || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
        ) {
            setMyInstrumentation()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        // An exception from the base onPostCreate is logged and the activity carries on.
        try {
            super.onPostCreate(savedInstanceState)
        } catch (e: Exception) {
            CGLog.e(TAG_LIFECYCLE, "onPostCreate: ", e)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        CGLog.i(TAG_LIFECYCLE, "$this onNewIntent")
    }

    override fun onStart() {
        super.onStart()
        CGLog.i(TAG_LIFECYCLE, "$this onStart")
    }

    override fun onResume() {
        super.onResume()
        CGLog.i(TAG_LIFECYCLE, "$this onResume")
    }

    override fun onPause() {
        super.onPause()

        CGLog.i(TAG_LIFECYCLE, "$this onPause")
    }

    override fun onStop() {
        super.onStop()

        CGLog.i(TAG_LIFECYCLE, "$this onStop")
    }

    override fun onDestroy() {
        super.onDestroy()

        CGLog.i(TAG_LIFECYCLE, "$this onDestroy")
    }

    /**
     * super<ShadowActivity> reaches the base handling even when a subclass overrides onKeyDown.
     * BaseFragment calls these methods to fall back to the default behaviour.
     */
    fun onSuperKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super<ShadowActivity>.onKeyDown(keyCode, event)
    }

    fun onSuperKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super<ShadowActivity>.onKeyUp(keyCode, event)
    }

    fun onSuperBackPressed() {
        super<ShadowActivity>.onBackPressed()
    }

    private fun setMyInstrumentation() {
        try {
            val newInstrumentation = MyInstrumentation()
            // Reaches the hidden ActivityThread singleton and overwrites its mInstrumentation
            // field. Any reflection failure is printed, and the old instrumentation stays in
            // place.
            val threadClass = Class.forName("android.app.ActivityThread")
            val threadField = threadClass.getDeclaredMethod("currentActivityThread")
            val currentActivityThread = threadField.invoke(null)
            val instrumentationField = currentActivityThread.javaClass.getDeclaredField("mInstrumentation")
            instrumentationField.isAccessible = true
            instrumentationField.set(currentActivityThread, newInstrumentation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class MyInstrumentation() : ShadowInstrumentation() {
        override fun onException(obj: Any, e: Throwable): Boolean {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // Returning true marks the exception as handled. The match is on the exception's
                // text and is checked only on API 24 and 25.
                if (e.toString().contains("DeadSystemException")) {
                    return true
                }
            }
            return super.onException(obj, e)
        }
    }

}
