/*
 * Decides how a game request relates to what is already running and reports the outcome as a
 * LiveData event for WatchDogActivity. A session in CGBizDataRepo is checked first, then the queue
 * state of XfCgDeviceAllocateManager; the first matching case sets one SafeLiveData value and
 * returns. The activity subscribes through the on* methods, each binding an observer to the given
 * lifecycle owner. It calls cancelPlay when the user agrees to drop the current game or queue.
 */
package com.tencent.xfcg.biz.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.tencent.xfcg.biz.util.CGBizDataRepo
import com.tencent.xfcg.biz.util.bot.XfCgBotManager
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.core.manager.XfCgDeviceAllocateManager
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgPlayType

private const val TAG = "WatchDogViewModel"

class WatchDogViewModel : ViewModel() {

    private val _playSameGameLiveData = SafeLiveData<Pair<Long, Boolean>>()

    private val _switchAnotherPlayLiveData = SafeLiveData<Triple<Long, Int, String?>>()

    private val _allocateSameGameLiveData = SafeLiveData<Long>()

    private val _switchAnotherAllocateLiveData = SafeLiveData<Triple<Long, Int, String?>>()

    private val _launchGameLiveData = SafeLiveData<Pair<Long, Int>>()

    fun watch(gameId: Long, @XfCgPlayType playType: Int) {
        watchPlay(gameId, playType)
    }

    private fun watchPlay(gameId: Long, @XfCgPlayType playType: Int) {
        CGLog.i(TAG, "watchPlay($gameId, $playType)")

        val session = CGBizDataRepo.session
        if (session != null) {
            // 同游戏
            if (session.gameId == gameId) {
                CGLog.i(TAG, "玩的是同一个游戏: ${session.gameId}: ${session.gameName}")
                // The payload pairs the requested id with session.isAlive.
                _playSameGameLiveData.value = Pair(gameId, session.isAlive)
                return
            }
            // 不同游戏
            CGLog.i(TAG, "切换其它游戏: ${session.gameId}")
            // A different game that the bot manager reports for the requested id is launched at
            // once, skipping the queue checks. Otherwise, and also when there is no session,
            // control falls to watchAllocate. Example: with a session on 10 and a request for 20
            // that has a bot, the result is the launch event (20, playType).
            if (XfCgBotManager.get().checkGameIsBot(gameId)) {
                CGLog.i(TAG, "游戏挂机中: ${session.gameId}")
                _launchGameLiveData.value = Pair(gameId, playType)
                return
            }
        }

        watchAllocate(gameId, playType)
    }

    private fun watchAllocate(gameId: Long, playType: Int) {
        // When a queue is running for another game, the event carries that game's name from the
        // manager, which may be null, for the confirmation text.
        val deviceAllocateManager = XfCgDeviceAllocateManager.get()

        // 正在排队
        if (deviceAllocateManager.isAllocating) {
            // 排队中的是同一个游戏
            if (deviceAllocateManager.isAllocateThisGame(gameId)) {
                // Only the id is sent for a same-game queue, and the activity ignores it, resuming
                // with WATCH_RESULT 1.
                _allocateSameGameLiveData.value = gameId
                return
            }
            // 切换游戏
            _switchAnotherAllocateLiveData.value = Triple(
                gameId,
                playType,
                deviceAllocateManager.allocateGameName
            )
            return
        }

        CGLog.i(TAG, "启动新游戏: $gameId")
        // Reached only when nothing is queuing, so this is a fresh launch.
        _launchGameLiveData.value = Pair(gameId, playType)
    }

    /**
     * Stops any queue first, then releases the session's device; with no session, only the queue
     * is stopped.
     */
    fun cancelPlay() {
        XfCgDeviceAllocateManager.get().stopAllocate()
        val session = CGBizDataRepo.session
        session?.releaseDevice(false)
    }

    fun onPlaySameGame(owner: LifecycleOwner, observer: Observer<Pair<Long, Boolean>>) {
        _playSameGameLiveData.observe(owner, observer)
    }

    fun onSwitchGameOnPlay(owner: LifecycleOwner, observer: Observer<Triple<Long, Int, String?>>) {
        _switchAnotherPlayLiveData.observe(owner, observer)
    }

    fun onAllocateSameGame(owner: LifecycleOwner, observer: Observer<Long>) {
        _allocateSameGameLiveData.observe(owner, observer)
    }

    fun onSwitchGameOnAllocate(
        owner: LifecycleOwner,
        observer: Observer<Triple<Long, Int, String?>>
    ) {
        _switchAnotherAllocateLiveData.observe(owner, observer)
    }

    fun onLaunchGame(owner: LifecycleOwner, observer: Observer<Pair<Long, Int>>) {
        _launchGameLiveData.observe(owner, observer)
    }
}
