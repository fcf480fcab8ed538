/*
 * Drives the loading screen shown while a cloud game is prepared, given a device and connected,
 * before play starts. onCreate subscribes to events from a CGViewModel shared with the host
 * activity. Prepare results, prepare failures, allocation progress, network-detection warnings and
 * session status each either move the progress bar or open a dialog. The bar fills in stages: up
 * to 40 during prepare and network detection, 60 once a device or queue slot is assigned, 90 and
 * 99 while RTC connects, and 100 on the first rendered frame. onViewCreated starts the first
 * prepare and routes H5 notifications to the vipObserverChange or zoneObserverChange callbacks,
 * which the dialog handlers install before opening their web pages.
 */
package com.tencent.xfcg.biz.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.github.penfeizhou.animation.apng.APNGDrawable
import com.hjq.window.EasyWindow
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.shadow.core.runtime.UriConverter
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ad.AdManager
import com.tencent.xfcg.biz.ad.GdtPointManager
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.base.H5BizLiveData
import com.tencent.xfcg.biz.base.H5BizNotification
import com.tencent.xfcg.biz.ui.dialog.ElsaViaDialog
import com.tencent.xfcg.biz.ui.dialog.LadarWaitDialog
import com.tencent.xfcg.biz.ui.dialog.SvipBuyDialog
import com.tencent.xfcg.biz.ui.loading.StartZennoRioBean
import com.tencent.xfcg.biz.ui.loading.StartZennoRioDialog
import com.tencent.xfcg.biz.ui.loading.StartDialogType
import com.tencent.xfcg.biz.ui.view.NotchConstraintLayout
import com.tencent.xfcg.biz.ui.view.ProtrudeTextView
import com.tencent.xfcg.biz.ui.view.RounderBgButtonView
import com.tencent.xfcg.biz.ui.view.RounderBgLayout
import com.tencent.xfcg.biz.ui.web.WebDialogFragment
import com.tencent.xfcg.biz.usecase.StepController
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.getCommonResp
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.ipc.IPCSender
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.Instruction
import com.tencent.xfcg.biz.util.model.PrepareZennoRioGraphBean
import com.tencent.xfcg.biz.util.model.UserAgeBean
import com.tencent.xfcg.biz.util.system.PermissionRequestManager
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.CGCommonDialog
import com.tencent.xfcg.biz.util.ui.CGDownloadDialogFragment
import com.tencent.xfcg.biz.util.ui.CGSeekBar
import com.tencent.xfcg.biz.util.ui.ConfirmExitGameDialog
import com.tencent.xfcg.biz.util.ui.ImageFadeLayout
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.core.manager.XfCgDeviceAllocateManager
import com.tencent.xfcg.core.model.XfCgAllocateRequest
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.loader.api.XfCgPlayType

import rx.Observable

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * 中转过程页面
 */
class LoadingFragment : BaseFragment() {

    /**
     * Stored only by onPrepareCompleted, and only when no device info arrives with the result.
     * Until then it is null, so the null-tolerant reads in onDeviceAllocated,
     * onSessionStatusUpdate and reloginQQ fall back to their defaults.
     */
    var prepareParams: CGPrepareParams? = null
    private lateinit var tipsView: TextView
    private lateinit var progressLabel: TextView
    /**
     * Assigned in onCreateView. The observers registered in onCreate use it, so any of their
     * callbacks must run after the view exists or the lateinit access throws.
     */
    lateinit var progressBar: CGSeekBar
    private lateinit var vipIconView: ImageView
    private lateinit var backgroundFader: ImageFadeLayout

    /**
     * Read from arguments in onCreate and left at 0 when there are none. It is the suffix of the
     * per-game chosen-zone storage key and is passed to the ad calls.
     */
    var gameId: Long = 0
    var playType: Int = 0
    var repeatAdTime: Int = 0
    /**
     * Installed by showChooseZoneDialog and invoked by the "server_select" H5 event with the
     * selected subServerId and true.
     */
    var zoneObserverChange: ((type: String, openResult: Boolean) -> Unit)? = null
    private var leftTimeToast: EasyWindow<*>? = null
    /**
     * Holds the latest web dialog opened here, either the VIP page or the zone chooser. The H5
     * handler dismisses it after a successful VIP order or a server selection, so opening a new
     * one replaces the reference.
     */
    private var mLastVipDialog: WebDialogFragment? = null
    /**
     * Kept so the clickable "具体说明" span can dismiss the dialog before navigating away. The span
     * clears it to null afterwards.
     */
    private var mNonageProtectDialog: CGCommonDialog? = null
    /**
     * Daemon timer that rotates launch tips. It is cancelled before a replacement is created and
     * again in onDestroyView, so at most one rotation runs.
     */
    private var showTipsTimer: Timer? = null
    var isLadarDialogShow = false

    /**
     * activityViewModels hands back the activity-scoped instance, so the other screens of the same
     * activity see the prepare and allocation state used here.
     */
    val sharedViewModel: CGViewModel by activityViewModels()


    /**
     * applyQueuePanelTheme returns without doing anything while this is null.
     */
    var queueIndicatorViewHolder: ViewHolder? = null
    /**
     * Caches the inflated network-warning view so repeated warnings reuse it. It is reset to null
     * when the user restarts detection, so the next warning inflates and attaches a new one.
     */
    private var netDetectWarnView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, gameId and playType keep their 0 defaults and onViewCreated never
        // starts a prepare.
        arguments?.let {
            gameId = it.getLong("EXTRA_GAME_ID")
            playType = it.getInt("EXTRA_GAME_PLAY_TYPE", 0)
        }

        // Game detail drives the background images and the rotating tips. A null detail is
        // ignored.
        sharedViewModel.onPrepareIntermediateGameDetailCaptured(this) {
            it?.apply {
                onPrepareGameDetailCaptured(this)
            }
        }

