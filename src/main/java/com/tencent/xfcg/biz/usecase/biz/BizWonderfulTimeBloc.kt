/*
 * Holds a lazily created GameVideoCreateManager, toggles the server-side video switch and decides
 * which tip to post to the game UI. The other methods do nothing useful until checkVideoConfig has
 * run with a non-null serverType, because each tests the manager first. createWonderfulTip chooses
 * between a reminder shown at most once per day, when the switch is on and a role is bound, and a
 * one-time clickable new-feature tip otherwise. Both tips go out through SafeLiveData, and
 * persistent Storage keys remember when each was shown.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.base.GameVideoCreateManager
import com.tencent.xfcg.biz.bean.SwitchRequestBean
import com.tencent.xfcg.biz.bean.VideoManagerBaseBean
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.core.util.CGLog
import java.util.Date
import kotlin.Pair
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BizWonderfulTimeBloc {
    /**
     * Null until checkVideoConfig is called with a non-null serverType, and never replaced after
     * that.
     */
    var gameVideoCreateManager: GameVideoCreateManager? = null

    /**
     * Creates the manager only once, so later calls with a different game or serverType reuse the
     * first one; video creation runs only when goodVideoSwitch is exactly 1.
     */
    fun checkVideoConfig(iGameId: Long, szGameName: String, serverType: String? = null, goodVideoSwitch: Int = 0) {
        if (gameVideoCreateManager == null && serverType != null) {
            gameVideoCreateManager = GameVideoCreateManager(iGameId, szGameName, serverType)
        }

        if (goodVideoSwitch == 1) {
            gameVideoCreateManager?.createGameVideo()
        }
    }

    fun changeWonderfulTimeConfig(prepareBean: CGPrepareParams, check: Boolean) {
        // The request runs on the io scheduler and the callback runs on the main thread.
        ApiService.req().gameConfigSwitch(SwitchRequestBean(prepareBean.gameId, if(check) 1 else 0, 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseConvert())
            .subscribe(object : CommonRespSubscriber<VideoManagerBaseBean?>() {
                override fun onNext(videoManagerBaseBean: VideoManagerBaseBean?) {
                    // The local switch is updated only on a successful onNext, so a failed request
                    // leaves prepareBean unchanged.
                    prepareBean.goodVideoSwitch = if(check) 1 else 0
                }
            })
    }

    /**
     * Returns true only when all four conditions hold: manager present, role bound, switch equal
     * to 1 and serverType non-null.
     */
    fun showWonderfulSettleTip(cgPrepareParams: CGPrepareParams): Boolean {
        if (gameVideoCreateManager == null ||
            gameVideoCreateManager?.bindRoleManager?.roleInfo == null ||
            cgPrepareParams.goodVideoSwitch != 1 ||
            cgPrepareParams.serverType == null) {
            return false
        }
        return true
    }

    fun createWonderfulTip(
        cgPrepareParams: CGPrepareParams,
        tipLiveData: SafeLiveData<Pair<CharSequence, Long>>,
        menuLiveData: SafeLiveData<Int>
    ) {
        if (gameVideoCreateManager == null) {
            return
        }

        val curDay: String? = TimeUtil.getSimpleDayStringFromDate(Date())
        // Stores the day string of the last reminder, so that the reminder is shown once per
        // calendar day.
        val lastShowTime: String? = Storage.persistenceGet(null, "key_show_wondful_tip_time", "")
        CGLog.i(TAG, "createWondfulTip goodVideoSwitch=" + cgPrepareParams.goodVideoSwitch + " lastShowTime=" + lastShowTime)
        // 精彩时刻已开启且已绑定角色，每天最多提示一次
        if (gameVideoCreateManager != null && cgPrepareParams.goodVideoSwitch == 1 && gameVideoCreateManager?.bindRoleManager?.roleInfo != null) {
            // A null curDay passes this test on every call, so the reminder is posted each time
            // the date cannot be formatted.
            if (curDay == null || curDay != lastShowTime) {
                val tip = SpannableStringBuilder("\u3010\u7cbe\u5f69\u65f6\u523b\u3011\u529f\u80fd\u8bb0\u5f55\u4f60\u7684\u9ad8\u80fd\u77ac\u95f4 ")
                tipLiveData.postValue(Pair(tip, 3000L))
            }
            // The day is stored and the show event is tracked even when the stored day already
            // equals today and no tip was posted.
            Storage.persistencePut(null, "key_show_wondful_tip_time", curDay)
            TrackBuilder("content_highlight_ingamenoticeshow", "2").track()
            return
        }

        // 是否展示过提示
        val hasShowFirstTip: Boolean = Storage.persistenceGet(null, "key_show_wondful_tip", false)

        // 未展示过时，提示精彩时刻新功能
        if (!hasShowFirstTip) {
            val tip = SpannableStringBuilder("\u3010\u7cbe\u5f69\u65f6\u523b\u3011\u65b0\u529f\u80fd\u4e0a\u7ebf \u70b9\u51fb\u770b\u770b ")

            // 设置一个 ClickableSpan 到文本的一个子字符串上
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    menuLiveData.postValue(1)
                    TrackBuilder("content_highlight_ingamenoticeclick", "1").track()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = UIHelper.getColor(R.color.gu_skin_color_000)
                    ds.isUnderlineText = false
                }
            }

            // 把 clickableSpan 应用到子字符串上
            val start: Int = tip.length
            tip.append("\u70b9\u51fb\u67e5\u770b")
            val end: Int = tip.length
            tip.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 把新功能上线提示post到界面
            tipLiveData.postValue(Pair(tip, 3000L))
            // Once this flag is true, the new-feature tip is never posted again, even if the daily
            // branch never applies.
            Storage.persistencePut(null, "key_show_wondful_tip", true)
            CGLog.i(TAG, "createWonderfulTip show first tip")
            TrackBuilder("content_highlight_ingamenoticeshow", "2").track()
        }
    }

}

private const val TAG = "BizWonderfulTimeBloc"
