/*
 * Loads native and rewarded-video ads for an activity and passes their events on to caller
 * callbacks, tracking points and per-user host storage. loadAd shows the parent container first,
 * then configures a NativeAdLoader and starts it with load. Its show and click events go to
 * GdtPointManager with the caller's gameId and action. loadRewardAd returns null without an
 * activity; otherwise it builds a CommonRewardAd, attaches a listener, starts loading and returns
 * the ad. All reward ads share hasReward: onReward sets it, and onADClose hands it to the caller
 * and then clears it.
 */
package com.tencent.xfcg.biz.ad

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy

const val TAG = "NativeAdLoader"

object AdManager {
    /**
     * Set by a reward callback and cleared on close; it lives on the singleton, so overlapping
     * reward ads share this one flag.
     */
    var hasReward = false

    fun loadAd(
        postId: String?,
        activity: AppCompatActivity?,
        parent: ViewGroup,
        gameId: Long,
        action: Int,
        vipClick: () -> Unit
    ) {
        // The container is made visible before loading, and onError only logs, so it stays visible
        // after a failed load.
        parent.visibility = View.VISIBLE
        // The activity is cast to ShadowActivity, so a non-null activity of any other type throws
        // here.
        NativeAdLoader.into(activity as ShadowActivity?, parent)
            .setPosId(postId)
            .setAppId(XfCgAuthInfo.getAppId())
            .setListener(object : NativeAdLoader.Listener {
                override fun onAdLoaded(ad: NativeAdData) {
                    GULog.i(TAG, "onAdLoaded title=${ad.title} ecpm=${ad.ecpm}")
                    GdtPointManager.preAdShow(gameId, action)
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    GULog.e(TAG, "onError code=$errorCode msg=$errorMsg")
                }

                // The VIP web dialog opens only when both the activity and its fragment manager
                // exist, but vipClick runs in every case.
                override fun onVipClick() {
                    activity?.supportFragmentManager?.let { fm ->
                        val vipDialogUrl = RouterManager.buildVipDialogUrl(1, "ad") // 广告开通会员
                        RouterManager.openWebView(vipDialogUrl)
                            .show(fm, "loadingVipDialog")
                    }
                    vipClick()
                }

                override fun onAdClick() {
                    GdtPointManager.preAdClick(gameId, action)
                }
            })
            .load()
    }

    /**
     * 加载激励视频
     */
    fun loadRewardAd(
        posId: String?,
        activity: AppCompatActivity?,
        onReward: (() -> Unit)? = null,
        onADClose: ((Boolean) -> Unit)? = null,
        onADShow: (() -> Unit)? = null,
        onError: (() -> Unit)? = null,
    ): CommonRewardAd? {
        // Returns before any ad is created, so none of the callbacks will run.
        if (activity == null) {
            GULog.e(TAG, "loadRewardAd activity is null")
            return null
        }
        // A posId that is null or shorter than two characters, such as "" or "7", is replaced by a
        // fixed default position id.
        val posIdSafe = if (posId == null || posId.length < 2) {
            "1128513761955669"
        } else posId

        val rewardVideoAD = CommonRewardAd(activity)
        rewardVideoAD.setOpenId(
            XfCgAuthInfo.getAppId(),
            XfCgAuthInfo.openId ?: "",
            XfCgAuthInfo.getUserType()
        ).setAdListener(object : CommonRewardAdListener {
            override fun onReward() {
                GULog.i(TAG, "RewardAd onReward")
                // The caller is notified before the last-reward time and the count are written
                // below.
                onReward?.invoke()
                // 保存
                XfCgHostBehaviorProxy.get().setAppStorage(
                    XfCgAuthInfo.getUserId(),
                    "key_ams_game_ad_last_time",
                    System.currentTimeMillis()
                )
                // Reads, increments and writes the reward count kept per user id. A missing or
                // non-Int value counts as 0, so the first reward stores 1 and a stored 4 becomes
                // 5.
                val appStorage =
                    XfCgHostBehaviorProxy.get().getAppStorage(
                        XfCgAuthInfo.getUserId(),
                        "key_ams_game_ad_read_times",
                        0
                    ) as? Int
                XfCgHostBehaviorProxy.get().setAppStorage(
                    XfCgAuthInfo.getUserId(),
                    "key_ams_game_ad_read_times",
                    (appStorage ?: 0) + 1
                )
                hasReward = true
            }

            override fun onADClose() {
                GULog.i(TAG, "RewardAd onADClose")
                // The caller learns whether a reward happened before the flag resets, so a close
                // without onReward reports false.
                onADClose?.invoke(hasReward)
                hasReward = false
            }

            override fun onADShow() {
                GULog.i(TAG, "RewardAd onADShow")
                onADShow?.invoke()
            }

            override fun onError() {
                GULog.e(TAG, "RewardAd onError")
                onError?.invoke()
            }
        })

        rewardVideoAD.setOpenId(
            XfCgAuthInfo.getAppId(),
            XfCgAuthInfo.openId,
            XfCgAuthInfo.getUserType()
        )
        // Loading starts only after the listener is attached, so no early event is missed.
        rewardVideoAD.loadRewardVideoAD(posIdSafe, XfCgAuthInfo.getAppId())
        return rewardVideoAD
    }
}
