/*
 * Shows the caller's categories as wrapping chips in a bottom sheet and reports which one was
 * tapped. The caller fills categories and sets onCategorySelected before the sheet's view is
 * created, because onViewCreated reads the list once when it builds the adapter. Each chip is
 * styled from its own isSelect flag. A tap passes the item and its position to the callback, then
 * closes the sheet.
 */
package app.discover.feed

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.game.model.HomeFeedConfig
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.tencent.mirora.R
import ui.page.base.SheetDialogFragment

/**
 * 功能：分类底部弹窗
 */
class CategoryFilterDialog : SheetDialogFragment() {

    /**
     * Read only in onViewCreated, so assign it before showing the dialog.
     */
    var categories: MutableList<HomeFeedConfig.CategoryItem> = ArrayList()

    /**
     * 返回点击的分类项和索引
     */
    var onCategorySelected: ((HomeFeedConfig.CategoryItem, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.discover_fragment_library_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val rv = view.findViewById<RecyclerView>(R.id.category_rv)
        // A row-direction FlexboxLayoutManager places chips left to right and starts a new line
        // when a row is full, so chip widths follow their text.
        rv.layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW)
        
        val adapter = object : ListAdapter<HomeFeedConfig.CategoryItem, GamerViewHolder>(R.layout.huya_item_library_category_item_dlg) {
            override fun convert(helper: GamerViewHolder, item: HomeFeedConfig.CategoryItem) {
                helper.setText(R.id.category_name, item.categoryName)
                helper.getView<TextView>(R.id.category_name).setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14f)
                // Selection comes only from the item's isSelect flag; this dialog never changes
                // that flag itself.
                if (item.isSelect) {
                    helper.getView<View>(R.id.content_layout).setBackgroundResource(R.drawable.app_discover_new_type_sel)
                    helper.setTextColorRes(R.id.category_name, R.color.gu_color_601)
                    helper.getView<TextView>(R.id.category_name).typeface = Typeface.DEFAULT_BOLD
                } else {
                    helper.getView<View>(R.id.content_layout).setBackgroundResource(R.drawable.app_library_type_normal)
                    helper.setTextColorRes(R.id.category_name, R.color.gu_color_613)
                    helper.getView<TextView>(R.id.category_name).typeface = Typeface.DEFAULT
                }
                helper.setGone(R.id.category_iv, false)
                helper.rootView().setOnClickListener {
                    // The callback runs before dismiss(), so it fires while the dialog is still
                    // attached.
                    onCategorySelected?.invoke(item, helper.position)
                    dismiss()
                }
            }
        }
        adapter.setNewData(categories)
        rv.adapter = adapter
    }
}
