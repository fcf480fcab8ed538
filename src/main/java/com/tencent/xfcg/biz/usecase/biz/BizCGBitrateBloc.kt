/*
 * Reacts to stream-quality adjustments from the cloud-gaming SDK by showing a timed network tip
 * and reporting tracking events. The public entry point logs the change and maps the SDK quality
 * config to a ZennoRioBitrate when one is given. Only if prepare parameters exist does it hand off
 * to the private tip builder and send a show event. The tip builder uses a per-instance counter to
 * limit how often each bitrate level is announced. For manual adjustments it adds a tappable span
 * that switches bitrate through the view model.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.SparseIntArray
import android.view.View
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.CGViewModel
import com.tencent.xfcg.biz.ui.config.ZennoRioBitrate
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.core.util.CGLog

/**
 * 云游戏码流相关业务
 *
 */
private const val MAX_BITRATE_REDUCE_MAX_COUNT = 3
private const val TAG = "BizCGBitrateBloc"
private const val REDUCE_BITRATE_TIPS_DURATION = 5000L

class BizCGBitrateBloc {

    /**
     * 记录不同码流弹出提示的次数，每个最多弹出3次
     * K = 码率id
     * V = 展示次数
     */
    private val mBitrateReduceShowCount = SparseIntArray(4)


    fun onGmCgPlayPerfStreamQualityAdjust(
        prepareParam: CGPrepareParams?,
        auto: Boolean,
        gmcgGameStreamQualityCfg: GmCgGameStreamQualityCfg?,
        tipLiveData: SafeLiveData<Pair<CharSequence, Long>>,
        tipInvalidateLiveData: SafeLiveData<Int>,
        cgViewModel: CGViewModel,
    ) {
        if (auto) {
            CGLog.i(TAG, "发生卡顿，自动调节")
        }

        gmcgGameStreamQualityCfg?.run {
            CGLog.i(
                TAG, "调节档位：${pId}: ${pBandwidthMin}~${pBandwidthMax}"
            )
        }
        // 对应sdk档位，可能为空
        val zennoRioBitrate =
            if (gmcgGameStreamQualityCfg == null) null else ZennoRioBitrate.bitrate(
                gmcgGameStreamQualityCfg
            )
        //显示码率降低提示(3次)
        if (prepareParam != null) {
            showReduceBitrateTips(
                prepareParam, auto, zennoRioBitrate,
                tipLiveData, tipInvalidateLiveData, cgViewModel
            )
        }
        //数据上报
        if (prepareParam != null) {
            TrackBuilder("game_defshow", "2")
                .eventArg("game_id", "${prepareParam.gameId}")
                .eventArg("gm_game_id", prepareParam.gameMatrixId).track()
        }

    }


    /**
     * 显示降码率提示
     */
    private fun showReduceBitrateTips(
        prepareParam: CGPrepareParams,
        auto: Boolean,
        zennoRioBitrate: ZennoRioBitrate?,
        tipLiveData: SafeLiveData<Pair<CharSequence, Long>>,
        tipInvalidateLiveData: SafeLiveData<Int>,
        cgViewModel: CGViewModel
    ) {
        // 没有档位，默认显示通用提示
        val id = zennoRioBitrate?.id ?: -1
        val bitrateName = zennoRioBitrate?.name ?: "没有推荐档位"
        // Counts are kept per bitrate ID, and -1 is shared by all calls that have no mapped level.
        // Nothing in this class resets them, so each ID is announced at most three times over the
        // instance's life, and the fourth call returns here.
        var count = mBitrateReduceShowCount[id, 0] // 默认显示三次
        if (count >= MAX_BITRATE_REDUCE_MAX_COUNT) {
            CGLog.w(TAG, "该档位${bitrateName}已经展示${MAX_BITRATE_REDUCE_MAX_COUNT}次")
            return
        }
        count++
        mBitrateReduceShowCount.put(id, count)
        // 构造提示文案，默认只显示无推荐档位时的提示
        var showTxt: CharSequence = "网络不佳，建议切换优质网络"
        // 非自动调节时显示手动切换档位的提示
        if (!auto && zennoRioBitrate != null && !zennoRioBitrate.isDisable) {
            // This branch is reached only for manual adjustments with a usable level. Automatic
            // adjustments, and disabled or missing levels, keep the plain text with no action.
            CGLog.w(TAG, "建议码流：id: ${zennoRioBitrate.id}")

            showTxt = SpannableStringBuilder("网络不佳，建议切换『")
                .append(zennoRioBitrate.name).append("』  ")

            // The span starts here, so it covers only the appended action text through to the end.
            val start: Int = showTxt.length
            showTxt.append("立即切换")

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either edge out of the
            // clickable range.
            showTxt.setSpan(
                object : ClickableSpan() {
                    // A tap first clears the tip shown for this level ID, then asks the view model
                    // to switch to that level, then reports the click.
                    override fun onClick(widget: View) {
                        //主动点击立即切换，取消提示，并且切换档位
                        tipInvalidateLiveData.setValue(id)
                        cgViewModel.changeBitrate(zennoRioBitrate)
                        //数据上报
                        TrackBuilder(
                            "game_defclick", "1"
                        ).eventArg("game_id", "${prepareParam.gameId}")
                            .eventArg("gm_game_id", prepareParam.gameMatrixId).track()
                    }

                    // Replaces the default link look with colored text and no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = UIHelper.getColor(R.color.gu_color_310) // 设置颜色
                        ds.isUnderlineText = false // 不需要下划线
                    }
                }, start, showTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // postValue lets this run from any thread. The pair carries the text and its display time
        // of 5000 ms.
        tipLiveData.postValue(Pair(showTxt, REDUCE_BITRATE_TIPS_DURATION))

        //数据上报
        TrackBuilder(
            "definition_show", "2"
        ).eventArg("game_id", "${prepareParam.gameId}")
            .eventArg("task_id", prepareParam.gameMatrixId.toString()).track()
    }

}
