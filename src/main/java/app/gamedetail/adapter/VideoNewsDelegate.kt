/*
 * Binds a video article row much like the plain article row, but it tolerates a missing time and
 * registers child clicks on the video container and volume views. Opening the row is reported as a
 * video article. Rows without extraInfo are left unbound.
 */
package app.gamedetail.adapter

import android.text.TextUtils
import com.tencent.gamematrix.gubase.log.api.GULog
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

class VideoNewsDelegate : HostedItemProvider<CommentItem, GamerViewHolder>() {
    override fun convert(
        helper: GamerViewHolder?,
        item: CommentItem?,
        position: Int
    ) {
        super.convert(helper, item, position)
        if(helper == null || item == null || item.extraInfo == null) return
        val data = item.extraInfo!!
        // An empty time is logged as a warning with the article's type and id. The time text is
        // then left unset instead of being formatted.
        if(TextUtils.isEmpty(data.time)){
            GULog.w("ufo", "异常的资讯数据：${data.type}, ${data.articleId}")
        }
        val images = data.imageList
        // Same cover fallback as the plain article row: the video cover, then the first image,
        // then an empty string.
        var cover = if(!TextUtils.isEmpty(data.videoCover)) data.videoCover else if (images != null && images.size > 0) images[0] else ""
        // Counts are hidden when zero and abbreviated above 9999, as in the plain row.
        // addOnClickListener routes taps on video_ufo_container and video_volume to the host
        // adapter's item-child click listener.
        helper.also { h ->
            h.setText(R.id.message_content, data.articleTitle)
                .loadImageWithRadius(
                    h.itemView.context,
                    R.id.message_avatar,
                    cover,
                    DisplayUtil.DP2PX(6f),
                    R.mipmap.default_banner_cover,
                    16 / 9f
                )
                .setTextIf(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(data.time), !TextUtils.isEmpty(data.time))
                .setVisible(R.id.message_zan_num,data.heartCount != 0)
                .setText(R.id.message_zan_num,
                    if(data.heartCount > 9999) StringUtil.formatNumber(data.heartCount.toLong()) else "" + data.heartCount
                )
                .setVisible(R.id.message_watch_num,data.readCount!=0)
                .setText(R.id.message_watch_num,
                    if(data.readCount > 9999) StringUtil.formatNumber(data.readCount.toLong()) else "" + data.readCount
                )
                .setImageLevel(R.id.img_zan,data.hasHeart)
                .addOnClickListener(R.id.video_ufo_container)
                .addOnClickListener(R.id.video_volume)
            // The row click opens the same post detail route as the plain row. Its reports differ:
            // article type "5", the video id, consume "1" and extra2_info "0".
            helper.itemView.setOnClickListener {
                Router.build(AppNavigation.getUrlApi().openWebPage(AppNavigation.getUrlApi().openPostDetailSimple(""+data.articleId,"2"), "", false)).go(helper.itemView.context)
                ArticleEventBuilder.create(data.articleId.toString(), "5", "2", data.sourceType.toString())
                    .setGameId(data.gameId.toString())
                    .setVideoId(data.vid)
                    .setDocId(data.docId)
                    .setBizId(data.docBiz)
                    .setConsume("1")
                    .report()
                EventTracker("frame_follow_click", "1")
                    .addParam("action", "4")
                    .addParam("game_id", data.gameId.toString())
                    .addParam("content_id", data.articleId.toString())
                    .track()
                EventTracker("content_click", "1")
                    .addParam("page_source", "6")
                    .addParam("extra_info", data.articleTitle)
                    .addParam("extra2_info", "0")
                    .addParam("content_id", data.articleId.toString())
                    .track()
            }
        }

    }

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_news_video

    /**
     * Row type for the host list; it must differ from the 1, 9 and 14 used by the other detail
     * delegates.
     */
    override fun viewType(): Int = 11
}
