/*
 * Turns the bot state reported by XfCgBotManager into a result on a CGBotBloc's LiveData. A state
 * that has a bot device and is not None, TimeOver or Abort yields AlreadyBot with the game id,
 * name and icon. A null state, or one without a bot device or in one of those three states, yields
 * BotEnable. An SDK error yields Error wrapping a CGSdkError.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.xfcg.biz.util.bot.CGBotState
import com.tencent.xfcg.biz.util.bot.XfCgBotManager
import com.tencent.xfcg.biz.util.bot.XfCgBotResult
import com.tencent.xfcg.core.model.CGSdkError

internal class CheckAvailableStateCallback(
    private val bloc: CGBotBloc
): XfCgBotManager.GetStateCallback {

    override fun onGetState(
        botState: CGBotState?,
        botLeftTime: Int,
        botTotalTime: Int,
        gameId: Long,
        gameName: String?,
        gameIcon: String?,
        gameOrientation: Int
    ) {
        // 设备存在，并且在挂机中，不能再挂
        if (botState?.botDevice != null && botState != CGBotState.None && botState != CGBotState.TimeOver && botState != CGBotState.Abort) {
            bloc._botAvailableLiveData.setValue(Pair(XfCgBotResult.AlreadyBot, Triple(gameId, gameName, gameIcon)))
        } else {
            // 走到这里说明可以挂机，具体是不是剩余时长、账号类型等问题，由后台进行控制
            bloc._botAvailableLiveData.setValue(Pair(XfCgBotResult.BotEnable, null))
        }
    }

    override fun onError(error: GmCgError?) {
        bloc._botAvailableLiveData.setValue(Pair(XfCgBotResult.Error.error(CGSdkError(error)), null))
    }

}
