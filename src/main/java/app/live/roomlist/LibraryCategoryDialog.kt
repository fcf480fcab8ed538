/*
 * Shows a list of categories as wrapping chips and passes the tapped one to a callback. The caller
 * fills categories and categoryListener before the view is created. onViewCreated then builds an
 * adapter whose convert styles each chip by isSelect. It also wires a click that notifies the
 * listener and closes the dialog.
 */
package app.live.roomlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.tencent.mirora.R
import app.game.model.HomePageData.CategoryItem
import d.g.d.u0.b0.widget.VideoHelper
import ui.page.base.SheetDialogFragment
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter

class LibraryCategoryDialog : SheetDialogFragment() {
    /**
     * Read only once, in onViewCreated, when it is handed to the adapter. Assigning a new list
     * afterwards does not change the chips already shown.
     */
    var categories: MutableList<CategoryItem> = mutableListOf()
    /**
     * Called with the tapped category just before the dialog dismisses; when null, a tap only
     * closes the dialog.
     */
    var categoryListener: ((CategoryItem) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.huya_fragment_library_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.category_rv)
        // Flex direction 0 is a row, so chips flow left to right and wrap onto new lines.
        recyclerView.layoutManager = FlexboxLayoutManager(context,0)
        val adapter = object : ListAdapter<CategoryItem, GamerViewHolder>(R.layout.huya_item_library_category_item_dlg) {
            override fun convert(helper: GamerViewHolder, item: CategoryItem) {
                helper.setText(R.id.category_name, item.categoryName)
                // isSelect alone decides icon, background and text color, so both branches set all
                // three and undo a recycled chip's earlier state.
                if (item.isSelect) {
                    helper.setImageResource(R.id.category_iv, R.mipmap.app_huya_icon_category_attention)
                    helper.getView<View>(R.id.content_layout).setBackgroundResource(R.drawable.app_library_type_sel)
                    helper.setTextColorRes(R.id.category_name, R.color.gu_color_614)
                } else {
                    helper.setImageResource(R.id.category_iv, R.mipmap.app_huya_icon_category_attention_normal)
                    helper.getView<View>(R.id.content_layout).setBackgroundResource(R.drawable.app_library_type_normal)
                    helper.setTextColorRes(R.id.category_name, R.color.gu_color_613)
                }
                helper.setGone(R.id.category_iv,item.typeId=="-100")
                helper.rootView().setOnClickListener { _ ->
                    if (item.typeId=="-100"){
                        if (!VideoHelper.checkLoginOrGo(context)){
                            dismiss()
                            return@setOnClickListener
                        }
                    }
                    categoryListener?.invoke(item)
                    dismiss()
                }
            }
        }
        adapter.setNewData(categories)
        recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
