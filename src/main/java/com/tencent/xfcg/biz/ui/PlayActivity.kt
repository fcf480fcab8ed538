/*
 * Runs a full-screen cloud game play screen that shows one of four fragments at a time: loading,
 * session, login or settle. onCreate turns the launch intent into the modernExtras bundle, then
 * watchResult either adds the loading fragment or asks the view model for settle info. The view
 * model callbacks registered in registerLiveData then move the screen between fragments. The four
 * nullable fragment fields track which fragments are showing and decide where key, back and motion
 * events go and whether leaving the app starts picture-in-picture.
 */
package com.tencent.xfcg.biz.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.qq.e.adnet.ProductConfig
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.notchscreen.NotchScreenHelper
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.shadow.core.runtime.UriConverter
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ad.GdtAdInit
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.util.NavigationBarUtil
import com.tencent.xfcg.biz.util.data.MonitorReport
import com.tencent.xfcg.biz.util.model.SettleInfoBean
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.PictureInPictureHelper
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.loader.api.XfCgPlayType

/**
 * The type Cloud game activity.
 */
class PlayActivity : BaseActivity() {

    companion object {

        /**
         * Shared by every instance, so a new userLeaveHintGap call also cancels a reset scheduled
         * by an earlier one.
         */
        private val mainHandler = Handler()

        /**
         * 跳过 onUserLeaveHint 的次数
         */
        private var sTriggerUserLeaveHintGap = 0

        /**
         * 临时关闭 onUserLeaveHint 中进入画中画的逻辑
         *
         * @param gap                 跳过次数
         * @param restoreDelaySeconds 恢复时间，直接作为 postDelayed 的延迟传入
         */
        @JvmStatic
        fun userLeaveHintGap(gap: Int, restoreDelaySeconds: Long) {
            sTriggerUserLeaveHintGap = gap
            // Clearing pending work first means the latest call wins: a call with gap 2 and delay
            // 5000, then one with gap 1 and delay 0, leaves a gap of 1 that only onUserLeaveHint
            // will use up.
            mainHandler.removeCallbacksAndMessages(null)
            // postDelayed reads this value as milliseconds. With zero or a negative delay nothing
            // resets the counter, and only onUserLeaveHint decrements lower it.
            if (restoreDelaySeconds > 0) {
                mainHandler.postDelayed({
                    sTriggerUserLeaveHintGap = 0
                }, restoreDelaySeconds)
            }
        }
    }

    /**
     * Scoped to this activity, so the fragments' callbacks and the PiP controller share one
     * instance.
     */
    private val viewModel by viewModels<CGViewModel>()
    /**
     * Passed to LoadingFragment and SessionFragment. It is either rebuilt from a legacy URL or
     * taken as the intent's extras, and is null when the intent carries none.
     */
    private var modernExtras: Bundle? = null

    //uifragments
    private var loadingFragment: LoadingFragment? = null
    /**
     * A non-null field means that fragment was added and not yet removed; the key, back and PiP
     * checks read these fields in a fixed priority order.
     */
    private var sessionFragment: SessionFragment? = null
    private var loginFragment: LoginFragment? = null
    private var settleFragment: SettleFragment? = null

