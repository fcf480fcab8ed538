/*
 * Plays a rewarded video ad for a game and, if the reward was earned, opens that game when the ad
 * closes. setupContentView builds a RewardAd, blocks new ad requests through GdtGameAdInterceptor
 * and starts loading; the listener's callbacks then drive everything else. onReward stores the
 * reward time and a per-account view count and sets rewarded, which onADClose reads to choose
 * between launching the game and reporting a plain close. Show, close and error each allow ad
 * requests again, and close and error finish the activity. gameId must be injected in initParam
 * before setupContentView reads it.
 */
package com.tencent.mirora.ad

import android.content.Context
import android.content.res.Configuration
import android.view.View

import androidx.annotation.NonNull

import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.InjectParam
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.utilcode.util.StringUtils
import com.tencent.mirora.R
import com.tencent.gamermm.interfaze.GamerProvider

import ad.splash.AdReporter
import ad.splash.RequestSigner
import ad.splash.RewardAd
import ad.splash.RewardAdListener
import app.zennorio.session.ZennoRioRouter
import ui.page.base.BaseTopBarActivity
import app.base.state.PageView

@Route(value = ["mirora://native.page.GdtGameAdPage"], stringParams = ["gameId"])
open class GDTGameAdActivity : BaseTopBarActivity() {
    private val logTag = "GDTGameAdActivity"

    /**
     * Stays "0" unless the intent extras carry gameId; reports parse it with toLongOrNull, so a
     * non-numeric id like "abc" is sent as 0.
     */
    @InjectParam(keys = ["gameId"])
    @JvmField
    var gameId = "0"
    /**
     * Set only by onReward and cleared by onADClose after it decides whether to launch the game.
     */
    var rewarded = false

    override fun getTopBarStyle() = -1

    override fun enableFitCutoutMode(): Boolean = true

    override fun enableFullScreen(): Boolean = true

    override fun initParam() {
        super.initParam()
        // Fills gameId from the intent extras; setupContentView and the listener callbacks depend
        // on it.
        Router.injectParams(this)
    }

    override fun provideContentLayoutId() = R.layout.activity_ad_test2

    override fun setupContentView() {
        val postId = intent?.getStringExtra("adId")
        GULog.i(logTag, "postId:$postId gameId:${gameId}")
        // Blocks further ad requests until a listener callback (show, close or error) allows them
        // again.
        GdtGameAdInterceptor.setLastRequestTime(System.currentTimeMillis())
        GdtGameAdInterceptor.setAdRequestAllowed(false)
        var posId = postId
        // fall back to the default reward video position
        if (StringUtils.isEmpty(postId)) {
            posId = "1128513761955669"
        }
        val act: Context = context
        val rewardAd: RewardAd = RewardAd(act)
        rewardAd.userId = GamerProvider.provideAuth().accountId
        rewardAd.setLoginInfo("", RequestSigner.token, RequestSigner.counter)
        GamerProvider.provideStorage()
            .getLongStorage(GamerProvider.provideAuth().accountId, "key_ams_game_ad_last_time", 0L)

        // Defaults to true when this account has no stored preference.
        val recommendEnabled: Boolean = GamerProvider.provideStorage()
            .getBooleanStorage(GamerProvider.provideAuth().accountId, "key_ams_ad_recommend", true)


        rewardAd.recommendEnabled = recommendEnabled
        rewardAd.setListener(object : RewardAdListener {
            override fun onADShow() {
                GdtGameAdInterceptor.setAdRequestAllowed(true)
                AdReporter.reportStimulateShow(gameId.toLongOrNull() ?: 0)
                (act as? PageView)?.showLoadProgress(false)
            }

            override fun onADClose() {
                GdtGameAdInterceptor.setAdRequestAllowed(true)
                if (rewarded) {
                    // Launches with the raw extra rather than the injected field; a missing extra
                    // skips the launch, and a non-numeric one opens id 0.
                    intent?.getStringExtra("gameId")?.also {
                        ZennoRioRouter.openContextByType(context, (it.toLongOrNull() ?: 0), 0, "")
                    }
                } else {
                    AdReporter.reportStimulateClose(gameId.toLongOrNull() ?: 0)
                }
                rewarded = false
                finish()
            }

            override fun onReward() {
                (act as? PageView)?.showLoadProgress(false)
                LibraryHelper.showToast("已获取本次云游畅玩权益～")
                GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().accountId,
                    "key_ams_game_ad_last_time", System.currentTimeMillis())
                // Read-then-increment: with no stored count, the first reward writes 1.
                val readTimes = GamerProvider.provideStorage().getIntStorage(GamerProvider.provideAuth().accountId,
                    "key_ams_game_ad_read_times",0)
                GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().accountId,
                    "key_ams_game_ad_read_times", readTimes+1)
                rewarded = true
                AdReporter.reportStimulateDone(gameId.toLongOrNull() ?: 0)
            }

            override fun onError() {
                // Requests are allowed again before finishing, so a retry is not blocked.
                GdtGameAdInterceptor.setAdRequestAllowed(true)
                LibraryHelper.showToast("广告加载失败,请点击重试")
                (act as? PageView)?.showLoadProgress(false)
                finish()
            }
        })
        (act as? PageView)?.showLoadProgress(true)
        rewardAd.loadRewardVideo(
            posId,
            GamerProvider.provideAuth().appId
        )

    }

    /**
     * These overrides only delegate to the superclass.
     */
    override fun onEmptyWidgetInflate(@NonNull view: View) {
        super.onEmptyWidgetInflate(view)
    }

    override fun onServerLogicErrorWidgetInflate(@NonNull view: View) {
        super.onServerLogicErrorWidgetInflate(view)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
