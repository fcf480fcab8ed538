/*
 * Drives the screen shown before a cloud game starts. Launcher code calls its public methods to
 * move the progress bar through fixed bands: 35 for the frame-rate guide, 40 for real-name checks,
 * 40–60 during launch and 60–100 while queueing. The same methods show dialogs for errors,
 * queueing, speed tests, VIP purchase, kid protection and app downloads. Most dialog buttons end
 * in finishActivity, or in running or relaunching a LaunchRequest. State shared across calls
 * includes the single queue and speed dialogs and the download flag read by checkAppDist. It also
 * includes the launch request saved for onActivityResult and urlCallback, which receives the H5
 * messages observed in connectMVP.
 */
package com.tencent.mirora.zennorio.v2

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.modules.cloudapp.CommonUtils
import app.modules.cloudapp.cloud.api.StartCloudApi
import app.modules.cloudapp.cloud.control.ZennoRioController
import app.modules.cloudapp.cloud.dialog.CloudPrepareDialog
import app.modules.cloudapp.cloud.dialog.StartGameDialog
import app.modules.cloudapp.cloud.dialog.StartGameDialogParams
import app.modules.cloudapp.cloud.dist.AppDistDownloadDialog
import app.modules.cloudapp.cloud.dist.AppDistHelper
import app.modules.cloudapp.model.bean.GameInfoWrapper
import app.modules.cloudapp.model.bean.KidProtectInfo
import app.modules.common.report.event.EventTracker
import app.modules.common.report.event.RouterHelper
import app.modules.common.util.H5Notifier
import app.modules.common.util.UrlUtil
import app.modules.common.util.WebDialogProvider
import app.modules.common.widget.span.CenteredImageSpan
import app.modules.foundation.base.logging.core.Logger
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager
import com.tencent.gamematrix.gubase.dist.controller.AppDistState
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.zennorio.ZennoRioBizInfo
import com.tencent.mirora.zennorio.download.DownloadPremissionBean
import com.tencent.mirora.zennorio.play.ZennoRioPlayActivity
import com.tencent.mirora.zennorio.start.ZennoRioProgressBean
import com.tencent.mirora.zennorio.start.QueueVipType
import com.tencent.mirora.zennorio.start.StartDialogType
import com.tencent.mirora.zennorio.start.StartFinishGameDialog
import com.tencent.mirora.web.H5BizNotification
import com.tencent.gamermm.auth.account.Instruction
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog
import kotlin.jvm.internal.Ref
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ZennoRioPrepareFragment : BaseCloudPrepareFragment() {

    companion object FragmentFactory {

        @JvmStatic
        fun newInstance(bean: ZennoRioProgressBean?, i: Long, cmd: Int?): ZennoRioPrepareFragment {
            val args = Bundle()
            args.putSerializable("arg.progress", bean)
            args.putLong("arg.gameId", i)
            if (cmd != null) {
                args.putInt("arg.popup.cmd", cmd)
            }
            val fragment = ZennoRioPrepareFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kept so showSpeedDialog can dismiss the previous speed dialog before showing a new one;
     * SpeedCancelCallback clears it.
     */
    private var speedDialog: StartGameDialog? = null

    /**
     * Created by the first onDeviceQueueUpdate that passes its checks. Later updates only refresh
     * it while it is showing. The back key is swallowed while it shows.
     */
    private var queueDialog: StartGameDialog? = null

    /**
     * Set through setQueueInfo before connectMVP runs, so a popup started with command 1 can show
     * the queue dialog at once.
     */
    private var queueInfo: GmCgPlayQueueInfo? = null

    private var commonDialog: GamerCommonDialog? = null

    /**
     * Time of the latest showTip call. A delayed hide from an older tip checks it so that it does
     * not hide a newer tip.
     */
    private var lastTipTime: Long = 0

    private var vipDialog: GameButtonCommonDialog? = null

    /**
     * Receives every H5 message forwarded in connectMVP. Only the latest assignment is active, and
     * it stays set after it has handled a message.
     */
    private var urlCallback: ((String) -> Unit)? = null

    /**
     * Once true, checkAppDist no longer starts a launch on its own fallback paths.
     * AppDistCallback.onDownload sets it before starting the download.
     */
    private var downloadDone = false
    /**
     * Launch request saved just before the 60-fps VIP order page opens. onActivityResult later
     * runs or relaunches it.
     */
    private var launcherAction: ZennoRioLauncher.LaunchRequest? = null

    override fun connectMVP() {
        super.connectMVP()
        GamerProvider.provideStorage()
                .getBooleanStorage(null, "KEY_NEED_PERM_SYSTEM_ALERT_WINDOW", true)
        // Popup command 1 shows the queue dialog straight away from the info passed to
        // setQueueInfo. If no info was set, nothing happens here.
        if (arguments?.getInt("arg.popup.cmd") == 1) {
            queueInfo?.let {
                onDeviceQueueUpdate(it)
            }
        }

        //H5消息交给当前设置的回调处理
        H5Notifier.liveData().observe(this) {
            // Messages that arrive while urlCallback is null are dropped. Observing with the
            // fragment as owner ties delivery to its lifecycle.
            urlCallback?.invoke(it)
        }
    }

    fun setQueueInfo(queueInfo: GmCgPlayQueueInfo?) {
        this.queueInfo = queueInfo
    }

    fun getCommonDialog(): GamerCommonDialog? {
        return commonDialog
    }

    fun setCommonDialog(commonDialog: GamerCommonDialog?) {
        this.commonDialog = commonDialog
    }

    fun getQueueDialog(): StartGameDialog? {
        return queueDialog
    }

    fun setSpeedDialog(speedDialog: StartGameDialog?) {
        this.speedDialog = speedDialog
    }

    fun setDownloadDone(downloadDone: Boolean) {
        this.downloadDone = downloadDone
    }

    fun showInstruction(instruction: Instruction?) {
        // A null instruction is ignored; otherwise its url is handed to the real-name dialog.
        if (instruction != null) {
            showRealNameDialog(instruction.url)
        }
    }

    fun showKidProtectDialog(kidProtectInfo: KidProtectInfo?, bizInfo: ZennoRioBizInfo?) {
        // Returns without a live activity or biz info. Shows a non-cancelable dialog with the
        // kid-protection message and a clickable rule link in its bottom tip. Every exit closes
        // the activity, and a show event is reported with both game ids.
        val activity = getSafeActivity() ?: return
        bizInfo ?: return

        val gameId = bizInfo.iGameId
        val gmGameId = bizInfo.getGameMatrixId()

        val spanText = SpannableStringBuilder("具体可查看「")
        // The clickable span covers only the appended link text, from startIdx to the length after
        // appending. The opening text before it and the closing bracket appended later stay
        // unstyled.
        val startIdx: Int = spanText.length
        spanText.append("具体说明")
        spanText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //关闭第一个弹窗
                if (getCommonDialog() != null) {
                    getCommonDialog()?.dismiss()
                    setCommonDialog(null)
                }
                // The first dialog is dismissed and cleared above so it does not remain over the
                // rule page. The page then opens with the fragment's context before the activity
                // closes.
                val router = CommonUtils.router()
                val url = router.webPage(router.kidProtectRuleUrl(), "", true)
                Router.build(url).go(this@ZennoRioPrepareFragment.context)
                finishActivity()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(activity, 2131099934)
                ds.isUnderlineText = false
            }
        }, startIdx, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.append("」")

        val dialog = GamerCommonDialog.Builder(activity)
                .setTopPadding(DisplayUtil.DP2PX(20f))
                .setTitle("友情提醒")
                .setContent(kidProtectInfo?.getMessage())
                .setPositiveButton("我知道了") { d, _ ->
                    d.dismiss()
                    finishActivity()
                }
                .setCloseListener { d, _ ->
                    d.dismiss()
                    finishActivity()
                }
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setBottomTip(spanText)
                .build()
        // Stored so the link's click handler can find and dismiss this dialog.
        commonDialog = dialog
        commonDialog?.show()

        val eventTracker = EventTracker("gamer_kidprotect_show", "2")
        eventTracker.add("game_id", gameId.toString())
        eventTracker.add("gm_game_id", gmGameId)
        eventTracker.report()
    }

    fun showOpenSuccess(autoFrame60: Boolean) {
        val activity = getSafeActivity() ?: return
        // Only the 60-frame case shows anything; with autoFrame60 false the method does nothing.
        if (autoFrame60) {
            val info = getGameInfo()
            val name = info?.szGameName
            val spanText = SpannableStringBuilder()
            // A single space anchors the image span, which draws the drawable over character 0.
            // The coloured, sized text span therefore starts at index 1.
            spanText.append(" ")
            val placeDrawable = ContextCompat.getDrawable(activity, 2131624354)
            if (placeDrawable != null) {
                val span = CenteredImageSpan(placeDrawable)
                spanText.setSpan(span, 0, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val startIdx: Int = spanText.length
            spanText.append("正在启动60帧【").append(name).append("】")
            spanText.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, 2131099934)), startIdx,
                    spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // AbsoluteSizeSpan with dip = true, so the 14 is in density-independent pixels.
            spanText.setSpan(AbsoluteSizeSpan(14, true), startIdx,
                    spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            GamerCommonDialog.Builder(activity)
                    .setIcon(2131624504)
                    .setTitle("会员开通成功")
                    .setContent("您可尊享所有会员特权啦～")
                    .setCloseListener { d, _ ->
                        d.dismiss()
                        finishActivity()
                    }
                    .setSubContent(spanText)
                    .build().show()
        }
    }

    fun on60FpsGuidance(gameId: Long, gameMatrixId: String, compareUrl: String, loc: ZennoRioLauncher.LaunchRequest?) {
        // Sets progress to 35 and shows the frame-rate choice. The normal button dismisses and
        // runs the launch. The VIP button opens the order page with a request code, and its result
        // returns through onActivityResult.
        updateProgress(35)
        val dialog = createProgressDialog(getSafeActivity(), compareUrl)
        dialog.setOnNormalClick(Fps30GuidanceAction(loc, gameId, gameMatrixId))
        dialog.setOnVipClick { d, _ ->
            launcherAction = loc
            d.dismiss()
            val callback = CommonUtils.router().orderVipPage("vip_60fps", gameId, gameMatrixId)
            // Started from the fragment, with the request code derived from the url, so the result
            // arrives in this fragment's onActivityResult where the code is matched.
            Router.build(callback).requestCode(Router.getRequestCode(callback)).go(this)

            val event = EventTracker("activity_60fpsvip_click", "1")
            event.add("game_id", gameId.toString())
            event.add("gm_game_id", gameMatrixId)
            event.report()
        }
        dialog.show()

        val event = EventTracker("activity_game60fps_show", "2")
        event.add("game_id", gameId.toString())
        event.add("gm_game_id", gameMatrixId)
        event.report()
    }

    fun showVersionUpdating() {
        showStartError("游戏版本更新中，请稍后重试")
    }

    fun showNotOpenTip() {
        showStartError("云游戏暂未开启")
    }

    fun startLaunch(launcherAction: ZennoRioLauncher.LaunchRequest) {
        // Shows the progress layout first. Observable.just(0) only serves to move
        // launcherAction.run onto the IO scheduler, so this method returns before the launch runs.
        getViewHolder().setViewShown(R.id.progress_layout, true)
        //子线程中运行
        Observable.just(0)
                .observeOn(Schedulers.io())
                .subscribe {
                    launcherAction.run()
                }
    }

    fun handleLoginExpired(isReconnect: Boolean, launcherAction: ZennoRioLauncher.LaunchRequest?) {
        // Reconnects are ignored. Otherwise it shows the expiry error and opens login, using the
        // application context when the fragment has no activity.
        if (!isReconnect) {
            this.showStartError("登录态失效，请重新登录")
            CommonUtils.login(activity ?: GamerProvider.provideLib().appContext, true)
        }
    }

    fun handleQueueError(error: GmCgError?, context: Any?) {
        // Resets the shared cloud-game state before anything else. Known queue errors map to fixed
        // messages, for example ErrorQueueCountExceedLimit gives the full-queue text, and other
        // errors show their own message. A null error closes the activity.
        GmCgStateManager.get().reset()
        error?.let {
            when (error) {
                GmCgError.ErrorQueueCountExceedLimit ->
                    //云端排队队列限制
                    showStartError("排队人数爆满，请稍后打开重试哟~")
                GmCgError.ErrorNoDeviceInAreaToAllocDevice ->
                    showStartError("您所在的地域中暂时没有可用设备，请稍后重试")
                GmCgError.ErrorPoorNetworkToAllocDeviceOverSeas,
                GmCgError.ErrorNoDeviceInAreaToAllocDeviceOverSeas ->
                    showStartError("抱歉，您所在的地区暂不支持云游戏服务")
                else -> {
                    showStartError(error.errorMsg)
                }
            }
            return
        }

        //异常兜底，退出界面
        finishActivity()
    }

    fun checkAppDist(gameInfo: GameInfoWrapper?, launcherAction: ZennoRioLauncher.LaunchRequest) {
        // Returns without an activity. The state callback shows the download dialog for any state
        // other than Downloading or InstalledReady, moving to the main thread first. In those two
        // states it launches unless a download was already chosen. In the other states a null
        // gameInfo shows nothing and starts no launch.
        val activity = getSafeActivity()
        if (activity == null) {
            return
        }

        val fragment = this
        AppDistHelper.checkState(activity, gameInfo) { appDistState, profile ->
            if (appDistState != AppDistState.Downloading && appDistState != AppDistState.InstalledReady) {
                if (gameInfo != null) {
                    Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Subscriber<Int>() {
                                override fun onNext(integer: Int?) {
                                    val downloadDialog = AppDistDownloadDialog()
                                    val game = gameInfo.game
                                    // Permission details are filled in only when both the game and
                                    // its store data exist; otherwise the dialog is shown without
                                    // them.
                                    if (game != null) {
                                        val gameStore = game.gameStore
                                        if (gameStore != null) {
                                            val privacyPolicyURL = game.gameStoreExt?.privacyPolicyURL
                                            val publisher = game.gameStoreExt?.szPublisher
                                            downloadDialog.setPermissionBean(DownloadPremissionBean(
                                                    gameStore.szDeveloper, publisher, gameStore.szGameVer,
                                                    privacyPolicyURL, gameStore.iGameID, gameStore.szGameDesc,
                                                    gameInfo.getGameIcon()))
                                        }
                                    }
                                    downloadDialog.setAppDistState(appDistState)
                                    downloadDialog.setAppDistProfile(profile)
                                    downloadDialog.setSource(1)
                                    downloadDialog.setPackageSize(gameInfo.getPackageSize())
                                    // The callback keeps the state seen here, so a later
                                    // onDownload decides between closing and launching by this
                                    // state.
                                    downloadDialog.setCallback(AppDistCallback(fragment, appDistState,
                                            launcherAction, gameInfo, profile))
                                    // Shown through the child fragment manager, so the dialog
                                    // belongs to this fragment.
                                    downloadDialog.show(fragment.childFragmentManager, "download")
                                }

                                override fun onCompleted() {
                                }

                                // If building or showing the dialog fails, the launch still starts
                                // unless the user had already chosen to download.
                                override fun onError(e: Throwable?) {
                                    Logger.info("ZennoRioPrepareFragment", "showDownloadDialog failed: $e")
                                    if (!fragment.downloadDone) {
                                        fragment.startLaunch(launcherAction)
                                    }
                                }
                            })
                }
            } else if (!fragment.downloadDone) {
                fragment.startLaunch(launcherAction)
            }
        }
    }

    fun showInstructionDialog(instruction: Instruction?) {
        // With an instruction, shows its title and message and closes the activity on confirm.
        // With null, it closes the activity at once.
        if (instruction != null) {
            val dialog = GamerCommonDialog.Builder(this.context)
                    .setCanceledOnTouchOutside(false)
                    .setTitleText(instruction.title)
                    .setContent(instruction.msg)
                    .setPositiveButton("我知道了") { d, _ ->
                        d?.dismiss()
                        finishActivity()
                    }
                    .build()
            dialog.show()
        } else {
            finishActivity()
        }
    }

    fun showRealNameDialog(url: String?) {
        if (getSafeActivity() == null) {
            return
        }

        // Sets progress to 40. The left button leaves, and the right button opens the given url
        // through OpenUrlCallback before closing.
        updateProgress(40)

        val dialogParams = StartGameDialogParams(StartDialogType.TYPE_COMMON)
        dialogParams.content = "您暂未在平台完成实名认证，请先完成实名认证后再体验云游戏哦～"
        dialogParams.leftText = "退出游戏"
        dialogParams.rightText = "去认证"
        val startDialog = createStartGameDialog(getSafeActivity(), dialogParams)
        startDialog.setLeftClickListener(object : StartGameDialog.OnLeftClickListener {
            override fun onClick() {
                finishActivity()
            }
        })
        startDialog.setRightClickListener(OpenUrlCallback(url, this))
        startDialog.show()
    }

    fun showNetDetecting(detector: GmCgPlayNetDetector?, launcherAction: ZennoRioLauncher.LaunchRequest?) {
        // Sets progress to 60 and shows the speed dialog with the value 1000 and
        // SpeedRetryCallback. Retesting restarts the detector; continuing runs the launch request.
        updateProgress(60)
        val activity = getSafeActivity()
        if (activity != null) {
            showSpeedDialog(1000,
                    activity, false, SpeedRetryCallback(detector, launcherAction))
        }
    }

    fun showSpeedDialog_Text(msg: String?) {
        showStartError(msg)
    }

    fun showErrorOrFinish(msg: String?) {
        // A null or empty message closes the screen; anything else is shown as a start error.
        if (msg.isNullOrEmpty()) {
            finishActivity()
        } else {
            showStartError(msg)
        }
    }

    fun showSpeedRetry(speed: Int, detector: GmCgPlayNetDetector?, launcherAction: ZennoRioLauncher.LaunchRequest?) {
        // Same flow as showNetDetecting, but passes the fixed value 150 and NetRetryCallback to
        // the speed dialog.
        updateProgress(60)
        val activity = getSafeActivity()
        if (activity != null) {
            showSpeedDialog(150, activity, false, NetRetryCallback(detector, launcherAction))
        }
    }

    fun updateLaunchProgress(progress: Int) {
        // Maps launch progress 0–100 onto the 40–60 band. For example, 50 gives 40 + 1000/100 =
        // 50. Integer division truncates, so 99 gives 40 + 1980/100 = 59.
        updateProgress(40 + progress * 20 / 100)
    }

    fun updateQueueProgress(playStatus: GmCgPlayStatus?, progress: Int, autoFrame60: Boolean) {
        // Maps queue progress 0–100 onto 60–100. For example, 25 gives 60 + 1000/100 = 70 and 100
        // gives 100.
        updateProgress(60 + progress * 40 / 100)
    }


    fun onDeviceQueueUpdate(queueInfo: GmCgPlayQueueInfo?) {
        // Needs queue info, a live activity and parseable biz info, or it returns. It builds the
        // queue text and picks the VIP type. It then creates the queue dialog once, or refreshes
        // it if it already exists and is showing. An existing dialog that is hidden is left
        // untouched.
        Logger.info("ZennoRioPrepareFragment", "onDeviceQueueUpdate")
        if (queueInfo == null) return
        if (getSafeActivity() == null) return

        val bizInfo = ZennoRioBizInfo.fromJson(queueInfo.pBizInfo) ?: return

        val wait = queueInfo.pWaitPos.toString()

        // Position 1 shows the preparing-resources text instead of a time. Otherwise the minutes
        // are truncated: position 3 with 400 seconds gives an estimate of 6 minutes.
        val tips = "当前排队" + wait + if (queueInfo.pWaitPos == 1)
            "正在准备游戏资源..."
        else
            ("预计还要" + queueInfo.pWaitSec / 60 + "分钟")

        val spanBase = SpannableStringBuilder(tips)

        val activity = getSafeActivity()!!
        // The colour span starts at index 4, right after the four-character prefix, and covers
        // exactly the digits of the position. For example, position 12 spans indices 4 to 6. The
        // colour depends on isVip.
        spanBase.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity,
                if (isVip()) 2131099978 else 2131099901)), 4, 4 + wait.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // Held in a Ref that is passed to QueueActionCallback, which reads it when the VIP button
        // is clicked. A VIP queue takes precedence over experience cards, which take precedence
        // over normal.
        val ref = Ref.ObjectRef<QueueVipType>()
        ref.element = if (StartCloudApi.isVipQueue(queueInfo)) {
            QueueVipType.QUEUE_VIP
        } else if (StartCloudApi.getExperienceCardCount() > 0) {
            QueueVipType.QUEUE_EXP
        } else {
            QueueVipType.QUEUE_NORMAL
        }

        val currentDialog = this@ZennoRioPrepareFragment.queueDialog
        if (currentDialog == null) {

            val dialogParams = StartGameDialogParams(StartDialogType.TYPE_QUEUE)
            dialogParams.content = spanBase
            dialogParams.leftText = "退出排队"
            dialogParams.rightText = "边逛边等"
            val count = queueInfo.pWaitPos
            val time = queueInfo.pWaitSec / 60
            dialogParams.vipType = ref.element
            dialogParams.queueSize = queueInfo.pCurAllocQueueSize

            val startDialog = createStartGameDialog(getSafeActivity(), dialogParams)
            startDialog.setRightClickListener(object : StartGameDialog.OnRightClickListener {
                override fun onClick() {
                    // Closes the screen first, then opens the game's detail page from the dialog's
                    // host activity. Activity types 21 and 22 skip the navigation and only log.
                    finishActivity()
                    if (bizInfo.iActivityType != 21 && bizInfo.iActivityType != 22) {
                        val gameId = bizInfo.iGameId
                        reportEvent("frame_queue_click",
                                "1", "2", gameId.toString(), bizInfo.getGameMatrixId() ?: "")
                        val router = CommonUtils.router()
                        val callback = router.gameDetailPage(gameId)
                        Router.build(callback)
                                .requestCode(Router.getRequestCode(callback))
                                .singleTask()
                                .pageSource("19")
                                .go(startDialog.hostActivity())
                    } else {
                        Logger.debug("ZennoRioPrepareFragment", "活动玩法不跳转到对应的游戏详情页")
                    }
                }
            })

            startDialog.setLeftClickListener(object : StartGameDialog.OnLeftClickListener {
                override fun onClick() {
                    // Cancels the queue with the controller. The host is finished here only when
                    // it is a ZennoRioPopupActivity.
                    ZennoRioController.getInstance().cancelQueue()

                    val temp = this@ZennoRioPrepareFragment.activity
                    if (temp is ZennoRioPopupActivity) {
                        temp.finish()
                    }

                    reportEvent("frame_queue_click", "1",
                            "3", bizInfo.iGameId.toString(), bizInfo.getGameMatrixId() ?: "")
                }
            })

            startDialog.setVipClickListener(QueueActionCallback(ref, bizInfo, this, spanBase, queueInfo))
            startDialog.show()

            reportEvent("game_began", "2",
                    "3", bizInfo.iGameId.toString(), bizInfo.getGameMatrixId())

            // Stored only after showing, so later updates take the refresh branch instead of
            // creating a second dialog.
            this@ZennoRioPrepareFragment.queueDialog = startDialog

        } else if (currentDialog.isShowing()) {
            //更新QueueDialog排队人数、顺位
            currentDialog.setContent(spanBase)

            // Refreshes the VIP display from the type recomputed on this update and the current
            // allocation queue size.
            currentDialog.updateQueueVip(ref.element, queueInfo.pCurAllocQueueSize)
        }
    }

    fun onNoAccountDurationLeft(params: ZennoRioLaunchParams?, launcherAction: ZennoRioLauncher.LaunchRequest?) {
        // Does nothing when params is null or there is no activity. The close, task and membership
        // buttons report game_vipguidance_click with action 3, 2 and 1 respectively. Two show
        // events are reported once the dialog appears.
        params?.let {
            val hostActivity = getSafeActivity() ?: return
            val builder = GameButtonCommonDialog.Builder(context)
                    .setShowCloseIcon(true)
                    .setCancelable(true)
                    .setTitle("友情提醒")
                    .setContent("剩余云游戏时长：0分钟\n立刻开通会员享无限时长、多种特权")
                    .setLeftButtonStyle(2)
                    .setRightButtonStyle(3)
                    .setCanceledOnTouchOutside(false)
                    .setCloseListener { _, _ ->
                        finishActivity()
                        val event = EventTracker("game_vipguidance_click", "1")
                        event.add("page_source", "4")
                        event.add("action", "3")
                        event.add("game_id", params.gameId.toString())
                        event.report()
                    }
                    .setLeftButton("去做任务") { d, _ ->
                        Router.build(CommonUtils.router().webPageWithTitle(CommonUtils.router().signInUrl(), "签到"))
                                .go(hostActivity)
                        d.dismiss()
                        finishActivity()
                        val event = EventTracker("game_vipguidance_click", "1")
                        event.add("page_source", "4")
                        event.add("action", "2")
                        event.add("game_id", params.gameId.toString())
                        event.report()
                    }
                    .setRightButton("开通会员") { d, _ ->
                        val urlSb = StringBuffer(CommonUtils.router().h5Url(26))
                        urlSb.append("&scene=vip_start_time&display=dialog")
                        UrlUtil.appendDialogSize(urlSb, 291, 350, 350, 291)
                        UrlUtil.appendParam(urlSb, "show_close", 0)
                        val webDialog = WebDialogProvider.newDialog(urlSb.toString(), null)
                        // The purchase page opens as a web dialog on the host's fragment manager;
                        // its result comes back as an H5 message.
                        webDialog.show((context as AppCompatActivity).supportFragmentManager, "web")
                        //接收H5开通会员结果
                        urlCallback = { s ->
                            Logger.debug("ZennoRioPrepareFragment", "时长开通会员通知：$s")
                            val notification = JsonUtil.fromJson2(s, H5BizNotification::class.java)
                            if (notification != null && "order_vip" == notification.event
                                    && "vip_start_time" == notification.scene
                                    && JsonUtil.getIntFromJsonObject(JsonUtil.getJsonObject(notification.data),
                                            "result", 0) == 1) {
                                // Only an order_vip event for the vip_start_time scene with result
                                // 1 gets here. It dismisses this dialog, shows a toast and
                                // relaunches. Other messages are logged and ignored, and the
                                // dialog stays open.
                                d.dismiss()
                                GamerProvider.provideUi().showToast(hostActivity,
                                        "您已开通会员专属权益  正在进入云游戏中～", 48, 3000)
                                launcherAction?.relaunch()
                            }
                        }
                        val event = EventTracker("game_vipguidance_click", "1")
                        event.add("page_source", "4")
                        event.add("action", "1")
                        event.add("game_id", params.gameId.toString())
                        event.report()
                    }

            // Kept so onDestroyView can dismiss it.
            vipDialog = builder.build()
            vipDialog?.show()

            val eventGuidance = EventTracker("game_getduration_guidance_show", "2")
            eventGuidance.add("page_source", "4")
            eventGuidance.add("game_id", params.gameId.toString())
            eventGuidance.report()

            val event = EventTracker("game_vipguidance_show", "2")
            event.add("page_source", "4")
            event.add("game_id", params.gameId.toString())
            event.report()
        }
    }

    fun showUnicomGuide() {
        // Returns without an activity. Both buttons close the activity; the positive one first
        // opens the membership H5 page.
        if (getSafeActivity() == null) {
            return
        }
        GamerCommonDialog.Builder(getSafeActivity())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("提示")
                .setContent("当前为联通渠道版本,需要开通联通会员才可以体验云游戏服务")
                .setPositiveButton("前往开通") { d, _ ->
                    Router.build(CommonUtils.router().webPageWithFlags(CommonUtils.router().h5Url(8), "",
                            true, false, true)).go(getSafeActivity())
                    d?.dismiss()
                    finishActivity()
                }
                .setNegativeButton("取消") { d, _ ->
                    d?.dismiss()
                    finishActivity()
                }
                .build().show()
    }

    //显示全量版下置提示
    fun showFullVersionDialog() {
        // Both the cancel listener and the download button close the activity. The download button
        // opens the full-version page first.
        GamerCommonDialog.Builder(getSafeActivity())
                .setTitle("提示")
                .setContent("当前功能仅限【星云云游戏】完整版可用，请下载星云App完整版")
                .setOnCancelListener { d ->
                    d.dismiss()
                    finishActivity()
                }
                .setPositiveButton("下载完整版") { d, _ ->
                    d.dismiss()
                    Router.build(CommonUtils.router().webPage("https://download.example/app/full-version.html",
                            "", false)).go(getSafeActivity())
                    finishActivity()
                }
                .setNegativeButton("取消") { d, _ -> d.cancel() }
                .build().show()
    }

    //显示友情提醒开通VIP
    fun showFriendReminder(content: String) {
        // Both the close icon and the membership button close the activity. The membership page is
        // opened from the fragment.
        GamerCommonDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setTitleText("友情提醒")
                .setContent(content)
                .setCloseListener { d, _ ->
                    d.dismiss()
                    finishActivity()
                }
                .setPositiveButton("开通会员") { d, _ ->
                    d.dismiss()
                    val router = CommonUtils.router()
                    Router.build(router.webPageWithTitle(router.h5Url(8), "")).go(this)
                    finishActivity()
                }
                .build().show()
    }

    fun showDeviceFull(usedCount: Int) {
        // trimIndent strips the shared indentation, so a usedCount of 5 gives two left-aligned
        // lines that name 5 as the limit. Every exit closes the activity and reports an event: the
        // Ok event for manage, the Cancel event for close and negative.
        GamerCommonDialog.Builder(getSafeActivity())
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提醒")
                .setContent("""
                        放置游戏数已达${usedCount}个上限
                        请在放置游戏管理中管理它们
                        """.trimIndent())
                .setCloseListener { d, _ ->
                    d.dismiss()
                    finishActivity()
                    val event = EventTracker()
                    event.setEventName("Dialog_ElsaVia_Device_Full_Cancel")
                    event.setEventType("1")
                    event.report()
                }
                .setPositiveButton("管理") { d, _ ->
                    RouterHelper.open(Router.build(CommonUtils.router().deviceManagePage()), getSafeActivity())
                    d.dismiss()
                    finishActivity()
                    val event = EventTracker()
                    event.setEventName("Dialog_ElsaVia_Device_Full_Ok")
                    event.setEventType("1")
                    event.report()
                }
                .setNegativeButton("取消") { d, _ ->
                    d.dismiss()
                    finishActivity()
                    val event = EventTracker()
                    event.setEventName("Dialog_ElsaVia_Device_Full_Cancel")
                    event.setEventType("1")
                    event.report()
                }
                .build().show()
    }

    override fun W1() {
        super.W1()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Handles only the VIP order page's request code. With no data, the saved launch simply
        // runs.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.OrderVipPage")) {
            if (intent == null) {
                launcherAction?.run()
                return
            }
            val scene = intent.getStringExtra("scene")
            // The result is read from the JSON in the data extra and defaults to 0 when absent.
            val result = JsonUtil.getIntFromJsonObject(JsonUtil.getJsonObject(intent.getStringExtra("data")),
                    "result", 0)
            // For the vip_60fps scene, result 1 shows a toast and relaunches, and any other result
            // runs the saved request. Other scenes do nothing here.
            if ("vip_60fps" == scene) {
                if (result == 1) {
                    activity?.let {
                        GamerProvider.provideUi().showToast(it,
                                "您已开通60帧会员专属权益  正在进入云游戏中～", 48, 3000)
                    }
                    launcherAction?.relaunch()
                } else {
                    launcherAction?.run()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the duration dialog together with the view.
        vipDialog?.dismiss()
    }

    override fun onResume() {
        // Each resume makes the root view focusable and installs the back-key handler. Only a back
        // key-up is handled: it is swallowed while the queue dialog shows. Otherwise it cancels
        // the queue and shows a non-cancelable finish dialog with FinishGameAction. Other events
        // return false and pass on.
        super.onResume()
        val view = view ?: return
        if (getSafeActivity() == null) {
            return
        }
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                    if (getQueueDialog()?.isShowing() == true) {
                        return true
                    }
                    ZennoRioController.getInstance().cancelQueue()
                    Logger.info("ZennoRioPrepareFragment", "show finishdialog")
                    val dialog: Dialog = StartFinishGameDialog(getSafeActivity()!!, getGameInfo(),
                            FinishGameAction(this@ZennoRioPrepareFragment))
                    dialog.setCancelable(false)
                    dialog.show()
                    return true
                }
                return false
            }
        })
    }

    fun showSpeedDialog(speed: Int, mActivity: Activity, directShow: Boolean,
                        callback: ZennoRioPrepareFragment.DialogCallback?) {

        if (getSafeActivity() == null) {
            return
        }

        Logger.info("ZennoRioPrepareFragment", "showSpeedDialog")
        speedDialog?.dismiss()

        val dialogParams = StartGameDialogParams(StartDialogType.TYPE_SPEED)
        dialogParams.content = "当前您的网络环境很好，快去体验云游戏吧～"
        dialogParams.leftText = "继续游戏"
        dialogParams.rightText = "重新测速"
        dialogParams.speed = speed
        dialogParams.directShow = directShow

        val startDialog = createStartGameDialog(mActivity, dialogParams)
        startDialog.setLeftClickListener(SpeedCancelCallback(callback, this))
        startDialog.setRightClickListener(SpeedDialogConfirmCallback(callback, this, speed, mActivity))
        startDialog.show()


        val gameInfo = getGameInfo()
        // With a null gameInfo the id becomes the string "null", because the safe call yields null
        // and Kotlin's toString on a nullable returns "null".
        reportEvent("game_began", "2",
                "1", gameInfo?.iGameID.toString(), "")

        // Stored so the next showSpeedDialog call can dismiss this one.
        speedDialog = startDialog
    }

    fun showNetError(error: GmCgError?, detector: GmCgPlayNetDetector?) {
        // Shows the error's message; a null error passes a null message.
        showStartError(error?.errorMsg)
    }

    fun showTip(text: String) {
        // Records the time and shows the text. After 2000 ms the tip is hidden only if more than
        // 1900 ms have passed since the latest tip. With tips at 0 and 1500 ms, the first timer
        // fires at 2000, sees 500 ms and leaves the second tip visible; the second timer hides it
        // at 3500.
        lastTipTime = System.currentTimeMillis()
        val holder = getViewHolder()
        if (holder != null) {
            holder.setText(R.id.tip_text, text)
            holder.setVisible(R.id.tip_text, true)
            val view = holder.getView(R.id.tip_text)
            if (view != null) {
                val fragment = this
                //延时消息隐藏
                view.postDelayed({
                    if (System.currentTimeMillis() - fragment.lastTipTime > 1900L) {
                        holder.setVisible(R.id.tip_text, false)
                    }
                }, 2000L)
            }
        }
    }

    fun reportEvent(event: String, type: String, action: String, gameId: String, gmGameId: String) {
        // Sends a tracking event carrying action, game id and matrix id; the queue and speed
        // dialogs use it.
        val tracker = EventTracker(event, type)
        tracker.add("action", action)
        tracker.add("game_id", gameId)
        tracker.add("gm_game_id", gmGameId)
        tracker.report()
    }

    /**
     * Connects speed-dialog buttons to the launch: onConfirm for retest and onCancel for continue.
     */
    interface DialogCallback {
        fun onConfirm()

        fun onCancel()
    }

    class SpeedRetryCallback(private val detector: GmCgPlayNetDetector?,
                             private val loc: ZennoRioLauncher.LaunchRequest?) : ZennoRioPrepareFragment.DialogCallback {
        override fun onConfirm() {
            detector?.restartDetector()
        }

        override fun onCancel() {
            loc?.run()
        }
    }

    class SpeedCancelCallback(private val callback: ZennoRioPrepareFragment.DialogCallback?,
                              private val fragment: ZennoRioPrepareFragment) : StartGameDialog.OnLeftClickListener {
        override fun onClick() {
            callback?.onCancel()
            fragment.setSpeedDialog(null)
        }
    }

    class SpeedDialogConfirmCallback(private val callback: ZennoRioPrepareFragment.DialogCallback?,
                                     private val fragment: ZennoRioPrepareFragment,
                                     private val speed: Int,
                                     private val activity: Activity) : StartGameDialog.OnRightClickListener {
        override fun onClick() {
            callback?.onConfirm()
            fragment.showSpeedDialog(speed, activity, true, null)
        }
    }

    class NetRetryCallback(private val detector: GmCgPlayNetDetector?,
                           private val loc: ZennoRioLauncher.LaunchRequest?) : ZennoRioPrepareFragment.DialogCallback {
        override fun onConfirm() {
            detector?.restartDetector()
        }

        override fun onCancel() {
            loc?.run()
        }
    }

    /**
     * Back-key finish action: quits the game first when the host is the play activity, then closes
     * the activity. A null activity skips the quit.
     */
    class FinishGameAction(private val context: ZennoRioPrepareFragment) : Function0<Unit> {
        override fun invoke(): Unit {
            context.getSafeActivity().let {
                if (it is ZennoRioPlayActivity) {
                    it.quitGame()
                }
            }
            context.finishActivity()
        }
    }

    class Fps30GuidanceAction(private val loc: ZennoRioLauncher.LaunchRequest?,
                              private val gameId: Long,
                              private val gmGameId: String) : Function2<CloudPrepareDialog, View, Unit> {
        override fun invoke(d: CloudPrepareDialog, v: View): Unit {
            d.dismiss()
            loc?.run()

            val eventClick = EventTracker("activity_game30fps_click", "1")
            eventClick.add("game_id", gameId.toString())
            eventClick.add("gm_game_id", gmGameId)
            eventClick.report()
        }
    }

    /**
     * Opens the url as a web page through the fragment's context, then closes the activity.
     */
    class OpenUrlCallback(private val url: String?, private val fragment: ZennoRioPrepareFragment) : StartGameDialog.OnRightClickListener {
        override fun onClick() {
            val router = CommonUtils.router()
            val router1 = router.webPage(url, "", true)
            Router.build(router1).go(fragment.context)
            fragment.finishActivity()
        }
    }

    class QueueActionCallback(private val ref: Ref.ObjectRef<QueueVipType>,
                              private val info: ZennoRioBizInfo,
                              private val fragment: ZennoRioPrepareFragment,
                              private val builder: SpannableStringBuilder,
                              private val queueInfo: GmCgPlayQueueInfo) : StartGameDialog.OnVipClickListener {

        override fun onClick() {
            if (ref.element == QueueVipType.QUEUE_NORMAL) {
                //开通会员
                Logger.info("ZennoRioPrepareFragment", StringUtil.format("点击排队开通会员 %d %s", info.iGameId, info.getGameMatrixId()))
                ZennoRioController.getInstance().onOpenVip()

                val router = CommonUtils.router()
                val url = router.orderVipPage("vip_queue", info.iGameId, info.getGameMatrixId())
                Router.build(url).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .requestCode(Router.getRequestCode(url))
                    .go(fragment.context)

                fragment.reportEvent("frame_queue_click", "1",
                    "4", info.iGameId.toString(), info.getGameMatrixId())
            } else if (ref.element == QueueVipType.QUEUE_EXP) {
                //体验会员，直接刷新弹窗
                Logger.info("ZennoRioPrepareFragment", StringUtil.format("点击体验会员 %d %s", info.iGameId, info.getGameMatrixId()))

                val temp = fragment.getQueueDialog()
                temp?.let {
                    temp.setContent(builder)
                    // Reuses the text built when the dialog was created, along with the queue size
                    // captured then.
                    temp.updateQueueVip(QueueVipType.QUEUE_VIP, queueInfo.pCurAllocQueueSize)
                }

                info.iVip = 2
                // The value is written on the shared biz info before the controller is told, so
                // the controller receives the updated object.
                ZennoRioController.getInstance().setVipState(info.iVip, info)

                fragment.reportEvent("frame_queue_click", "1",
                        "0", info.iGameId.toString(), info.getGameMatrixId())
            }
        }
    }
}
