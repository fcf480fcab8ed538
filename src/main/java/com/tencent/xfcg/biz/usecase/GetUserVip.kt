/*
 * Queries the user's VIP status for the host's main channel and records it in CGPrepareParams
 * before continuing the chain. A user counts as VIP when iVIP is 1 or either app-VIP flag is set,
 * and as SVIP only when svipInfo exists with isSvip 1. identityProfileType becomes 1 for either
 * status, else 0. Request errors are left to PrepareStepSubscriber.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.VipInfoBean
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.core.util.CGLog
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 获取是否 VIP
 */
class GetUserVip : CGPrepareStep() {
    override fun intercept(prepareParams: CGPrepareParams, isRepeat: Boolean, callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?) {
        super.intercept(prepareParams, isRepeat, callback)
        CGLog.i("CGPrepareStep", "查询用户Vip")
        // ResponseConvert unwraps the response. Since only onNext is overridden, a failed request
        // never reaches this code.
        ApiService.req().getVipInfo(XfCgHostInfo.mainChannel)
                .map(ResponseConvert())
                .subscribeOn(Schedulers.io())
                .subscribe(object : PrepareStepSubscriber<VipInfoBean?>(callback) {
                    override fun onNext(vipInfo: VipInfoBean?) {
                        // With a null response, isVip, isSvip and vipInfoBean keep their earlier
                        // values, yet identityProfileType is still recomputed from them.
                        if (vipInfo != null) {
                            prepareParams.isVip = (vipInfo.iVIP == 1 || vipInfo.isPubAppVip || vipInfo.isChannelAppVip)
                            val svipInfo = vipInfo.svipInfo
                            prepareParams.isSvip = (svipInfo != null && svipInfo.isSvip == 1)
                            prepareParams.vipInfoBean = vipInfo
                        }
                        // e.g. iVIP 0 with no app flags and isSvip 1 gives isVip false, isSvip
                        // true and type 1.
                        prepareParams.identityProfileType = if (prepareParams.isVip || prepareParams.isSvip) 1 else 0
                        callback?.onNext(prepareParams)
                    }
                })
    }

    //是否启用60帧引导
    private val isEnableShow60FpsCompare: Boolean
        private get() {
            val lastShowHintTimeStamp = (Storage.persistenceGet(XfCgAuthInfo.getUserId(),
                    Constants.KEY_60FPS_SHOW_COMPARE_TIMESTAMP, -1L) as Number).toLong()
            if (lastShowHintTimeStamp == -1L) {
                return true
            }
            val diff = System.currentTimeMillis() - lastShowHintTimeStamp
            CGLog.i("CGPrepareStep", "距离上次显示60帧引导的时间差: $diff")
            return diff >= TimeUnit.DAYS.toMillis(7)
        }
}
