/*
 * Binds group-chat cards (TYPE_DANMU): title, summary and a webp background. When the showDanmu
 * flag fixed at construction is set, it also builds a scrolling strip of recent text messages. A
 * click sends tracking reports and opens the group chat. A show report is sent on every bind.
 */
package app.discover.feed.item

import android.widget.ImageView
import app.discover.feed.DiscoverFeedItem
import app.danmu.GroupCardTracker
import app.danmu2.CircleIconLoader
import app.image.ImageLoader2
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.danmu.view.DanmuBaseLayout

/**
 * 功能：弹幕群卡片 Provider
 * 说明：无弹幕数据时隐藏 DanmuBaseLayout
 */
class DanmuItemProvider(private val showDanmu: Boolean) : HostedItemProvider<DiscoverFeedItem, GamerViewHolder>() {

    override fun viewType(): Int = DiscoverFeedItem.TYPE_DANMU

    override fun layout(): Int = R.layout.item_discover_danmu_card

    override fun convert(helper: GamerViewHolder, data: DiscoverFeedItem, position: Int) {
        super.convert(helper, data, position)
        // With no article, the method returns before binding anything, including the click
        // listener.
        val vm = data.article ?: return
        helper.setText(R.id.danmu_group_title, vm.baseArticle?.simpleArticleTitle)
        helper.setText(R.id.group_desc, vm.baseArticle?.simpleArtilceSummary)
        vm.app_article?.topic_background?.let {
            ImageLoader2.getInstance().loadWithOptions(
                helper.itemView.context,
                ImageLoader2.ImageUrlBuilder(it)
                    .setFormat("webp")
                    .setThumbnail(3, DisplayUtil.getScreenWidth(mContext) / 2)
                    .setQuality(0, 70),
                helper.getView<ImageView>(R.id.image_bg)
            )
        }
        // 弹幕数据：is_place_msg==0 的消息，首个 msg_body 的文本作为弹幕主体
        // 仅在 showDanmu 时提取
        if (showDanmu) {
            // Keeps messages whose is_place_msg is 0 and whose first body is a "TIMTextElem" with
            // content. For example, three messages made up of one placeholder, one non-text and
            // one text give a single entry.
            val danmuTexts = vm.app_article?.group_msg?.rsp_msg_list
                .orEmpty()
                .filter { it.is_place_msg == 0 }
                .mapNotNull { msg ->
                    val firstBody = msg.msg_body?.firstOrNull() ?: return@mapNotNull null
                    if (firstBody.msg_type != "TIMTextElem") return@mapNotNull null
                    val content = firstBody.msg_content ?: return@mapNotNull null
                    CircleIconLoader(content.text, msg.user?.baseInfo?.headerUrl)
                }
            // The strip is hidden when nothing passes the filter.
            helper.setGone(R.id.danmu_base_layout, danmuTexts.size > 0)
            val danmuLayout = helper.getView<DanmuBaseLayout>(R.id.danmu_base_layout)
            // Lines are laid out against half the screen width, for example 1080 → 540 px, and
            // scrolling restarts on each bind.
            danmuLayout.layoutLines(danmuTexts, DisplayUtil.getScreenWidth(mContext) / 2)
            danmuLayout.startScroll()
        }
        helper.rootView().setOnClickListener {
            // Reads data.article again at click time rather than capturing vm.
            val bean = data.article ?: return@setOnClickListener
            GroupCardTracker.reportGroupClick(source = 2, groupId = bean.id.toString())
            GroupCardTracker.reportGroupChatShow(source = 2, groupId = bean.id.toString())
            TCloudImUtils.openGroup(mContext, bean.app_article?.community_id ?: "", bean.id.toString(), bean.baseArticle?.simpleArticleTitle)
        }
        // Sent on each bind, so scrolling a row off and back reports it again.
        GroupCardTracker.reportGroupShow(source = 2, groupId = vm.id.toString())
    }
}
