/*
 * Handles reward-ad events for the ads that GdtGameAdInterceptor loads. Show, error and close set
 * that interceptor's request flag again, and the reward event records the time for the signed-in
 * account.
 */
package com.tencent.mirora.ad

import android.content.Context
import ui.page.base.BasePageActivity
import ad.splash.RewardAdListener
import com.tencent.gamematrix.gubase.router.RouteInterceptor
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamermm.interfaze.GamerProvider

class AdCallback(private val chain: RouteInterceptor.Chain?, private val context: Context?) : RewardAdListener {
    override fun onADShow() {
        // Once the flag is true, the next GdtGameAdPage route only has to wait out the 2 s gap,
        // not the 6 s one.
        GdtGameAdInterceptor.setAdRequestAllowed(true)
        (chain?.context as? BasePageActivity)?.showLoadProgress(false)
    }

    override fun onReward() {
        (chain?.context as? BasePageActivity)?.showLoadProgress(false)
        LibraryHelper.showToast("已经获取一次云游戏机会哦~")
        // The value stored is the current time in milliseconds. The throttle flag is not touched
        // here, so it is set again only on show, error or close.
        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().accountId, "key_ams_game_ad_read_times", System.currentTimeMillis())
    }

    override fun onError() {
        GdtGameAdInterceptor.setAdRequestAllowed(true)
        LibraryHelper.showToast("广告加载失败,请点击重试")
        (context as? BasePageActivity)?.showLoadProgress(false)
    }

    override fun onADClose() {
        GdtGameAdInterceptor.setAdRequestAllowed(true)
    }
}
