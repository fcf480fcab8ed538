/*
 * Manages cloud-game popups for one device across three scenes: 2 on entering the game, 3 while
 * playing (after a play-time delay or on entering a matching chapter) and 4 on exit.
 * fetchPushConfig has to run first: it loads the popup bean from the server and caches it under
 * the device id. The enter, chapter and exit methods then read that cached bean. Every popup
 * handed to a caller's showPopup callback first passes checkPopupLimit, an asynchronous server
 * frequency check. onExitZennoRio cancels a pending play-time timer, and onReleaseZennoRio drops
 * the cached bean.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.model.MultiGameCollListRequest
import com.tencent.xfcg.biz.util.model.PopupConfig
import com.tencent.xfcg.biz.util.model.XfCgPopupBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.ui.CGCommonDialog
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object XfCgPopupManager {
    private const val TAG = "XfCgPopupManager"

    /**
     * Read when the play-time runnable fires, not when it is scheduled, so if it is false at that
     * moment the scene 3 popup is skipped and only logged.
     */
    var isInXfCg = true

    /**
     * Handler on the main looper that holds the play-time runnables, so they run on the main
     * thread and onExitZennoRio can remove them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Popup beans keyed by device id; a fetch for the same device replaces the old bean, after
     * which the old bean's shown flag and pending timer reference are no longer consulted.
     */
    private val cache = mutableMapOf<String, XfCgPopupBean>()

    fun fetchPushConfig(gameId: Long, deviceId: String, onFetched: (Boolean) -> Unit) {
        // A non-positive game id or an empty device id reports false at once without a request,
        // e.g. gameId = 0.
        if (gameId <= 0 || TextUtils.isEmpty(deviceId)) {
            onFetched(false)
            return
        }
        // The request runs on the IO scheduler and results are observed on the main thread, so
        // onFetched and the cache write happen on the main thread.
        ApiService.req().getMultiGameCollList(
            MultiGameCollListRequest(
                XfCgHostInfo.mainChannel,
                gameId,
                // popup scenes: 2 first frame, 3 in game, 4 exit
                intArrayOf(
                    2,
                    3,
                    4,
                )
            )
        ).subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<XfCgPopupBean?>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    onFetched(false)
                }

                // A null bean reports false and leaves any earlier cached bean for this device in
                // place.
                override fun onNext(zennoRioPush: XfCgPopupBean?) {
                    if (zennoRioPush != null) {
                        // gameId is stored on the bean here because the later limit checks and
                        // logs read pushBean.gameId.
                        zennoRioPush.gameId = gameId
                        cache[deviceId] = zennoRioPush
                    }
                    onFetched(zennoRioPush != null)
                }

            })
    }

    fun onEnterZennoRio(
        deviceId: String,
        downloadNotComplete: Boolean,
        showPopup: (
            content: PopupConfig.Content,
            scene: Int,
            downloadNotComplete: Boolean,
        ) -> Unit
    ) {
        if (TextUtils.isEmpty(deviceId)) return
        CGLog.i(TAG, "onEnterZennoRio(downloadNotComplete = $downloadNotComplete)")
        val pushBean = cache[deviceId]

        var hasEnterPopup = false
        // hasEnterPopup means an enter popup is configured, even if its content fails to parse.
        pushBean?.enterPopup()?.run {
            hasEnterPopup = true
            content()?.run {
                CGLog.i(
                    TAG,
                    "downloadNotComplete: $downloadNotComplete, downloadContinue: $downloadContinue"
                )
                // enterPopupShown limits the enter popup to once per cached bean.
                if (pushBean.enterPopupShown) {
                    CGLog.w(TAG, "${pushBean.gameId} ${deviceId}已经弹出过首帧弹窗，不再弹出")
                } else {
                    // The flag is checked again inside the callback because the limit check is
                    // asynchronous, so two quick enters could both pass the outer check before
                    // either callback marks the bean shown.
                    checkPopupLimit(pushBean.gameId, popupFrequencyLimitId) { pass ->
                        if (pushBean.enterPopupShown || !pass) return@checkPopupLimit
                        CGLog.w(TAG, "${pushBean.gameId} ${deviceId}首帧弹窗尚未弹出过，弹出！")
                        showPopup(
                            this,
                            2,
                            false
                        )
                        // Set only after the popup was shown with the limiter's permission, so a
                        // denied check leaves the enter popup eligible on the next enter.
                        pushBean.enterPopupShown = true
                    }
                }
            } ?: let {
                CGLog.w(TAG, "${pushBean.gameId}首帧弹窗配置解析失败")
                null
            }
        }
        if (pushBean != null && !hasEnterPopup) {
            CGLog.i(TAG, "${pushBean.gameId} 没有配置首帧弹窗")
        }
        var hasPlayingPopup = false
        pushBean?.playingPopup()?.run {
            // 播放时长限制
            content()?.run {
                // Unlike the enter popup, hasPlayingPopup is set only when content parses, so a parse
                // failure is logged as no configuration.
                hasPlayingPopup = true
                // A null needPlayTime counts as false, so no timer is set.
                if (needPlayTime == true) {
                    if (playingAction == null) {
                        CGLog.i(TAG, "${pushBean.gameId}设置在${requiredTime}分钟后弹窗")
                        // The delay is scheduled at most once per cached bean: playingAction stays
                        // set after the runnable fires, so re-entering the game does not schedule
                        // it again until onExitZennoRio or a new fetch replaces the bean.
                        val runnable = Runnable {
                            // The limit check runs only when the delay ends, not when the timer is
                            // scheduled.
                            if (isInXfCg) {
                                checkPopupLimit(pushBean.gameId, popupFrequencyLimitId) { pass ->
                                    if (!pass) return@checkPopupLimit
                                    showPopup(
                                        this,
                                        3,
                                        false
                                    )
                                }
                            } else {
                                CGLog.i(TAG, "${pushBean.gameId}已达到游戏时长，不在全屏云游戏内，忽略本次弹窗")
                            }
                        }
                        playingAction = runnable
                        // A null requiredTime becomes 0 minutes and posts the runnable with no
                        // delay; requiredTime = 5 gives 300000 ms.
                        mainHandler.postDelayed(
                            runnable,
                            TimeUnit.MINUTES.toMillis((requiredTime ?: 0).toLong())
                        )
                    } else {
                        CGLog.i(
                            TAG,
                            "${pushBean.gameId}已经设置在${requiredTime}分钟后弹窗，无须重复设置"
                        )
                    }
                }
            }
        }
        // Also logged when no bean is cached, since hasPlayingPopup then stays false.
        if (!hasPlayingPopup) {
            CGLog.i(TAG, "${deviceId}没有对应的弹窗配置")
        }
    }

    fun onEnterZennoRioChapter(
        deviceId: String,
        gameChapterId: Int?,
        showPopup: (content: PopupConfig.Content, scene: Int) -> Unit
    ) {
        CGLog.i(TAG, "onEnterZennoRioChapter(deviceId = $deviceId, gameChapterId = $gameChapterId)")
        // A null chapter id returns before the cache lookup, so nothing is logged as missing.
        if (gameChapterId == null) return
        val pushBean = cache[deviceId]
        var handled = false
        pushBean?.playingPopup()?.run {
            // handled is set once a playing popup is configured, even if its content fails to
            // parse or the chapter does not match.
            handled = true
            content()?.run {
                // The popup shows only when sceneTrigger is true and sceneIds contains the chapter
                // id as a string, e.g. chapter 7 matches "7"; otherwise return@run leaves the
                // content block with Unit, so the parse-failure branch does not run.
                if (sceneTrigger == true) {
                    (sceneIds()?.takeIf {
                        it.contains(gameChapterId.toString())
                    } ?: return@run).let {
                        checkPopupLimit(pushBean.gameId, popupFrequencyLimitId) { pass ->
                            if (!pass) return@checkPopupLimit
                            showPopup(
                                this,
                                3
                            )
                        }
                    }
                }
            } ?: let {
                CGLog.w(TAG, "${pushBean.gameId}游戏内弹窗配置解析失败")
            }
        }
        if (pushBean == null) {
            CGLog.i(TAG, "${deviceId}没有对应的弹窗配置")
        } else if (!handled) {
            CGLog.i(TAG, "${pushBean.gameId}没有配置游戏内弹窗")
        }
    }

    fun onExitZennoRio(
        deviceId: String,
        showPopup: (
            content: PopupConfig.Content,
            scene: Int,
            downloadNotComplete: Boolean,
        ) -> Unit
    ) {
        CGLog.i(TAG, "onExitZennoRio(deviceId = $deviceId)")
        if (TextUtils.isEmpty(deviceId)) return
        val pushBean = cache[deviceId]
        var handled = false
        // The takeIf result is discarded; the expression runs for its side effect of removing a
        // pending play-time runnable from mainHandler and clearing playingAction.
        pushBean?.playingPopup()?.content()?.takeIf { !it.playingAction.run a@{
            if (this != null) {
                CGLog.i(TAG, "${pushBean.gameId}离开游戏，删除${pushBean.playingPopup()?.id}设置的弹窗")
                // playingAction is cleared here, so a later onEnterZennoRio with the same
                // bean schedules the timer again.
                mainHandler.removeCallbacks(this)
                it.playingAction = null
                return@a true
            }
            return@a false
        } }
        // Unlike the enter popup, no shown flag limits the exit popup; only the server limiter
        // decides, on every exit.
        pushBean?.exitPopup()?.run {
            handled = true
            content()?.run {
                CGLog.i(
                    TAG,
                    " isRemainInstalled: ${isRemainInstalled()}"
                )
                checkPopupLimit(pushBean.gameId, popupFrequencyLimitId) { pass ->
                    if (!pass) return@checkPopupLimit
                    showPopup(
                        this,
                        4,
                        false
                    )
                }
            } ?: let {
                CGLog.w(TAG, "${pushBean.gameId}离开弹窗配置解析失败")
                null
            }
        }
        if (pushBean == null) {
            CGLog.i(TAG, "${deviceId}没有对应的弹窗配置")
        } else if (!handled) {
            CGLog.i(TAG, "${pushBean.gameId}没有配置离开弹窗")
        }
    }

    fun onReleaseZennoRio(deviceId: String) {
        // Removes the cached bean but does not cancel a pending in-game timer; onExitZennoRio
        // does that.
        CGLog.i(TAG, "云游戏释放，删除${deviceId}对应的弹窗配置: ${cache.remove(deviceId)}")
    }

    /**
     * A null gameId returns without a request and without calling action, and a null limitId falls
     * back to 1. action gets true only when the response map holds Allow mapped to true; a null
     * map or a missing key gives false. action is called only from onNext, so a failed request
     * never reaches the caller's popup callback.
     */
    private fun checkPopupLimit(gameId: Long?, limitId: Long?, action: (Boolean) -> Unit) {
        gameId ?: return
        ApiService.req()
            .checkLimiter(
                XfCgHostInfo.mainChannel,
                gameId,
                limitId ?: 1L
            ).subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<Map<String, Boolean>?>() {
                override fun onNext(t: Map<String, Boolean>?) {
                    action.invoke(t?.get("Allow") == true)
                }

            })
    }


    /**
     * Builds and shows a dialog for one popup when enable is true; when it is false, it logs and
     * returns before the show event is tracked. The default onBtnAction dismisses the dialog and
     * navigates to popBtnJumpUrl when that is non-empty.
     */
    private fun showPopup(
        fragment: Fragment,
        enable: Boolean,
        gameId: Long,
        content: PopupConfig.Content,
        scene: Int,
        gameChapterId: Int? = null,
        onBtnAction: (CGCommonDialog, Any?) -> Unit = { dialog, _ ->
            dialog.dismiss()
            content.popBtnJumpUrl.takeIf { !it.isNullOrEmpty() }?.run {
                XfCgHostBehaviorProxy.get()
                    .navigate(XfCgHostBehavior.Navigator(fragment, this))
            }
        }
    ) {
        if (enable) CGCommonDialog.Builder(fragment)
            .setLabel(content.popTitle)
            .setContent(content.popTip)
            .setMainButton(content.popBtnText) { dialog, o ->
                onBtnAction.invoke(dialog, o)
                TrackBuilder("banner_huiyuanpopupclick", "1")
                    .eventArg("page_source", scene.toString())
                    .eventArg("game_id", gameId.toString()).let {
                        gameChapterId?.let { chapter ->
                            it.eventArg("extra_info", chapter.toString())
                        }
                        it.track()
                    }
            }
            .build().show() else {
            CGLog.i(TAG, "${gameId}弹窗当天已超出频次限制")
            return
        }
        // Reached only when enable is true; tracks the show event right after the dialog is shown.
        TrackBuilder("game_Pop-ups_show", "2")
            .eventArg("page_source", scene.toString())
            .eventArg("game_id", gameId.toString())
            .track()
    }
}
