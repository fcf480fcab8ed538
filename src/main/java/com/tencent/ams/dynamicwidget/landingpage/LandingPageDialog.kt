/*
 * Shows an ad landing page full screen by attaching one TransmitLandingPageView either into the
 * hosting Activity's decor view or, if that is not possible, as a separate window through
 * WindowManager. show() picks the route and records it in isAddToDecorView, and dismiss() reads
 * that flag to undo the same route, so the two must be called on the same instance. The view
 * passes every event it receives back to the dialog, which mostly logs it. An ad close event from
 * the view calls dismiss(). Subclasses can hook in by overriding show(), dismiss(), cancel() or
 * onDismiss().
 */
package com.tencent.ams.dynamicwidget.landingpage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dsdk.utils.DynamicUtils
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.DWEventCenter
import com.tencent.ams.dynamicwidget.SystemBackPressedInterceptor
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.Utils
import org.json.JSONObject

/**
 * bottomPadding reserves space at the bottom of the page. It becomes the view's bottom padding on
 * both routes, and on the decor route it is added to the navigation bar height.
 */
open class LandingPageDialog(
    val context: Context,
    adInfo: AdInfo,
    private val bottomPadding: Int = 0,
    methodHandler: DKMethodHandler? = null,
    abilityProvider: DKCustomAbilityProvider? = null,
    eventListener: DWEventCenter.EventListener? = null,
    isLandingPageUseXJBundle: Boolean = DWConfig.isLandingPageUseXJBundle()
) : LandingPageViewEvent {

    companion object {
        private const val TAG = "LandingPageDialog"
    }

    /**
     * Set by show() when the decor-view route succeeds. dismiss() uses it to choose between
     * removing the view from its parent and removing it from the WindowManager.
     */
    private var isAddToDecorView = false

    /**
     * True from a successful show() until dismiss(), and guards both against running twice.
     */
    var isShowing: Boolean = false
        private set

    /**
     * Built on first access, which may come from show() or from setting isDarkMode. The
     * TransmitLandingPageView constructor already calls initAndCreate(). The dialog passes itself
     * as the event target, so view callbacks reach its overrides. The current dark-mode value is
     * copied in when the view is created.
     */
    internal val landingPageView: LandingPageView by lazy {
        TransmitLandingPageView(
            context, adInfo, this, methodHandler, abilityProvider,
            eventListener, isLandingPageUseXJBundle
        ).apply {
            isDarkMode = this@LandingPageDialog.isDarkMode
        }
    }

    private val windowManager: WindowManager? by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Keeps the dialog's value and the view's value in step. Because the setter touches
     * landingPageView, assigning this property builds the view if it does not exist yet.
     */
    var isDarkMode: Boolean = DWConfig.isDarkMode()
        set(value) {
            field = value
            landingPageView.isDarkMode = value
        }

    /**
     * Succeeds only when context is an Activity whose window's decor view is a ViewGroup.
     * Otherwise it returns false without changing anything, and show() falls back to the window
     * route.
     */
    private fun addToDecorView(): Boolean {
        val decorView = (context as? Activity)?.window?.decorView
        return if (decorView is ViewGroup) {
            landingPageView.setPadding(0, 0, 0, getDecorBottomPadding())
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            decorView.addView(landingPageView, lp)
            true
        } else {
            false
        }
    }

    /**
     * 适配下导航栏
     */
    private fun getDecorBottomPadding(): Int {
        // Example: a navigation bar of 126 px and a bottomPadding of 40 give 166. Below Lollipop
        // the navigation bar is ignored and the result is 40.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.getCurrentNavigationBarHeight(context) + bottomPadding
        } else {
            bottomPadding
        }
    }

    /**
     * Builds a full-screen, transparent application window that never takes focus. On Android P
     * and later it may draw into the short-edge display cutout.
     */
    private fun getWindowParams() = WindowManager.LayoutParams().also {
        it.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        // 注意flag的值，可以导致不同的展示效果
        // 可根据实际情况调整
        it.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        it.width = WindowManager.LayoutParams.MATCH_PARENT
        it.height = WindowManager.LayoutParams.MATCH_PARENT
        it.format = PixelFormat.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            it.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * Returns false when the view has no ViewGroup parent, so calling it on a view that is already
     * detached does nothing.
     */
    private fun removeFromDecorView(): Boolean {
        val parent = landingPageView.parent
        return if (parent is ViewGroup) {
            parent.removeView(landingPageView)
            true
        } else {
            false
        }
    }

    /**
     * Behaves the same as dismiss(), but subclasses can override either one separately.
     */
    open fun cancel() {
        dismiss()
    }

    /**
     * Does nothing unless the dialog is showing.
     */
    open fun dismiss() {
        if (isShowing) {
            Log.i(TAG, "dismiss")
            // Cleared before teardown, so a second call is a no-op. That second call might come
            // from onAdClose while a dismiss is already in progress.
            isShowing = false

            if (isAddToDecorView) {
                try {
                    // The view is destroyed at once on the calling thread, while detaching and
                    // onDismiss() are posted to the UI thread. As a result, onDismiss() runs after
                    // the view is both destroyed and removed. Exceptions from destroy() are caught
                    // and logged, and isShowing stays false either way.
                    landingPageView.destroy()
                    DynamicUtils.runOnUiThread {
                        removeFromDecorView()
                        Log.i(TAG, "dismiss removeFromDecorView")
                        onDismiss()
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "dismiss failed", t)
                }
            } else {
                // If windowManager is null here, nothing is destroyed or removed and onDismiss()
                // is not called.
                windowManager?.let { wm ->
                    try {
                        landingPageView.destroy()
                        DynamicUtils.runOnUiThread {
                            wm.removeView(landingPageView)
                            Log.i(TAG, "dismiss removeFromWindow")
                            onDismiss()
                        }
                    } catch (t: Throwable) {
                        Log.e(TAG, "dismiss failed", t)
                    }
                }
            }
        }
    }

    /**
     * Only logs the reason and returns false.
     */
    override fun dispatchDowngrade(reason: String?): Boolean {
        Log.i(TAG, "dispatchDowngrade reason:$reason")
        return false
    }

    /**
     * Passed straight through to the view.
     */
    override fun interceptSystemBackPressed(interceptor: SystemBackPressedInterceptor) {
        landingPageView.interceptSystemBackPressed(interceptor)
    }

    override fun onAdClick(downX: Float, downY: Float, params: JSONObject?) {
        Log.i(TAG, "onAdClick downX:$downX, downY:$downY, params:${params?.toString()}")
    }

    /**
     * A close from the page ends the dialog. With TransmitLandingPageView this runs after the
     * view's own onAdClose handling.
     */
    override fun onAdClose(downX: Float, downY: Float, clickArea: Int) {
        Log.i(TAG, "onAdClose downX:$downX, downY:$downY, clickArea:$clickArea")
        dismiss()
    }

    /**
     * Runs on the UI thread after dismiss() has removed the view, on whichever route was used.
     */
    open fun onDismiss() {
        Log.i(TAG, "onDismiss")
    }

    /**
     * This callback and the engine, view and render callbacks below only log. Override them in a
     * subclass to react to them.
     */
    override fun onEngineLoadFinish(moduleId: String?, ad: AdInfo?, cost: Long) {
        Log.i(TAG, "onEngineLoadFinish cost:$cost")
    }

    override fun onEngineLoadStart(moduleId: String?, ad: AdInfo?) {
        Log.i(TAG, "onEngineLoadStart")
    }

    override fun onEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int) {
        Log.w(TAG, "onEngineNotReady cost:$cost, error:$error")
    }

    override fun onJsRuntimeError(moduleId: String?, ad: AdInfo?, errorMsg: String?) {
        Log.w(TAG, "onJsRuntimeError errorMsg:$errorMsg")
    }

    override fun onLandingPageWillShow() {
        Log.i(TAG, "onLandingPageWillShow")
    }

    override fun onOriginalExposure(exposureArea: Int) {
        Log.w(TAG, "onOriginalExposure exposureArea:$exposureArea")
    }

    override fun onVideoSwitchToFullScreen() {
        Log.w(TAG, "onVideoSwitchToFullScreen")
    }

    override fun onVideoSwitchToSmallScreen() {
        Log.w(TAG, "onVideoSwitchToSmallScreen")
    }

    override fun onViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int) {
        Log.w(TAG, "onViewCreateFailed code:$code")
    }

    override fun onViewCreateStart(moduleId: String?, ad: AdInfo?, cost: Long) {
        Log.i(TAG, "onViewCreateStart cost:$cost")
    }

    override fun onViewCreateSuccess(moduleId: String?, ad: AdInfo?) {
        Log.i(TAG, "onViewCreateSuccess")
    }

    override fun onViewRenderFinish(moduleId: String?, ad: AdInfo?) {
        Log.i(TAG, "onViewRenderFinish")
    }

    override fun onViewRenderTimeout(moduleId: String?, ad: AdInfo?) {
        Log.w(TAG, "onViewRenderTimeout")
    }

    override fun onViewWillShow(moduleId: String?, ad: AdInfo?) {
        Log.i(TAG, "onViewWillShow")
    }

    /**
     * A second call while the dialog is showing returns at once.
     */
    open fun show() {
        if (isShowing) {
            return
        }
        Log.i(TAG, "show")

        try {
            // The decor route is tried first. The window route is used only if it fails.
            if (addToDecorView()) {
                isAddToDecorView = true
                Log.i(TAG, "addToDecorView success")
            } else {
                // On the window route, the bottom padding is bottomPadding alone, without the
                // navigation bar height.
                windowManager?.let { wm ->
                    landingPageView.setPadding(0, 0, 0, bottomPadding)
                    wm.addView(landingPageView, getWindowParams())
                    Log.i(TAG, "addToWindow success")
                } ?: Log.w(TAG, "show failed: null window manager")
            }

            // Reached when neither branch threw. An exception from addView or from building the
            // view leaves isShowing false, so show() can be called again.
            isShowing = true
        } catch (t: Throwable) {
            Log.e(TAG, "show failed", t)
        }
    }

    override fun isNeedWaitPreDestroy(): Boolean {
        return false
    }

    /**
     * A LandingPageView that, for each overridden callback, first runs the base handling and then
     * forwards the same arguments to transmitEvent, if one is set. Its touch handling is changed
     * so that the bottom padding area does not consume touches.
     */
    @SuppressLint("ViewConstructor")
    class TransmitLandingPageView(
        context: Context,
        adInfo: AdInfo,
        private val transmitEvent: LandingPageViewEvent?,
        methodHandler: DKMethodHandler? = null,
        abilityProvider: DKCustomAbilityProvider? = null,
        eventListener: DWEventCenter.EventListener? = null,
        isLandingPageUseXJBundle: Boolean
    ) : LandingPageView(
        context, adInfo, methodHandler, abilityProvider,
        eventListener, false, isLandingPageUseXJBundle
    ) {

        /**
         * Runs during construction, so the dialog's lazy landingPageView is fully initialised and
         * created once it is first read.
         */
        init {
            initAndCreate()
        }

        override fun onAdClick(downX: Float, downY: Float, params: JSONObject?) {
            super.onAdClick(downX, downY, params)
            transmitEvent?.onAdClick(downX, downY, params)
        }

        override fun onAdClose(downX: Float, downY: Float, clickArea: Int) {
            super.onAdClose(downX, downY, clickArea)
            transmitEvent?.onAdClose(downX, downY, clickArea)
        }

        override fun onEngineLoadFinish(moduleId: String?, ad: AdInfo?, cost: Long) {
            super.onEngineLoadFinish(moduleId, ad, cost)
            transmitEvent?.onEngineLoadFinish(moduleId, ad, cost)
        }

        override fun onEngineLoadStart(moduleId: String?, ad: AdInfo?) {
            super.onEngineLoadStart(moduleId, ad)
            transmitEvent?.onEngineLoadStart(moduleId, ad)
        }

        override fun onEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int
        ) {
            super.onEngineNotReady(moduleId, ad, cost, error)
            transmitEvent?.onEngineNotReady(moduleId, ad, cost, error)
        }

        override fun onJsRuntimeError(moduleId: String?, ad: AdInfo?, errorMsg: String?) {
            super.onJsRuntimeError(moduleId, ad, errorMsg)
            transmitEvent?.onJsRuntimeError(moduleId, ad, errorMsg)
        }

        override fun onLandingPageWillShow() {
            super.onLandingPageWillShow()
            transmitEvent?.onLandingPageWillShow()
        }

        override fun onOriginalExposure(exposureArea: Int) {
            super.onOriginalExposure(exposureArea)
            transmitEvent?.onOriginalExposure(exposureArea)
        }

        /**
         * Example: with a height of 2000 and a paddingBottom of 166, a touch at y 1900 returns
         * false and falls through to whatever lies below, while a touch at y 1800 goes to the
         * normal handling. Null events go to super.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            // 底部padding处，不需要拦截触摸事件，分发给下层（下层可以做点击透传的处理）
            return if (event != null && event.y > height - paddingBottom) {
                false
            } else {
                super.onTouchEvent(event)
            }
        }

        override fun onVideoSwitchToFullScreen() {
            super.onVideoSwitchToFullScreen()
            transmitEvent?.onVideoSwitchToFullScreen()
        }

        override fun onVideoSwitchToSmallScreen() {
            super.onVideoSwitchToSmallScreen()
            transmitEvent?.onVideoSwitchToSmallScreen()
        }

        override fun onViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int) {
            super.onViewCreateFailed(moduleId, ad, code)
            transmitEvent?.onViewCreateFailed(moduleId, ad, code)
        }

        override fun onViewCreateStart(moduleId: String?, ad: AdInfo?, cost: Long) {
            super.onViewCreateStart(moduleId, ad, cost)
            transmitEvent?.onViewCreateStart(moduleId, ad, cost)
        }

        override fun onViewCreateSuccess(moduleId: String?, ad: AdInfo?) {
            super.onViewCreateSuccess(moduleId, ad)
            transmitEvent?.onViewCreateSuccess(moduleId, ad)
        }

        override fun onViewRenderFinish(moduleId: String?, ad: AdInfo?) {
            super.onViewRenderFinish(moduleId, ad)
            transmitEvent?.onViewRenderFinish(moduleId, ad)
        }

        override fun onViewRenderTimeout(moduleId: String?, ad: AdInfo?) {
            super.onViewRenderTimeout(moduleId, ad)
            transmitEvent?.onViewRenderTimeout(moduleId, ad)
        }

        override fun onViewWillShow(moduleId: String?, ad: AdInfo?) {
            super.onViewWillShow(moduleId, ad)
            transmitEvent?.onViewWillShow(moduleId, ad)
        }
    }
}
