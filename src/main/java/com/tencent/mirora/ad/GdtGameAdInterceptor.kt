/*
 * Catches routes whose host is native.page.GdtGameAdPage and loads a rewarded video for them. It
 * applies the same 2 s / 6 s throttle as GdtAdInterceptor, but keeps its own companion state. Ad
 * events go to an AdCallback, which calls setAdRequestAllowed here on show, error and close. After
 * loading, the route is handed on to chain.intercept() just as on every other path.
 */
package com.tencent.mirora.ad

import android.content.Context
import app.constants.ApiConstants
import ad.splash.RequestSigner
import ad.splash.RewardAd
import ui.page.base.BasePageActivity
import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport
import com.tencent.gamematrix.gubase.router.RouteInterceptor
import com.tencent.gamematrix.gubase.router.RouteResponse
import com.tencent.gamematrix.gubase.router.RouteStatus
import com.tencent.gamematrix.gubase.router.annotation.Interceptor
import com.tencent.gamematrix.gubase.util.util.utilcode.util.StringUtils
import com.tencent.gamermm.interfaze.GamerProvider

@Interceptor("GdtGameAdInterceptor")
class GdtGameAdInterceptor : RouteInterceptor {
    override fun intercept(chain: RouteInterceptor.Chain?): RouteResponse {
        val realUri = chain?.request?.uri
        val host = realUri?.host ?: ""
        if (host == "native.page.GdtGameAdPage") {
            val context = chain?.context
            if (context != null) {
                // A request is blocked within 2000 ms of the last load, or within 6000 ms while
                // the flag is still false. The check uses this class's own timestamp and flag.
                if (System.currentTimeMillis() - lastRequestTime < 2000 || (!adRequestAllowed && System.currentTimeMillis() - lastRequestTime < 6000)) {
                    return chain?.intercept()?:RouteResponse.assemble(RouteStatus.INTERCEPTED, "拦截Xdance")
                }
                var appId = GamerProvider.provideStorage().getStringStorage(null, ApiConstants.keyCurrentAmsPostId, null)
                if (StringUtils.isEmpty(appId)) appId = "AMS_POS_ID_PLACEHOLDER"
                // The time is stamped only for a request that passes the check, and the flag stays
                // false until AdCallback sets it.
                lastRequestTime = System.currentTimeMillis()
                adRequestAllowed = false
                val activityContext: Context? = chain?.context
                val rewardAd = RewardAd(chain!!.context)
                rewardAd.userId = GamerProvider.provideAuth().accountId
                rewardAd.setLoginInfo("", RequestSigner.token, RequestSigner.counter)
                val readTimes =
                    GamerProvider.provideStorage().getLongStorage(GamerProvider.provideAuth().accountId, "key_ams_game_ad_read_times", 0L)
                rewardAd.recommendEnabled = GamerProvider.provideStorage()
                    .getBooleanStorage(GamerProvider.provideAuth().accountId, "key_ams_ad_recommend", true)
                val dtReportApi = GUMonitorBeaconReport()
                // AdCallback gets both the chain and the same context. It reads the page from
                // chain.context on show and reward, and from the passed context on error.
                rewardAd.setListener(AdCallback(chain, activityContext))
                (activityContext as? BasePageActivity)?.showLoadProgress(true)
                rewardAd.loadRewardVideo(appId, GamerProvider.provideAuth().appId)
            }
        }
        return chain?.intercept()?:RouteResponse.assemble(RouteStatus.INTERCEPTED, "拦截Xdance")
    }

    /**
     * The companion holds one flag and timestamp shared by every instance of this interceptor.
     */
    companion object {
        private var adRequestAllowed = true
        private var lastRequestTime: Long = 0
        fun setAdRequestAllowed(flag: Boolean) {
            adRequestAllowed = flag
        }

        /**
         * Setting the time to 0 makes both time checks pass, so the next route loads whatever the
         * flag is.
         */
        fun setLastRequestTime(time: Long) {
            lastRequestTime = time
        }
    }
}