    /**
     * Ensures watchResult runs at most once from the immediate path, onConfigurationChanged or the
     * delayed fallback, whichever comes first.
     */
    private var isLoadUi = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GdtAdInit.init(this, true)
        CGLog.i("linlog", "onCreate")
        viewModel.onActivityCreate(this)
        registerLiveData()
        // Must run before any watchResult call, because addLoadingUI reads modernExtras.
        initParams()
        setContentView(R.layout.activity_play)
        setBackground()
        NotchScreenHelper.getInstance().setDisplayInNotch(this)
        // When landscape is expected up front, UI loading waits for the orientation change or the
        // delayed fallback below.
        if (!isPreLand()) {
            isLoadUi = true
            // In picture-in-picture nothing is added here, yet isLoadUi is already true, so the
            // fallback adds nothing either.
            if (!PictureInPictureHelper.get().isInPictureInPictureMode(this)) {
                //恢复已有的 SessionFragment
                sessionFragment = supportFragmentManager.findFragmentByTag("SessionFragment") as? SessionFragment
                // Restoring an existing SessionFragment returns early, which skips the IM flag
                // reset, the QIMEI report and the fallback timer.
                sessionFragment?.also {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.session_container, it, "SessionFragment")
                        .commit()
                    return
                }
                // 没有可恢复的 SessionFragment，按 WATCH_RESULT 添加 ui
                watchResult()
            }
        }
        TCloudImUtils.isSdkInit = false
        MonitorReport.newInstance(this).GUMonitorGetBeaconQIMEI()
        // Both branches post the same fallback and differ only in delay, 1500 versus 2000 ms; it
        // loads the UI only if nothing else has.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            findViewById<View>(R.id.background).postDelayed(Runnable {
                if (!isLoadUi) {
                    watchResult()
                    isLoadUi = true
                }
            }, 1500)
        } else {
            findViewById<View>(R.id.background).postDelayed(Runnable {
                if (!isLoadUi) {
                    watchResult()
                    isLoadUi = true
                }
            }, 2000)
        }
        CGLog.i("PlayActivity", "gmcg_sdk_version:4.0.0.260521193.2.1 pluginVersion:1.15.0")
    }

    private fun watchResult() {
        GULog.i("PlayActivity", "addScreenUi")
        // A missing extra or intent counts as 0. Values 0 to 2 show loading, 3 depends on
        // SESSION_ALIVE, and any other value adds no UI.
        when (intent?.getIntExtra("WATCH_RESULT", 0) ?: 0) {
            0,
            1,
            2 -> addLoadingUI()
            3 -> {
                // For example, WATCH_RESULT 3 with SESSION_ALIVE false starts a settle query, and
                // its result arrives through onSettleInfoGot.
                if (intent?.getBooleanExtra("SESSION_ALIVE", false) == true) {
                    addLoadingUI()
                } else {
                    //会话已结束，查询结算信息
                    viewModel.querySettleInfo()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the immersive flags and the hidden navigation bar hold
        // after returning to the screen.
        fullscreen()
        window?.let { window ->
            window.let { NavigationBarUtil.hideNavigationBar(it) }
        }
    }

    override fun onDestroy() {
        // The view model and the PiP helper let go of this activity before the framework tears it
        // down.
        viewModel.onActivityDestroy(this)
        PictureInPictureHelper.get().removeActivity()
        XfCgHostBehaviorProxy.get().logFlush(false)
        super.onDestroy()
    }

    /**
     * 监听用户按home键
     * 满足条件时进入画中画
     * < API 26 直接返回
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Picture-in-picture needs API 26 (O), so older devices never enter it from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        //跳过次数未用完时不进入画中画
        CGLog.i("PlayActivity", "onUserLeaveHint check sTriggerUserLeaveHintGap = $sTriggerUserLeaveHintGap")
        // For example, with a gap of 2 the first two leave hints only decrement the counter, and
        // the third may enter PiP.
        if (sTriggerUserLeaveHintGap > 0) {
            sTriggerUserLeaveHintGap--
            return
        }
        // A persisted user switch that defaults to true when never stored; false turns off
        // automatic PiP entirely.
        if (!Storage.persistenceGet(null, "KEY_BACK_AUTO_PIP", true)) {
            return
        }
        // The currently shown fragment decides; see isEnablePipOnUserLeaveHint for the order.
        if (isEnablePipOnUserLeaveHint) {
            viewModel.enterPipMode(this)
        }
    }

    /**
     * 进入画中画模式
     * @param url 进入后跳转的路由地址
     */
    fun enterPipMode(url: String) {
        viewModel.enterPipMode(this)
        // Enters PiP first, then opens the route, so the game keeps running in the small window
        // while the new page shows.
        Router.build(url).go(this)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        CGLog.i("PlayActivity", "onPictureInPictureModeChanged( $isInPictureInPictureMode, $newConfig)")
        // The helper holds this activity only while in PiP and is given null on exit.
        PictureInPictureHelper.get().setPipActivityRef(if (isInPictureInPictureMode) this else null)
    }

    /**
     * CGActivity拦截KeyEvent，因为我们无法处理Touch事件，所以将KeyEvent交给Fragment处理
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Routing priority is loading, then login, then session; the settle fragment never
        // receives keys. A null result from the session fragment falls back to default handling.
        if (loadingFragment != null) {
            return loadingFragment!!.onKeyDown(keyCode, event)
        } else if (loginFragment != null) {
            return loginFragment!!.onKeyDown(keyCode, event)
        } else if (sessionFragment != null) {
            return sessionFragment!!.onKeyDown(keyCode, event) ?: super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * CGActivity拦截KeyEvent，因为我们无法处理Touch事件，所以将KeyEvent交给Fragment处理
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Same priority and fallback as onKeyDown, so press and release go to the same fragment.
        if (loadingFragment != null) {
            return loadingFragment!!.onKeyUp(keyCode, event)
        } else if (loginFragment != null) {
            return loginFragment!!.onKeyUp(keyCode, event)
        } else if (sessionFragment != null) {
            return sessionFragment!!.onKeyUp(keyCode, event) ?: super.onKeyUp(keyCode, event)
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        // Back goes only to the highest-priority active fragment, and the activity handles it only
        // when none is set.
        if (loadingFragment != null) {
            loadingFragment!!.onBackPressed()
        } else if (loginFragment != null) {
            loginFragment!!.onBackPressed()
        } else if (sessionFragment != null) {
            sessionFragment!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    private fun fullscreen() {
        window?.let { window ->
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Hides the status and navigation bars and lets content draw behind them; sticky
            // immersive brings the bars back only briefly after a swipe.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    private fun registerLiveData() {
        // Registered before the callbacks below, so PiP control is set before any fragment
        // transition runs.
        viewModel.registerPipController(this)
        viewModel.apply {
            // it.second is the session fragment to drop before a fresh loading fragment starts
            // another round.
            onPlayAgain(this@PlayActivity) {
                //再玩一次：移除 session ui，重新添加 loading ui
                removeSessionUI(it.second)
                addLoadingUI()
            }
            onDeviceAllocated(this@PlayActivity) {
                //设备启动后添加 sessionUI
                CGLog.i("PlayActivity", "onDeviceAllocated")
                // Only an allocation that carries device info moves to the session UI; a
                // queue-only update changes nothing on screen.
                if (it?.first?.third?.mCgDeviceInfo != null) {
                    addSessionUI()
                } else {
                    //没有设备信息时只读取排队信息，不做处理
                    val playQueueInfo = it?.first?.third?.mCgPlayQueueInfo
                }
            }
            // Removes loading first so the settle screen found by the query is not covered.
            onSessionExpire(this@PlayActivity) {
                //时长耗尽，查询结束信息
                removeLoadingUI()
                querySettleInfo()
            }
            //外部登录请求
            onLoginOutSideRequest(this@PlayActivity) {
                // A non-null request shows login, with missing host app ids becoming empty strings
                // and only the first launch background image passed on; a null request removes the
                // login fragment.
                it?.run {
                    addLoginUI(
                        LoginFragment.Params(
                            gameName, gameIcon, XfCgAuthInfo.qqAppId
                                ?: "", XfCgAuthInfo.wxAppId
                                ?: "", gameQQAppId, gameWxAppId, loginAccountType, loginSdkType, gameId, launchBGImage?.firstOrNull()
                        )
                    )
                } ?: removeLoginUI()
            }
            onLodingRemove(this@PlayActivity) {
                removeLoadingUI()
            }
            //游玩结束展示结算界面
            onSettleInfoGot(this@PlayActivity) {
                val info = it.first
                val error = it.second
                // The third value is narrowed to Int for SettleFragment.
                val accountTimeThreshold = it.third.toInt()
                // An error ends the activity even if info is present, and a result with neither
                // info nor error also ends it.
                if (error != null) {
                    finish()
                } else if (info != null) {
                    removeLoadingUI()
                    // Set on the bean before the fragment is built so SettleFragment reads the
                    // final value.
                    info.showWonderfulTip = showWonderfulSettleTip()
                    addSettleUI(info, accountTimeThreshold)
                } else {
                    finish()
                }
            }
        }
    }

    private fun initParams() {
        //1:竖屏 2：横屏
        requestedOrientation = if (intent.getIntExtra("EXTRA_GAME_ORIENTATION", 2) == 1) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // A legacy launch URL has its query parameters copied into the same keys the fragments
        // read from plain extras.
        if (intent.hasExtra("EXTRA_LEGACY_CG_URL")) {
            modernExtras = Bundle().also {
                it.putInt("WATCH_RESULT", intent.getIntExtra("WATCH_RESULT", 0))
                val url = intent.getStringExtra("EXTRA_LEGACY_CG_URL") ?: ""
                val uri = UriConverter.parse(url)
                it.putString("EXTRA_LEGACY_CG_URL", url)
                // A missing or non-numeric game_id becomes 0.
                val gameId = uri.getQueryParameter("game_id")?.toLongOrNull()
                    ?: 0
                it.putLong("EXTRA_GAME_ID", gameId)
                it.putString("EXTRA_GAME_PAGE_SOURCE", uri.getQueryParameter("page_source"))
                it.putString("zennoRioData", uri.getQueryParameter("zennoRioData"))
                // Like game_id, a value that is not an integer becomes 0.
                val playType = uri.getQueryParameter("cg_activity_type")?.toIntOrNull() ?: 0
                it.putInt("EXTRA_GAME_PLAY_TYPE", playType)
                // Only these two play types add payload keys. WzRySlicePlay stores empty strings
                // for missing parameters, while YmXzSlicePlay may store null.
                when (playType) {
                    XfCgPlayType.WzRySlicePlay -> {
                        it.putString("EXTRA_GAME_PLAY_PAYLOAD_HERO_ID", uri.getQueryParameter("cg_hero_id") ?: "")
                        it.putString("EXTRA_GAME_PLAY_PAYLOAD_SKIN_ID", uri.getQueryParameter("cg_skin_id") ?: "")
                        it.putString("EXTRA_GAME_PLAY_PAYLOAD_DISPLAY", uri.getQueryParameter("cg_slice_display") ?: "")
                        it.putString("EXTRA_GAME_PLAY_PAYLOAD_URL", uri.getQueryParameter("cg_slice_url") ?: "")
                        it.putString("EXTRA_GAME_PLAY_PAYLOAD_SEND_DATA", uri.getQueryParameter("cg_slice_biz_info") ?: "")
                    }
                    XfCgPlayType.YmXzSlicePlay -> {
                        it.putString("EXTRA_GAME_PLAY_PAYLOAD_SEND_DATA", uri.getQueryParameter("cg_slice_biz_info"))
                    }
                }
                // Only the exact string "1" turns the three test flags on; any other value, or
                // none, writes false and clears an earlier setting.
                val adDebug = uri.getQueryParameter("adDebug") == "1"
                ProductConfig.testAdCgiOn = adDebug
                ProductConfig.testControlServerOn = adDebug
                ProductConfig.testHippyJsBundleServerOn = adDebug
            }
        } else {
            // Without a legacy URL the extras pass through as they are and may be null.
            modernExtras = intent.extras
        }
    }

    private fun setBackground() {
        // True for the portrait extra value 1, which picks the portrait image below.
        val isLogout: Boolean = (intent.getIntExtra(
            "EXTRA_GAME_ORIENTATION", 2
        ) == 1)
        val background = findViewById<View>(R.id.background) as ImageView
        try {
            // Glide is called only while the context activity is alive, and any error while
            // loading is only printed.
            if (SystemUtil.isActivityAlive(containerContext)) {
                val url = if (isLogout) R.mipmap.bg_cloud_game_default_loading_port else R.mipmap.bg_cloud_game_default_loading_land
                Glide.with(containerContext)
                    .load(url)
                    .override(background.width / 2, background.height / 2)
                    .into(background)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addLoadingUI() {
        CGLog.i("PlayActivity", "addLoadingUI")
        // Each call builds a new fragment from modernExtras and replaces whatever is in
        // prepare_container.
        loadingFragment = LoadingFragment.newInstance(modernExtras)
        supportFragmentManager.beginTransaction()
            .replace(R.id.prepare_container, loadingFragment!!, "LoadingFragment")
            .commit()

    }

    private fun removeLoadingUI() {
        CGLog.i("PlayActivity", "removeLoadingUI")
        // Does nothing when no loading fragment is tracked, so repeated calls are harmless.
        loadingFragment?.also {
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(it)
            ft.commit()
            loadingFragment = null
        }

    }

    private fun addSessionUI() {
        CGLog.i("PlayActivity", "addSessionUI")
        // The field is set while the transaction is built, so key routing sees the session
        // fragment before the commit runs.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.session_container,
                SessionFragment.newInstance(modernExtras).also {
                    sessionFragment = it
                }, "SessionFragment"
            ).commit()
    }

    /**
     * Removes the fragment given by the callback rather than the field, then clears the field
     * either way.
     */
    private fun removeSessionUI(fragment: Fragment) {
        CGLog.i("PlayActivity", "removeSessionUI")
        supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commit()
        sessionFragment = null
    }

    private fun addLoginUI(loginParams: LoginFragment.Params) {
        CGLog.i("PlayActivity", "addLoginUI")
        supportFragmentManager.beginTransaction()
            .replace(R.id.login_container, LoginFragment.newInstance(loginParams).also {
                loginFragment = it
            })
            .commit()
    }

    private fun removeLoginUI() {
        CGLog.i("PlayActivity", "removeLoginUI")
        loginFragment?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
            loginFragment = null
        }
    }

    private fun addSettleUI(info: SettleInfoBean, accountTimeThreshold: Int) {
        CGLog.i("PlayActivity", "addSettleUI")
        // A missing prepareParam counts as not started and not ElsaVia.
        info.isStartGame = viewModel.prepareParam?.isStartGame ?: false
        info.isElsaVia = viewModel.prepareParam?.isElsaVia ?: false
        supportFragmentManager.beginTransaction()
            .replace(R.id.settle_container, SettleFragment.newInstance(info, accountTimeThreshold).also {
                settleFragment = it
            })
            .commit()
    }

    /**
     * Checked in priority order: loading, login, settle, then session. A null value from the
     * settle fragment falls through to the next check, and the result is false when no fragment is
     * tracked.
     */
    private val isEnablePipOnUserLeaveHint: Boolean
        get() {
            loadingFragment?.also {
                return it.isEnablePipOnUserLeaveHint
            }
            loginFragment?.also {
                return it.isEnablePipOnUserLeaveHint
            }
            settleFragment?.isEnablePipOnUserLeaveHint?.let {
                return it
            }
            return sessionFragment?.isEnablePipOnUserLeaveHint ?: false
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // For the landscape-first launch, the first configuration change after onCreate triggers
        // the UI load that onCreate skipped.
        if (isPreLand()) {
            if (!isLoadUi) {
                watchResult()
                isLoadUi = true
            }
        }
        CGLog.i("linlog", "onConfigurationChanged ${isPreLand()}")
    }

    /**
     * 预判横屏
     * 根据启动方传入的屏幕方向判断，而不是当前activity的方向
     * @return
     */
    private fun isPreLand(): Boolean {
        // The launcher's orientation, not this activity's; the default 1 gives false, and only 0
        // or 6 give true.
        val screenOrientation = intent.getIntExtra("EXTRA_CONTEXT_ORIENTATION", 1)
        CGLog.i("linlog", "screenOrientation $screenOrientation")
        return screenOrientation == 0 || screenOrientation == 6
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // Generic motion events, such as joystick or mouse input, go only to the session fragment
        // while it is set.
        sessionFragment?.also {
            return it.onGenericMotionEvent(event)
        }
        return super.onGenericMotionEvent(event)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        CGLog.i("PlayActivity", "onSaveInstanceState ")
    }
}