        // The pair carries the prepare params and an optional device. A null first element means
        // nothing happens.
        sharedViewModel.onPrepareCompleted(this) { pair ->
            pair.first?.apply {
                val deviceInfo = pair.second
                onPrepareCompleted(this, deviceInfo)
            }
        }
        // Triple of game id, order id and start type. An empty order id leaves nothing to settle,
        // so the activity closes; otherwise settlement info is queried for that order.
        sharedViewModel.onPrepareExpired(this) {
            val gameId: Long = it.first
            val orderId: String = it.second
            val startType = it.third
            if (orderId.isEmpty()) {
                activity?.finish()
            } else {
                sharedViewModel.querySettleInfo(gameId, orderId, startType)
            }
        }
        // Each failure kind carries its own payload type, cast with as?. A payload of any other
        // type makes that branch do nothing. For Pair and Triple casts, type erasure means only
        // the outer class is checked at runtime.
        sharedViewModel.onPrepareError(this) {
            when (it?.failure) {
                CGPrepareFailure.Failure.AppForceUpdate -> {
                    onAppForceUpdate()
                }

                CGPrepareFailure.Failure.NotInMicroClientWhiteList -> {
                    onNotTencentXFApp()
                }

                CGPrepareFailure.Failure.GameDisable -> {
                    onGameDisable()
                }

                CGPrepareFailure.Failure.GameUpdating -> {
                    onGameUpdating()
                }

                CGPrepareFailure.Failure.NoRealName -> {
                    (it.payload as? Instruction)?.apply {
                        // A rule family containing "jz_author" selects the guardian-confirmation
                        // prompt. Any other value, including null, shows the real-name prompt.
                        if (ruleFamily?.contains("jz_author") == true) {
                            onYear12(this, it.cgPrepareParams)
                        } else {
                            onNoRealName(this, it.cgPrepareParams)
                        }
                    }
                }

                CGPrepareFailure.Failure.ForceLogout -> {
                    onForceLogout(it.payload as? Instruction)
                }

                CGPrepareFailure.Failure.NonageNotAllow -> {
                    (it.payload as? Pair<UserAgeBean, CGPrepareParams>)?.apply {
                        onNonageNotAllow(first, second)
                    }
                }

                CGPrepareFailure.Failure.NoAccountDurationLeft -> {
                    onNoAccountDurationLeft(it.cgPrepareParams, it.stepController)
                }

                CGPrepareFailure.Failure.NoAccountDurationLeftSVIP -> {
                    onNoAccountDurationLeftSvip(it.cgPrepareParams, it.stepController)
                }

                CGPrepareFailure.Failure.OnlyVipCanPlay -> {
                    onOnlyVipCanPlay(it.cgPrepareParams, it.stepController)
                }

                CGPrepareFailure.Failure.InvalidZennoRioConfig -> {
                    onInvalidZennoRioConfig(it.payload as? CGPrepareParams)
                }

                CGPrepareFailure.Failure.Fps60Guidance -> {
                    (it.payload as? Triple<CGPrepareParams, String, StepController>)?.apply {
                        on60FpsGuidance(first, second, third)
                    }
                }

                CGPrepareFailure.Failure.PopDownload -> {
                    (it.payload as? Pair<PrepareZennoRioGraphBean, StepController>)?.apply {
                        onPopDownload(first, second)
                    }
                }

                CGPrepareFailure.Failure.ShowChooseZone -> {
                    (it.payload as? Pair<CGPrepareParams, StepController>)?.apply {
                        showChooseZoneDialog(first, second)
                    }
                }

                CGPrepareFailure.Failure.ReloginQQ -> {
                    reloginQQ()
                }
                CGPrepareFailure.Failure.ShowAd -> {
                    (it.payload as? Pair<CGPrepareParams, StepController>)?.apply {
                        onGoAdDialog(first, second)
                    }
                }
                CGPrepareFailure.Failure.ShowBannerAd -> {
                    (it.payload as? Pair<CGPrepareParams, StepController>)?.apply {
                        //显示图标
                        AdManager.loadAd(
                            first.launcherAdhesiveAdId,
                            context as? AppCompatActivity, VH().getView<ViewGroup>(R.id.ad_view),
                            gameId, 0, NoOpAction
                        )
                    }
                }
                else -> {
                    // Kinds without a dedicated handler, including a null failure, fall through to
                    // the generic error dialog.
                    onPrepareErrorHandle(it)
                }
            }
        }
        // A queue info inside the nested pair means the user must wait, so the queue UI takes
        // over. Otherwise the device is ready: the indicator and thumb are hidden and the bar
        // animates to 60.
        sharedViewModel.onDeviceAllocated(this) { pair ->
            CGLog.i("LoadingFragment", "onDeviceAllocated")
            val queueInfo = pair?.first?.third?.mCgPlayQueueInfo
            if (queueInfo != null) {
                onAllocateQueue(queueInfo)
            } else {
                progressBar.hideIndicator()
                progressBar.showThumb(false)
                progressBar.setProgress(60, true)
                // The `== true` test also proves prepareParams is non-null here, which the
                // following `!!` relies on.
                if (prepareParams?.isElsaVia == true) {
                    onChangeWanShow(prepareParams!!)
                }
            }
        }
        sharedViewModel.onAllocateNetDetectProgress(this) {
            // Maps detection percent 0..100 onto the first 40 points of the bar. For example, 50
            // gives 50 × 1.0 / 100 × 40 = 20, and 100 gives 40.
            val progress = (it * 1.0f / 100 * 40).toInt()
            CGLog.i("LoadingFragment", "测速进度: $it\u00AC")
            progressLabel.text = getString(R.string.label_cloud_game_loading, progress)
            progressBar.setProgress(progress, false)
        }
        sharedViewModel.onAllocateNetDetectWarn(this) {
            // Unpacks the nested shape ((level, rttThreshold), areaSupport, (detector,
            // continueCallback)).
            val netDetectLevel = it.first.first
            val rttThreshold = it.first.second
            val areaSupport = it.second
            val playNetDetector = it.third.first
            val continuable = it.third.second
            CGLog.i("LoadingFragment", "onAllocateNetDetectWarn($netDetectLevel, $areaSupport, $playNetDetector)")
            onNetDetectWarn(
                netDetectLevel,
                rttThreshold,
                areaSupport,
                playNetDetector,
                continuable
            )
        }
        // Known queue and area error codes get fixed messages, and other codes show the SDK's own
        // errorMsg. A null error skips the dialog and finishes the activity instead.
        sharedViewModel.onAllocateError(this) {
            it?.apply {
                when (this) {
                    GmCgError.ErrorQueueCountExceedLimit -> {
                        showAllocateErrorDialog(getString(R.string.content_queue_exceed_limit))
                    }

                    GmCgError.ErrorNoDeviceInAreaToAllocDevice -> {
                        showAllocateErrorDialog(getString(R.string.content_no_available_device))
                    }

                    GmCgError.ErrorPoorNetworkToAllocDeviceOverSeas,
                    GmCgError.ErrorNoDeviceInAreaToAllocDeviceOverSeas -> {
                        showAllocateErrorDialog(getString(R.string.content_area_not_support))
                    }

                    else -> {
                        showAllocateErrorDialog(errorMsg)
                    }
                }
            } ?: activity?.finish()

        }
        // Only a true flag closes the activity. A false flag is ignored.
        sharedViewModel.onAllocateStop(this) {
            if (it) {
                activity?.finish()
            }
        }
        // Only the first element of the pair, the play status, is used.
        sharedViewModel.onSessionStatusUpdate(this) {
            onSessionStatusUpdate(it.first)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_loading, container, false).apply {
            // The listener keeps the percentage label in step with the bar while it animates, so
            // callers only need to call setProgress.
            progressBar = findViewById<CGSeekBar>(R.id.loading_progress).also { progressView ->
                progressView.listener = (object : CGSeekBar.OnProgressListener {
                    override fun onUpdate(progress: Int) {
                        progressLabel.text =
                            getString(R.string.label_cloud_game_loading, progress)
                    }
                })
            }
            tipsView = findViewById(R.id.tip_tv)
            progressLabel = findViewById(R.id.loading_progress_label)
            vipIconView = findViewById(R.id.vip_tip_iv)
            backgroundFader = findViewById(R.id.background_fader)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts preparing with the launch bundle. Without arguments no prepare runs and none of
        // the observers above ever fire.
        arguments?.apply {
            sharedViewModel.firstPrepare(this)
        }

        // Notifications arrive as JSON strings. A string that fails to parse yields null and is
        // ignored.
        H5BizLiveData.get().observe(this, { proto ->
            val h5BizNotification: H5BizNotification? = JsonUtil.fromJson2(
                proto,
                H5BizNotification::class.java
            )
            h5BizNotification?.let {
                val data = JsonUtil.getJsonObject(it.data)
                when (it.event) {
                    "order_vip" -> {
                        // Only result == 1 counts as a successful VIP order, and only then is the
                        // web dialog dismissed. Any other value, including a missing one, reports
                        // false and leaves the dialog open.
                        if (JsonUtil.getIntFromJsonObject(data, "result") == 1) {
                            mLastVipDialog?.dismiss()
                            vipObserverChange?.invoke(it.scene, true)
                        } else {
                            vipObserverChange?.invoke(it.scene, false)
                        }
                    }
                    "server_select" -> {
                        // The pair is saved as "name_id" under a key made of the user id,
                        // KEY_CHOOSE_ZONE and the game id. For example, name "A" with id "3" is
                        // stored as "A_3", which showChooseZoneDialog later splits on "_".
                        var subServerName =
                            JsonUtil.getStringFromJsonObject(data, "selectSubServer")
                        var subServerId = JsonUtil.getStringFromJsonObject(data, "subServerId")
                        mLastVipDialog?.dismiss()
                        if (subServerName != null && subServerId != null) {
                            Storage.persistencePut(
                                XfCgAuthInfo.userId,
                                Constants.KEY_CHOOSE_ZONE + "_" + gameId,
                                "${subServerName}_${subServerId}"
                            )
                        }

                        // An empty server id cannot continue the start flow, so a toast is shown
                        // and the activity closes. Otherwise the installed zone callback resumes
                        // with the id.
                        if (StringUtil.isEmpty(subServerId)) {
                            UIHelper.showSystemToast("区服选择异常")
                            activity?.finish()
                        } else {
                            zoneObserverChange?.invoke(subServerId, true)
                        }
                    }
                    else -> {

                    }
                }
            }
        })

    }

