package com.tencent.xfcg.biz.usecase

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.xfcg.biz.util.model.CGPrepareParams

/**
 * 点击游戏流程:
 * 因腾讯游戏的登录方式为 每次点击游戏 都登录一次, 导致刚进某账号的游戏A,
 * 就必须要重新登录所有腾讯游戏.
 * 为避免此奇葩逻辑, 做出此判定, 当拉起游戏的时候判断 这把游戏是否有过 自动登录,
 * 如果有 则优先用游戏内登录(游戏引擎弹登录, 不允许接管), 如果没有就用我们游戏外登录.
 *
 */
class CGDecideLoginWayBloc {
    companion object {
        @JvmStatic
        val LOGIN_OUTSIDE = 1 // 外部登录
        @JvmStatic
        val LOGIN_INSIDE = 0 // 内部登录
    }

    fun decide(prepareParams: CGPrepareParams, deviceInfo: GmCgDeviceInfo):Int {
        //内部登录 true 外部登陆 false 值高于 需求为 新入口不走外部登录后续决定
        return if(prepareParams.isEnableV2Login){
            LOGIN_INSIDE
        }else{
            // A device that has auto-logged in before keeps in-game login; otherwise login happens
            // outside the game.
            if (deviceInfo.hasAutoLogin()) LOGIN_INSIDE else LOGIN_OUTSIDE
        }
    }
}
