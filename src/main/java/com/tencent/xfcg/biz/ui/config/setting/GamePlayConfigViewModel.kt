/*
 * Loads a game's time info and checks whether an expiring VIP coupon exists. Results are exposed
 * as LiveData for observers. Each request is registered through addSubscription, so it is
 * cancelled when the ViewModel is cleared.
 */
package com.tencent.xfcg.biz.ui.config.setting

import androidx.lifecycle.MutableLiveData
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.xfcg.biz.bean.ExpireVipBaseBean
import com.tencent.xfcg.biz.ui.config.ZennoRioTimeBaseInfo
import com.tencent.xfcg.biz.util.getCommonResp
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.util.CGLog
import java.util.Date

private const val TAG = "GamePlayConfigViewModel"

class GamePlayConfigViewModel : BaseViewModel() {

    /**
     * Only ever posted true, when a coupon with a one-day gap is found. No false value is posted,
     * so observers should treat "no emission" as "nothing expiring".
     */
    var expireLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Receives either the server result or, on any failure, an object whose two sections both
     * carry code -1.
     */
    var gameTimeLiveData: MutableLiveData<ZennoRioTimeBaseInfo> = MutableLiveData()

    fun queryGameTime(mGameID: Long) {
        val time = req().getTimeInfo(mGameID).map(ResponseConvert())

        addSubscription(
            getCommonResp(
                time, success = { t: ZennoRioTimeBaseInfo ->
                    gameTimeLiveData.postValue(t)
                },
                fail = { error ->
                    gameTimeLiveData.postValue(createFailZennoRioTimeBaseInfo())
                }
            )
        )
    }

    fun queryExpireCoupon() {
        val expireVipList = req().getExpireVipBean(0, 20).map(ResponseConvert())
        addSubscription(
            getCommonResp(
                expireVipList, success = { expireVipBean: ExpireVipBaseBean? ->
                    expireVipBean?.apply {
                        var findCoupon = false
                        // A null response, null list or null rows skip the scan, and nothing is
                        // posted.
                        list?.rows?.apply {
                            for (coupon in this) {
                                // Coupons without an end time are skipped, so they never mark an
                                // expiry.
                                if (coupon.endTime != null) {
                                    val date =
                                        TimeUtil.getDateFromString(coupon.endTime)
                                    val calcTimeGapInDays =
                                        TimeUtil.calcTimeGapInDays(date, Date())
                                    CGLog.i(
                                        TAG,
                                        "expire vip date=${coupon.endTime}" +
                                                " leftDay=$calcTimeGapInDays"
                                    )
                                    // Only an exact gap of 1 matches. With gaps 3, 1, 0, the scan
                                    // stops at the second coupon and posts true; with gaps 3, 0 it
                                    // posts nothing.
                                    if (calcTimeGapInDays == 1L) {
                                        findCoupon = true
                                        break
                                    }
                                }
                            }
                        }

                        if (findCoupon) {
                            expireLiveData.postValue(findCoupon)
                        }
                    }

                }
            )
        )
    }

    /**
     * Both nested objects are created before their codes are set, so observers can read code
     * without a null check on either section.
     */
    private fun createFailZennoRioTimeBaseInfo(): ZennoRioTimeBaseInfo {
        val failTime = ZennoRioTimeBaseInfo()
        failTime.zennoRioRemainTime = ZennoRioTimeBaseInfo.ZennoRioRemainTime()
        failTime.zennoRioRemainTime.code = -1
        failTime.gamePlayTimeInfo = ZennoRioTimeBaseInfo.ZennoRioTimeInfo()
        failTime.gamePlayTimeInfo.code = -1

        return failTime
    }
}
