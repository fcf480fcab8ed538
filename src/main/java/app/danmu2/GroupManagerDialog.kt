/*
 * Bottom sheet that lists names as tappable pill-shaped rows and reports which one was tapped.
 * newInstance stores the list in the fragment arguments, and onViewCreated reads it back.
 * onViewCreated then sizes the sheet by item count and builds one TextView per name into
 * item_container. The callback set through setItemClickListener receives the row index and its
 * text, and then the sheet dismisses itself.
 */
package app.danmu2

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import ui.page.base.SheetDialogFragment

class GroupManagerDialog : SheetDialogFragment() {

    companion object {
        /**
         * The list is copied into an ArrayList so it fits putStringArrayList. The key must match
         * the one read back in onViewCreated.
         */
        fun newInstance(items: List<String>): GroupManagerDialog {
            return GroupManagerDialog().apply {
                arguments = Bundle().apply {
                    putStringArrayList("key_items", ArrayList(items))
                }
            }
        }
    }

    private var items: List<String> = emptyList()

    /**
     * Converts dp to pixels with the current display density and truncates toward zero: at density
     * 3.0, 16 dp gives 48 px. It reads resources, so the fragment must be attached.
     */
    fun dpToPx(i: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            i.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    private var itemClickListener: ((position: Int, is_selected: String) -> Unit)? = null

    fun setItemClickListener(listener: (position: Int, is_selected: String) -> Unit) {
        this.itemClickListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_danmu_group_manager_bottom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.close_iv).setOnClickListener { dismiss() }

        // Missing arguments or a missing list leave items empty, so no rows are built.
        arguments?.let {
            items = it.getStringArrayList("key_items")?.toList() ?: emptyList()
        }

        val item_container = view.findViewById<LinearLayout>(R.id.item_container)
        // Clears any children of the inflated container so that only the generated rows remain.
        item_container.removeAllViews()

        val paddingH = dpToPx(16)
        val paddingV = dpToPx(12)
        val marginBottom = dpToPx(20)

        val dialog_home_view = view.findViewById<View>(R.id.dialog_home_view)
        val lp = dialog_home_view.layoutParams
        var dp = 324f;
        // Fewer than three items shrink the sheet: two items give 180 dp, while three or more give
        // 324 dp.
        if (items.size < 3) {
            dp = 180f;
        }
        lp.height = DisplayUtil.dip2px(dialog_home_view.context, dp);

        items.forEachIndexed { index, name ->
            val tv = TextView(requireContext()).apply {
                text = name
                setTextColor(Color.parseColor("#FF303133")) // 文字颜色
                textSize = 15f
                gravity = android.view.Gravity.CENTER

                // 内边距
                setPadding(paddingH, paddingV, paddingH, paddingV)

                // 圆角背景
                background = GradientDrawable().apply {
                    // The radius is far larger than half the row height, so both ends of each row
                    // are fully rounded.
                    cornerRadius = dpToPx(100).toFloat()
                    setColor(Color.parseColor("#FFc0ef4b")) // 背景色
                }

                // 布局参数
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = marginBottom
                }

                // 点击事件
                setOnClickListener {
                    // Index and name are the loop values captured for this row. If no listener is
                    // set, the tap only dismisses the sheet.
                    itemClickListener?.invoke(index, name)
                    dismiss()
                }
            }

            item_container.addView(tv)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
