/*
 * Catches routes whose host is native.page.GdtAdPage, loads a rewarded video for them and, when
 * the video pays out, claims the reward through two chained server calls. The companion's flag and
 * timestamp throttle loads across all instances: intercept stamps the time and clears the flag,
 * and the listener's show, error and close callbacks set the flag back to true. A per-account
 * value of the form day_count decides how many rewards are offered today, and a successful claim
 * writes the new count back. Every return hands the route on via chain.intercept(), or returns an
 * INTERCEPTED response when that is null.
 */
package com.tencent.mirora.ad

import android.content.Context
import d.g.d.u0.b0.page.subscribeWithCallbacks
import app.booking.track.ReserveReporter
import app.api.GamerApi
import app.constants.ApiConstants
import app.game.model.ApiEnvelope
import ad.splash.RequestSigner
import ad.splash.RewardAd
import ad.splash.RewardAdListener
import ui.page.base.BasePageActivity
import com.tencent.gamematrix.gubase.router.RouteInterceptor
import com.tencent.gamematrix.gubase.router.RouteResponse
import com.tencent.gamematrix.gubase.router.RouteStatus
import com.tencent.gamematrix.gubase.router.annotation.Interceptor
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.gamematrix.gubase.util.util.utilcode.util.StringUtils
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import java.util.ArrayList
import java.util.Date