    override fun onDestroyView() {
        // Stops the tip rotation so timer ticks stop touching views after the view is destroyed.
        showTipsTimer?.cancel()
        leftTimeToast?.cancel()
        super.onDestroyView()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // UIHelper decides whether entering or leaving picture-in-picture should end this screen.
        // The view model is told either way.
        val finishAtPipMode = if (activity != null) {
            UIHelper.isFinishAtPipMode(activity!!, isInPictureInPictureMode)
        } else {
            false
        }
        sharedViewModel.changePictureInPictureMode(isInPictureInPictureMode, finishAtPipMode)

        if (finishAtPipMode) {
            // Guarding on isFinishing avoids a second finish call when the activity is already
            // closing.
            if (activity != null && !(activity!!).isFinishing) {
                activity!!.finish()
            }
        }
    }

    override fun onBackPressed() {
        //启动过程中, 仅做退出中转.
        val gameDetail = sharedViewModel.gameDetail
        // Without captured game detail there is nothing to put in the exit dialog, so no dialog
        // appears.
        gameDetail?.apply detail@{
            activity?.apply act@{
                ConfirmExitGameDialog(
                    this,
                    this@detail.gameId,
                    this@detail.gameName,
                    this@detail.gameIcon
                ).apply {
                    listener = (object : ConfirmExitGameDialog.OnClickListener {
                        override fun onShortCutClick(
                            dialog: DialogInterface,
                            gameId: Long,
                            gameName: String,
                            gameIcon: String,
                            @XfCgPlayType playType: Int
                        ) {
                            dialog.dismiss()
                            // The follow-up dialog needs a live fragment context, so a detached
                            // fragment stops after dismissing the first dialog.
                            if (this@LoadingFragment.context == null) {
                                return
                            }
                            PlayActivity.userLeaveHintGap(1, -1)
                            // Requests a desktop shortcut with source "37" before the guidance
                            // dialog explains how to allow it.
                            XfCgHostBehaviorProxy.get()
                                .addShortcut(gameId, gameName, gameIcon, playType, "37")
                            CGCommonDialog.Builder(this@LoadingFragment)
                                .setLabel(getString(R.string.title_add_shortcut_desktop))
                                .setContent(getString(R.string.content_hint_add_shortcut_desktop))
                                .setMainButton(getString(R.string.label_open_settings)) { dialog, _ ->
                                    dialog.dismiss()
                                    TrackBuilder(
                                        "game_desktop_settings",
                                        "1"
                                    )
                                        .eventArg("page_source", "3")
                                        .eventArg("game_id", gameId.toString())
                                        .eventArg("extra_info", gameName)
                                        .track()
                                    // Assumes the host activity is a ShadowActivity, since the
                                    // cast throws otherwise.
                                    PermissionRequestManager.openShortcutPermissionSettings(this@act as ShadowActivity)
                                }
                                .setSubButton(getString(R.string.label_know_operation)) { dialog, _ ->
                                    dialog.dismiss()
                                    TrackBuilder(
                                        "game_desktop_authority",
                                        "1"
                                    )
                                        .eventArg("page_source", "3")
                                        .eventArg("game_id", gameId.toString())
                                        .eventArg("extra_info", gameName)
                                        .track()
                                    // The "know operation" button routes to the shortcut help page
                                    // through the host behavior proxy.
                                    XfCgHostBehaviorProxy.get().navigate(
                                        XfCgHostBehavior.Navigator(
                                            this@LoadingFragment,
                                            RouterManager.buildShortcutUrl()
                                        )
                                    )
                                }.build().show()

                        }

                        override fun onExitClick(dialog: DialogInterface) {
                            dialog.dismiss()
                            // Exiting from the confirm dialog runs the same teardown as exitGame.
                            exitGame()
                        }
                    })
                }.show()
            }

        }
    }

    /**
     * Stops any allocation still running, releases a device that may already be held, then closes
     * the activity.
     */
    fun exitGame() {
        sharedViewModel.stopAllocate()
        sharedViewModel.releaseDevice()
        activity?.finish()
    }

