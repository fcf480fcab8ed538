/*
 * Fetches a game's play-time info and the expiring coupon state, and publishes both through
 * LiveData. queryGameTime requests time info for one game id. On any request error it posts a
 * locally built default, so observers still get a value. queryExpireCoupon scans one page of
 * expiring rows and raises a flag when one of them ends a day away. Both requests go through
 * addSubscription, so their lifetime follows the BaseViewModel.
 */
package com.tencent.mirora.zennorio.config

import androidx.lifecycle.MutableLiveData

import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.xfcg.biz.ui.config.ZennoRioTimeBaseInfo
import com.tencent.gamermm.interfaze.comm.ResponseConvert

import shared.core.base.util.log.impl.Logger
import shared.core.app.mvvm.base.viewmodel.BaseViewModel
import shared.core.app.mvvm.base.viewmodel.RxHelper

import java.util.Date

class GamePlayConfigViewModel : BaseViewModel() {

    val gameTimeInfo = MutableLiveData<ZennoRioTimeBaseInfo>()
    /**
     * Only ever posted as true. If no row matches, nothing is posted and observers keep whatever
     * value they had.
     */
    val expireCouponFlag = MutableLiveData<Boolean>()


    fun queryGameTime(gameId: Long) {
        addSubscription(
            RxHelper.subscribeWithErrorHandler(
                req().getTimeInfo(
                    gameId
                ).map(ResponseConvert()),
                {
                    gameTimeInfo.postValue(it)
                },
                {
                    // On the error path observers receive the default object, and can tell it
                    // apart from a server result by the -1 codes in both parts.
                    gameTimeInfo.postValue(
                        createDefaultTimeInfo()
                    )
                }
            )
        )
    }

    /**
     * 构造默认信息，用于接口不返回数据
     */
    private fun createDefaultTimeInfo(): ZennoRioTimeBaseInfo {
        val timeInfo = ZennoRioTimeBaseInfo()
        timeInfo.zennoRioRemainTime = ZennoRioTimeBaseInfo.RemainTimeInfo().apply {
            this.code = -1
        }
        timeInfo.gamePlayTimeInfo = ZennoRioTimeBaseInfo.PlayTimeInfo().apply {
            this.code = -1
        }
        return timeInfo
    }

    // 查询即将到期的优惠券，剩余一天时更新标记
    fun queryExpireCoupon() {
        addSubscription(
            RxHelper.subscribeOnNext(
                req().getExpireVipBean(
                    0,
                    20
                ).map(ResponseConvert()),
                {
                    it?.list?.rows?.let { list ->
                        val flag = list.find {
                            // A row with a null endTime falls through to false and is skipped. The
                            // search stops at the first row whose day gap from now, as computed by
                            // TimeUtil.calcTimeGapInDays, is exactly 1.
                            it.endTime?.let { vipEndTime ->
                                val calDay =
                                    TimeUtil.calcTimeGapInDays(TimeUtil.getDateFromString(vipEndTime), Date())
                                Logger.info("GamePlayConfigViewModel", "expire vip date=${it.endTime} leftDay=$calDay")
                                return@find calDay == 1L
                            }
                            return@find false
                        }
                        if (flag != null) {
                            expireCouponFlag.postValue(true)
                        }
                    }
                }
            )
        )
    }
}
