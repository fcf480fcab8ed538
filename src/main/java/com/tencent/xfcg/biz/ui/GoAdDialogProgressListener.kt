/*
 * When the seek bar reports its end, shows a panel over the loading progress bar with three
 * choices: open the VIP page, close the game, or watch a reward ad. Each choice ends by calling
 * into the StepController, or by exiting the game. repeat() follows a VIP purchase or a fully
 * played ad, and goOn() is used when the flow should move past the ad. The VIP path sets a
 * one-shot vipObserverChange handler on the fragment before opening the page, so the page's result
 * comes back through that field. Failed ad loads are counted in the fragment's repeatAdTime, so
 * repeated failures eventually let the flow continue.
 */
package com.tencent.xfcg.biz.ui

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ad.AdManager
import com.tencent.xfcg.biz.ad.GdtPointManager
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.usecase.StepController
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.CGSeekBar
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy

class GoAdDialogProgressListener(
    private val fragment: LoadingFragment,
    private val controller: StepController,
    private val prepareParams: CGPrepareParams
) : CGSeekBar.OnProgressListener {
    override fun onEnd(progress: Int) {
        fragment.progressBar.showThumb(true)
        // Without a context the panel is skipped and no controller call is made.
        fragment.context?.let { context ->
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.layout_cloud_game_go_ad, fragment.progressBar, false)
            layout.findViewById<View>(R.id.order_vip).setOnClickListener {
                // 记录60帧对比弹框的时间戳
                Storage.persistencePut(
                    XfCgAuthInfo.userId,
                    Constants.KEY_60FPS_SHOW_COMPARE_TIMESTAMP,
                    System.currentTimeMillis()
                )
                // The handler must be set before openVipPage so the page's result can reach it. It
                // clears itself on every call, so only the first result is acted on, and scenes
                // other than 60VipFps are dropped.
                fragment.vipObserverChange = { scene, adSuccesses ->
                    if (scene == "60VipFps") {
                        // The indicator and thumb are hidden only for the 60VipFps scene. A
                        // successful purchase calls repeat(); any other result calls goOn().
                        fragment.progressBar.hideIndicator()
                        fragment.progressBar.showThumb(false)
                        if (adSuccesses) {
                            controller.repeat()
                        } else {
                            controller.goOn()
                        }
                    }
                    fragment.vipObserverChange = null
                }
                GdtPointManager.pointAdBrandVipClick(fragment.gameId)
                // The scene string passed here must match the one checked in the handler above, or
                // the handler ignores the result.
                fragment.openVipPage(25, "60VipFps")
            }
            layout.findViewById<View>(R.id.close_iv).setOnClickListener {
                GdtPointManager.pointAdBrandOutClick(fragment.gameId)
                fragment.exitGame()
            }
            layout.findViewById<View>(R.id.go_on).setOnClickListener {
                GdtPointManager.pointAdBrandClick(fragment.gameId)
                // The loading bar stays shown while the ad loads, and each of the three callbacks
                // below hides it again.
                fragment.VH().setVisible(R.id.top_bar_loading, true)
                // 显示激励广告
                try {
                    // The cast of fragment.activity sits inside the try, so a null or
                    // non-AppCompat activity lands in the catch, and the flow moves on with
                    // goOn().
                    AdManager.loadRewardAd(prepareParams.incentiveAdId,
                        fragment.activity as AppCompatActivity, null, { playComple ->
                            if (playComple) {
                                controller.repeat()
                                // The panel is hidden only after a full play; a play that did not
                                // complete exits the game instead.
                                layout.visibility = View.GONE
                                GdtPointManager.pointSimulateDone(fragment.gameId)
                            } else {
                                fragment.exitGame()
                                GdtPointManager.pointSimulateClose(fragment.gameId)
                            }
                            fragment.VH().setVisible(R.id.top_bar_loading, false)
                        }, {
                            // The second callback only records a show point and hides the loading
                            // bar; it makes no controller call.
                            GdtPointManager.pointSimulateShow(fragment.gameId)
                            fragment.VH().setVisible(R.id.top_bar_loading, false)
                        }, {
                            // The third callback shows the panel again so the user can retry.
                            layout.visibility = View.VISIBLE
                            fragment.VH().setVisible(R.id.top_bar_loading, false)
                            // The post-increment compares the old count. If repeatAdTime starts at
                            // 0, failures one to four show the toast. The fifth failure (old value
                            // 4) and every later one record the time and count and call goOn().
                            if (fragment.repeatAdTime++ >= 4) {
                                // 广告多次拉取失败，记录时间和次数后继续
                                XfCgHostBehaviorProxy.get().setAppStorage(
                                    XfCgAuthInfo.userId,
                                    "key_ams_game_ad_last_time",
                                    System.currentTimeMillis()
                                )
                                // A stored value that is not an Int reads as null, so the count
                                // restarts at 1.
                                val times = XfCgHostBehaviorProxy.get().getAppStorage(
                                    XfCgAuthInfo.userId,
                                    "key_ams_game_ad_read_times",
                                    0
                                ) as? Int
                                XfCgHostBehaviorProxy.get().setAppStorage(
                                    XfCgAuthInfo.userId,
                                    "key_ams_game_ad_read_times",
                                    (times ?: 0) + 1
                                )
                                controller.goOn()
                            } else {
                                // 网络异常，无法拉取广告
                                LibraryHelper.showToast("网络异常导致广告无法正常拉取，请重新拉起广告")
                            }
                        })
                } catch (ex: Exception) {
                    // Any exception while setting up the ad skips it through goOn() rather than
                    // leaving the user on the panel.
                    ex.printStackTrace()
                    controller.goOn()
                }
            }
            fragment.progressBar.showIndicator(layout)
        }
    }

}
