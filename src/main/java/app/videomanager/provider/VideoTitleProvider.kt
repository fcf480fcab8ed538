/*
 * Binds title rows of view type 3, writing the payload's code in parentheses into video_num_tv, so
 * a code of 12 shows "(12)".
 */
package app.videomanager.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import app.videomanager.report.VideoManagerItem

class VideoTitleProvider: BaseItemProvider<VideoManagerItem, GamerViewHolder>() {
    override fun layout(): Int = R.layout.item_video_manager_title

    override fun viewType(): Int  = 3

    override fun convert(helper: GamerViewHolder?, item: VideoManagerItem?, position: Int) {
        item ?: return
        val titleInfo = item.payload ?: return
        helper ?: return
        helper.setText(R.id.video_num_tv, "(${titleInfo.code})")
    }
}
