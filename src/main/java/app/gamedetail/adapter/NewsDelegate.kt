/*
 * Binds an article row in the game detail list from item.extraInfo. It shows the title, a 16:9
 * rounded cover, relative time, like and read counts and the like state. Clicking the whole row
 * opens the article and reports analytics. Rows without extraInfo are left unbound.
 */
package app.gamedetail.adapter

import android.text.TextUtils
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import app.analytics.ArticleEventBuilder
import app.core.AppNavigation
import app.gamedetail.CommentItem
import app.text.span.GamerViewHolder
import gamer.common.util.EventTracker
import ui.recycler.provider.HostedItemProvider

class NewsDelegate : HostedItemProvider<CommentItem, GamerViewHolder>() {
    override fun convert(
        helper: GamerViewHolder?,
        item: CommentItem?,
        position: Int
    ) {
        super.convert(helper, item, position)
        if(helper == null || item == null || item.extraInfo == null) return
        val data = item.extraInfo!!
        val images = data.imageList
        // The cover falls back from the video cover to the first image, then to an empty string;
        // default_banner_cover is passed as the fallback resource.
        var cover = if(!TextUtils.isEmpty(data.videoCover)) data.videoCover else if (images != null && images.size > 0) images[0] else ""
        // The like and read counts are hidden when zero. Above 9999 they go through
        // StringUtil.formatNumber; otherwise they print in full, so 9999 shows as "9999".
        helper.setText(R.id.message_content, data.articleTitle)
            .loadImageWithRadius(
                helper.itemView.context,
                R.id.message_avatar,
                cover,
                DisplayUtil.DP2PX(6f),
                R.mipmap.default_banner_cover,
                16 / 9f
            )
            .setText(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(data.time))
            .setVisible(R.id.message_zan_num,data.heartCount != 0)
            .setText(
                R.id.message_zan_num,
                if(data.heartCount > 9999) StringUtil.formatNumber(data.heartCount.toLong()) else "" + data.heartCount
            )
            .setVisible(R.id.message_watch_num,data.readCount!=0)
            .setText(R.id.message_watch_num,
                if(data.readCount > 9999) StringUtil.formatNumber(data.readCount.toLong()) else "" + data.readCount
            )
            .setImageLevel(R.id.img_zan,data.hasHeart)
        // Clicking opens the article's post detail page, wrapped in a web page route. It then
        // reports an article event with consume "0" and sends two tracker events; content_click
        // marks extra2_info "1", while the video row sends "0".
        helper.itemView.setOnClickListener {
            Router.build(AppNavigation.getUrlApi().openWebPage(AppNavigation.getUrlApi().openPostDetailSimple(""+data.articleId,"2"), "", false)).go(helper.itemView.context)
            ArticleEventBuilder.create(data.articleId.toString(), "2", "2", data.sourceType.toString())
                .setGameId(data.gameId.toString())
                .setDocId(data.docId)
                .setBizId(data.docBiz)
                .setConsume("0")
                .report()
            EventTracker("frame_follow_click", "1")
                .addParam("action", "4")
                .addParam("game_id", data.gameId.toString())
                .addParam("content_id", data.articleId.toString())
                .track()
            EventTracker("content_click", "1")
                .addParam("page_source", "6")
                .addParam("extra_info", data.articleTitle)
                .addParam("extra2_info", "1")
                .addParam("content_id", data.articleId.toString())
                .track()
        }
    }

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_news

    /**
     * Row type for the host list; the top header uses 1, the video row 11 and the footer 14.
     */
    override fun viewType(): Int = 9

}
