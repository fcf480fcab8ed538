/*
 * Fills a row for a home item of the topic type from its article: cover, title and summary go to
 * the row's views, and a tap hands the article's community id, article id and title to
 * TCloudImUtils.openGroup.
 */
package app.danmu.home.adapter

import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.danmu.TCloudImUtils
import app.home.card.HomeItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

/**
 * 社群首页的一行弹幕群：专题文章的封面、标题和摘要；点击进群（未加入则先加入）并打开群聊。
 */
class FocusGroupItemProvider : HostedItemProvider<HomeItem, GamerViewHolder>() {

    override fun viewType(): Int = HomeItem.TYPE_TOPIC

    override fun layout(): Int = R.layout.item_group_list_focus_item

    override fun convert(helper: GamerViewHolder, data: HomeItem, position: Int) {
        // An item with no article returns here, so its row gets neither content nor a tap listener
        // from this call.
        val article = data.articleItem ?: return
        helper.loadImageCenterCrop(mContext, R.id.game_icon, article.getCoverUrl(), DisplayUtil.dip2px(mContext, 21f))
            .setText(R.id.game_name, article.getTitle())
            .setText(R.id.game_tags, article.baseArticle?.artilceSummary)
            .setGone(R.id.msg_time_tv, false)
            .setGone(R.id.unread_msg_num_tv, false)
        helper.itemView.setOnClickListener {
            // A tap on an article without a community id does nothing.
            val groupId = article.app_article?.community_id ?: return@setOnClickListener
            TCloudImUtils.openGroup(mContext, groupId, article.getArticleId().toString(), article.getTitle())
        }
    }
}
