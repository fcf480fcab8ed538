/*
 * Runs the screen for one cloud game session inside its activity. Almost all behaviour is driven
 * by an activity-scoped CGViewModel, which this fragment subscribes to in onCreate, before any
 * view exists. Those handlers react to session, bot, download, login, permission and popup events
 * with toasts, dialogs, child fragments or navigation. onCreateView builds the play container and
 * the floating bubble, and onViewCreated then asks the view model to connect the device into that
 * container. Lifecycle, key, motion, permission and activity-result callbacks are mostly forwarded
 * to the view model. A few fields hold state between handlers, such as the chosen bot hours, the
 * shop link and downloaded bitmaps.
 */
package com.tencent.xfcg.biz.ui

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions.RequestPermissionsListener.ShowMessageFlags
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.PermissionUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.shadow.core.runtime.UriConverter
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.base.H5BizLiveData
import com.tencent.xfcg.biz.base.H5BizNotification
import com.tencent.xfcg.biz.ngr.ShareManager
import com.tencent.xfcg.biz.ui.assist.AssistBaseFragment
import com.tencent.xfcg.biz.ui.config.shop.ShopDragManager
import com.tencent.xfcg.biz.ui.dialog.GuaJiCurrentDialog
import com.tencent.xfcg.biz.ui.dialog.GuaJiFinishDialog
import com.tencent.xfcg.biz.ui.dialog.GuaJiSuccessDialog
import com.tencent.xfcg.biz.ui.dialog.GuaJiTimeDialog
import com.tencent.xfcg.biz.ui.dialog.GuaJiVipDialog
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.DefaultShareListener
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.bot.CGBotState
import com.tencent.xfcg.biz.util.bot.XfCgBotManager
import com.tencent.xfcg.biz.util.bot.XfCgBotResult
import com.tencent.mirora.monitor.Apm
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.data.TrackManager
import com.tencent.xfcg.biz.util.model.CGRetryType
import com.tencent.xfcg.biz.util.model.PopupConfig
import com.tencent.xfcg.biz.util.model.WxFaceIdentifyBean
import com.tencent.xfcg.biz.util.point.AppointCloudPointManager
import com.tencent.xfcg.biz.util.system.PermissionRequestManager
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.CGBubbleContainerLayout
import com.tencent.xfcg.biz.util.ui.CGCommonDialog
import com.tencent.xfcg.biz.util.ui.CGDownloadDialogFragment
import com.tencent.xfcg.biz.util.ui.CGPlayBubble
import com.tencent.xfcg.biz.util.ui.CGReservePopupView
import com.tencent.xfcg.biz.util.ui.CGSessionContainerLayout
import com.tencent.xfcg.biz.util.ui.HonorOfKingsDialog
import com.tencent.xfcg.biz.util.ui.ImageDownloader
import com.tencent.xfcg.biz.util.ui.PictureInPictureHelper
import com.tencent.xfcg.biz.util.ui.ShareDialog
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgDownloadOperation
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.loader.api.XfCgPlayType
import com.tencent.xfcg.lp.shared.ipc.XfCgDownloadState

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

class SessionFragment : BaseFragment(), CGMenuListener, EasyPermissions.PermissionCallbacks {

    companion object {

        /**
         * Whatever bundle is passed here becomes the fragment arguments. The device-released
         * handler reads EXTRA_GAME_PLAY_TYPE and the payload extras back from it.
         */
        @JvmStatic
        fun newInstance(args: Bundle?) : SessionFragment = SessionFragment().apply {
            arguments = args
        }
    }

    /**
     * Main-looper handler used only to post delayed session restarts from onShowRetrySession, so
     * those callbacks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Scoped to the activity, so the activity and any other fragment using activityViewModels
     * share this one instance. Nearly every event handled below comes from it, and most user
     * actions go back into it.
     */
    internal val sharedViewModel: CGViewModel by activityViewModels()

    /**
     * Filled asynchronously by ImageDownloader once onAd1001EndPageGot delivers a URL. It stays
     * null until then. It is internal, so other code in the module can read it.
     */
    internal var ad1001EndPageBitmap: Bitmap? = null
    /**
     * Set when the 60 fps toast image finishes downloading. onSessionConnected shows whatever this
     * holds at that moment, which may still be null.
     */
    internal var enter60FpsBitmap: Bitmap? = null
    /**
     * Set when the 60 fps tips image finishes downloading. Like the other bitmaps, it stays null
     * if the URL was empty.
     */
    internal var tips60FpsBitmap: Bitmap? = null

    /**
     * Taken from bubbleContainer in onCreateView, so it is null for any event handled before the
     * view exists. Every use goes through a safe call.
     */
    private var bubble: CGPlayBubble? = null
    /**
     * Last hour count picked in the bot time dialog. It starts at 0, and showBotTimeNotEnough
     * prints it in its message.
     */
    private var selectBotHour = 0
    /**
     * Becomes true once a "time used up" error has been handled. After that, a session-expired
     * error only shows its toast and returns instead of stopping and exiting.
     */
    private var isShowTimeSetting = false
    private var hideBubbleOnPlay = false // 游戏中是否隐藏悬浮球

    /**
     * The play_container view. Its pipMode is kept in step with picture-in-picture changes, and in
     * x86 display mode its ratio is fixed to 16:9.
     */
    private var sessionContainer: CGSessionContainerLayout? = null
    /**
     * Holds the bubble, tips and popups. It is set in onCreateView and cleared in onDestroyView,
     * so handlers that fire without a view find it null and do nothing.
     */
    private var bubbleContainer: CGBubbleContainerLayout? = null

    /**
     * Wraps the inflated layout. The bot-state handler uses it to toggle the bot layer and write
     * the countdown.
     */
    private var viewHolder: ViewHolder? = null

    /**
     * The manual-retry dialog is built once and then kept here, so later manual retries show the
     * same instance again. It is dismissed when settle info arrives and when the view is
     * destroyed.
     */
    private var sessionRetryDialog: CGCommonDialog? = null

    /**
     * Link built by the shop handler. While it is null, changeShopVisible keeps the shop icon
     * hidden whatever the stored config says.
     */
    private var shopLinkUrl: String? = null

    /**
     * Updates the in-memory flag read by the touch-event handler and persists it under
     * "auto_hide_suspended_ball", so both stay in sync.
     */
    private fun setHideBubbleOnPlay(value: Boolean) {
        hideBubbleOnPlay = value
        Storage.persistencePut(null, "auto_hide_suspended_ball", value)
    }

    /**
     * The bubble is hidden when its click opens the menu, so it is shown again here only when the
     * removed child is a MenuFragment. Other removed fragments leave it alone.
     */
    override fun onMenuRemoved(fragment: Fragment?) {
        if (fragment is MenuFragment) {
            bubble?.also { bb ->
                bb.show(true)
                bb.rest("菜单消失，浮球显示，休息")
            }
        }
    }

    /**
     * Persists the gravity before applying it, so the next onCreateView restores the same side
     * through KEY_CG_BUBBLE_PREFERRED_GRAVITY. The view-model gravity event also routes through
     * here.
     */
    override fun onBubbleGravitySet(gravity: Int) {
        Storage.persistencePut(null, Constants.KEY_CG_BUBBLE_PREFERRED_GRAVITY, gravity)
        bubble?.setPreferredGravity(gravity)
    }

    override fun onBubbleHideOnPlay(isHide: Boolean) {
        setHideBubbleOnPlay(isHide)
    }

    /**
     * Picture-in-picture is used only when the device feature, the system permission and the
     * helper's enable flag are all true. Otherwise the app must hold the overlay-window
     * permission. Without it, the float-window tip is shown and the activity stays open. With it,
     * the activity is simply finished.
     */
    override fun onEnterPreviewWindow() {
        val hasPipFeature = PictureInPictureHelper.get().hasSystemFeature(UIHelper.application)
        val hasPipAllowed = PictureInPictureHelper.get().hasSystemAllowed(UIHelper.application)
        val isEnablePip = PictureInPictureHelper.get().isEnablePip()
        CGLog.i(
            "SessionFragment", "onEnterPreviewWindow, hasPipFeature: " +
                    "$hasPipFeature, hasPipAllowed: $hasPipAllowed, isEnablePip: $isEnablePip")
        if (hasPipFeature && hasPipAllowed && isEnablePip) {
            activity?.let {
                // The cast requires the host activity to be a ShadowActivity. A null activity only
                // logs a warning.
                sharedViewModel.enterPipMode(it as ShadowActivity)
            } ?: CGLog.w("SessionFragment", "onEnterPreviewWindow activity is null")
        } else {
            // 画中画不可用时，检查悬浮窗权限
            val context = context ?: UIHelper.application
            if (!PermissionUtil.checkSettingAlertPermission(context)) {
                CGLog.w("SessionFragment", "onEnterPreviewWindow $context 未开启悬浮窗权限")
                // The tip view id is read as a ViewGroup and passed to the view model, which fills
                // it with the permission tip.
                val tipsViewStub = VH().getView<View>(R.id.cloud_game_float_window_tips) as ViewGroup
                sharedViewModel.showFloatWindowTip(tipsViewStub)
                return
            }
            CGLog.i("SessionFragment", "onEnterPreviewWindow $context 开启悬浮窗权限")
            activity?.finish()
        }
    }