    private fun onPrepareGameDetailCaptured(gameDetail: PrepareZennoRioGraphBean) {
        CGLog.i("LoadingFragment", "获取中台游戏ID: ${gameDetail.gameMatrixId}")
        // Launch background images are used only when the list is non-empty. The cache check looks
        // only at the first URL.
        var bgExist = gameDetail.game?.gameStoreExt?.launchBGImage?.isNotEmpty() == true
        if (bgExist) {
            gameDetail.game?.gameStoreExt?.launchBGImage?.let { launchBGImage ->
                UIHelper.isImageCacheExist(this, launchBGImage.first()) {
                    // If the first image is cached, the default background and logo are toggled
                    // off and the fader starts right away. If not, the orientation-matched default
                    // art and the game icon stay visible while the fader still starts loading the
                    // URLs.
                    if (it) {
                        VH()
                            .setGone(R.id.default_loading_background, false)
                            .setGone(R.id.game_logo, false)
                        backgroundFader.imageUrls = launchBGImage
                        backgroundFader.start()
                    } else {
                        val defaultBg =
                            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                R.mipmap.bg_cloud_game_default_loading_port
                            } else {
                                R.mipmap.bg_cloud_game_default_loading_land
                            }
                        VH()
                            .setImageResource(R.id.default_loading_background, defaultBg)
                            .setGone(R.id.default_loading_background, true)
                            .setGone(R.id.game_logo, true)
                            .setImageUrl(this, R.id.game_logo, gameDetail.gameIcon)
                        backgroundFader.imageUrls = launchBGImage
                        backgroundFader.start()
                    }
                }
            }

        }else{
            // With no launch images, only the default art matching the current orientation and the
            // game icon are shown, and the fader never starts.
            val defaultBg =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    R.mipmap.bg_cloud_game_default_loading_port
                } else {
                    R.mipmap.bg_cloud_game_default_loading_land
                }
            VH()
                .setImageResource(R.id.default_loading_background, defaultBg)
                .setGone(R.id.default_loading_background, true)
                .setGone(R.id.game_logo, true)
                .setImageUrl(this, R.id.game_logo, gameDetail.gameIcon)
        }

        // A null tip list falls back to two built-in strings. An empty list from the server shows
        // no tips at all.
        val tips = gameDetail.game?.gameStoreExt?.launchTips ?: listOf(
            getString(R.string.tips_cloud_game_loading_1),
            getString(R.string.tips_cloud_game_loading_2)
        )
        val app_game = gameDetail.game?.app_game

        // Sets a progress scale of 3 for games with x86_waitcallback == 1. This pairs with the 297
        // target used on the first frame for the same flag.
        if (app_game != null && app_game.x86_waitcallback == 1) {
            progressBar.setScaleProgress(3)
        }

        if (tips.isEmpty()) {
            return
        }
        // A single tip is shown statically with no timer.
        if (tips.size == 1) {
            VH().setText(R.id.tip_tv, tips.first())
            return
        } else {
            //每隔3秒轮询
            showTipsTimer?.cancel()
            // The daemon timer runs on its own thread, so each tick posts to the UI thread. The
            // index wraps modulo the tip count; with 3 tips the order is 0, 1, 2, 0, and so on,
            // starting at once and repeating every 3000 ms.
            showTipsTimer = Timer(true).apply {
                val timerTask = object : TimerTask() {
                    var index = 0
                    override fun run() {
                        // When the activity is gone the tick does nothing and the index does not
                        // advance.
                        activity?.runOnUiThread {
                            VH().setText(R.id.tip_tv, tips[index])
                            index = (index + 1) % tips.size
                        }
                    }
                }
                this.schedule(timerTask, 0, 3 * 1000)
            }
        }

    }

    private fun onPrepareCompleted(prepareParams: CGPrepareParams, deviceInfo: GmCgDeviceInfo?) {
        val identityProfileType = prepareParams.identityProfileType
        // Applies the VIP or normal bar styling before allocation starts updating progress.
        showProgressBar(prepareParams)
        if (prepareParams.isStartGame) {
            VH().setVisible(R.id.jinxuan_layout, true)
        }
        // A device already supplied is used directly. That path skips storing prepareParams, the
        // notch computation and play tracking, so later elsa-via and x86 checks see null params.
        if (deviceInfo != null) {
            sharedViewModel.startAllocate(deviceInfo)
        } else {
            // WATCH_RESULT must be exactly 1 to pass true. A missing argument or bundle gives
            // false.
            val watchResult = if (arguments?.getInt("WATCH_RESULT", 0) == 1) {
                true
            } else {
                false
            }
            this.prepareParams = prepareParams
            var notch: XfCgAllocateRequest.Notch? = null
            val act = activity
            // Display cutouts exist only from API 28, so older devices send a null notch. The
            // orientation is also forced only on this path, portrait when gameOrientation is 1 and
            // sensor landscape otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && act != null) {
                act.requestedOrientation =
                    if (prepareParams.gameOrientation == 1) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                // The cutout is null when the screen has none or the decor view is not attached
                // yet. In both cases no notch data is sent.
                act.window.decorView?.rootWindowInsets?.displayCutout?.let {
                    val wm = act.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val defaultDisplay = wm.defaultDisplay
                    val outMetrics = DisplayMetrics()
                    // Real metrics include the system bars, so the notch describes the full
                    // physical screen rather than the app window.
                    defaultDisplay.getRealMetrics(outMetrics)
                    notch = XfCgAllocateRequest.Notch(
                        outMetrics.widthPixels, outMetrics.heightPixels,
                        defaultDisplay.rotation,
                        it.safeInsetLeft,
                        it.safeInsetTop,
                        it.safeInsetRight,
                        it.safeInsetBottom,
                        it.boundingRects
                    )
                }
            }
            sharedViewModel.startAllocate(
                arguments?.getString("EXTRA_LEGACY_CG_URL"),
                notch,
                watchResult
            )
            trackGamePlay(prepareParams)
        }

    }


    /**
     * RTC connecting moves the bar to 90 and connected moves it to 99. Completion waits for the
     * first rendered frame.
     */
    private fun onSessionStatusUpdate(playStatus: GmCgPlayStatus) {
        when (playStatus) {
            GmCgPlayStatus.StatusRTCConnecting -> {
                progressBar.setProgress(90, true)
            }
            GmCgPlayStatus.StatusRTCConnected -> {
                progressBar.setProgress(99, true)
            }
            GmCgPlayStatus.StatusFirstFramedRendered -> {
                if (prepareParams?.x86_waitcallback == 1) {
                    // With the x86 wait flag the bar creeps toward 297 over 90 seconds instead of
                    // jumping to 100.
                    progressBar.setProgressDuration(297, 1000L * 90)
                } else {
                    progressBar.setProgress(100, true)
                }
            }
            else -> {}
        }
    }

    /**
     * 应用版本强制更新
     */
    private fun onAppForceUpdate() {
        // Opens the forced-update page through the router with its matching request code.
        val url = RouterManager.buildAppUpdate(false, true)
        Router.build(url)
            .requestCode(Router.getRequestCode(url))
            .go(context)
    }

    /**
     * 提示该应用不在微客户端白名单中
     */
    private fun onNotTencentXFApp() {
        // Cancelling closes the activity. The main button opens the download page and then
        // finishes. The sub button cancels rather than dismisses.
        CGCommonDialog.Builder(this)
            .setLabel("提示")
            .setContent("当前功能仅限【星河云游戏】完整版可用，请下载星河App完整版")
            .setOnCancelListener { dialog ->
                dialog.dismiss()
                activity?.finish()
            }
            .setMainButton("下载完整版") { dialog, _ ->
                dialog.dismiss()
                activity?.apply {
                    Router.build(
                        RouterManager.buildWebRouter(
                            "https://download.example/gamerdownload/appd5.html",
                            "",
                            false
                        )
                    ).go(this)
                    finish()
                }
            }.setSubButton("取消") { dialog, _ ->
                dialog?.cancel()
            }
            .build()
            .show()
    }

    /**
     * 支持选择区服
     */
    private fun showChooseZoneDialog(
        prepareParams: CGPrepareParams,
        stepController: StepController
    ) {
        activity?.apply {
            val manager = supportFragmentManager
            // The callback is installed before the web page opens so that a "server_select" event
            // has somewhere to go.
            zoneObserverChange = ChooseZoneCallback(prepareParams, stepController)
            val cacheZone = Storage.persistenceGet(XfCgAuthInfo.userId, Constants.KEY_CHOOSE_ZONE + "_" + gameId, "")
            // The cached "name_id" string is split on "_". An empty cache gives name "" and id
            // null, because "".split("_") yields a single empty element.
            val zone = cacheZone.split("_")
            val subServerName: String? = zone.getOrNull(0)
            val subServerId: String? = cacheZone.split("_").getOrNull(1)
            mLastVipDialog = RouterManager.openWebView(
                RouterManager.buildChooseZoneDialogUrl(
                    prepareParams.game_biz_code,
                    subServerName,
                    subServerId,
                    prepareParams.gameName,
                    prepareParams.gameMatrixId,
                    CGGlbConfig.getGmCgToken()
                )
            ) {
                // The callback passed to openWebView closes the loading activity and returns true.
                this@LoadingFragment.activity?.finish()
                true
            }.also {
                it.show(manager, "loadingVipDialog")
            }
        }
    }

    /**
     * 游戏下架
     */
    private fun onGameDisable() {
        // Routed through the allocation error dialog so the user's only way out is closing the
        // activity.
        showAllocateErrorDialog("云游戏暂未开启")
    }

    /**
     * 游戏版本更新中
     */
    private fun onGameUpdating() {
        showAllocateErrorDialog("游戏版本更新中，请稍后重试")
    }


    /**
     * 实名认证提醒
     */
    private fun onNoRealName(instruction: Instruction, prepareParams: CGPrepareParams) {
        // The bar animates to 40 first, and the prompt opens only when that animation ends. An
        // instruction without a URL shows no prompt.
        showProgressBar(prepareParams)
        progressBar.setProgress(40, true, object : CGSeekBar.OnProgressListener {
            override fun onEnd(progress: Int) {
                progressBar.showThumb(true)
                activity?.let { act ->
                    instruction.url?.let { url ->
                        val bean = StartZennoRioBean(StartDialogType.TYPE_COMMON).apply {
                            content = "您暂未在平台完成实名认证，请先完成实名认证后再体验云游戏哦～"
                            leftText = "退出游戏"
                            rightText = "去认证"
                        }
                        // Assumes the activity is a ShadowActivity. The cancel and confirm
                        // listeners are given this fragment, and confirm also gets the
                        // verification URL.
                        createStartGameDialog(act as ShadowActivity, bean).apply {
                            cancleListener = NoRealNameCancelListener(this@LoadingFragment)
                            sureListener = NoRealNameSureListener(url, this@LoadingFragment)
                            show()
                        }
                    }
                }
            }
        })
    }

    /**
     * 12周岁以下的体验前提醒
     */
    private fun onYear12(instruction: Instruction, prepareParams: CGPrepareParams) {
        // Same staged flow as onNoRealName, with the guardian-confirmation text and the Year12
        // listeners instead.
        showProgressBar(prepareParams)
        progressBar.setProgress(40, true, object : CGSeekBar.OnProgressListener {
            override fun onEnd(progress: Int) {
                progressBar.showThumb(true)
                activity?.let { act ->
                    instruction.url?.let { url ->
                        val bean = StartZennoRioBean(StartDialogType.TYPE_COMMON).apply {
                            content = "根据国家法律规定，您将进行监护人确认流程～"
                            leftText = "退出游戏"
                            rightText = "去确认"
                        }
                        createStartGameDialog(act as ShadowActivity, bean).apply {
                            cancleListener = Year12CancelListener(this@LoadingFragment)
                            sureListener = Year12SureListener(url, this@LoadingFragment)
                            show()
                        }
                    }
                }
            }
        })
    }


    private fun onForceLogout(forceLogout: Instruction?) {
        // With an instruction, its title and message are shown and the only button closes the
        // activity. Without one, the activity closes immediately.
        if (forceLogout != null) {
            CGCommonDialog.Builder(context)
                .enableCanceledOnTouchOutside(false)
                .setContentTitle(forceLogout.title)
                .setContent(forceLogout.msg)
                .setMainButton("我知道了") { dialog, _ ->
                    dialog?.dismiss()
                    activity?.finish()
                }
                .build().show()
        } else {
            activity?.finish()
        }
    }


    /**
     * 非成年人提醒
     */
    private fun onNonageNotAllow(userAge: UserAgeBean, prepareParams: CGPrepareParams) {
        activity?.apply mActivity@{
            val span = SpannableStringBuilder().apply {
                append("具体可查看「")
                // The clickable range is taken from the builder length before and after the link
                // text. "具体可查看「" is 6 characters, so the span covers 6 to 10.
                val spanStart = length
                append("具体说明")
                val spanEnd = length
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Dismisses the dialog before routing to the growth page and finishing, so
                        // it does not outlive the activity.
                        if (mNonageProtectDialog != null) {
                            mNonageProtectDialog?.dismiss()
                            mNonageProtectDialog = null
                        }
                        Router.build(RouterManager.buildWebRouter(RouterManager.buildGrowUrl(), "", true))
                            .go(context)
                        activity?.finish()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The link is drawn in the skin color without an underline, overriding
                        // ClickableSpan's default look.
                        ds.color = ContextCompat.getColor(this@mActivity, R.color.gu_skin_color_000)
                        ds.isUnderlineText = false
                    }
                }, spanStart, spanEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
                append("」")
            }
            // Both cancel options are disabled, so only the two buttons, which both finish the
            // activity, can close the dialog.
            mNonageProtectDialog = CGCommonDialog.Builder(this)
                .setPaddingBottom(DisplayUtil.DP2PX(20f))
                .setLabel("友情提醒")
                .setContent(userAge.playDesc)
                .setMainButton("我知道了") { dialog, _ ->
                    dialog.dismiss()
                    activity?.finish()
                }.setOnCancelClickListener { dialog, _ ->
                    dialog.dismiss()
                    activity?.finish()
                }
                .enableCancelable(false)
                .enableCanceledOnTouchOutside(false)
                .setUnderContent(span)
                .build()
            mNonageProtectDialog?.show()
        }
    }

    private fun onNoAccountDurationLeftSvip(
        prepareParams: CGPrepareParams,
        stepController: StepController
    ) {
        val dialog = SvipBuyDialog.newInstance()
        // Not cancelable by the user. The dialog's own cancel callback finishes the activity.
        dialog.isCancelable = false
        dialog.cancelListener = {
            activity?.finish()
        }
        // Installs the callback before opening the VIP page (from 26, scene "noAccountTime") so
        // the "order_vip" result can resume the step controller.
        dialog.buyViplistener = {
            vipObserverChange = NoAccountDurationLeftSvipCallback(this@LoadingFragment, it, stepController)
            openVipPage(26, "noAccountTime")
        }
        dialog.show(childFragmentManager, "svipdialog")
    }

    private fun onChangeWanShow(prepareParams: CGPrepareParams) {
        GULog.i("LoadingFragment", "onChangeWanShow")
        // Shows the mode dialog, then uses a one-item Observable delayed by 3 seconds as a timer.
        // The response handler receives the dialog.
        var dialog: ElsaViaDialog? = ElsaViaDialog.newInstance(prepareParams.elsaViaMode)
        dialog?.show(childFragmentManager, "changewan")
        val observable: Observable<String> = Observable.just<String>("Robin")
            .delay(3, TimeUnit.SECONDS)
        getCommonResp(
            observable, elsaViaResponseHandler(dialog), elsaViaErrorHandler
        )
    }

    fun onLadarSearchDialog() {
        val dialog = LadarWaitDialog.newInstance()
        // The button opens the radar page, dismisses the dialog, forwards the current allocating
        // request and queue info over IPC, then closes this activity.
        dialog.buyViplistener = {
            Router.build(RouterManager.buildRadarPage()).go(context)
            it?.dismiss()
            IPCSender.onAllocateQueue(
                XfCgDeviceAllocateManager.get().allocatingRequest,
                XfCgDeviceAllocateManager.get().allocatingQueueInfo
            )
            activity?.finish()
        }
        dialog.show(childFragmentManager, "ladarDialog")
    }

    private fun onNoAccountDurationLeft(
        prepareParams: CGPrepareParams,
        stepController: StepController
    ) {
        // Cannot be cancelled or closed by an outside touch. Actions 1, 2 and 3 in the tracking
        // are the VIP button, the task button and a cancel.
        CGCommonDialog.Builder(this)
            .enableCanceledOnTouchOutside(false)
            .enableCancelable(false)
            .setLabel(getString(R.string.title_friendly_reminder))
            .setContent(getString(R.string.content_no_account_duration))
            .setMainButton(getString(R.string.label_open_vip)) { dialog, _ ->
                vipObserverChange = NoAccountDurationLeftCallback(this@LoadingFragment, dialog, stepController)
                openVipPage(26, "noAccountTime")
                TrackBuilder("game_vipguidance_click", "1")
                    .eventArg("page_source", "4")
                    .eventArg("action", "1")
                    .eventArg("game_id", prepareParams.gameId.toString())
                    .track()
            }
            .setSubButton(getString(R.string.label_do_task)) { _, _ ->
                Router.build(RouterManager.buildWebRouter(RouterManager.buildTaskUrl(), "", true))
                    .go(context)
                activity?.finish()
                TrackBuilder("game_vipguidance_click", "1")
                    .eventArg("page_source", "4")
                    .eventArg("action", "2")
                    .eventArg("game_id", prepareParams.gameId.toString())
                    .track()
            }
            .setOnCancelListener { _ ->
                TrackBuilder("game_vipguidance_click", "1")
                    .eventArg("page_source", "4")
                    .eventArg("action", "3")
                    .eventArg("game_id", prepareParams.gameId.toString())
                    .track()
                activity?.finish()
            }.build().show()

        // Both exposure events are tracked as soon as the dialog is built and shown, before the
        // user chooses anything.
        TrackBuilder("game_getduration_guidance_show", "2")
            .eventArg("page_source", "4")
            .eventArg("game_id", prepareParams.gameId.toString())
            .track()

        TrackBuilder("game_vipguidance_show", "2")
            .eventArg("page_source", "4")
            .eventArg("game_id", prepareParams.gameId.toString())
            .track()
    }

    private fun onOnlyVipCanPlay(prepareParams: CGPrepareParams?, stepController: StepController) {
        CGCommonDialog.Builder(this)
            .enableCanceledOnTouchOutside(false)
            .enableCancelable(false)
            .setContentTitle(getString(R.string.title_friendly_reminder))
            .setContent(getString(R.string.label_only_vip_play))
            .setOnCancelClickListener { dialog, _ ->
                dialog.dismiss()
                activity?.finish()
            }
            .setMainButton(getString(R.string.label_open_vip)) { dialog, _ ->
                vipObserverChange = OnlyVipCanPlayCallback(this@LoadingFragment, dialog, stepController)
                openVipPage(26, "noAccountTime")
            }.build().show()
    }

    private fun onInvalidZennoRioConfig(prepareParams: CGPrepareParams?) {
        UIHelper.showSystemToast("无效的云游戏配置")
        activity?.finish()
    }

    private fun onNetDetectWarn(
        netDetectLevel: Int,
        rttThreshold: Float,
        areaSupport: Boolean,
        playNetDetector: GmCgPlayNetDetector,
        continuable: () -> Unit
    ) {
        // Without prepare params there is no styling to apply, so the warning is skipped and
        // detection neither continues nor retries.
        val prepareParam = sharedViewModel.prepareParam ?: return
        showProgressBar(prepareParam)
        CGLog.i("LoadingFragment", "测速告警:")
        // Animation is off here, so onEnd fires right after the bar is set to 40 and the warning
        // appears without delay.
        progressBar.setProgress(40, false, object : CGSeekBar.OnProgressListener {
            override fun onEnd(progress: Int) {
                progressBar.showThumb(true)
                context?.apply {
                    // The cached view is reused if present. Otherwise a new one is inflated with
                    // the bar as parent for layout params only, given its button handlers and
                    // attached as the bar's indicator.
                    val warnView = netDetectWarnView ?: LayoutInflater.from(context)
                        .inflate(
                            R.layout.layout_cloud_game_net_detect_warn,
                            progressBar,
                            false
                        )
                        .apply {
                            // "Go on" hides the warning and the thumb, then lets allocation
                            // continue despite the poor result.
                            findViewById<Button>(R.id.go_on).setOnClickListener {
                                visibility = View.INVISIBLE
                                progressBar.showThumb(false)
                                continuable()
                            }
                            // "Retry" detaches the indicator and drops the cache, so the next
                            // warning builds a new view, then restarts detection.
                            findViewById<Button>(R.id.repeat_net_detect).setOnClickListener {
                                progressBar.hideIndicator()
                                netDetectWarnView = null
                                playNetDetector.restartDetector()
                            }
                            progressBar.showIndicator(this)
                            netDetectWarnView = this
                        }

                    warnView.apply {
                        visibility = View.VISIBLE
                        // When the area is supported but the level is not 1, the title shows the
                        // RTT threshold, truncated so 120.7 becomes 120. When the area is
                        // unsupported, a generic network title is used.
                        if (areaSupport && netDetectLevel != 1) {
                            findViewById<TextView>(R.id.net_detect_warn_title).text =
                                getString(
                                    R.string.title_net_detect_warn,
                                    rttThreshold.toInt()
                                )
                            findViewById<TextView>(R.id.net_detect_warn_content)
                                .setText("当前您的网络环境不佳，无法满足游戏要求，您可通过网络诊断进行检查")
                        } else if (!areaSupport) {
                            findViewById<TextView>(R.id.net_detect_warn_title).text =
                                getString(R.string.label_check_network)
                            findViewById<TextView>(R.id.net_detect_warn_content)
                                .setText("您的网络环境会导致游戏体验不佳，您可通过网络诊断进行检查")
                        } else {
                            // This branch hides the view again and continues without a warning.
                            visibility = View.INVISIBLE
                            progressBar.showThumb(false)
                            continuable()
                        }
                    }


                }
            }
        })
    }


    /**
     * 广告任务辅助补充
     */
    private fun onGoAdDialog(prepareParams: CGPrepareParams, stepController: StepController) {
        showProgressBar(prepareParams)
        // The bar reaches 40 before the listener, which holds the step controller and params,
        // takes over the ad flow.
        progressBar.setProgress(40, true, GoAdDialogProgressListener(this, stepController, prepareParams))
        // The brand-ad show point is recorded with this fragment's gameId as soon as the flow
        // starts.
        GdtPointManager.pointAdBrandShow(gameId)
    }

    private fun on60FpsGuidance(
        prepareParams: CGPrepareParams,
        compareImgUrl: String,
        stepController: StepController
    ) {
        showProgressBar(prepareParams)
        CGLog.i("LoadingFragment", "显示60帧对比图: $compareImgUrl")
        // The comparison image URL and step controller go to the listener, which acts once the bar
        // reaches 40.
        progressBar.setProgress(40, true, Fps60ProgressListener(this, compareImgUrl, stepController))
    }

    private fun createStartGameDialog(
        shadowActivity: ShadowActivity,
        bean: StartZennoRioBean
    ): StartZennoRioDialog {
        return (shadowActivity as Context)
            .let {
                // One LinearLayout is handed both to the dialog and to progressBar.showIndicator,
                // so the dialog content is attached to the bar.
                LinearLayout(it).let { panel ->
                    StartZennoRioDialog(panel, it, bean).apply {
                        dismissListener = StartGameDialogAction1
                        showListener = StartGameDialogAction2
                        // An outside touch cannot close the dialog. Only its own buttons and
                        // listeners end it.
                        setCanceledOnTouchOutside(false)
                        initView()
                    }.also {
                        progressBar.showIndicator(panel)
                    }
                }
            }
    }


    private fun onPopDownload(
        gameDetail: PrepareZennoRioGraphBean,
        stepController: StepController
    ) {
        val gameId = gameDetail.gameId
        val gameDesc = gameDetail.game?.gameStore?.szGameDesc ?: ""
        // The game size must be present, since a null value throws here. Missing text fields
        // default to "".
        val gameSize = gameDetail.gameSize!!
        val developer = gameDetail.game?.gameStore?.szDeveloper ?: ""
        val publisher = gameDetail.game?.gameStoreExt?.szPublisher ?: ""
        val gameVersion = gameDetail.game?.gameStore?.szGameVer ?: ""
        val privacyPolicyUrl = gameDetail.game?.gameStoreExt?.privacyPolicyURL ?: ""
        var downloadBanner = gameDetail.downloadBanner ?: ""
        // The dismiss listener holds the step controller so the start flow can go on after the
        // dialog closes.
        CGDownloadDialogFragment.newInstance(
            true,
            gameId,
            gameDesc,
            gameSize,
            developer,
            publisher,
            gameVersion,
            privacyPolicyUrl,
            downloadBanner,
            1,
            PopDownloadDismissListener(stepController)
        ).show(childFragmentManager, "pop_download")
    }

    private fun onPrepareErrorHandle(failure: CGPrepareFailure?) {
        CGLog.e("LoadingFragment", failure?.toString())
        val builder = CGCommonDialog.Builder(this)

        // ServerError and LoginExpire share one label. Each branch returns the builder, so the
        // chain continues with setContent.
        when (failure?.failure) {
            CGPrepareFailure.Failure.ServerError -> {
                builder.setLabel(getString(R.string.label_error_server))
            }

            CGPrepareFailure.Failure.LoginExpire -> {
                builder.setLabel(getString(R.string.label_error_server))
            }

            CGPrepareFailure.Failure.GmCgSdkError -> {
                builder.setLabel(getString(R.string.label_error_gmcg))
            }

            else -> {
                builder.setLabel(getString(R.string.label_error_unknown))
            }

        }.setContent(failure?.payload as? String)
            .enableCancelable(false)
            .enableCanceledOnTouchOutside(false)
            .enableCanceledOnBackPressed(false)
            .setMainButton(getString(R.string.label_ok)) { dialog, _ ->
                dialog.dismiss()
                activity?.finish()
                // After the activity finishes, a LoginExpire failure also reboots the app over
                // IPC.
                if (failure?.failure == CGPrepareFailure.Failure.LoginExpire) {
                    IPCSender.rebootApp()
                }
            }.build()
            .show()
    }

    private fun showProgressBar(prepareParams: CGPrepareParams) {
        // Chooses the VIP or normal background and animated thumb, then shows the label and tips
        // while hiding the VIP icon.
        val vipUi = prepareParams.isVipUi
        progressBar.visibility = View.VISIBLE
        progressBar.setProgressBackground(
            UIHelper.getDrawable(
                if (vipUi) R.drawable.bg_progress_cloud_game_loading_vip
                else R.drawable.bg_progress_cloud_game_loading
            )
        )
        // The thumb is an APNG drawable loaded from a raw resource.
        progressBar.setThumb(
            APNGDrawable.fromResource(
                context,
                if (vipUi) R.raw.icon_thumb_cloud_game_loading_vip
                else R.raw.icon_thumb_cloud_game_loading
            ) as Drawable
        )
        progressLabel.visibility = View.VISIBLE
        tipsView.visibility = View.VISIBLE
        vipIconView.visibility = View.GONE
    }

    private fun onAllocateQueue(queueInfo: GmCgPlayQueueInfo) {
        // The current orientation is passed to the queue listener, which takes over once the bar
        // reaches 60.
        val horizontal =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        progressBar.setProgress(
            60,
            true,
            QueueProgressListener(this, horizontal, queueInfo)
        )
    }

    fun applyQueuePanelTheme(isSvipPanel: Boolean, isVipPanel: Boolean) {
        val panel = queueIndicatorViewHolder ?: return
        // Default styling stays when neither flag is set. When both are true, the SVIP colors win
        // because every choice tests isSvipPanel first.
        if (!isSvipPanel && !isVipPanel) return

        panel.getView<RounderBgLayout>(R.id.queue_panel_card)?.setBgColors(
            UIHelper.getColor(if (isSvipPanel) R.color.queue_svip_bg_start else R.color.queue_vip_bg_start),
            UIHelper.getColor(if (isSvipPanel) R.color.queue_svip_bg_end else R.color.queue_vip_bg_end)
        )

        // One main color fills the number box, tip, title, arrow, VIP tag and the three bottom
        // buttons. Only the card uses a start-to-end gradient.
        val primaryColor = UIHelper.getColor(
            if (isSvipPanel) R.color.queue_svip_main else R.color.queue_vip_main
        )
        panel.getView<NotchConstraintLayout>(R.id.queue_number_box)
            ?.setBgColors(primaryColor, primaryColor)
        panel.getView<ProtrudeTextView>(R.id.queue_tip)?.setBgColor(primaryColor)
        panel.getView<RounderBgButtonView>(R.id.dialog_title_tv)?.setBgColor(primaryColor)
        panel.getView<ImageView>(R.id.queue_arrow_icon)?.setBackgroundColor(primaryColor)
        panel.getView<RounderBgLayout>(R.id.vip_tag_zone)?.setBgColors(primaryColor, primaryColor)

        // getView may return null for any of these ids, and a missing id is skipped.
        listOf(R.id.exit_queue, R.id.bottom_ladar_layout, R.id.walk_wait_queue).forEach { id ->
            panel.getView<RounderBgLayout>(id)?.setBgColors(primaryColor, primaryColor)
        }
    }

    fun createQueueIdentityTip(
        tip: String,
        keyword: String,
        accentColor: Int
    ): SpannableStringBuilder {
        val text = SpannableStringBuilder(tip)
        // Highlights every non-overlapping match. For tip "ab ab" and keyword "ab", spans cover 0
        // to 2 and 3 to 5. The loop advances by keyword.length, so it ends only for a non-empty
        // keyword.
        var startIndex = tip.indexOf(keyword)
        while (startIndex >= 0) {
            text.setSpan(
                ForegroundColorSpan(accentColor),
                startIndex,
                startIndex + keyword.length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
            startIndex = tip.indexOf(keyword, startIndex + keyword.length)
        }
        return text
    }

    private fun showAllocateErrorDialog(msg: String) {
        // The dialog can be closed only through its buttons, and both paths dismiss it and finish
        // the activity.
        CGCommonDialog.Builder(this)
            .setLabel(getString(R.string.label_error_gmcg))
            .setContent(msg)
            .enableCancelable(false)
            .enableCanceledOnTouchOutside(false)
            .enableCanceledOnBackPressed(false)
            .setMainButton(getString(R.string.label_ensure)) { dialog, _ ->
                dialog.dismiss()
                activity?.finish()
            }
            .setOnCancelClickListener { dialog, _ ->
                dialog.dismiss()
                activity?.finish()
            }
            .build().show()
    }


    fun openVipPage(from: Int, scene: String) {
        activity?.apply {
            val manager = supportFragmentManager
            val url = RouterManager.buildVipDialogUrl(from, scene)
            // The opened page is kept in mLastVipDialog so a successful "order_vip" event can
            // dismiss it.
            mLastVipDialog = RouterManager.openWebView(url, OpenVipPageCondition).also {
                it.show(manager, "loadingVipDialog")
            }
        }
    }

    fun trackMobileQueueDialog(
        eventName: String,
        eventType: String,
        action: String,
        gameId: String,
        gameMatrixId: String
    ) {
        // Records a queue-dialog event with its action plus the app and platform game ids.
        TrackBuilder(
            eventName,
            eventType
        )
            .eventArg("action", action)
            .eventArg("game_id", gameId)
            .eventArg("gm_game_id", gameMatrixId)
            .track()
    }

    /**
     * Installed by the duration and VIP handlers before openVipPage. The "order_vip" event calls
     * it with the scene and whether the order succeeded.
     */
    var vipObserverChange: ((type: String, openResult: Boolean) -> Unit)? = null
    private fun trackGamePlay(prepareParams: CGPrepareParams) {
        // Normal play uses the regular play event. Other play types report hero and skin ids from
        // the launch arguments instead.
        if (prepareParams.playType == XfCgPlayType.NormalPlay) {
            trackZennoRio(prepareParams)
        } else {
            trackSliceGame(
                prepareParams,
                arguments?.getString("EXTRA_GAME_PLAY_PAYLOAD_HERO_ID", ""),
                arguments?.getString("EXTRA_GAME_PLAY_PAYLOAD_SKIN_ID", "")
            )
        }
    }

    private fun trackZennoRio(prepareParams: CGPrepareParams) {
        //启动类型：0 非自动启动；1 自动启动；3 切片
        val type = if (prepareParams.playType == XfCgPlayType.NormalPlay) {
            // For normal play, extra2_info carries the auto-login flag as "1" or "0".
            if (prepareParams.isEnableAutoLogin) "1" else "0"
        } else "3"
        CGLog.e("LoadingFragment", "cloud game play page source: ${prepareParams.pageSource}")
        TrackBuilder("game_play", "4").apply {
            eventArg("game_id", prepareParams.gameId.toString())
            eventArg("gm_game_id", prepareParams.gameMatrixId)
            eventArg("page_source", prepareParams.pageSource)
            eventArg("extra_info", prepareParams.gameTags)//游戏标签
            eventArg("extra2_info", type)
            track()
        }
    }

    private fun trackSliceGame(
        prepareParams: CGPrepareParams,
        heroId: String? = "",
        skinId: String? = ""
    ) {
        // Same game_play event as normal play, but the extra fields carry the hero and skin ids.
        // These are null when the fragment has no arguments.
        TrackBuilder("game_play", "4").apply {
            eventArg("game_id", prepareParams.gameId.toString())
            eventArg("gm_game_id", prepareParams.gameMatrixId)
            eventArg("page_source", prepareParams.pageSource)
            eventArg("extra_info", heroId)
            eventArg("extra2_info", skinId)
            track()
        }
    }

    fun reloginQQ() {
        // A null prepareParams puts the text "null" into the gameid query value.
        val url =
            "https://mobile.example/v2/xfapph5/qqsilence?gameid=${prepareParams?.gameId}&uid=${XfCgAuthInfo.userId}"
        // NO_WRAP keeps the encoded URL on one line so it fits inside the query string of the
        // custom-scheme URI.
        val base64 = android.util.Base64.encodeToString(
            url.toByteArray(),
            android.util.Base64.NO_WRAP
        )
        val fakeQqUrl = "mqqapi://forward/url?src_type=web&version=1&url_prefix=$base64"
        var intent = Intent(Intent.ACTION_VIEW, UriConverter.parse(fakeQqUrl))
        // NEW_TASK lets the external handler start outside this task, and SINGLE_TOP reuses an
        // instance already on top.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity?.startActivity(intent)
        LibraryHelper.showToast("qq授权过期,请确保星河登录的qq跟qq是同一个")
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): LoadingFragment {
            return LoadingFragment().apply {
                arguments = bundle
            }
        }
    }

}
