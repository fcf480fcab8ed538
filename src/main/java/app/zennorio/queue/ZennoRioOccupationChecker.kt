/*
 * Runs before a new cloud game is launched and decides whether a device, a queue or a play window
 * is already occupied. Depending on the result it routes back to the current game, asks the user
 * to confirm a switch, or runs the caller's launch runnable at once. checkAndSwitch reads the
 * device state from GmCgStateManager. For alive, using or bot states it compares the running
 * game's id from the device bizInfo. For other states it consults ZennoRioQueueManager, the queue
 * helper and the float window manager in that order. Confirming the switch clears the queue and
 * float windows before the runnable runs, and the dialog paths report tracking events through
 * reportSwitchEvent.
 */
package app.zennorio.queue

import android.content.Context
import androidx.fragment.app.Fragment
import app.zennorio.allocate.ZennoRioQueueManager
import app.zennorio.queue.ZennoRioQueueHelper as UfoZennoRioHelper
import app.core.AppNavigation
import app.floatwindow.AppFloatWindowManager
import com.tencent.gamematrix.gmcg.api.GmCgDeviceState
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.IRouter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.mirora.zennorio.ZennoRioBizInfo
import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter
import com.tencent.gamermm.ui.life.AppLifeCycleObserver
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog
import core.lazy.LazyHolder
import gamer.common.util.EventTracker

/**
 * 云电脑占用检查器
 *
 */
class ZennoRioOccupationChecker {

    /**
     * One shared checker, created lazily through LazyHolder.create; getInstance exposes it to Java
     * as a static call.
     */
    companion object : LazyHolder<ZennoRioOccupationChecker>() {
        override fun create(): ZennoRioOccupationChecker {
            return ZennoRioOccupationChecker()
        }

        @JvmStatic
        fun getInstance() = get()
    }

    /**
     * The runnable is the caller's launch action. It runs at once when nothing occupies the
     * device, only after confirmation when the dialog is shown, and not at all when the user
     * routes back or cancels.
     */
    fun checkAndSwitch(
        lifecycleSource: Any?,
        gameId: Long, activityType: Int,
        source: Int,
        runnable: Runnable?
    ) {
        val curState = GmCgStateManager.get().curDeviceState
        val waitGmCgPlayQueue = ZennoRioQueueManager.getInstance()

        when (curState) {
            GmCgDeviceState.GmCgDeviceStateAliveBeforeUse,
            GmCgDeviceState.GmCgDeviceStateAliveAfterUse,
            GmCgDeviceState.GmCgDeviceStateUsing,
            GmCgDeviceState.GmCgDeviceStateBotInCloud -> {
                // If device info or bizInfo is missing, or the parse yields null, this chain falls
                // through to run the runnable despite the busy state. Example: game 100 is
                // running; a request for 100 routes back to it, and a request for 200 shows the
                // dialog naming the running game.
                GmCgStateManager.get().gmCgDeviceInfo?.let { device ->
                    device.bizInfo?.let { bizInfo ->
                        ZennoRioBizInfo.fromJson(bizInfo)?.let {
                            if (it.iGameId == gameId) {
                                routeToSameGame(lifecycleSource)
                            } else {
                                showSwitchDialog(
                                    lifecycleSource, gameId,
                                    "更换游戏会退出${it.gameName}", runnable
                                )
                            }
                            // Skips the runnable call below, so the new game is not launched while
                            // the route or dialog is pending.
                            return
                        }
                    }
                }

                runnable?.run()
            }

            else -> {
                when {
                    // Queue occupancy is checked before device activity. isWaitingGame matches
                    // both gameId and activityType, so the same game under a different activity
                    // type still gets the switch dialog.
                    waitGmCgPlayQueue.hasWaitGameCover() || UfoZennoRioHelper.isInQueue() -> {
                        if (waitGmCgPlayQueue.isWaitingGame(gameId, activityType)) {
                            routeToQueuedGame(lifecycleSource)
                        } else {
                            showSwitchDialog(
                                lifecycleSource, gameId,
                                "更换游戏会退出「 ${ZennoRioQueueManager.getInstance().getWaitGameName()} 」的排队",
                                runnable
                            )
                        }
                    }
                    // An active device that is not in one of the alive or using states still needs
                    // confirmation; the dialog text takes its game name from the queue manager.
                    UfoZennoRioHelper.isDeviceActive() -> {
                        showSwitchDialog(
                            lifecycleSource, gameId,
                            "更换游戏会退出${ZennoRioQueueManager.getInstance().getWaitGameName()}",
                            runnable
                        )
                    }
                    else -> {
                        // Last check: a visible play float window also blocks a direct launch, and
                        // its display text names what would be closed.
                        if (AppFloatWindowManager.getInstance().isPlayWindowShowing) {
                            showSwitchDialog(
                                lifecycleSource, gameId,
                                "更换游戏会退出${AppFloatWindowManager.getInstance().displayText}",
                                runnable
                            )
                        } else {
                            runnable?.run()
                        }
                    }
                }
            }
        }
    }