    override fun onReleaseDevice() {
        // Asks for confirmation before releasing. Cancel only closes the dialog, so the device is
        // released only from the main button.
        CGCommonDialog.Builder(this).setLabel(getString(R.string.label_confirm_exit))
            .setMainButton(getString(R.string.label_confirm)) { dialog, _ ->
                dialog.dismiss()
                sharedViewModel.releaseDevice()
            }
            .setSubButton(getString(R.string.label_cancel)) { dialog, _ ->
                dialog.dismiss()
            }.build().show()
    }

    override fun onShareGame() {
        // Sharing is skipped when gameDetail is not loaded. For example, score label "9.1" with
        // tags "RPG|MMO" gives the content "9.1分 | RPG | MMO", because each bar in the tags is
        // padded with spaces.
        sharedViewModel.gameDetail?.also { gameDetail->
            ShareDialog.create(context, null, Bundle().apply {
                putCharSequence("SHARE_CONFIG_TITLE",
                    getString(R.string.title_share_game, gameDetail.gameName))
                putCharSequence("SHARE_CONFIG_CONTENT",
                    StringBuilder().apply {
                        append(gameDetail.shareScoreLabel)
                        append("分")
                        append(" | ")
                        append(gameDetail.gameTags.replace("|", " | "))
                    })
                putString("SHARE_CONFIG_IMAGE_URL", gameDetail.gameIcon)
                putString("SHARE_CONFIG_TARGET_URL", RouterManager.buildShareUrl(gameDetail.gameId))
            }, DefaultShareListener()).show()
        }
    }

