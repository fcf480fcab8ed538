package com.tencent.mirora.ad

import android.content.Context
import ui.page.base.BasePageActivity
import ad.splash.RewardAdListener
import com.tencent.gamematrix.gubase.router.RouteInterceptor
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamermm.interfaze.GamerProvider

/**
 * Listener for GdtGameAdInterceptor: it always shows fixed toasts; a reward adds one to the
 * per-account count of watched ads.
 */
class AdCallback(private val chain: RouteInterceptor.Chain?, private val context: Context?) : RewardAdListener {
    override fun onADShow() {
        GdtGameAdInterceptor.setAdRequestAllowed(true)
        (chain?.context as? BasePageActivity)?.showLoadProgress(false)
    }

    override fun onReward() {
        (chain?.context as? BasePageActivity)?.showLoadProgress(false)
        LibraryHelper.showToast("已经获取一次云游戏机会哦~")
        // Stamps the reward time and bumps the per-account count, as GDTGameAdActivity does.
        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().accountId, "key_ams_game_ad_last_time", System.currentTimeMillis())
        val readTimes = GamerProvider.provideStorage().getIntStorage(GamerProvider.provideAuth().accountId, "key_ams_game_ad_read_times", 0)
        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().accountId, "key_ams_game_ad_read_times", readTimes + 1)
    }

    override fun onError() {
        GdtGameAdInterceptor.setAdRequestAllowed(true)
        LibraryHelper.showToast("广告加载失败,请点击重试")
        (context as? BasePageActivity)?.showLoadProgress(false)
    }

    /**
     * Closing re-enables requests, so after a watched ad only the 2 s window applies.
     */
    override fun onADClose() {
        GdtGameAdInterceptor.setAdRequestAllowed(true)
    }
}