    /**
     * Fragment is tested before Context because a Fragment is not a Context. Any other source
     * falls back to the current activity, and if there is none the navigation is silently skipped.
     */
    private fun navigate(router: IRouter, lifecycleSource: Any?) {
        when (lifecycleSource) {
            is Fragment -> router.go(lifecycleSource)
            is Context -> router.go(lifecycleSource)
            else -> AppLifeCycleObserver.getInstance().currentActivity?.let { router.go(it) }
        }
    }

    /**
     * Event type "1" tracks a click with its action code and extra id, and "2" tracks the dialog
     * being shown. Both are sent only while the device is active. Without device info nothing is
     * sent, and if bizInfo fails to parse both game ids are sent as empty strings.
     */
    private fun reportSwitchEvent(eventType: String, action: String, aId: String) {
        val info: GmCgDeviceInfo? = GmCgStateManager.get().gmCgDeviceInfo
        if (info == null) {
            return
        }
        val gameInfo = JsonUtil.fromJson2(info.bizInfo, ZennoRioBizInfo::class.java)
        val gmGameId = gameInfo?.gameMatrixId ?: ""
        val gpGameId = gameInfo?.iGameId?.toString() ?: ""

        if (eventType == "1") {
            if (UfoZennoRioHelper.isDeviceActive()) {
                EventTracker("game_keepalive_change_click", "1")
                    .addParam("action", action)
                    .addParam("page_source", "0")
                    .addParam("extra_info", gpGameId)
                    .addParam("extra2_info", aId)
                    .addParam("game_id", gpGameId)
                    .addParam("gm_game_id", gmGameId)
                    .track()
            }
        } else if (eventType == "2") {
            if (UfoZennoRioHelper.isDeviceActive()) {
                EventTracker("game_keepalive_change_show", "2")
                    .addParam("page_source", "0")
                    .addParam("game_id", gpGameId)
                    .addParam("gm_game_id", gmGameId)
                    .track()
            }
        }

    }

    /**
     * Resolves a context the same way navigate does. When no context is found, no dialog appears
     * and the runnable never runs. The dialog cannot be dismissed by touching outside or by the
     * cancel gesture, so the user must choose one of the buttons.
     */
    private fun showSwitchDialog(
        lifecycleSource: Any?,
        gameId: Long,
        msg: String,
        runnable: Runnable?
    ) {
        (when (lifecycleSource) {
            is Fragment -> lifecycleSource.context
            is Context -> lifecycleSource
            else -> AppLifeCycleObserver.getInstance().currentActivity
        })?.let { context ->
            GamerCommonDialog.GamerCommonDialogBuilder(context)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setLabelText("确认更换游戏？")
                .setContentText(msg)
                .setCancelListener { dialog: GamerCommonDialog, result: Any? ->
                    dialog.cancel()
                    // Action codes: "3" for the cancel listener, "1" for the sub button and "2"
                    // for the main button, which alone also carries the target gameId.
                    reportSwitchEvent("1", "3", "")
                }
                .setMainButton("更换游戏") { dialog: GamerCommonDialog, o: Any? ->
                    dialog.dismiss()
                    // The queue is stopped and both float windows are closed before the runnable
                    // runs, so the new launch starts after the old occupancy has been cleared.
                    ZennoRioQueueManager.getInstance().stopQueue()
                    AppFloatWindowManager.getInstance().dismissWindows()
                    AppFloatWindowManager.getInstance().dismissDeviceWindow()
                    runnable?.run()
                    reportSwitchEvent("1", "2", gameId.toString())
                }
                .setSubButton("取消") { dialog: GamerCommonDialog, o: Any? ->
                    dialog.dismiss()
                    reportSwitchEvent("1", "1", "")
                }
                .build()
                .show()
        }
        // Reported as soon as the dialog is built, or even when no context was found, not in
        // response to any user action.
        reportSwitchEvent("2", "", "")
    }

