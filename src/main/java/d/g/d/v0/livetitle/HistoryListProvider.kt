/*
 * Binds rows of view type 101 that hold a horizontal strip of entries from item.tagInfos. Each
 * bind creates a fresh LinearLayoutManager and HistoryItemAdapter for the inner RecyclerView. The
 * inner adapter gives each entry padding by position, a nickname and a palette-tinted cover. A tap
 * on an entry opens the live home for its profile uid.
 */
package d.g.d.v0.livetitle

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import app.core.AppNavigation
import app.game.model.HomePageData
import app.login.GlideColorLoader
import app.live.roomlist.LiveRoomItem
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import ui.recycler.provider.HostedItemProvider

class HistoryListProvider : HostedItemProvider<LiveRoomItem, GamerViewHolder>() {
    override fun layout(): Int {
        return R.layout.huya_item_library_histroy_list
    }

    override fun viewType(): Int {
        return 101
    }

    override fun convert(helper: GamerViewHolder?, item: LiveRoomItem?, position: Int) {
        super.convert(helper, item, position)
        if (helper == null || item == null) {
            return
        }
        val play_list_rv = helper.getView<RecyclerView>(R.id.play_list_rv)
        // Keeps the inner horizontal list from taking part in nested scrolling with the outer
        // list.
        play_list_rv.isNestedScrollingEnabled = false
        val play_list_rv_margin = DisplayUtil.dip2px(mContext, 4f)
        play_list_rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // A new adapter per bind means a recycled row never keeps the previous item's entries; the
        // 4dp value becomes the inner entries' horizontal padding.
        val adapter: HistoryItemAdapter = HistoryItemAdapter(play_list_rv_margin);
        adapter.setNewData(item.tagInfos);
        play_list_rv.adapter = adapter;

    }

    class HistoryItemAdapter(private val play_list_rv_margin: Int) : ListAdapter<HomePageData.AppContentItem, GamerViewHolder>(R.layout.item_huya_played_item) {
        override fun convert(helper: GamerViewHolder, item: HomePageData.AppContentItem) {
            super.convert(helper, item)
            val live_info = item.live_info
            // Entries without live_info have their padding, text, cover and click handler cleared.
            if (live_info != null) {
                // With the 4dp value m, position 0 gets only right padding m, positions 1 to 3 get
                // m on both sides, and position 4 onward gets only left padding m.
                if (helper.adapterPosition == 0) {
                    helper.rootView().setPadding(0, 0, play_list_rv_margin, 0)
                } else if (helper.adapterPosition < 4) {
                    helper.rootView().setPadding(play_list_rv_margin, 0, play_list_rv_margin, 0)
                } else {
                    helper.rootView().setPadding(play_list_rv_margin, 0, 0, 0)
                }
                helper.rootView().setOnClickListener { Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(live_info.profile_uid)).go(mContext) }
                helper.setText(R.id.room_name, live_info.profile_nick)
                ;
                val multiTransformation = MultiTransformation<Bitmap?>(CenterCrop())
                val room_cover = helper.getView<View>(R.id.room_cover)
                // The callback paints base_layout with the palette's vibrant color before showing
                // the cover, so the entry background follows the image.
                GlideColorLoader.loadPaletteDark(mContext, live_info.screenshot, room_cover, multiTransformation, object : GlideColorLoader.OnColorBack {
                    override fun onColorBack(bitmap: Bitmap?, darkVibrantColor: Int, vibrantColor: Int, lightVibrantColor: Int) {
                        helper.getView<View>(R.id.base_layout).setBackgroundColor(vibrantColor)
                        (room_cover as ImageView).setImageBitmap(bitmap)
                    }
                })
            } else {
                // Resets every property the other branch sets, because a recycled view may still
                // carry the last entry's padding, click handler and cover.
                helper.rootView().setPadding(0, 0, 0, 0)
                helper.rootView().setOnClickListener(null)
                helper.setText(R.id.room_name, "")
                helper.getView<ImageView>(R.id.room_cover).setImageDrawable(null)
            }
        }
    }
}
