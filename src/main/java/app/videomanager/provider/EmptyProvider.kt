/*
 * Supplies the layout for placeholder rows of view type 5. convert binds nothing, so the row shows
 * its layout as inflated.
 */
package app.videomanager.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import app.videomanager.report.VideoManagerItem

class EmptyProvider: BaseItemProvider<VideoManagerItem, GamerViewHolder>() {

    override fun layout(): Int = R.layout.item_video_manager_empty

    override fun viewType(): Int = 5

    override fun convert(helper: GamerViewHolder?, item: VideoManagerItem?, position: Int) {

    }
}
