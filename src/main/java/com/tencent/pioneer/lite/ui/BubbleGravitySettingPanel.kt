/*
 * Shows a panel where the user picks one of three bubble positions (left, top, right), each an
 * image with a text label beneath. The selected image gets image level 1 and its label gets color
 * 000, while the others get level 0 and color 326. setGravity applies a selection from a gravity
 * value without calling the listener. A tap applies the selection and reports a gravity to
 * positionSelectListener. Assigning a new orientation switches the side labels and the screen
 * preview panel between a portrait layout and a layout for every other orientation.
 */
package com.tencent.pioneer.lite.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.pioneer.lite.R
import com.tencent.pioneer.lite.getDp

class BubbleGravitySettingPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val settingPositionLeft: ImageView
    private val settingPositionTop: ImageView
    private val settingPositionRight: ImageView
    private val settingPositionLeftLabel: TextView
    private val settingPositionRightLabel: TextView
    private val screenPanel: ConstraintLayout
    /**
     * Holds the value last passed to setGravity, which getGravity returns. Taps do not change it.
     */
    private var gravity = Gravity.START

    private val settingGravityLabels: Array<TextView>
    private val settingGravities: Array<ImageView>

    var orientation = 0
        set(value) {
            // The layout is rebuilt before the field is stored, and only on a real change. The
            // initial 0 is not ORIENTATION_PORTRAIT, so assigning 0 leaves the inflated layout
            // untouched, while assigning 1 switches to the portrait layout.
            if (field!=value) {
                onOrientationChange(value)
            }
            field = value
        }

    fun getGravity(): Int = gravity

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        // Indexes follow the array order left, top, right. Any value other than TOP or END, for
        // example Gravity.BOTTOM, selects index 0, the left position.
        val idx = when(gravity) {
            Gravity.TOP ->  1
            Gravity.END ->  2
            else ->  0
        }
        settingGravities.forEachIndexed { index, imageView ->
            imageView.setImageLevel(if (index==idx) 1 else 0)
        }
        settingGravityLabels.forEachIndexed { index, textView ->
            textView.setTextColor(ContextCompat.getColor(context,
                    if (index==idx) R.color.lite_color_000
                    else R.color.lite_color_326))
        }
    }

    interface OnGravityChangeListener {
        fun onSelect(view: View, gravity: Int)
    }
    var positionSelectListener: OnGravityChangeListener? = null

    init {
        LayoutInflater.from(context).also {
            addView(it.inflate(R.layout.lite_layout_bubble_postion_setting_panel, this, false))
        }
        settingPositionLeft = findViewById(R.id.position_left)
        settingPositionTop = findViewById(R.id.position_top)
        settingPositionRight = findViewById(R.id.position_right)

        settingPositionLeftLabel = findViewById(R.id.position_left_label)
        settingPositionRightLabel = findViewById(R.id.position_right_label)


        screenPanel = findViewById(R.id.screen_panel)

        // The labels must be listed in the same order as settingGravities, because both click
        // handling and setGravity pair an image with its label by array index.
        settingGravityLabels = arrayOf(settingPositionLeftLabel,findViewById(R.id.position_top_label), settingPositionRightLabel)
        settingGravities = arrayOf(settingPositionLeft, settingPositionTop, settingPositionRight)

        settingGravities.forEach{ imageView: ImageView ->
            imageView.setOnClickListener { view: View ->
                settingGravities.forEach {
                    it.setImageLevel(if (it == view) 1 else 0)
                }

                // indexOf(view) gives the tapped image's index. Every label at another index is
                // reset to color 326, and the also block then marks the label at that index with
                // color 000.
                settingGravityLabels.filterIndexed { index, _ ->
                    index != settingGravities.indexOf(view)
                }.forEach {
                    it.setTextColor(ContextCompat.getColor(context, R.color.lite_color_326))
                }.also {
                    settingGravityLabels[settingGravities.indexOf(view)].setTextColor(ContextCompat.getColor(context, R.color.lite_color_000))

                }

                // The gravity is chosen by which image was tapped. Any view other than the top or
                // right image reports START.
                positionSelectListener?.onSelect(view, when (view) {
                    settingPositionTop -> Gravity.TOP
                    settingPositionRight -> Gravity.END
                    else -> Gravity.START
                })

            }
        }
    }

    /**
     * Converts this number through getDp. Callers truncate the result with toInt before using it
     * as pixels.
     */
    private val Int.dp
        get() = getDp(this)

    /**
     * The as? casts skip a label whose params are not LinearLayoutCompat params. Reassigning
     * screenPanel.layoutParams makes the view request a new layout with the new size.
     */
    private fun onOrientationChange(orientation: Int) {
        when (orientation) {
            // Portrait uses a tall 75 by 134 dp preview and single-line labels that are
            // top-aligned with a 32 dp margin.
            Configuration.ORIENTATION_PORTRAIT -> { //竖屏：标签靠上，面板竖向
                settingPositionLeftLabel.text = "屏幕左侧"
                (settingPositionLeftLabel.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                    gravity = Gravity.TOP
                    topMargin = (32).dp.toInt()
                }
                settingPositionRightLabel.text = "屏幕右侧"
                (settingPositionRightLabel.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                    gravity = Gravity.TOP
                    topMargin = (32).dp.toInt()
                }
                screenPanel.layoutParams?.apply {
                    width = (75).dp.toInt()
                    height = (134).dp.toInt()
                    screenPanel.layoutParams = this
                }
            }
            else
            -> { //其他方向：标签垂直居中，面板横向
                settingPositionLeftLabel.text = "屏幕\n左侧"
                (settingPositionLeftLabel.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                    gravity = Gravity.CENTER_VERTICAL
                    topMargin = 0
                }
                settingPositionRightLabel.text = "屏幕\n右侧"
                (settingPositionRightLabel.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                    gravity = Gravity.CENTER_VERTICAL
                    topMargin = 0
                }
                screenPanel.layoutParams?.apply {
                    width = (134).dp.toInt()
                    height = (75).dp.toInt()
                    screenPanel.layoutParams = this
                }
            }
        }
    }
}
