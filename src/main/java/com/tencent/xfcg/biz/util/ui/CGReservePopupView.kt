/*
 * Inflates a reserve-reminder layout into this FrameLayout and paints the background with a bubble
 * drawable built from dp sizes converted to pixels once. Taps on the confirm text and the close
 * icon go to two optional callbacks. Callers fill the title through setGameName. They move the
 * bubble's side through updateBubbleSide, which changes the same drawable instance that is already
 * the background.
 */
package com.tencent.xfcg.biz.util.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.view.PopupBubbleBgDrawable

// 气泡渐变起点色
internal const val GRADIENT_START_COLOR: Int = 0xFFDBFE82.toInt()
// 气泡渐变终点色：纯白
internal const val GRADIENT_END_COLOR: Int = android.graphics.Color.WHITE
// 渐变高度（dp）
private const val GRADIENT_HEIGHT_DP: Float = 100f
// 三角形底边重叠（dp）
private const val TRIANGLE_BASE_OVERLAP_DP: Float = 6f
// 三角形圆角（dp）
private const val TRIANGLE_CORNER_RADIUS_DP: Float = 3f

/**
 * 云游戏预约气泡视图，背景使用 [PopupBubbleBgDrawable] 绘制带三角的渐变气泡。
 */
class CGReservePopupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val titleView: TextView
    private val bgDrawable: PopupBubbleBgDrawable

    /**
     * Read when the click happens, not when the listener is bound, so a callback assigned after
     * construction still fires; while null, the tap does nothing.
     */
    var onConfirm: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null

    init {
        // Attaches the layout to this view, so it must run before the findViewById calls below.
        inflate(context, R.layout.layout_cloud_game_reserve_popup, this)
        titleView = findViewById(R.id.popup_title)
        bgDrawable = PopupBubbleBgDrawable(
            GRADIENT_START_COLOR,
            GRADIENT_END_COLOR,
            DisplayUtil.DP2PX(GRADIENT_HEIGHT_DP).toFloat(),
            DisplayUtil.DP2PX(10f).toFloat(),
            DisplayUtil.DP2PX(14f).toFloat(),
            DisplayUtil.DP2PX(TRIANGLE_BASE_OVERLAP_DP).toFloat(),
            DisplayUtil.DP2PX(TRIANGLE_CORNER_RADIUS_DP).toFloat(),
        )
        background = bgDrawable
        findViewById<TextView>(R.id.popup_confirm).setOnClickListener { onConfirm?.invoke() }
        findViewById<ImageView>(R.id.popup_close).setOnClickListener { onClose?.invoke() }
    }

    /**
     * 传入游戏名称，布局按 `你所预约的云游戏《%s》时间已到` 展示（含中文书名号）。
     * 游戏名为空时回落到通用文案。
     */
    fun setGameName(gameName: String?) {
        // Both null and "" fall back, e.g. null gives "你所预约的云游戏《预约游戏》时间已到"; a blank " " is kept as
        // it is.
        val name = gameName?.takeIf { it.isNotEmpty() } ?: "预约游戏"
        titleView.text = "你所预约的云游戏《${name}》时间已到"
    }

    /**
     * 把气泡相对锚点的 Gravity 映射为背景的方向值并更新背景：
     * Gravity.END、Gravity.TOP、Gravity.BOTTOM 各有对应值，其余取默认值。
     */
    fun updateBubbleSide(bubbleGravity: Int) {
        // Only exact values match, so a combined gravity such as Gravity.TOP or
        // Gravity.CENTER_HORIZONTAL, or Gravity.START, falls through to 0.
        val side = when (bubbleGravity) {
            Gravity.END -> 1
            Gravity.TOP -> 2
            Gravity.BOTTOM -> 3
            else -> 0
        }
        bgDrawable.updateSide(side)
    }
}