    /**
     * Rebuilds the queue launch URL from the SDK's current queue info. Orientation and game id
     * come from the queue's bizInfo and default to 0 when parsing fails. If there is no queue
     * info, it only logs an error.
     */
    fun routeToQueuedGame(lifecycleSource: Any?) {
        GmCgStateManager.get().gmCgPlayQueueInfo?.let { playQueueInfo ->
            val bizInfo = ZennoRioBizInfo.fromJson(playQueueInfo.pBizInfo)
            val url = UfoZennoRioHelper.getLaunchUrl(
                ZennoRioLaunchParams.forQueue(
                    playQueueInfo, bizInfo?.gameOrientation ?: 0, bizInfo?.iGameId ?: 0L
                )
            )
            navigate(Router.build(url), lifecycleSource)
        } ?: GULog.e("ZennoRioOccupationChecker", "onAlreadyQueueSameGame gmcg queue is null!")
    }

    fun routeToSameGame(lifecycleSource: Any?) {
        GmCgStateManager.get().gmCgDeviceInfo?.let { gmCgDeviceInfo ->
            JsonUtil.fromJson2(gmCgDeviceInfo.bizInfo, ZennoRioBizInfo::class.java)?.let { bizInfo ->
                val url = when (bizInfo.zennoRioConfig.iDirection) {
                    // iDirection 1 selects the portrait play page, and any other value uses the
                    // regular play page; the two builders are otherwise identical. Device info is
                    // attached only when gameClientType is 1.
                    1 -> AppNavigation.getUrlApi().getPortraitPlayPageUrl(
                        ZennoRioPlayParameter.Builder(
                            bizInfo.iGameId, bizInfo.zennoRioPlatform, bizInfo.iPlayType, bizInfo.iReduceTime
                        )
                            .setGameName(bizInfo.gameName)
                            .setGameIcon(bizInfo.gameIcon)
                            .setGameActivityType(bizInfo.iActivityType)
                            .setDeviceId(gmCgDeviceInfo.deviceID)
                            .setDeviceSession(gmCgDeviceInfo.controlkey)
                            .setDeviceInfo(if (gmCgDeviceInfo.gameClientType == 1) gmCgDeviceInfo else null)
                            .setEnableNotchScreen(bizInfo.bEnableNotchScreen)
                            .build()
                    )
                    else -> {
                        AppNavigation.getUrlApi().getPlayPageUrl(
                            ZennoRioPlayParameter.Builder(
                                bizInfo.iGameId, bizInfo.zennoRioPlatform, bizInfo.iPlayType, bizInfo.iReduceTime
                            )
                                .setGameName(bizInfo.gameName)
                                .setGameIcon(bizInfo.gameIcon)
                                .setGameActivityType(bizInfo.iActivityType)
                                .setDeviceId(gmCgDeviceInfo.deviceID)
                                .setDeviceSession(gmCgDeviceInfo.controlkey)
                                .setDeviceInfo(if (gmCgDeviceInfo.gameClientType == 1) gmCgDeviceInfo else null)
                                .setEnableNotchScreen(bizInfo.bEnableNotchScreen)
                                .build()
                        )
                    }
                }

                // Unlike routeToQueuedGame, this route is built with singleTask.
                val router = Router.build(url).singleTask()
                navigate(router, lifecycleSource)
                // Returning here skips the error log. Reaching the log means the device info was
                // absent or its bizInfo could not be parsed.
                return
            }
        }

        GULog.e("ZennoRioOccupationChecker", "onAlreadyPlaySameGame gmcg device is null!")
    }
}
