/*
 * Holds popup configurations per cloud device and shows dialogs at three points of a cloud game
 * session: first frame, in game (on a timer or on entering a chapter) and exit. fetchPopupConfig
 * must run first, because it fills the device-keyed map that the onEnter, chapter and onExit
 * handlers read; releasePopupConfig removes the entry. Most display paths first ask the server
 * through queryAllowed and then go through showPopupWithDefaults into showPopupDialog, which
 * builds the dialog and reports tracking events. The in-game timer is posted on a main-looper
 * Handler, and its Runnable is kept on the popup content so that exit can cancel it.
 */
package com.tencent.mirora.zennorio.push

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.DefaultRouteCallback
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.life.AppLifeCycleObserver
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog

import gamer.core.app.base.SingletonHolder
import gamer.core.app.cloudgame.download.SessionDownloadHelper
import gamer.core.app.cloudgame.launch.StartCloudApi
import gamer.core.app.minutesToMillis
import gamer.core.app.model.GameModelFactory
import gamer.core.app.model.popup.PopupConfig
import gamer.core.app.model.popup.PopupConfigRequest
import gamer.core.app.model.popup.PopupEntry
import gamer.core.app.orZero
import gamer.core.base.common.utils.log.Logger
import gamer.core.common.util.helper.EventTracker
import gamer.core.common.util.helper.SimpleObserver

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The constructor is private, so instances come only from the companion's create().
 */
class ZennoRioPopupManager private constructor() {

    companion object : SingletonHolder<ZennoRioPopupManager>() {
        private const val TAG = "ZennoRioPopupManager"

        override fun create(): ZennoRioPopupManager {
            return ZennoRioPopupManager()
        }

        @JvmStatic
        fun getInstance(): ZennoRioPopupManager {
            return get()
        }
    }

    /**
     * Keyed by cloud device id and written only on the main thread in fetchPopupConfig.
     * Per-session state (the first-frame flag and the delayed Runnable) is stored on the
     * PopupConfig object itself, so a refetch that replaces the entry leaves that state behind on
     * the old object.
     */
    private val popupsByDevice = mutableMapOf<String, PopupConfig>()