@Interceptor("GdtAdInterceptor")
class GdtAdInterceptor : RouteInterceptor {
    /**
     * Loading the ad does not stop routing. After the ad is set up, control falls through to the
     * same final return that unmatched hosts use.
     */
    override fun intercept(chain: RouteInterceptor.Chain?): RouteResponse {
        val realUri = chain?.request?.uri
        val host = realUri?.host ?: ""
        if (host == "native.page.GdtAdPage") {
            val context = chain?.context
            if (context != null) {
                // A request is blocked if it comes less than 2000 ms after the last load. It is
                // also blocked if no callback has set the flag yet and less than 6000 ms have
                // passed. For example, with the flag false, 4000 ms since the last load is blocked
                // and 7000 ms goes ahead.
                if (System.currentTimeMillis() - lastRequestTime < 2000 || (!adRequestAllowed && System.currentTimeMillis() - lastRequestTime < 6000)) {
                    return chain?.intercept()?:RouteResponse.assemble(RouteStatus.INTERCEPTED, "拦截Xdance")
                }
                // This value is read with a null account, unlike the per-account values below. If
                // it is empty, the fixed constant is used instead.
                var appId = GamerProvider.provideStorage().getStringStorage(null, ApiConstants.keyCurrentAmsPostId, null)
                if (StringUtils.isEmpty(appId)) {
                    appId = "AMS_POS_ID_PLACEHOLDER"
                }
                // The time is stamped only after the check passes, so blocked taps do not push the
                // window forward.
                lastRequestTime = System.currentTimeMillis()
                adRequestAllowed = false

                val activityContext: Context? = chain?.context
                val scene = realUri?.getQueryParameter("scene")
                // chain cannot be null here, because context was read from it and was found
                // non-null.
                val rewardAd = RewardAd(chain!!.context)
                rewardAd.userId = GamerProvider.provideAuth().accountId
                rewardAd.setLoginInfo("", RequestSigner.token, RequestSigner.counter)
                val times =
                    GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().accountId, "key_ams_ad_read_times", null)
                val rewardTaskKey = realUri?.getQueryParameter("task_key")
                // A saved day that is not today leaves the full retryCount. For example, with
                // retryCount 3 and a stored value of today_1, leftCount is 2. A count that is not
                // a number parses as 0.
                var leftCount = RequestSigner.retryCount
                // stored as "<day>_<watched count>"
                if (!times.isNullOrEmpty()) {
                    if (times.contains("_")) {
                        val savedDay = times.split("_")[0]
                        val watchedCount = times.split("_")[1].toIntOrNull()?: 0
                        if (savedDay == TimeUtil.getSimpleDayStringFromDate(Date())) {
                            leftCount = RequestSigner.retryCount - watchedCount
                        }
                    }
                }
                // A stored count above retryCount would give a negative number, so the value is
                // clamped to 0.
                if (leftCount < 0) leftCount = 0
                val config = ApiEnvelope.AgainRewardConfig()
                config.config = ArrayList()
                // One RewardItem of 5 units is added for each remaining chance, so leftCount 2
                // gives two items.
                for (i in 0 until leftCount) {
                    val item = ApiEnvelope.RewardItem()
                    item.rewardCount = 5
                    item.rewardUnit = "分钟"
                    config.config.add(item)
                }
                // When no chances remain, customData is left unset, so the ad carries no reward
                // config.
                if (leftCount > 0) {
                    val wrapper = ApiEnvelope.AgainRewardWrapper()
                    wrapper.againRewardConfig = config
                    rewardAd.customData = GsonUtils.toJson(wrapper)
                }
                // This defaults to true when the account has no stored value.
                rewardAd.recommendEnabled = GamerProvider.provideStorage()
                    .getBooleanStorage(GamerProvider.provideAuth().accountId, "key_ams_ad_recommend", true)
                rewardAd.setListener(
                    object : RewardAdListener {
                        override fun onADShow() {
                            // Setting the flag here lets a new request through 2 s after the last
                            // one.
                            setAdRequestAllowed(true)
                            (chain?.context as? BasePageActivity)?.showLoadProgress(false)
                            if (StringUtil.isEmpty(scene)) {
                                // leftCount is the value captured when the route was intercepted,
                                // not a fresh read. These toasts appear only when the route has no
                                // scene parameter.
                                if (leftCount == 0) {
                                    LibraryHelper.showToast("今日看广告获取时长已经用完了哦~")
                                } else {
                                    LibraryHelper.showToast("今日还剩余${leftCount}次观看广告领取云游戏时长机会哦~")
                                }
                            }
                        }

                        override fun onReward() {
                            (chain?.context as? BasePageActivity)?.showLoadProgress(false)
                            // The first call sends the task key and channel. The response's code
                            // and ts then feed the signed reward request made in flatMap.
                            val api = GamerApi.getInstance().newReq().getAdvertisePrepare(ApiEnvelope.TaskKeyInfo().also { it.channel = GamerProvider.providerMonitor().mainChannel;it.task_key = rewardTaskKey; })
                                .map(ResponseConvert())
                                .flatMap {
                                    with(it) {
                                        val request = ApiEnvelope.SignedRequest()
                                        // The signature covers code and ts. These go out unchanged
                                        // in the same request, together with scene and the app id.
                                        val sig = RequestSigner.buildSign(code, ts.toString())
                                        request.ts = ts
                                        request.code = code
                                        request.sig = sig
                                        request.scene = scene
                                        request.app_id = GamerProvider.provideAuth().appId
                                        return@flatMap GamerApi.getInstance().newReq().getAdvertiseReward(request).map(ResponseConvert())

                                    }
                                }

                            // The first lambda handles a converted response and the second handles
                            // a stream error. Only ret 0 counts as success.
                            api.subscribeWithCallbacks({
                                              if (it?.result?.ret == 0) {
                                                  if (StringUtil.isEmpty(scene)) {
                                                  // The stored count becomes retryCount - leftCount +
                                                  // 1. For example, with retryCount 3 and leftCount 2,
                                                  // today_2 is saved, and the next intercept computes
                                                  // 1 remaining chance.
                                                  val result = "${TimeUtil.getSimpleDayStringFromDate(Date())}" + "_" + (RequestSigner.retryCount - leftCount + 1).toString()
                                                  GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().accountId, "key_ams_ad_read_times", result)
                                                  LibraryHelper.showToastLongTime(it?.result?.msg ?: "礼包领取成功")
                                                  } else {
                                                      //这里不用做分钟处理

                                                      if (scene == "reserve") {ReserveReporter.reportAdTaskComplete()}
                                                      // The scene path does not change the daily count. A
                                                      // null message or the literal success shows a
                                                      // generic completion toast, and any other message is
                                                      // shown in full.
                                                      val msg = it?.result?.msg
                                                      if (msg == null || msg == "success") {
                                                          LibraryHelper.showToast("任务已完成")
                                                      } else {
                                                          LibraryHelper.showToastLongTime(msg)
                                                      }
                                                  }
                                              } else it?.let {
                                                  // This runs only for a non-null response whose ret
                                                  // is not 0. A null response shows no toast.
                                                  if (it.result?.msg.isNullOrEmpty()) {
                                                      LibraryHelper.showToast("获取奖励失败,请重试")
                                                  } else {
                                                      LibraryHelper.showToast(it.result.msg)
                                                  }
                                              }

                                          },{
                                // This covers any error in either chained call, including a failed
                                // prepare step.
                                LibraryHelper.showToast("获取奖励失败,请重试")
                                          })
                        }

                        override fun onError() {
                            // On a load failure the flag is set again, the retry toast is shown
                            // and the progress indicator started below is hidden.
                            setAdRequestAllowed(true)
                            LibraryHelper.showToast("广告加载失败,请点击重试")
                            (activityContext as? BasePageActivity)?.showLoadProgress(false)
                        }

                        override fun onADClose() {
                            // Closing the ad without a reward also sets the flag again, so the
                            // next tap only has to wait out the 2 s gap.
                            setAdRequestAllowed(true)
                        }
                    })
                (activityContext as? BasePageActivity)?.showLoadProgress(true)
                // The listener is set before this call, and the progress indicator is shown just
                // above it.
                rewardAd.loadRewardVideo(
                    appId , GamerProvider.provideAuth().appId
                )
            }
        }
        return chain?.intercept()?:RouteResponse.assemble(RouteStatus.INTERCEPTED, "拦截Xdance")
    }

    /**
     * This state lives in the companion, so every GdtAdInterceptor instance shares it.
     * GdtGameAdInterceptor keeps its own separate copy.
     */
    companion object {
        private var adRequestAllowed = true
        private var lastRequestTime: Long = 0
        fun setAdRequestAllowed(flag: Boolean) {
            adRequestAllowed = flag
        }
    }
}
