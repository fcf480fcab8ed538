/*
 * Sets up a base activity whose sealed onCreate applies window setup in a fixed order, then builds
 * the content, and logs several lifecycle callbacks through GULog. onCreate sets the fullscreen
 * flag, the system UI visibility flags, transparent bar colours and cutout display in turn. Each
 * step is gated by an open boolean hook that subclasses override. It then calls initParams,
 * inflates contentLayoutId unless that is -1, and finally calls setupContentView. System UI
 * visibility is applied again each time the window regains focus, so the choice made by
 * isEnableSystemUI is restored.
 */
package com.tencent.pioneer.lite.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.notchscreen.NotchScreenHelper

private const val TAG: String = "BaseActivity"

/**
 * 主要为了统计Activity的生命周期及处理一些基本设置
 */
abstract class BaseCompatActivity : AppCompatActivity() {

    override fun finish() {
        GULog.i(TAG, "$this finish")
        super.finish()
    }

    /**
     * 设置内容
     */
    abstract fun setupContentView()

    /**
     * 参数初始化
     */
    open fun initParams() {}

    /**
     * 设置内容布局
     */
    abstract fun contentLayoutId(): Int

    /**
     * Declared final so subclasses cannot reorder these steps and customize only through the
     * hooks. initParams runs before the layout is set, so setupContentView can use parameters that
     * are already read.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GULog.i(TAG, "${this.javaClass} onCreate")
        setupFullscreen()
        setupSystemUIVisibility()
        setupSystemUIBackground()
        setupCutoutMode()
        initParams()
        // -1 opts out, so setContentView is skipped and setupContentView may build the views
        // itself. contentLayoutId is called twice here, so it must return the same value each
        // time.
        if (contentLayoutId() != -1) {
            setContentView(contentLayoutId())
        }
        setupContentView()
    }

    /**
     * 设置是否全屏
     */
    private fun setupFullscreen() {
        // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the other
        // window flags unchanged.
        if (isFullScreen()) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * 设置沉浸式状态栏下全屏模式
     */
    open fun setupSystemUIVisibility() {
        // Also called from onWindowFocusChanged, so an override changes both the first setup and
        // every reapplication on focus.
        if (isEnableSystemUI()) {
            showSystemUI()
        } else {
            hideSystemUI()
        }
    }

    /**
     * 设置状态栏的背景透明与否
     */
    private fun setupSystemUIBackground() {
        // The test is strictly greater than LOLLIPOP, so API 21 itself is skipped. A colour of 0
        // is fully transparent ARGB.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (isStatusBarTransparent()) {
                window.statusBarColor = 0
            }

            if (isNavigationBarTransparent()) {
                window.navigationBarColor = 0
            }
        }

    }

    /**
     * 设置适配刘海屏
     */
    private fun setupCutoutMode() {
        // Hands this activity to the NotchScreenHelper singleton only when isEnableFitCutout
        // returns true.
        if (isEnableFitCutout()) {
            NotchScreenHelper.getInstance().setDisplayInNotch(this)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        GULog.i(TAG, "$this onLowMemory")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        GULog.i(TAG, "$this onNewIntent")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        GULog.i(TAG, "$this onRestoreInstanceState($savedInstanceState)")

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        GULog.i(TAG, "$this onSaveInstanceState")
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        GULog.i(TAG, "$this onUserInteraction")
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        GULog.i(TAG, "$this onUserLeaveHint")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // 重设所有系统UI显示
            setupSystemUIVisibility()
        }
    }

    /**
     * 是否显示系统状态栏和底部导航栏
     */
    open fun isEnableSystemUI() = true

    /**
     * 是否全屏
     */
    open fun isFullScreen() = false

    /** 是否使能刘海屏的适配  */
    open fun isEnableFitCutout() = false

    /** 是否状态栏透明  */
    open fun isStatusBarTransparent() = false

    /**
     * 底部导航栏是否透明
     */
    open fun isNavigationBarTransparent() = false

    /**
     * 隐藏系统UI
     */
    private fun hideSystemUI() {
        // Assigns the whole systemUiVisibility value rather than OR-ing into it, so any flag set
        // elsewhere on the decor view is cleared. The LAYOUT flags keep content drawn behind the
        // bars' area so the layout does not jump when they show.
        window
            .decorView
            .systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // 隐藏导航栏
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // 隐藏状态栏
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // 沉浸模式
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
    }

    /**
     * 显示系统UI
     */
    private fun showSystemUI() {
        // The bars stay visible, but content is laid out behind them, which pairs with the
        // transparent colours from setupSystemUIBackground. Like hideSystemUI, it overwrites the
        // whole value and so drops the hide and immersive flags.
        window
            .decorView
            .systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // 隐藏导航栏的背景
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // 隐藏状态栏的背景
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
}
