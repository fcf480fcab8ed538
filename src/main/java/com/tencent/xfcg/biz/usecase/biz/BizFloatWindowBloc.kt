/*
 * Shows a tip that offers the floating game window. It builds styled text, inflates the tips
 * layout into parentView, wires the ignore and open buttons, and records tracking events. The open
 * button uses system picture-in-picture when the helper enables it and the device supports it.
 * Otherwise it falls back to the overlay-window permission.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.gamematrix.gubase.util.util.PermissionUtil
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.ui.PictureInPictureHelper
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder

class BizFloatWindowBloc {

    fun showFloatWindowTips(context: Context, show: Boolean,
                            parentView: ViewGroup, prepareParam: CGPrepareParams) {
        val resources = context.resources
        val textSize = resources.getDimensionPixelSize(R.dimen.gu_text_size_t1)
        val auxTextSize = resources.getDimensionPixelSize(R.dimen.gu_text_size_aux1)
        val builder = SpannableStringBuilder()
        builder.run {
            // startIndex takes the length before each append, so each span covers only the new
            // piece; after the 6 chars of "云游戏已支持", the highlighted "游戏小窗" spans 6 to 10.
            var startIndex = length
            append("云游戏已支持")
            setSpan(AbsoluteSizeSpan(textSize), startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            startIndex = length
            append("游戏小窗")
            setSpan(AbsoluteSizeSpan(textSize), startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(UIHelper.getColor(R.color.gu_color_310)), startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            startIndex = length
            append("啦")
            setSpan(AbsoluteSizeSpan(textSize), startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The line break gets no span of its own.
            append("\n")
            startIndex = length
            append("Tips:首次使用需要在系统设置里授权开启权限")
            setSpan(AbsoluteSizeSpan(auxTextSize), startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // With attachToRoot true, the layout is added to parentView and showView is parentView
        // itself.
        val showView = LayoutInflater.from(context).inflate(R.layout.layout_cloud_game_float_window_tips, parentView,true)
        with(ViewHolder(showView)) {
            // The layout is inflated, and the show event tracked, even when show is false; only
            // visibility depends on it.
            parentView.visibility = if (show) View.VISIBLE else View.GONE
            setText(R.id.tips_float_window, builder)
                .setOnClickListener(R.id.ignore_float_window) {
                    parentView.visibility = View.GONE
                    // Action 2 is the ignore click; action 1 is recorded only on the
                    // overlay-permission path, so the picture-in-picture path sends no click
                    // event.
                    trackFloatWindowTips(2, prepareParam)
                }
                .setOnClickListener(R.id.open_float_window) {
                    parentView.visibility = View.GONE

                    val pipHelper = PictureInPictureHelper.get()
                    if (pipHelper.isEnablePip && pipHelper.hasSystemFeature(context)) {
                        if (pipHelper.hasSystemAllowed(context)) {
                            UIHelper.showSystemToast("画中画权限已开启")
                        } else {
                            (context as? ShadowActivity)?.apply {
                                pipHelper.openPictureInPictureSetting(this)
                            }
                        }
                    } else {
                        // The overlay settings screen opens only when the permission is not yet
                        // granted, but the click is tracked either way.
                        if (!PermissionUtil.checkSettingAlertPermission(context)) {
                            PermissionUtil.manageSettingAlertPermission(context)
                        }
                        trackFloatWindowTips(1, prepareParam)
                    }
                }

            // Sent once per call, right after the buttons are wired.
            TrackBuilder("frame_guide_show", "2")
                .eventArg("page_source", "1")
                .eventArg("game_id", prepareParam.gameId.toString())
                .eventArg("gm_game_id", prepareParam.gameMatrixId)
                .track()
        }
    }


    /**
     * Shared by both buttons; only the action value differs between them.
     */
    private fun trackFloatWindowTips(action: Int, prepareParam: CGPrepareParams) {
        TrackBuilder("frame_guide_click", "1")
            .eventArg("page_source", "1")
            .eventArg("action", "$action")
            .eventArg("game_id", prepareParam.gameId.toString())
            .eventArg("gm_game_id", prepareParam.gameMatrixId)
            .track()
    }

}