    // 主线程ui消息控制
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 获取配置数据
     * @param gameId 游戏ID
     * @param deviceId 设备ID
     * @param onFetched 异步回调，是否获取到并成功解析数据
     */
    fun fetchPopupConfig(gameId: Long, deviceId: String, onFetched: (Boolean) -> Unit) {
        // Requests popup types 2, 3 and 4, the same values later passed as the stage for
        // first-frame, in-game and exit popups.
        val call = GameModelFactory.getInstance().getGameService().getZennoRioPopupConfig(PopupConfigRequest(GamerProvider.providerMonitor().getMainChannel(), gameId,
            intArrayOf(2, 3, 4)))
        // The request runs on the io scheduler and results arrive on the main thread, so the map
        // write and onFetched happen there.
        call.subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<PopupConfig?>() {
                override fun onNext(t: PopupConfig?) {
                    t?.let {
                        // The game id is stamped onto the config because every later handler reads
                        // it back with gameId() rather than taking it as a parameter.
                        it.setGameId(gameId)
                        popupsByDevice[deviceId] = it
                    }
                    onFetched(t != null)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // An error reports false, the same as a null payload, and stores nothing.
                    onFetched(false)
                }
            })
    }

    /**
     * 检查和展示云游戏启动后的弹窗
     * @param context 当前的上下文
     * @param deviceId 当前的云端设备ID
     */
    fun onEnterZennoRio(context: Context, deviceId: String, downloadHelper: SessionDownloadHelper, downloadNotComplete: Boolean) {
        Logger.info(TAG, "onEnterZennoRio(downloadNotComplete = $downloadNotComplete)")
        // A device with no fetched config only logs; nothing is shown or scheduled.
        popupsByDevice[deviceId]?.let {
            // 首帧弹窗配置解析
            it.firstFramePopup()?.let { entry ->
                entry.content()?.let { content ->
                    Logger.info(TAG, "downloadNotComplete: $downloadNotComplete, downloadContinue: ${content.downloadContinue()}")
                    // The first-frame popup appears at most once per config object, guarded by
                    // this flag.
                    if (it.isFirstFrameShown()) {
                        Logger.warn(TAG, "${it.gameId()} ${deviceId}已经弹出过首帧弹窗，不再弹出")
                    } else if (content.downloadContinue() == true) {
                        // 下载未完成时才弹出
                        if (downloadNotComplete) {
                            // This variant skips the server check (allowed = true), and its
                            // confirm action resumes the download instead of following jumpUrl.
                            // When downloadNotComplete is false, nothing is shown and the flag
                            // stays unset, so a later entry can still show it.
                            showPopupWithDefaults(context, true, it.gameId(), content, 2) { dialog, _ ->
                                dialog.dismiss()
                                downloadHelper.continueDownload()
                            }
                            it.setFirstFrameShown(true)
                        }
                    } else {
                        // 先校验是否允许弹出
                        queryAllowed(it.gameId(), content.durationThreshold()) { isAllowed ->
                            // 这个回调是异步，防止两次回调
                            if (!it.isFirstFrameShown()) {
                                Logger.warn(TAG, "${it.gameId()} ${deviceId}首帧弹窗尚未弹出过，弹出！")
                                showPopupWithDefaults(context, isAllowed, it.gameId(), content, 2)
                                // The flag is set even when isAllowed is false, so a popup refused
                                // by the server is not asked about again on later entries.
                                it.setFirstFrameShown(true)
                            }
                        }
                    }
                } ?: Logger.warn(TAG, "${it.gameId()}首帧弹窗配置解析失败")
            } ?: Logger.info(TAG, "${it.gameId()} 没有配置首帧弹窗")

            // 延时弹窗配置解析
            it.inGamePopup()?.let { entry ->
                entry.content()?.let { content ->
                    if (content.delayEnabled() == true) {
                        // 如果未设置延时弹窗，开启计时
                        if (content.delayedTask() == null) {
                            Logger.info(TAG, "${it.gameId()}设置在${content.delayMinutes()}分钟后弹窗")
                            val runnable = Runnable {
                                // Checked when the timer fires, not when it is scheduled: if the
                                // user has left the full-screen cloud activity, the popup is
                                // dropped and not rescheduled.
                                val topActivity = AppLifeCycleObserver.getInstance().getTopActivity()
                                val isTopCloudActivity = topActivity != null && StartCloudApi.isZennoRioActivity(topActivity)
                                if (isTopCloudActivity) {
                                    queryAllowed(it.gameId(), content.durationThreshold()) { isAllowed ->
                                        showPopupWithDefaults(context, isAllowed, it.gameId(), content, 3)
                                    }
                                } else {
                                    Logger.info(TAG, "${it.gameId()}已达到游戏时长，不在全屏云游戏内，忽略本次弹窗")
                                }
                            }
                            // The runnable is stored on the content before posting so a second
                            // onEnterZennoRio for the same device sees a non-null delayedTask and
                            // does not schedule a duplicate, and so onExitZennoRio can remove it.
                            content.setDelayedTask(runnable)
                            // A null delayMinutes, or a null conversion result turned into 0 by
                            // orZero, posts with no delay, so the Runnable runs on the next
                            // main-loop turn. Nothing in this class resets delayedTask, so after
                            // the first scheduling later entries with the same config take the
                            // else branch below.
                            mainHandler.postDelayed(runnable, content.delayMinutes()?.let { minutes -> minutes.minutesToMillis().orZero() } ?: 0L)
                        } else {
                            Logger.info(TAG, "${it.gameId()}已经设置在${content.delayMinutes()}分钟后弹窗，无须重复设置")
                        }
                    }
                }
            }
        } ?: Logger.info(TAG, "${deviceId}没有对应的弹窗配置")
    }

    /**
     * 云游戏启动后停留在chapter时检查和展示弹窗
     */
    fun onEnterZennoRioChapter(context: Context, deviceId: String, gameChapterId: Int?) {
        Logger.info(TAG, "onEnterZennoRioChapter(deviceId = $deviceId, gameChapterId = $gameChapterId)")
        // A null chapter id returns before the map lookup, so not even the missing-config log is
        // written.
        gameChapterId ?: return
        popupsByDevice[deviceId]?.let {
            it.inGamePopup()?.let { entry ->
                entry.content()?.let { content ->
                    if (content.chapterEnabled() == true) {
                        // Chapter ids are compared as strings, so chapter 12 matches an entry
                        // "12". A null chapterIds list does nothing. Unlike the first-frame path
                        // there is no local shown flag, so every matching call goes to
                        // queryAllowed.
                        content.chapterIds()?.contains(gameChapterId.toString())?.let { inChapterService ->
                            if (inChapterService) {
                                queryAllowed(it.gameId(), content.durationThreshold()) { isAllowed ->
                                    showPopupWithDefaults(context, isAllowed, it.gameId(), content, 3, gameChapterId)
                                }
                            }
                        }

                    }
                } ?: Logger.warn(TAG, "${it.gameId()}游戏内弹窗配置解析失败")
            } ?: Logger.info(TAG, "${it.gameId()}没有配置游戏内弹窗")
        } ?: Logger.info(TAG, "${deviceId}没有对应的弹窗配置")
    }

    fun onExitZennoRio(context: Context, deviceId: String, sessionDownloadHelper: SessionDownloadHelper, downloadFileReady: Boolean) {
        Logger.info(TAG, "onExitZennoRio(deviceId = $deviceId, downloadFileReady = $downloadFileReady)")
        // 首先取消延时弹窗
        popupsByDevice[deviceId]?.let {
            // 延时弹窗配置解析
            it.inGamePopup()?.let { entry ->
                entry.content()?.let { content ->
                    content.delayedTask()?.let { runnable ->
                        Logger.info(TAG, "${it.gameId()}离开游戏，删除${entry.type()}设置的弹窗")
                        // Only unposts the timer; the Runnable stays stored on the content.
                        mainHandler.removeCallbacks(runnable)
                    }
                }
            }
            // 再弹出全局的离开弹窗
            it.exitPopup()?.let { entry ->
                entry.content()?.let { content ->
                    Logger.info(TAG, "downloadFileReady: $downloadFileReady, isRemainInstalled: ${content.isRemainInstalled()}")
                    // When this is set, no server check is made and the popup appears only if the
                    // download file is ready; otherwise nothing is shown.
                    if (content.isRemainInstalled()) {
                        // 游戏安装被勾选，检查游戏下载是否就绪
                        if (downloadFileReady) {
                            // The named argument is needed because the gameChapterId default in
                            // between is skipped. Confirm resumes the download and finishes the
                            // screen when the context is an Activity.
                            showPopupWithDefaults(context, true, it.gameId(), content, 4, function = { dialog, _ ->
                                dialog.dismiss()
                                sessionDownloadHelper.continueDownload()
                                // 退出当前游戏界面
                                val activity = context as? Activity
                                activity?.finish()
                            })
                        }
                    } else {
                        // 游戏安装未被勾选，检查是否允许弹出（不管下载是否就绪）
                        queryAllowed(it.gameId(), content.durationThreshold()) { isAllowed ->
                            showPopupWithDefaults(context, isAllowed, it.gameId(), content, 4)
                        }
                    }
                } ?: Logger.warn(TAG, "${it.gameId()}离开弹窗配置解析失败")
            } ?: Logger.info(TAG, "${it.gameId()}没有配置离开弹窗")
        } ?: Logger.info(TAG, "${deviceId}没有对应的弹窗配置")
    }

    fun releasePopupConfig(deviceId: String) {
        // remove returns the dropped config or null, and that value is logged. A still-posted
        // delayed Runnable is not removed here.
        Logger.info(TAG, "云游戏释放，删除${deviceId}对应的弹窗配置: ${popupsByDevice.remove(deviceId)}")
    }

    /**
     * The default confirm action dismisses the dialog and then routes to jumpUrl only when it is
     * non-null and non-empty.
     */
    fun showPopupWithDefaults(context: Context, allowed: Boolean, gameId: Long, content: PopupEntry.Content, stage: Int, gameChapterId: Int? = null, function: (dialog: GamerCommonDialog, data: Any?) -> Unit = { dialog, _ ->
        dialog.dismiss()
        content.jumpUrl()?.takeIf { it.isNotEmpty() }?.let {
            Router.build(content.jumpUrl()).callback(DefaultRouteCallback(context, "", true)).go(context)
        }
    }) {
        showPopupDialog(context, allowed, gameId, content, stage, gameChapterId, function)
    }

    fun queryAllowed(gameId: Long?, durationThreshold: Long?, function: (isAllowed: Boolean) -> Unit) {
        // A null gameId returns without calling function, so the caller's popup logic never runs
        // in that case.
        gameId ?: return
        // A missing threshold is sent as 1.
        val call = GameModelFactory.getInstance().getGameService().checkPopupAllowed(GamerProvider.providerMonitor().getMainChannel(), gameId, durationThreshold ?: 1)
        call.subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<Map<String, Boolean>?>() {
                override fun onNext(t: Map<String, Boolean>?) {
                    // function is called only from onNext; a null map or a missing "Allow" key
                    // counts as not allowed.
                    function(t?.get("Allow") ?: false)
                }
            })
    }

    fun showPopupDialog(context: Context, allowed: Boolean, gameId: Long, content: PopupEntry.Content, stage: Int, gameChapterId: Int?, function: (dialog: GamerCommonDialog, data: Any?) -> Unit) {
        // When allowed is false, only a log line is written: no dialog and no tracking events.
        if (allowed == true) {
            val customDialog = GamerCommonDialog.Builder(context)
            customDialog.setTitle(content.title())
            customDialog.setMessage(content.message())
            // The caller's action runs first, then the click event is reported with the stage, the
            // game id and, only for chapter popups, the chapter id as extra_info.
            customDialog.setConfirmButton(content.buttonText()) { dialog, data ->
                function(dialog, data)

                // 点击统计
                EventTracker("banner_huiyuanpopupclick", "1").apply {
                    addParam("page_source", "$stage")
                    addParam("game_id", "$gameId")
                    gameChapterId?.let {
                        addParam("extra_info", "$gameChapterId")
                    }
                }.report()

            }
            customDialog.build().show()
            // The show event is reported right after the dialog opens and carries only the stage
            // and the game id, never the chapter.
            EventTracker("game_Pop-ups_show", "2").apply {
                addParam("page_source", "$stage")
                addParam("game_id", "$gameId")
            }.report()
        } else {
            Logger.info(TAG, "${gameId}弹窗当天已超出频次限制")
        }
    }
}
