/*
 * Binds a video article of the discover feed to a card whose colours come from its cover image.
 * convert hands the cover URL to GlideColorLoader at the card width. The loader's callback passes
 * the bitmap and the extracted colours to applyCoverColors, which tints the title strip, the tag
 * text and a gradient shadow. A tap on the root view goes to openVideoArticle, which serialises
 * the article id into play info and routes to the video player.
 */
package app.discover.feed.item

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView

import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import com.tencent.mirora.model.bean.VideoPlayInfoBean

import app.core.AppNavigation
import app.discover.feed.DiscoverFeedItem
import app.login.GlideColorLoader
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class VideoNewsItemProvider : HostedItemProvider<DiscoverFeedItem, GamerViewHolder>() {

    /**
     * This is 180dp in pixels, computed once per provider and passed to the loader as the target
     * width.
     */
    val cardWidthPx = DisplayUtil.DP2PX(180f)

    override fun viewType(): Int {
        return DiscoverFeedItem.FACTORY.TYPE_VIDEO
    }

    override fun layout(): Int {
        return R.layout.item_discover_video_item_layout
    }

    override fun convert(helper: GamerViewHolder?, data: DiscoverFeedItem?, position: Int) {
        super.convert(helper, data, position)
        val video = data ?: return
        val h = helper ?: return
        // With no article, nothing on the card is rebound.
        video.article?.let { article ->
            val coverUrl = article.baseArticle?.videoCover

            val gameCover = h.getView<ImageView>(R.id.game_cover)
            GlideColorLoader.loadImage(mContext, coverUrl, gameCover, cardWidthPx,
                null, object : GlideColorLoader.OnColorBack {
                    override fun onColorBack(
                        bitmap: Bitmap?,
                        startColor: Int,
                        endColor: Int,
                        textColor: Int
                    ) {
                        applyCoverColors(
                            gameCover,
                            h,
                            bitmap,
                            startColor,
                            endColor,
                            textColor
                        )
                    }
                })

            // The icon loads only when the article names a game; the last argument is 12dp
            // converted to pixels.
            if (article.baseArticle?.game != null) {
                h.loadImageWithPlaceholder(mContext, R.id.game_icon_iv,
                    article.baseArticle?.game?.gameStore?.szGameIcon,
                    DisplayUtil.dip2px(mContext, 12f))
            }

            // Counts up to 9999 show as plain digits, so 9999 stays "9999", while 10000 and above
            // go through StringUtil.formatNumber. With no cnt, neither the title nor the counts
            // are set.
            if (article.cnt != null) {
                h.setText(R.id.game_name, article.baseArticle?.simpleArticleTitle)
                    .setText(R.id.up_tv, if (article.cnt.heartCnt > 9999) StringUtil.formatNumber(article.cnt.heartCnt.toLong()) else "" + article.cnt.heartCnt)
                    .setText(R.id.comment_tv, if (article.cnt.commentCnt > 9999) StringUtil.formatNumber(article.cnt.commentCnt.toLong()) else "" + article.cnt.commentCnt)
            }
            h.rootView()?.setOnClickListener { openVideoArticle(article, this) }
        }
    }

    companion object {
        fun applyCoverColors(
            gameCover: ImageView,
            holder: GamerViewHolder,
            bitmap: Bitmap?,
            startColor: Int,
            endColor: Int,
            textColor: Int
        ) {
            // A null bitmap keeps whatever the ImageView already shows, but the colours below are
            // still applied.
            if (bitmap != null) {
                gameCover.setImageBitmap(bitmap)
            }

            holder.setBackgroundColor(R.id.game_name_bg_view, endColor)
            holder.setTextColor(R.id.game_tags, textColor)
            val bgGradientDrawable = GradientDrawable()
            // The gradient runs from startColor to endColor, and endColor is shared with the name
            // background set above.
            bgGradientDrawable.setColors(intArrayOf(startColor, endColor))
            holder.getView<View>(R.id.shadow_bg_view).background = bgGradientDrawable
        }

        fun openVideoArticle(article: VideoBaseArticleBean, provider: VideoNewsItemProvider) {
            // Only the article id is filled in, as a string; the other two fields are 0.
            val info = VideoPlayInfoBean(
                0,
                article.id.toString() + "",
                0
            )
            val videoPlayInfo: String = JsonUtil.toJson(info)
            val uri: String = AppNavigation.getUrlApi().getVideoPlayUrl(videoPlayInfo)
            // The request code is derived from the same uri string that is routed.
            Router.build(uri).requestCode(Router.getRequestCode(uri)).go(provider.mContext)
        }
    }
}
