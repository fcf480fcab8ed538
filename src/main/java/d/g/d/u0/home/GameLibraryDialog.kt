/*
 * Shows the game categories as a four-column grid inside a sheet dialog and reports the chosen
 * one. The caller fills categories and sets onCategorySelected before the view is created, because
 * onViewCreated hands that list to the adapter only once. Tapping a cell invokes the callback,
 * dismisses the dialog and tracks the click. The all-games button routes to the full game store
 * instead.
 */
package d.g.d.u0.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R

import app.core.AppNavigation
import app.game.model.HomeBean
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import gamer.common.util.EventTracker
import ui.page.base.SheetDialogFragment

class GameLibraryDialog : SheetDialogFragment() {

    /**
     * Called with the tapped category before the dialog is dismissed; when it is null, a tap still
     * dismisses and tracks.
     */
    var onCategorySelected: ((HomeBean.CategoryBean) -> Unit)? = null

    /**
     * Read only in onViewCreated, so reassigning it afterwards does not change the shown grid.
     */
    var categories: MutableList<HomeBean.CategoryBean> = ArrayList()


    private fun trackCategoryClick(position: Int, categoryName: String) {
        // Reports a category click with its 1-based position and name
        EventTracker("gamesubpage_more_click",
            "1").addParam("extra_info", "$position")
            .addParam("extra2_info", "$categoryName").track()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ufo_game_library_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvCategories = view.findViewById<RecyclerView>(R.id.category_rv)
        rvCategories.layoutManager = GridLayoutManager(context, 4)
        val adapter: BaseQuickAdapter<HomeBean.CategoryBean, GamerViewHolder> =
            object : ListAdapter<HomeBean.CategoryBean, GamerViewHolder>(
                R.layout.item_library_category_item2
            ) {
                override fun convert(helper: GamerViewHolder, item: HomeBean.CategoryBean) {
                    helper.setText(R.id.category_name, item.szCategoryName)
                    // isSelect picks the selected or normal background, text colour and icon.
                    if (item.isSelect) {
                        helper.getView<View>(R.id.content_layout)
                            .setBackgroundResource(R.drawable.app_library_type_sel)
                        helper.setTextColorRes(R.id.category_name, R.color.gu_color_614)
                        // Category id 0 uses local drawable ids from the bean, while any other id
                        // loads the icon URL from app_category. A missing app_category or icon
                        // leaves the icon view as it was.
                        if (item.iCategoryID == 0) {
                            helper.setImageResource(R.id.category_icon_iv, item.iconSelId)
                        } else {
                            item.app_category?.run {
                                active_icon?.let {
                                    helper.loadImageDefault(
                                        mContext, R.id.category_icon_iv,
                                        it
                                    )
                                }
                            }
                        }
                    } else {
                        helper.getView<View>(R.id.content_layout)
                            .setBackgroundResource(R.drawable.app_library_type_normal)
                        helper.setTextColorRes(R.id.category_name, R.color.gu_color_613)
                        if (item.iCategoryID == 0) {
                            helper.setImageResource(R.id.category_icon_iv, item.iconId)
                        } else {
                            item.app_category?.run {
                                icon?.let {
                                    helper.loadImageDefault(
                                        mContext, R.id.category_icon_iv,
                                        it
                                    )
                                }
                            }
                        }
                    }
                    // The listener is set again on every bind, replacing the one from the cell's
                    // previous item.
                    helper.rootView().setOnClickListener {
                        onCategorySelected?.invoke(item)
                        dismiss()
                        // adapterPosition is 0-based, so the first cell reports 1.
                        val position = helper.adapterPosition + 1
                        val szCategoryName = item.szCategoryName
                        trackCategoryClick(position, szCategoryName)
                    }
                }
            }
        adapter.setNewData(categories)
        rvCategories.adapter = adapter
        val allGames = view.findViewById<View>(R.id.all_game_btn)
        allGames.setOnClickListener {
            val uri: String = AppNavigation.getUrlApi().openGameStoreAll()
            // Routes from the fragment with a request code derived from the uri, and then the
            // dialog closes.
            Router.build(uri).requestCode(Router.getRequestCode(uri)).go(this@GameLibraryDialog)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