    override fun onAddShortcut(gameId: Long, gameName: String?, gameIcon: String?) {
        // Calls PlayActivity.userLeaveHintGap before the host adds the shortcut. The confirmation
        // dialog is then shown straight away, without waiting for the result.
        PlayActivity.userLeaveHintGap(1, -1L)
        XfCgHostBehaviorProxy.get().addShortcut(
            gameId, gameName, gameIcon, 0, "37")
        CGCommonDialog.Builder(this)
            .setLabel(getString(R.string.title_add_shortcut_desktop))
            .setContent(getString(R.string.content_hint_add_shortcut_desktop))
            .setMainButton(getString(R.string.label_open_settings)) { dialog, _ ->
                dialog.dismiss()
                // The cast lets a non-ShadowActivity host fail here, while a null activity is
                // passed through as null.
                PermissionRequestManager.openShortcutPermissionSettings(activity as ShadowActivity?)
            }
            .setSubButton(getString(R.string.label_know_operation)) { dialog, _ ->
                dialog.dismiss()
                XfCgHostBehaviorProxy.get().navigate(
                    XfCgHostBehavior.Navigator(this, RouterManager.buildShortcutUrl())
                )
            }.build().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Records the current orientation before any observer is registered, so rotation-related
        // handlers in the view model start from the real value.
        sharedViewModel.setActualOrientation(resources.configuration.orientation)

        sharedViewModel.run {

            // Reads the download extras from the update bundle. IPC perf is enabled only while the
            // state is Downloading, and the bubble's progress ring is shown only in that state.
            // The percentage is applied in every state.
            onDownloadUpdate(this@SessionFragment) {
                val taskId = it.getLong("EXTRA_DOWNLOAD_TASK_ID")
                val state = it.getInt("EXTRA_DOWNLOAD_CURR_STATE")
                val percentage = it.getInt("EXTRA_DOWNLOAD_PERCENTAGE")
                CGLog.v(
                    "SessionFragment", "下载更新 $taskId $state $percentage " +
                            "${it.getLong("EXTRA_DOWNLOAD_RECEIVED_SIZE")} " +
                            "${it.getLong("EXTRA_DOWNLOAD_TOTAL_SIZE")} " +
                            it.getString("EXTRA_DOWNLOAD_SAVE_PATH")
                )
                sharedViewModel.isEnableIPCPerf = state == XfCgDownloadState.Downloading
                bubble?.run {
                    showProgress(state == XfCgDownloadState.Downloading)
                    setProgress(percentage)
                }
            }

            onRotateScreen(this@SessionFragment) {
                activity?.apply {
                    // Only an explicit PORTRAIT request locks portrait. Any other value, including
                    // other portrait variants, is mapped to sensor landscape.
                    requestedOrientation = when(it) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                            // 强制竖屏
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                        else -> {
                            // 横屏
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        }
                    }
                }
            }

            onSessionRetry(this@SessionFragment) {
                // The payload is a Triple of (retry type, current retry count, total retry count).
                val (retryType, retryTime, totalRetryTimes) = it.second
                onShowRetrySession(retryType, retryTime, totalRetryTimes)
            }

            // Heartbeat codes are acted on only when they are 1 or 2. Code 1 shows the content as
            // a toast when it is present. Code 2 releases the device first, then warns either by
            // toast or by a dialog that cannot be dismissed except through its button. Any other
            // code is ignored.
            onSessionHeartbeat(this@SessionFragment) {
                val code = it.first
                val (title, content) = it.second
                if (code == 1) {
                    content?.also {
                        UIHelper.showSystemToast(it)
                    }
                } else if (code == 2) {
                    sharedViewModel.releaseDevice()

                    // A dialog cannot be shown usefully in the small picture-in-picture window, so
                    // that mode gets only a system toast.
                    if (PictureInPictureHelper.get().isInPictureInPictureMode(activity as ShadowActivity?)) {
                        // 小窗模式下仅用系统Toast提示
                        UIHelper.showSystemToast("今日游戏时长已满\n请下线休息")
                    } else {
                        CGCommonDialog.Builder(this@SessionFragment)
                            .enableCanceledOnBackPressed(false)
                            .enableCancelable(false)
                            .enableCanceledOnTouchOutside(false)
                            .setContentTitle(title)
                            .setContent(content)
                            .setMainButton(getString(R.string.label_ok)) { dialog, _ ->
                                dialog.dismiss()
                            }.build().show()
                    }
                }
            }

            // Only a true release is handled. In picture-in-picture the activity is closed at
            // once. Otherwise the play type from the arguments chooses the follow-up, and
            // checkWonderfulTime runs after every non-picture-in-picture branch, including type
            // 22, which finishes the activity.
            onDeviceReleased(this@SessionFragment) { isReleased ->
                if (isReleased) {
                    if (PictureInPictureHelper.get().isInPictureInPictureMode(activity as ShadowActivity?)) {
                        exit()
                    } else {
                        // Missing arguments or a missing extra count as type 0 and fall to the
                        // default settle-info query.
                        when (arguments?.getInt("EXTRA_GAME_PLAY_TYPE") ?: 0) {
                            21 -> {
                                val appOrder = arguments?.getString("EXTRA_GAME_PLAY_PAYLOAD_URL")
                                val skinName = arguments?.getString("EXTRA_GAME_PLAY_PAYLOAD_DISPLAY") ?: ""

                                activity?.let { ctx ->
                                    HonorOfKingsDialog(
                                        ctx, SpannableStringBuilder("立即购买").apply {
                                            // The colour span covers only the skin name, from the
                                            // end of the prefix to the new length. For a skin name
                                            // of length 4, characters 4 to 8 are coloured, and the
                                            // appended suffix stays uncoloured.
                                            val from = length
                                            append(skinName)
                                            setSpan(
                                                ForegroundColorSpan(UIHelper.getColor(
                                                    R.color.gu_color_325)), from, length,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                            append("皮肤\n遨游峡谷，畅爽体验")
                                        }
                                    ).apply {
                                        // The buy action opens the payload URL through the assist
                                        // web path, with an empty string if the argument was
                                        // missing. The exit action closes the dialog and finishes
                                        // the activity.
                                        onBuyClickListener = { _, _, _ ->
                                            sharedViewModel.openAssistUrl(appOrder ?: "")
                                        }
                                        onExitClickListener = { dialog, _, _ ->
                                            dialog.dismiss()
                                            ctx.finish()
                                        }
                                    }.show()
                                }
                            }
                            22 -> {
                                exit()
                            }
                            else -> {
                                sharedViewModel.querySettleInfo()
                            }
                        }
                        sharedViewModel.checkWonderfulTime()
                    }
                }
            }

            onDeviceNotUsed(this@SessionFragment) {
                // The id arrives boxed, so it is read as a Number and widened to Long. This
                // accepts either an Int or a Long payload.
                val (gameId, nickName) = (it.first as Number).toLong() to it.second

                // The device is released before the dialog appears. The only button starts a fresh
                // play of the same game, and the dialog blocks cancel, back and outside touches.
                sharedViewModel.releaseDevice()
                CGCommonDialog.Builder(this@SessionFragment).enableCancelable(false)
                    .enableCanceledOnTouchOutside(false).enableCanceledOnBackPressed(false)
                    .setLabel(nickName)
                    .setContent("进入游戏超时\n没有等到你回来，期待下一次与你相遇")
                    .setOnCancelListener {
                        it.cancel()
                    }
                    .setMainButton("重新进入游戏") { dialog, _ ->
                        dialog.dismiss()
                        sharedViewModel.playAgain(gameId, this@SessionFragment)
                    }.build().show()
            }

            // A null error skips all toasts and goes straight to stop, report and exit. A
            // session-expired error exits unless time settlement is already showing. Trial or
            // online time running out stops and releases the device and queries settlement, but
            // keeps the activity open. Every other error shows its code and exits.
            onSessionDefaultError(this@SessionFragment) {
                if (it != null) {
                    if (it == GmCgError.ErrorServiceSessionExpire) {
                        UIHelper.showSystemToast("云游戏已过期")
                        if (isShowTimeSetting) return@onSessionDefaultError
                    } else if (GmCgError.ErrorServiceTryTimeNoLeft == it
                            || GmCgError.ErrorServiceOnLineTimeNoLeft == it) {
                        UIHelper.showSystemToast("云游戏时长耗尽")
                        isShowTimeSetting = true
                        sharedViewModel.stopSession()
                        // The true argument is passed only on this time-exhausted path. The plain
                        // release calls elsewhere use the no-argument form.
                        sharedViewModel.releaseDevice(true)
                        sharedViewModel.querySettleInfo()
                        return@onSessionDefaultError
                    } else {
                        UIHelper.showSystemToast("云游戏错误: ${it.errorCode}")
                    }
                }
                sharedViewModel.stopSession()

                // The launch failure is reported with 0 for the game id when there are no prepare
                // params, and 0 for the code when the error is null.
                Apm.get().markZennoRioLaunchFailedAndReport(
                    sharedViewModel.prepareParam?.gameId ?: 0L, it?.errorCode ?: 0)

                exit()
            }

            // When the last login type is 2, a proxy login code is fetched first, and
            // onQQLoginCodeGet later calls onLoginInside with it. Every other login type starts
            // the auth flow directly, without a token.
            onLoginInSideRequest(this@SessionFragment) {
                if (sharedViewModel.gameAppIdUseCase?.lastLoginType == 2) {
                    val gameQQAppId = sharedViewModel.gameAppIdUseCase?.gameQQAppId ?: ""
                    sharedViewModel.getQQLoginCode(gameQQAppId)
                } else {
                    onLoginInside()
                }
            }

            onQQLoginCodeGet(this@SessionFragment) {
                val (has, gameQQProxyToken) = it.run { first to second }
                // A false first value drops the login request silently.
                if (has) {
                    onLoginInside(gameQQProxyToken)
                }
            }

            // Each bot result maps to one dialog or toast. Result kinds not listed in this when
            // are ignored.
            onBotResult(this@SessionFragment) {
                val (botResult, data) = it.run {
                    this.first to second
                }
                when (botResult) {
                    XfCgBotResult.Error -> {
                        // An Error result is shown only when its message is not null or empty, so
                        // silent errors produce no toast.
                        botResult.message().takeIf {
                            !it.isNullOrEmpty()
                        }?.apply {
                            UIHelper.showSystemToast(this)
                        }
                    }
                    XfCgBotResult.UserNotVip -> {
                        showBotNeedVip()

                    }
                    XfCgBotResult.TimeNotEnough -> {
                        showBotTimeNotEnough(botResult.accountLeftTime)
                    }
                    XfCgBotResult.AlreadyBot -> {
                        (data as? Triple<*, *, *>)?.let {
                            showAlreadyBot(
                                it as Triple<Long, String, String>)
                        }
                    }
                    XfCgBotResult.BotMax -> {
                        GuaJiCurrentDialog().apply {
                            setBotRecords(XfCgBotManager.get().botOnList)
                        }.show(childFragmentManager, "currentGuji")
                    }
                    XfCgBotResult.BotSuccess -> {
                        // The view model is told about the success before the success dialog. The
                        // dialog may itself be suppressed by the stored preference.
                        sharedViewModel.notifyBotResult(true)
                        showBotSuccess(botResult.botTotalTime)
                    }
                    XfCgBotResult.BotEnable -> {
                        showSetBotTime()
                    }
                    XfCgBotResult.InvalidDevice -> {
                        UIHelper.showSystemToast(botResult.message())
                    }
                    else -> Unit
                }
            }

            onBotStateChanged(this@SessionFragment) {
                // A null countdown is treated as 0 seconds.
                val (botState, countdown) = it.run {
                    this.first to (second ?: 0)
                }
                when(botState) {
                    // A null state is handled together with None and Abort, so the bot layer is
                    // turned off whenever no bot is running.
                    null, CGBotState.None, CGBotState.Abort -> {
                        viewHolder?.setGone(R.id.bot_layer, false)
                    }
                    CGBotState.OnGoing -> {
                        // The countdown is in seconds and is split into hours, minutes and seconds
                        // for the label. For example, 3725 gives 1, 2 and 5, since 3725/3600=1,
                        // (3725/60)%60=2 and 3725%60=5.
                        viewHolder?.setGone(R.id.bot_layer, true)
                            ?.setText(R.id.bot_countdown,
                        getString(R.string.label_bot_left_time,
                                countdown.div(3600),
                                countdown.div(60).rem(60),
                                countdown.rem(60))
                            )
                    }
                    CGBotState.TimeOver -> {
                        viewHolder?.setGone(R.id.bot_layer, false)
                        // The layer is cleared before the time-over dialog, so the dialog is not
                        // shown over a stale countdown.
                        showBotTimeOver()
                    }
                    else -> Unit
                }
            }

            onTimeNotEnough(this@SessionFragment) {
                // Uses timeInfoType 4, so the second value of the payload is formatted as minutes
                // or seconds in the toast.
                showGameTimeInfo(4, null, it.second)
            }

            onGameTimeInfo(this@SessionFragment) {
                val (tipsType, tips, time) = it
                showGameTimeInfo(tipsType, tips, time)
            }

            onGameRechargeGiveTime(this@SessionFragment) {
                // Only a positive amount of given time produces the long toast. Zero or negative
                // values stay silent.
                if (it > 0) {
                    UIHelper.showSystemToast(getString(R.string.label_give_recharge_time, it), Toast.LENGTH_LONG)
                }
            }

            onPreferredGameStreamQualityGot(this@SessionFragment) {
                CGLog.i("SessionFragment", "接收到偏好码率:${it?.pName}")
                sharedViewModel.tmp()
            }

            // Applies only while hide-on-play is enabled. Touch type 1 hides the bubble, and any
            // other type shows it again.
            onTouchEventType(this@SessionFragment) {
                if (hideBubbleOnPlay) {
                    bubble?.show(it != 1)
                }
            }

            // A false request just turns voice off. A true one turns voice on at once if
            // RECORD_AUDIO is already granted. Otherwise it asks for the permission, and the
            // answer arrives through onRequestPermissionsResult, then onPermissionsGranted or
            // onPermissionsDenied.
            onRecordAudioPermissionRequest(this@SessionFragment) {
                if (!it) {
                    sharedViewModel.switchPlayVoice(false)
                } else {
                    activity?.let { ctx ->
                        if (EasyPermissions.hasPermissions(ctx, Manifest.permission.RECORD_AUDIO)) {
                            // has permission
                            sharedViewModel.switchPlayVoice(true)
                        } else {
                            // not grant
                            EasyPermissions.requestPermissions(this@SessionFragment, REQ_AUDIO_PERM, "", getString(R.string.label_request_record_audio_permission) , object: EasyPermissions.RequestPermissionsListener {
                                override fun onShowRequestPermissionRationale(permissions: Array<out String>) {
                                }

                                // Shown by EasyPermissions instead of the system prompt. The
                                // button says "enter settings" when the flag reports a denied
                                // negative action, and "got it" otherwise. Either way, clicking
                                // turns voice off and, from API 23 up, opens this app's details
                                // settings page.
                                override fun onShowMessageFlagsHandler(requestCode: Int, title: String, rationale: String, positiveText: String, negativeText: String, extraFlags: Int) {
                                    CGCommonDialog.Builder(this@SessionFragment)
                                        .setLabel(getString(R.string.label_attention))
                                        .showImageInContent(true)
                                        .setContent(getString(R.string.content_client_permission, getString(R.string.label_record_audio)))
                                        .setMainButton(
                                            if (extraFlags == ShowMessageFlags.FLAG_NEGATIVE_TEXT_DENIED) {
                                                getString(R.string.label_enter_setting)
                                            } else {
                                                getString(R.string.label_know_operation)
                                            }
                                        ) { d, _ ->
                                            d.dismiss()
                                            sharedViewModel.switchPlayVoice(false)
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${UIHelper.application.packageName}")))
                                            }
                                        }
                                        .build().show()
                                }
                            }, Manifest.permission.RECORD_AUDIO)
                        }
                    }
                }
            }

            // A false request is ignored. A true one opens the image chooser straight away if
            // WRITE_EXTERNAL_STORAGE is granted, and otherwise requests it under
            // REQ_EX_STORAGE_PERM.
            onStoragePermissionRequest(this@SessionFragment) {
                if (!it) {
                    return@onStoragePermissionRequest
                }
                activity?.let { ctx ->
                    if (EasyPermissions.hasPermissions(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // has permission
                        openChooseImagePage()
                    } else {
                        // not grant
                        EasyPermissions.requestPermissions(this@SessionFragment, REQ_EX_STORAGE_PERM, "", getString(R.string.label_request_external_storage_permission) , object: EasyPermissions.RequestPermissionsListener {
                            override fun onShowRequestPermissionRationale(permissions: Array<out String>) {
                            }

                            // The button label follows the same denied-flag rule as the audio
                            // dialog. The click opens the image chooser before the settings page,
                            // so the chooser is opened whether or not the permission was granted.
                            override fun onShowMessageFlagsHandler(requestCode: Int, title: String, rationale: String, positiveText: String, negativeText: String, extraFlags: Int) {
                                CGCommonDialog.Builder(this@SessionFragment)
                                    .setLabel(getString(R.string.label_attention))
                                    .showImageInContent(true)
                                    .setContent(getString(R.string.content_client_permission, getString(R.string.label_external_storage)))
                                    .setMainButton(
                                        if (extraFlags == ShowMessageFlags.FLAG_NEGATIVE_TEXT_DENIED) {
                                            getString(R.string.label_enter_setting)
                                        } else {
                                            getString(R.string.label_know_operation)
                                        }
                                    ) { d, _ ->
                                        d.dismiss()
                                        openChooseImagePage()
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${UIHelper.application.packageName}")))
                                        }
                                    }
                                    .build().show()
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            }

            onSessionCreated(this@SessionFragment) {
                CGLog.i("SessionFragment", "${this@SessionFragment} onSessionCreated")
                // The safe cast passes null when the host is not a BaseActivity, leaving
                // startSession to handle that case.
                sharedViewModel.startSession(activity as? BaseActivity)
            }

            // Each URL is downloaded only when it is not null or empty. The results land in
            // tips60FpsBitmap and enter60FpsBitmap whenever their downloads complete.
            on60FpsImageUrlsGot(this@SessionFragment) {
                val (tipsUrl, toastUrl) = it.first to it.second
                if (!tipsUrl.isNullOrEmpty()) {
                    ImageDownloader.loadBitmap(this@SessionFragment, tipsUrl) {
                        tips60FpsBitmap = it
                    }
                }
                if (!toastUrl.isNullOrEmpty()) {
                    ImageDownloader.loadBitmap(this@SessionFragment, toastUrl) {
                        enter60FpsBitmap = it
                    }
                }
            }

            onAd1001EndPageGot(this@SessionFragment) {
                // A null URL skips the download, so ad1001EndPageBitmap keeps its previous value.
                it?.apply {
                    ImageDownloader.loadBitmap(this@SessionFragment, this) {
                        ad1001EndPageBitmap = it
                        CGLog.i("SessionFragment", "onAd1001EndPageGot($it)")
                    }
                }
            }

            onAd1009ToastGot(this@SessionFragment) {
                UIHelper.showSystemToast(it)
            }

            onPayReward(this@SessionFragment) {
                if (it) {
                    showPayRewardTips()
                }
            }

            onSessionConnected(this@SessionFragment) {
                // Shows the 60 fps entry image centred for 3000 ms.
                UIHelper.showBitmapToast(activity as ShadowActivity?, enter60FpsBitmap, 3000, Gravity.CENTER, null)
            }

            onReservePopupArrived(this@SessionFragment) {
                showReservePopup(it)
            }

            // The payload counts how many times first-frame rendering has been reported, and the
            // handler runs in full on each report. That includes the reporting and ad-counter
            // steps below.
            onSessionFirstFrameRendered(this@SessionFragment) {
                CGLog.i("SessionFragment", "第${it}次回调首帧渲染")
                sharedViewModel.checkReserveStatus()
                sharedViewModel.loadGameFloatConfig()
                sharedViewModel.checkWonderfulTime()
                sharedViewModel.enterPopManager()
                sharedViewModel.sendHuangyeAccount() // 黄页
                // The extra login message is sent only when pass_through_account equals 1.
                sharedViewModel.prepareParam?.takeIf {
                    it.pass_through_account == 1 // 透传账号
                }?.apply {
                    sharedViewModel.sendHudongLogin()
                }
                sharedViewModel.prepareParam?.apply {
                    Apm.get().markZennoRioConnectEndAndReport(gameId)

                    // The picture-in-picture change event is tracked only when the session was
                    // opened from the float window page source.
                    if ("ZennoRioFloatWindow" == pageSource) {
                        TrackBuilder("game_PIPchange_event", "4")
                            .eventArg("action", "1")
                            .eventArg("game_id", "$gameId")
                            .eventArg("gm_game_id", gameMatrixId)
                            .track()
                    }

                    TrackBuilder("game_began_1FPS", "2")
                        .eventArg("game_id", "$gameId")
                        .eventArg("gm_game_id", gameMatrixId)
                        .track()

                    // Reconnect time is reported only when the monitor returns a value, so first
                    // connections that have no reconnect timing are not reported.
                    Apm.get().calculateZennoRioReconnectElapsedTime()?.also {
                        // 上报重连耗时
                        Apm.get().GUMonitorReportPerf("perf.cloud.game.reconnect.time",
                            longArrayOf(it), "$gameId", gameMatrixId)
                    }

                    // 非会员广告：减少可阅读次数
                    if (sharedViewModel.prepareParam?.adForUnVipUser == true) {
                        val gameAdKey = "key_ams_game_ad_read_times"
                        // The counter is stored per user id. It is lowered only when it is a
                        // positive Int. For example, 3 becomes 2, while 0 or a non-Int value is
                        // left unchanged.
                        XfCgHostBehaviorProxy.get().getAppStorage(XfCgAuthInfo.getUserId(), gameAdKey, 0).let {
                            if (it is Int && it > 0) {
                                XfCgHostBehaviorProxy.get().setAppStorage(XfCgAuthInfo.getUserId(), gameAdKey, it - 1)
                            }
                        }
                    }
                }
            }

            onSessionError(this@SessionFragment) {
                sharedViewModel.handleError(it)
            }

            onBubbleGravityChange(this@SessionFragment) {
                onBubbleGravitySet(it)
            }

            onBitrateChange(this@SessionFragment) {
                UIHelper.showSystemToast("清晰度切换中")
            }

            // The stored show-RTT flag is read again on every latency callback, so changing that
            // setting takes effect on the next sample without re-registering.
            onPerfStreamShutterLatency(this@SessionFragment) {
                // 网络延时回调
                val shouldShowRtt = Storage.persistenceGet(
                    null, ".cg.should.show.rtt", false)
                VH().setGone(R.id.network_quality_area, shouldShowRtt)
                // The first value of the pair sets the image level of the quality icon. The second
                // is shown as milliseconds, for example 42 shows "42ms".
                if (shouldShowRtt) {
                    (VH().getView<View>(R.id.network_quality) as ImageView).setImageLevel(it.first)
                    (VH().getView<View>(R.id.session_overlay_rtt) as TextView).text = "${it.second}ms"
                }
            }

            onCGPopupUpdate(this@SessionFragment) {
                // pop_type 2-启动时 3-游戏中 4-退出时
                val content = it.first as PopupConfig.Content
                val popType = it.second
                // Only pop types 2, 3 and 4 show a dialog. The show event below is tracked for
                // every pop type, including ones that show nothing.
                when (popType) {
                    2 -> {
                        showCGEnterPopup(content, false)
                    }
                    3 -> {
                        showCGPlayingPopup(content, 0)
                    }
                    4 -> {
                        showCGExitPopup(content, false)
                    }
                }
                sharedViewModel.prepareParam?.apply {
                    TrackBuilder("game_Pop-ups_show", "2")
                        .eventArg("page_source", "$popType")
                        .eventArg("game_id", "$gameId")
                        .track()
                }
            }
        }

        // Every H5 notification JSON is parsed here, and ones that cannot be parsed are dropped.
        // order_vip refreshes VIP info only when the result field equals 1. cloud_game restarts
        // the game only for the "restart" scene, and other events or scenes do nothing.
        H5BizLiveData.get().observe(this) {
            JsonUtil.fromJson2(it, H5BizNotification::class.java)?.let { notification ->
                val data = JsonUtil.getJsonObject(notification.data)
                when (notification.event) {
                    "order_vip" -> {
                        JsonUtil.getIntFromJsonObject(data, "result").takeIf { _it ->
                            _it == 1
                        }?.apply {
                            sharedViewModel.requestVipInfo()
                        }
                    }
                    "cloud_game" -> {
                        when (notification.scene) {
                            "restart" -> {
                                sharedViewModel.doRestartGame()
                            }
                        }
                    }
                }
            }
        }
        // Routes the view-model toggle through onBubbleHideOnPlay, so the value is also persisted.
        sharedViewModel.onHideBubblePlayState(this) { onBubbleHideOnPlay(it) }

        // The first value turns the assistant area on or off. Off hides the area and removes any
        // assistant fragment, using a state-loss-tolerant commit so it can run after the state is
        // saved. On makes sure the link list exists, then shows a new assistant unless one is
        // already visible.
        sharedViewModel.onAssistOpen(this) {
            VH().setGone(R.id.cloud_game_assistant_helper, it.first)
            if (!it.first) {
                val fm = childFragmentManager
                val transaction = fm.beginTransaction()
                (fm.findFragmentById(R.id.cloud_game_assistant_helper) as AssistBaseFragment?)?.also { fragment ->
                    transaction.hide(fragment)
                    transaction.remove(fragment)
                    transaction.commitAllowingStateLoss()
                }
                return@onAssistOpen
            }
            it.second?.apply {
                // Replaces a null link list with an empty one, so the assistant fragment always
                // receives a non-null list.
                if (linkArr == null) {
                    linkArr = ArrayList()
                }
            }
            it.second?.run {
                linkArr?.takeIf { it.size >= 0 }?.apply {
                    (childFragmentManager.findFragmentById(R.id.cloud_game_assistant_helper)
                            as? AssistBaseFragment)?.takeIf { _it ->
                        _it.isVisible // 已经显示，就不再更新
                    } ?: AssistBaseFragment.newInstance(
                        it.second!!,
                        (sharedViewModel.prepareParam?.let { _it ->
                            // 未开通VIP的显示贴片广告，开通了则不显示
                            (!_it.isSvip && !_it.isVip)
                        } ?: false).let {
                            // The ad id is passed only for users who are neither VIP nor SVIP. It
                            // is null for members and also when there are no prepare params,
                            // because that case defaults to false.
                            if (it) {
                                sharedViewModel.prepareParam?.adhesiveAdId
                            } else null
                        },
                        sharedViewModel.prepareParam?.gameId ?: 0L
                    ).also { assistFragment ->
                        assistFragment.setOnListener(object : AssistBaseFragment.OnListener {
                            // Empty links are ignored, and any other link opens through the assist
                            // URL path.
                            override fun openUrl(link: String) {
                                if (link.isNotEmpty()) {
                                    sharedViewModel.openAssistUrl(link)
                                }
                            }

                            override fun trackAssist(gameId: Long, actionId: Long, extraInfo: String, extraInfo2: String, gameMatrixId: String) {
                                // Only events with a non-empty first extra string are tracked. The
                                // game id and matrix id passed in are not used, because
                                // trackGameFloat reads its own from the prepare params.
                                if (extraInfo != "") {
                                    trackGameFloat(actionId.toString(), extraInfo, extraInfo2)
                                }
                            }

                            // Looks the fragment up by container id again instead of capturing it,
                            // so whichever assistant currently occupies the area is removed.
                            override fun onClose() {
                                childFragmentManager.findFragmentById(R.id.cloud_game_assistant_helper)?.also { fragment ->
                                    childFragmentManager.beginTransaction().run {
                                        hide(fragment)
                                        remove(fragment)
                                        commitAllowingStateLoss()
                                    }
                                }
                            }
                        })
                        // replace drops any hidden assistant still in the container before the new
                        // one is shown.
                        childFragmentManager.beginTransaction().run {
                            replace(R.id.cloud_game_assistant_helper, assistFragment)
                            show(assistFragment)
                            commitAllowingStateLoss()
                        }
                    }
                }
            }
        }

        sharedViewModel.onTip(this) {
            bubbleContainer?.showTips(it.first, it.second)
        }

        sharedViewModel.onConfigMenu(this) {
            addMenuUI()
        }

        sharedViewModel.onTipInvalidate(this) {
            bubbleContainer?.invalidateTipsAndNext(it)
        }

        // Settlement info means the session has moved on to settlement, so a pending manual-retry
        // dialog is closed.
        sharedViewModel.onSettleInfoGot(this) {
            sessionRetryDialog?.dismiss()
        }

        // Nothing happens when there are no prepare params. Otherwise the confirmation dialog
        // opens and the restart-menu action is tracked immediately, whether or not the user
        // confirms.
        sharedViewModel.onRestartGame(this) {
            sharedViewModel.prepareParam?.apply {
                CGCommonDialog.Builder(this@SessionFragment).setLabel("重启游戏").setContent("确定游戏卡死，重启游戏吗？")
                    .setSubButton("再等等看") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setMainButton("确定重启") { dialog, _ ->
                        dialog.dismiss()
                        sharedViewModel.relaunchGame()
                    }.build().show()

                TrackBuilder("game_float", "1")
                    .eventArg("action", "12")
                    .eventArg("game_id", "$gameId")
                    .eventArg("gm_game_id", gameMatrixId)
                    .track()
            }
        }

        sharedViewModel.onDownloadClick(this) {
            showDownloadDialog()
        }

        sharedViewModel.onFaceInentifyGet(this) {
            openFaceIdentify(it)
        }

        sharedViewModel.onIntentStartGet(this) {
            activity?.startActivity(it)
        }

        sharedViewModel.onMidasPayDo(this) {
            activity?.also { ac ->
                sharedViewModel.doMidasPay(it, ac as AppCompatActivity)
            }
        }

        sharedViewModel.onShareListener(this) {
            // The cast requires the host to be a PlayActivity, because sharing uses its container
            // context.
            activity?.also { ac ->
                ShareManager.shareImage(it, (ac as PlayActivity).getContainerContext())
            }
        }

        // Only the first link is used, and its title is appended as a query parameter. For
        // example, "a.html" becomes "a.html?title=T", and "a.html?x=1" becomes
        // "a.html?x=1&title=T". A missing link leaves the URL null, which keeps the shop icon
        // hidden.
        sharedViewModel.onShopShow(this) {
            val shopUrl = it?.linkArr?.getOrNull(0)?.run {
                if (link.contains("?"))
                    "${link}&title=$title"
                else "${link}?title=$title"
            }
            // The URL is stored before changeShopVisible is called, because visibility depends on
            // it. The drag listener, the click action and the image are then attached to the same
            // shop_iv view.
            context?.apply {
                shopLinkUrl = shopUrl
                changeShopVisible()
                VH()
                    .apply {
                        ShopDragManager().addDragListener(getView<View>(R.id.shop_iv))
                    }
                    .setOnClickListener(R.id.shop_iv) {
                        sharedViewModel.openAssistUrl(shopUrl ?: "")
                    }
                    .displayImage(this, R.id.shop_iv, it.szImgUrl)
            }
        }

        sharedViewModel.onShopShowChange(this) {
            changeShopVisible()
        }
    }

    /**
     * 显示游戏下载弹框
     */
    private fun showDownloadDialog() {

        // Missing store fields become empty strings, and gameSize is converted to Long before the
        // dialog is created. Nothing is shown when gameDetail is not loaded.
        sharedViewModel.gameDetail?.run {
            val gameId = gameId
            val gameDes = game?.gameStore?.szGameDesc ?: ""
            val gameSize = gameSize?.toLong()!!
            val gameDev = game?.gameStore?.szDeveloper ?: ""
            val gamePublish = game?.gameStore?.szPublisher ?: ""
            val gameVersion = game?.gameStore?.szGameVer ?: ""
            val permissionUrl = game?.gameStoreExt?.privacyPolicyURL ?: ""
            val imageUrl = downloadBanner ?: ""
            val download = CGDownloadDialogFragment.newInstance(false, gameId, gameDes, gameSize, gameDev, gamePublish, gameVersion, permissionUrl, imageUrl)
            download.show(childFragmentManager, "pop_download")
        }
    }

    /**
     * The shop icon is shown only when the stored config_show_shop flag (default true) is on and a
     * shop link has been received. The shop-visibility event calls this again after the config
     * changes.
     */
    fun changeShopVisible() {
        val enableShop = GUStorageManager.getInstance().getStorageUtils().getBoolean("config_show_shop", true)
        VH().setGone(R.id.shop_iv, enableShop && shopLinkUrl != null)
    }

    /**
     * Does nothing without gameAppIdUseCase. The auth result comes back in onActivityResult under
     * REQ_CG_LOGIN as a bundle, because bundle results are requested. The token itself is never
     * logged, only whether it is present.
     */
    fun onLoginInside(qqProxyToken: String?=null) {
        sharedViewModel.gameAppIdUseCase?.apply {
            GUBizAuthBuilder(this@SessionFragment)
                .setAuthChannelType(lastLoginType)
                .setAuthPlatformType(2)
                .setQQAppId(XfCgAuthInfo.qqAppId)
                .setWxAppId(XfCgAuthInfo.wxAppId)
                .setGameQQProxyToken(qqProxyToken)
                .setGameQQAppId(gameQQAppId)
                .setGameWxAppId(gameWxAppId)
                .setWxCallbackClassName(XfCgAuthInfo.wxCallbackClass)
                .setIsBundleResult(true)
                .start(REQ_CG_LOGIN)
            GULog.i("SessionFragment", "qqproxyToken present=${qqProxyToken != null}")
            // The login attempt is reported as soon as the auth flow starts, not when it succeeds.
            // The result is reported separately in onActivityResult.
            sharedViewModel.prepareParam?.let { params ->
                Apm.get().reportActionZennoRioLogin(params.gameId, params.gameMatrixId, sharedViewModel.deviceId, true,
                    lastLoginType)
            }
        }
    }

    /**
     * Inflates the session layout and wires its views. The bubble click opens the menu and hides
     * the bubble, which onMenuRemoved later shows again. A long press opens the assistant help.
     * The bot back, stop-bot and download buttons get their handlers here too.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_session, container, false).apply {
            viewHolder = ViewHolder(this).apply {
                sessionContainer = getView(R.id.play_container)
                bubbleContainer = (getView<View>(R.id.controller_layout) as CGBubbleContainerLayout)
                sessionContainer?.layoutParams?.let { lp ->
                    (lp as? ConstraintLayout.LayoutParams)?.apply {
                        // Only x86 display sessions force a 16:9 container. Other sessions keep
                        // the ratio from the layout.
                        sharedViewModel.prepareParam?.takeIf { _it -> _it.x86Display }
                            ?.apply {
                                // x86显示时按16:9比例
                                dimensionRatio = "16:9"
                            }
                    }
                }
                bubble = bubbleContainer?.bubble?.apply {
                    setOnClickListener {
                        sharedViewModel.prepareParam?.apply {
                            TrackManager.gameFloatClick(gameId, "1")
                        }
                        addMenuUI()
                        show(false)
                    }
                    setOnLongClickListener {
                        trackGameFloat("30")
                        sharedViewModel.openAssistHelp(true)
                        return@setOnLongClickListener true
                    }
                    // Restores the gravity saved by onBubbleGravitySet, falling back to
                    // Gravity.START the first time.
                    setPreferredGravity(
                        Storage.persistenceGet(null, Constants.KEY_CG_BUBBLE_PREFERRED_GRAVITY, Gravity.START)
                    )
                }
                // Stops the session before finishing the activity, because exit() by itself only
                // finishes it.
                setOnClickListener(R.id.bot_back) {
                    sharedViewModel.stopSession()
                    exit()
                }.setOnClickListener(R.id.stop_bot) {
                    showStopBot()
                }.setOnClickListener(R.id.download_game) {
                    showDownloadDialog()
                }
            }
        }
    }

    /**
     * Runs after the view exists, so play_container can be passed as the surface host. Without a
     * BaseActivity the device is never connected and only a warning is logged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedViewModel.onSessionContainerCreate()

        (activity as? BaseActivity)?.also { activity ->
            CGLog.i("SessionFragment", "connectDevice")
            sharedViewModel.connectDevice(
                activity,
                activity.getContainerContext(),
                view.findViewById(R.id.play_container)
            )
        } ?: CGLog.w("SessionFragment", "异常情况，Activity为空，无法连接设备")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        CGLog.i("SessionFragment", "onConfigurationChanged, orientation: ${newConfig.orientation}")

        // The float menu is hidden before the container is told about the new configuration, so
        // the menu is not left laid out for the old size.
        sharedViewModel.hideFloatMenu(false)
        sharedViewModel.onSessionContainerConfigurationChanged(newConfig)
    }

    override fun onStart() {
        super.onStart()
        sharedViewModel.onSessionContainerStart()
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.onSessionContainerResume(this)
    }

    override fun onStop() {
        super.onStop()
        // A null activity counts as not finishing. This lets the view model tell a real exit from
        // going to the background.
        sharedViewModel.onSessionContainerStop(this, activity?.isFinishing ?: false)
    }

    /**
     * The retry dialog and bubble popup are dismissed while their window is still valid. Nulling
     * bubbleContainer makes later popup and tip handlers skip their work until a new view is
     * created.
     */
    override fun onDestroyView() {
        sessionRetryDialog?.dismiss()
        bubbleContainer?.dismissPopup()
        bubbleContainer = null

        super.onDestroyView()
    }

    /**
     * A popup is shown only when the fragment is attached, the bubble container exists and the
     * container is not in picture-in-picture mode. Any exception while building or showing it is
     * logged and swallowed.
     */
    private fun showReservePopup(gameName: String) {
        if (!isAdded) {
            CGLog.i("SessionFragment", "Fragment未attached，跳过预约到点弹窗")
            return
        }
        val container = bubbleContainer ?: run {
            CGLog.i("SessionFragment", "悬浮球容器未就绪，跳过预约到点弹窗")
            return
        }
        if (container.pipMode) {
            CGLog.i("SessionFragment", "小窗模式不展示预约到点弹窗")
            return
        }
        val ctx = context ?: return
        try {
            val popView = CGReservePopupView(ctx).apply {
                setGameName(gameName)
                // Confirm and close both just dismiss the popup, through the same container that
                // shows it.
                onConfirm = {
                    container.dismissPopup()
                }
                onClose = {
                    container.dismissPopup()
                }
            }
            AppointCloudPointManager.trackPageView(
                5,
                sharedViewModel.prepareParam?.gameId ?: 0L
            )
            container.showPopup(popView)
        } catch (e: Throwable) {
            CGLog.e("SessionFragment", "showReservePopup error", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        sharedViewModel.onSessionContainerDestroy()
    }

    /**
     * The login result bundle is passed to the view model on success. A null bundle counts as
     * failure: it is reported, and the failure message is shown, with "登录失败" as fallback. For the
     * image chooser, only the first returned path is sent. Results with null data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_CG_LOGIN && data != null) {
            GUBizAuthHelper.getBizAuthResultBundle(data)?.also {
                sharedViewModel.loginInsideZennoRio(it)
            } ?: run {
                sharedViewModel.loginInsideZennoRioFail()
                sharedViewModel.prepareParam?.apply {
                    Apm.get().reportActionZennoRioLoginResult(gameId, false)
                }

                val failedMsg: String = GUBizAuthHelper.getBizAuthFailedMessage(data) ?: "登录失败"
                CGLog.i("SessionFragment", "游戏内登录失败: $failedMsg")
                UIHelper.showSystemToast(failedMsg)
            }
        } else if (requestCode == REQ_CHOOSE_IMAGE && data != null) {
            data.getStringArrayExtra("paths")?.run {
                first()?.apply {
                    sharedViewModel.sendImage(this)
                }
            }
        }
    }

    /**
     * The container's pipMode is updated and the bubble is hidden during picture-in-picture. The
     * view model is told whether picture-in-picture is ending with a finish before the activity is
     * finished, so it sees the change first.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        CGLog.i("SessionFragment", "onPictureInPictureModeChanged($isInPictureInPictureMode)")
        sessionContainer?.pipMode = isInPictureInPictureMode
        bubble?.show(!isInPictureInPictureMode)

        val isFinishAtPipMode = activity?.run {
            UIHelper.isFinishAtPipMode(this, isInPictureInPictureMode)
        } ?: false
        sharedViewModel.changePictureInPictureMode(isInPictureInPictureMode, isFinishAtPipMode)
        if (isFinishAtPipMode) {
            activity?.apply {
                if (!isFinishing) activity?.finish()
            }
        }
    }

    /**
     * Hands the raw result to EasyPermissions, which calls back into onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when(requestCode) {
            // The session is restarted before voice is switched on.
            REQ_AUDIO_PERM -> {
                // 录音权限已授权
                sharedViewModel.restartSession()
                sharedViewModel.switchPlayVoice(true)
            }
            REQ_EX_STORAGE_PERM -> {
                // 存储权限已授权
                openChooseImagePage()
            }
        }
    }

    /**
     * Only a denied audio request needs handling, by turning voice off. A denied storage request
     * leaves the chooser closed.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == REQ_AUDIO_PERM) {
            sharedViewModel.switchPlayVoice(false)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return sharedViewModel.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return sharedViewModel.onKeyDown(keyCode, event)
    }

    /**
     * Only finishes the activity. Callers that need the session stopped call stopSession before
     * this.
     */
    private fun exit() {
        activity?.finish()
    }

    /**
     * Every retry notice raises the monitor's retry counter first. Type 1 schedules a restart
     * after 1000 ms and shows a toast such as "2/3" built from the current and total counts. Type
     * 0 reuses the cached dialog, or builds one whose buttons either restart or stop and exit.
     */
    private fun onShowRetrySession(@CGRetryType retryType: Int, retryTimes: Int, totalRetryTimes: Int) {
        sharedViewModel.prepareParam?.also {
            Apm.get().increaseConnectRetryCount(it.gameId)
        }
        if (retryType == 2) { // 自动无弹窗重启
            handler.postDelayed({
                sharedViewModel.restartSession()
            }, 1000)
            sharedViewModel.restartSession()
        } else if (retryType == 1) { // 自动带提示弹窗重启
            handler.postDelayed({
                sharedViewModel.restartSession()
            }, 1000)
            UIHelper.showType1Toast(
                activity as ShadowActivity?,
                getString(R.string.label_retry_connect_cloud_game, retryTimes, totalRetryTimes),
                3000, Gravity.TOP or Gravity.CENTER_HORIZONTAL, null)
        } else if (retryType == 0) { // 手动弹窗重启
            // When a dialog is already cached, show() returns a value and the elvis is skipped. A
            // new dialog is built only the first time and is cached before it is shown.
            sessionRetryDialog?.show()
                ?: CGCommonDialog.Builder(this@SessionFragment)
                    .setContent(getString(R.string.label_fail_connect_cloud_game))
                    .enableCancelable(false)
                    .enableCanceledOnBackPressed(false)
                    .enableCanceledOnTouchOutside(false)
                    .enableHideNavigation(true)
                    .setMainButton(getString(R.string.label_retry)) { dialog, _ ->
                        dialog.dismiss()
                        sharedViewModel.restartSession()
                    }.setSubButton(getString(R.string.label_exit)) { dialog, _ ->
                        dialog.dismiss()
                        sharedViewModel.stopSession()
                        exit()
                    }.build().also { dialog -> sessionRetryDialog = dialog }.show()
        }
    }

    /**
     * Each call replaces the menu container with a new MenuFragment built from the current
     * menuConfig. Commit errors, such as committing after the state is saved, are caught and
     * printed.
     */
    private fun addMenuUI() {
        try {
            childFragmentManager.beginTransaction()
                .replace(R.id.menu_container, MenuFragment.newInstance(sharedViewModel.menuConfig, this)).commit()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The chooser result returns to onActivityResult under REQ_CHOOSE_IMAGE, with the selected
     * files in the "paths" string array.
     */
    private fun openChooseImagePage() {
        XfCgHostBehaviorProxy.get().navigate(XfCgHostBehavior.Navigator(
            this, RouterManager.buildImageChooseUrl(1))
            .setRequestCode(REQ_CHOOSE_IMAGE))
    }

    /**
     * Only the appended "点击了解详情" part is clickable. It is drawn in the accent colour without
     * underline and opens the pay-for-time web page. The tip stays for 5000 ms.
     */
    private fun showPayRewardTips() {
        val tips = SpannableStringBuilder("游戏充值送时长活动开始啦！").apply {
            val from = length
            append("点击了解详情")
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    RouterManager.openWebView(RouterManager.buildConfigBannerUrl(RouterManager.buildPayForTimeUrl()))
                        .show(childFragmentManager, "payReward")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = UIHelper.getColor(R.color.gu_color_325)
                    ds.isUnderlineText = false
                }
            }, from, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        bubbleContainer?.showTips(tips, 5_000)
    }

    /**
     * Nothing is shown or tracked for ElsaVia or start-game sessions. Type 4 formats time in whole
     * minutes at 60 seconds or more, and in seconds below that. For example, 150 gives "2分钟",
     * because the 30 extra seconds are dropped, and 45 gives "45秒". Type 4 then returns before
     * tracking. Other types are tracked, and type 5 also shows its message as a toast.
     */
    private fun showGameTimeInfo(timeInfoType: Int, msg: String?, time: Int) {
        // No time warnings are shown in the ElsaVia or start-game modes.
        if (sharedViewModel.prepareParam?.isElsaVia == true) return

        if (sharedViewModel.prepareParam?.isStartGame == true) return

        if (timeInfoType == 4) {
            val timeStr = if (time >= 60)"${time / 60}" + "分钟" else "${time}" +"秒"
            activity?.also {
                val text = it.getString(R.string.toast_cg_time_not_enough, timeStr)
                UIHelper.showType1Toast(activity as ShadowActivity?, text, 3000,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL, null)
            }
            return
        } else if (timeInfoType == 5) {
            msg?.also {
                UIHelper.showType1Toast(
                    activity as ShadowActivity?, it, 3000, Gravity.TOP or Gravity.CENTER_HORIZONTAL, null)
            }
        }

        sharedViewModel.prepareParam?.run {
            TrackBuilder("game_timelesscaution_show", "2")
                .eventArg("extra_info", if (XfCgPlayType.NormalPlay == playType) "0" else "1")
                .eventArg("game_id", "$gameId")
                .eventArg("gm_game_id", gameMatrixId)
                .track()
        }
    }

    /**
     * 挂机时长不足
     */
    private fun showBotTimeNotEnough(accountLeftTime: Long) {
        // 剩余时长不少于一小时时引导重新设置挂机时长，否则引导去任务中心获取更多时长
        val showSetGuaJi = accountLeftTime >= 3600

        // The dialog depends on accountLeftTime in seconds. For example, 3600 or more offers
        // resetting bot time as the main button, with the task center as the secondary one. 3599
        // offers the task center as the main button, while the secondary button only closes the
        // dialog.
        CGCommonDialog.Builder(this).apply {
            setLabel(getString(R.string.title_bot_time_not_enough))
            setContent(SpannableStringBuilder(getString(R.string.content_bot_time_not_enough_1)).apply {
                val from = length
                // Shows the last hour count chosen in the time dialog, coloured, or 0 if none was
                // chosen.
                append("$selectBotHour")
                setSpan(ForegroundColorSpan(UIHelper.getColor(R.color.gu_color_340)),
                    from, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(getString(R.string.content_bot_time_not_enough_2))
            })
            setMainButton(getString(if (showSetGuaJi) R.string.label_reset_bot_time else R.string.label_get_more_time)) { dialog, _ ->
                dialog.dismiss()
                if (showSetGuaJi) {
                    showSetBotTime()
                }else {
                    Router.build(
                        RouterManager.buildWebRouter(RouterManager.urlOfTaskCenter(), "", false))
                        .go(this@SessionFragment.context)
                }
            }
            setSubButton(getString(if (showSetGuaJi) R.string.label_get_more_time else R.string.label_do_not_bot)) { dialog, _ ->
                dialog.dismiss()
                if (showSetGuaJi) {
                    Router.build(
                        RouterManager.buildWebRouter(RouterManager.urlOfTaskCenter(), "", false))
                        .go(this@SessionFragment.context)
                }
            }
        }.build().show()
    }

    /**
     * Shown only while the stored preference is true, which is its default. Ticking the dialog's
     * checkbox stores false, which stops later success dialogs. Hours are truncated, so 5400
     * seconds shows 1.
     */
    private fun showBotSuccess(botTotalTime: Int) {
        val key = "bot_success_notice"

        if (!Storage.persistenceGet(null, key, true)) return

        val hours = TimeUnit.SECONDS.toHours(botTotalTime.toLong())
        val content = SpannableStringBuilder("游戏将在云端保持").apply {
            val form = length
            append("$hours").append("小时")
            setSpan(ForegroundColorSpan(UIHelper.getColor(R.color.gu_color_672)),
                form, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("挂机，期间可点击返回按钮回到App，或者离开游戏窗口。")
        }
        GuaJiSuccessDialog().apply {
            checkListener = { checked: Boolean ->
                Storage.persistencePut(null, key, !checked)
            }
            gujiTipSpan = content
        }.show(childFragmentManager, "gujiSuccess")
    }

    private fun showBotNeedVip() {
        GuaJiVipDialog().show(childFragmentManager, "guaji_vip")
    }

    private fun showAlreadyBot(triple: Triple<Long, String, String>) {
        val (gameId, gameName, gameIcon) = triple
        CGLog.i("SessionFragment", "showAlreadyBot($gameId, $gameName, $gameIcon)")
        // A custom view shows the game icon and name from the triple inside the dialog.
        CGCommonDialog.Builder(this)
            .setLabel(getString(R.string.title_already_bot))
            .showImageHead(true)
            .setContent(getString(R.string.content_already_bot))
            .setMainButton(getString(R.string.label_ok)) { d, _ ->
                d.dismiss()
            }.apply {
                LayoutInflater.from(activity).inflate(R.layout.layout_xfcg_already_bot, null).apply {
                    UIHelper.setImageUrl(this@SessionFragment, findViewById(R.id.bot_game_icon), gameIcon)
                    (findViewById<View>(R.id.bot_game_name) as TextView).run {
                        text = gameName
                    }
                }.apply {
                    setCustomView(this)
                }
            }.build().show()
    }

    /**
     * The hour limit comes from membership: 0 without prepare params or membership, 4 for VIP and
     * 8 for SVIP. SVIP is checked last, so it wins when both flags are set.
     */
    private fun showSetBotTime() {
        val maxHours = sharedViewModel.prepareParam?.let {
            var vipLevel = 0
            if (it.isVip) vipLevel = 4
            if (it.isSvip) vipLevel = 8
            vipLevel
        }?: kotlin.run { 0 }
        GuaJiTimeDialog().setDefaultHour(1)
            .setMaxHour(maxHours)
            .apply {
                // The chosen hour is stored even when it is 0, but the bot is started only for a
                // positive hour.
                onHourSelected = {
                    selectBotHour = it

                    if (selectBotHour > 0) {
                        sharedViewModel.botDevice(selectBotHour)
                    }
                }
        }.show(childFragmentManager, "guji_time_dialog")
    }

    /**
     * Ending the bot calls botDevice with null. Closing the game releases the device instead.
     */
    private fun showStopBot() {
        GuaJiFinishDialog().apply {
            gujiClose = {
                sharedViewModel.botDevice(null)
            }
            gujiGameClose = {
                sharedViewModel.releaseDevice()
            }
        }.show(childFragmentManager, "guji_close_dlg")
    }

    /**
     * Continuing asks the view model to check bot availability again. That check comes back
     * through onBotResult, for example as BotEnable, which opens the time dialog.
     */
    private fun showBotTimeOver() {
        CGCommonDialog.Builder(this)
            .setLabel(getString(R.string.title_bot_time_end))
            .setContent(getString(R.string.content_bot_time_end))
            .setMainButton(getString(R.string.label_ok))
            .setSubButton(getString(R.string.label_continue_bot)) { d, v ->
                d.dismiss()
                sharedViewModel.checkBotAvailable()
            }.build().show()
    }

    /**
     * Only called with isDownload false, so the main button opens the jump URL through the host
     * navigator when one is set. With no URL, the click just dismisses the dialog.
     */
    private fun showCGEnterPopup(content: PopupConfig.Content, isDownload: Boolean) {
        CGCommonDialog.Builder(this).setLabel(content.popTitle).setContent(content.popTip).apply {
            setMainButton(content.popBtnText) { dialog, _ ->
                dialog.dismiss()
                if (isDownload) {
                    sharedViewModel.performDownload(XfCgDownloadOperation.Download)
                } else content.popBtnJumpUrl?.let {
                    XfCgHostBehaviorProxy.get().navigate(
                        XfCgHostBehavior.Navigator(this@SessionFragment, it))
                }
            }
        }.build().show()
    }

    /**
     * The button dismisses the dialog and opens the jump URL when one is present.
     */
    private fun showCGPlayingPopup(content: PopupConfig.Content, chapter: Int) {
        CGCommonDialog.Builder(this).setLabel(content.popTitle).setContent(content.popTip).apply {
            setMainButton(content.popBtnText) { dialog, _ ->
                dialog.dismiss()
                content.popBtnJumpUrl?.let {
                    XfCgHostBehaviorProxy.get().navigate(
                        XfCgHostBehavior.Navigator(this@SessionFragment, it))
                }
            }
        }.build().show()
    }

    /**
     * Behaves like the entry popup. Its only caller passes isDownload false, so the jump URL path
     * is the one used.
     */
    private fun showCGExitPopup(content: PopupConfig.Content, isDownload: Boolean) {
        CGCommonDialog.Builder(this).setLabel(content.popTitle).setContent(content.popTip).apply {
            setMainButton(content.popBtnText) { dialog, _ ->
                dialog.dismiss()
                if (isDownload) {
                    sharedViewModel.performDownload(XfCgDownloadOperation.Download)
                } else content.popBtnJumpUrl?.let {
                    XfCgHostBehaviorProxy.get().navigate(
                        XfCgHostBehavior.Navigator(this@SessionFragment, it))
                }
            }
        }.build().show()
    }

    /**
     * Tracking is skipped without prepare params. A null second extra is sent as an empty string,
     * while the first extra is passed through as given.
     */
    fun trackGameFloat(actionId: String?, extraInfo: String? = "", extraInfo2: String? = "") {
        sharedViewModel.prepareParam?.apply {
            TrackBuilder("game_float", "1").eventArg("action", actionId)
                .eventArg("extra_info", extraInfo)
                .eventArg("game_id", "$gameId")
                .eventArg("extra2_info", extraInfo2 ?: "")
                .eventArg("gm_game_id", gameMatrixId).track()
        }
    }

    /**
     * An openlink is tried first as an external view intent. If starting it throws, the jump URL
     * web page is shown instead, when there is one. Without an openlink, the jump URL is used
     * directly. Nothing happens when the bean is null or both links are empty.
     */
    private fun openFaceIdentify(wxFaceIdentifyBean: WxFaceIdentifyBean?) {
        if (wxFaceIdentifyBean != null && StringUtil.notEmpty(wxFaceIdentifyBean.openlink)) {
            CGLog.i("SessionFragment",  "openlink: ${wxFaceIdentifyBean.openlink}"
          )
            try {
                val intent = Intent(Intent.ACTION_VIEW, UriConverter.parse(wxFaceIdentifyBean.openlink))
                // The intent opens in a new task, or reuses the top activity when it matches,
                // instead of stacking another copy.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                activity?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                if (StringUtil.notEmpty(wxFaceIdentifyBean.jumpUrl)) {
                    activity?.run {
                        RouterManager.openWebView(RouterManager.buildFaceWebUrl(wxFaceIdentifyBean.jumpUrl)).show(supportFragmentManager, "faceUrl")
                    }
                }
            }
        } else if (wxFaceIdentifyBean != null && StringUtil.notEmpty(wxFaceIdentifyBean.jumpUrl)) {
            GULog.i("SessionFragment", "jumpUrl: ${wxFaceIdentifyBean.jumpUrl}"
            )
            activity?.run {
                val fm = supportFragmentManager
                RouterManager.openWebView(RouterManager.buildFaceWebUrl(wxFaceIdentifyBean.jumpUrl)).show(fm, "faceUrl")
            }
        }
    }

    /**
     * Passes generic motion events, such as controller or joystick input, to the view model and
     * returns whether it consumed them.
     */
    fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return sharedViewModel.onGenericMotionEvent(event)
    }

    /**
     * Always true, so leaving the app with the user leave hint may enter picture-in-picture for
     * this fragment.
     */
    override fun isEnablePipOnUserLeaveHint(): Boolean {
        return true
    }
}
