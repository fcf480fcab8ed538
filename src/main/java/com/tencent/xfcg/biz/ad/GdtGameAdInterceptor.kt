/*
 * Creates a CommonRewardAd for the given context and tags it with the current user id; nothing
 * further is done with it.
 */
package com.tencent.xfcg.biz.ad

import android.content.Context
import com.tencent.xfcg.biz.auth.XfCgAuthInfo

class GdtGameAdInterceptor {

    fun showAd(context: Context) {
        val nowTime = System.currentTimeMillis()
        val commonRewardAd = CommonRewardAd(context)
        commonRewardAd.loginUid = XfCgAuthInfo.getUserId()
    }
}
