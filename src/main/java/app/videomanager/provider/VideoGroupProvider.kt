/*
 * Binds group header rows of view type 4, writing the payload's message into video_name. Rows
 * without a payload or holder are skipped and keep their previous text.
 */
package app.videomanager.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import app.videomanager.report.VideoManagerItem

class VideoGroupProvider: BaseItemProvider<VideoManagerItem, GamerViewHolder>() {

    override fun layout(): Int = R.layout.item_video_manager_group

    override fun viewType(): Int = 4

    override fun convert(helper: GamerViewHolder?, item: VideoManagerItem?, position: Int) {
        item?: return
        val groupInfo = item.payload?: return
        helper?: return
        helper.setText(R.id.video_name, groupInfo.message)
    }
}
