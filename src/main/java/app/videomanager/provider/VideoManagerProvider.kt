/*
 * Binds a saved-video row of view type 1 from the item's VideoManagerBean: title, optional tag,
 * cover image, an action button and a status line. Apart from the tag, almost every choice depends
 * on bean.userStatus, and for statuses other than 2 also on leftTimeStr. The more button and the
 * action button are registered as child clicks for the adapter to handle.
 */
package app.videomanager.provider

import android.graphics.Color
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.VideoManagerBean
import app.text.span.GamerViewHolder
import app.videomanager.report.VideoManagerItem

class VideoManagerProvider: BaseItemProvider<VideoManagerItem, GamerViewHolder>() {
    override fun layout(): Int = R.layout.item_video_manager

    override fun viewType(): Int = 1

    override fun convert(helper: GamerViewHolder?, item: VideoManagerItem?, position: Int) {
        item?: return
        // Rows without a videoBean are left unbound.
        val bean: VideoManagerBean = item.videoBean?: return
        helper ?: return
        // The tag view is shown only when the tag is non-empty.
        helper.setText(R.id.video_name, bean.title)
            .setText(R.id.video_tip, bean.tag)
            .setGone(R.id.video_tip, !StringUtil.isEmpty(bean.tag))
            .setButtonStyle(R.id.vmanage_publish_btn,
                if (bean.userStatus == 2) {
                    // Status 2 uses style 7, and every other status uses style 3.
                    7
                } else {
                    3
                } )
            .setText(R.id.vmanage_publish_btn, when (bean.userStatus) {
                // Statuses 0 and 1 label the button "发布", and 2 or any other value labels it "分享";
                // the new marker shows only for status 0.
                0, 1 -> "发布"
                else -> "分享"
            })
            .setGone(R.id.video_new_iv, bean.userStatus == 0)
            .loadImageWithRadius(mContext, R.id.video_cover, bean.cover, 22,R.mipmap.default_banner_cover, 1.7638888f)
            .addOnClickListener(R.id.vmanager_more_btn, R.id.vmanage_publish_btn)

        // Only status 2 shows the published text and icon, and every other status goes to the
        // branch below.
        if (bean.userStatus == 2) {
            //已发布
            helper.setText(R.id.vmanager_tip_publish_tv, "已发布")
                .setTextColor(R.id.vmanager_tip_publish_tv, Color.parseColor("#99999999"))
                .setImageResource(R.id.vmanager_tip_publish_iv,
                    R.mipmap.app_vmanager_icon_tip_publish)
        } else {
            // A null or empty leftTimeStr shows "未发布"; otherwise it is used as a day count, so "3"
            // shows "3天后自动清除". Both cases use the unpublished icon and the same text colour.
            if (bean.leftTimeStr.isNullOrEmpty()) {
                //未发布
                helper.setText(R.id.vmanager_tip_publish_tv, "未发布")
                    .setTextColor(R.id.vmanager_tip_publish_tv, Color.parseColor("#99999999"))
                    .setImageResource(R.id.vmanager_tip_publish_iv, R.mipmap.app_vmanager_icon_tip_unpublish)
            } else {
                //倒计时
                helper.setText(R.id.vmanager_tip_publish_tv, "${bean.leftTimeStr}天后自动清除")
                    .setTextColor(R.id.vmanager_tip_publish_tv, Color.parseColor("#99999999"))
                    .setImageResource(R.id.vmanager_tip_publish_iv, R.mipmap.app_vmanager_icon_tip_unpublish)
            }
        }

    }
}
