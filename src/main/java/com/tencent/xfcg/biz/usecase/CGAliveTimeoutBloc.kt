/*
 * Sets a session's before-use and after-use alive timeouts from the game config. It uses the
 * sub-account values when the device was created by another account and falls back to 60 when the
 * config or field is missing. Any value above 10 is shortened by 10, so 60 becomes 50, while 8 or
 * 10 stays unchanged.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.xfcg.core.session.CGSession

class CGAliveTimeoutBloc {


    /**
     * 设置存活时长
     */
    fun setAliveTimeout(session: CGSession, configInfo: GmCgGameConfigInfo?) {
        val deviceInfo = session.gmCgDeviceInfo

        // 未连接释放等待时长, 连接了提前 10 秒主动离场
        val preparingTimeout = if (deviceInfo.isCreatedByOther) {
            configInfo?.pSubAccountNoConnectReleaseTime ?: 60
        } else {
            configInfo?.pNoConnectReleaseTime ?: 60
        }.let {
            if (it > 10) {
                it - 10
            } else {
                it
            }
        }


        val afterUseTimeout =
            if (deviceInfo.isCreatedByOther) {
                configInfo?.pSubAccountLostReleaseTime ?: 60
            } else {
                configInfo?.pLostReleaseTime ?: 60
            }.let {
                if (it > 10) {
                    it - 10
                } else {
                    it
                }
            }


        session.setBeforeUseAliveTimeout(preparingTimeout)
        session.setAfterUseAliveTimeout(afterUseTimeout)
    }
}
