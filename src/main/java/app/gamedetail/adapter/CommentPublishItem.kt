/*
 * Binds the game-detail row with the user's play time, own score, avatar and the comment entry
 * button. convert walks item.gameInfo.game and stops on any null or when extInfo is empty or "{}".
 * A click on the publish button reads game.myComment at click time and passes it to
 * publishComment, which packs a PublishCommentInfoBean as JSON into a route URL and opens it.
 */
package app.gamedetail.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.core.AppConfig
import app.core.AppNavigation
import app.gamedetail.CommentItem
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.mirora.R
import com.tencent.mirora.gamedetail.comment.publish.PublishImageBean
import com.tencent.mirora.model.bean.PublishCommentInfoBean
import com.tencent.mirora.widget.UfoRatingBar
import com.tencent.gamermm.interfaze.GamerProvider
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider
import java.text.DecimalFormat

/**
 * <ol>
 * <li>评论点评
 * </ol>
 */
class CommentPublishItem : HostedItemProvider<CommentItem, GamerViewHolder>() {

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)

        if (helper == null) {
            return
        }

        item ?: return
        val hostedGameInfo = item.gameInfo

        hostedGameInfo ?: return
        val game = hostedGameInfo.game

        game ?: return
        // This check comes before every view update, so for such games nothing below is bound in
        // this pass.
        if (TextUtils.isEmpty(game.getExtInfo()) || game.getExtInfo() == "{}") {
            return
        }

        val showPlayTime = AppConfig.isShowZennoRioPlayedTime()
        // The flag is true only when the config switch is on and playTime is positive; the text is
        // set either way.
        helper.setGone(R.id.have_play_time_lane, showPlayTime && game.playTime > 0)
        helper.setText(R.id.have_play_time_lane, buildPlayTimeText(game.playTime))

        //我打的分
        val myComment = game.myComment
        if (myComment != null) {
            val mScoreBar = helper.getView<UfoRatingBar>(R.id.user_game_score)
            mScoreBar.setRatingDark(mContext)
            // iScore is halved for the bar, e.g. an iScore of 7 shows 3.5.
            mScoreBar.rating = myComment.iScore / 2f
        }

        helper.setGone(R.id.user_game_score, game.myComment != null)
        // The avatar loads only if the whole user chain down to headerUrl is non-null.
        item.gameInfo?.user?.baseInfo?.headerUrl?.let {
            helper.loadImageWithPlaceholder(mContext,
                    R.id.user_icon_iv, it, DisplayUtil.dip2px(mContext, 11f))
        }
        helper.setGone(R.id.user_icon_iv_cv, GamerProvider.provideAuth().isAlreadyLogin())
        helper.setOnClickListener(R.id.publish_comment) {

            // When config closes the score entry, a click only shows a toast and opens no route.
            if (!AppConfig.isPublishGameScoreEntryClosed()) {
                // With no comment yet, commentId 0 and empty text are sent; otherwise the existing
                // id, text, title and image string are passed. The score is 0 in both branches.
                if (game.myComment == null) {
                    publishComment(game.gameId, 0, game.gameName,
                            0,
                            "", "", null)
                } else {
                    publishComment(game.gameId, game.myComment.iID, game.gameName,
                            0,
                            game.myComment.szComment, game.myComment.szTitle,
                            game.myComment.szImages)
                }

            } else {
                LibraryHelper.showToast("目前游戏讨论功能暂不开放，请耐心等待~")
            }
        }
    }

    /**
     * 构建游玩时间富文本
     */
    private fun buildPlayTimeText(time: Long): CharSequence {
        val highlightColor: Int = ContextCompat.getColor(mContext, R.color.gu_color_202)

        // Only the number is coloured, since the span ends before the unit is appended. 3600
        // seconds or more shows hours, e.g. 5400 gives 1.5; below that it shows minutes, e.g. 90
        // gives 1.5; zero or less gives an uncoloured 0 hours.
        val ssb = SpannableStringBuilder("已游玩 ")
        val start = ssb.length
        if (time > 0) {
            if (time / HOUR_S > 0) {
                // The #.# pattern keeps at most one decimal, so 7200 prints 2.
                ssb.append(DecimalFormat("#.#").format(time / HOUR_S.toDouble()))
                ssb.setSpan(ForegroundColorSpan(highlightColor), start, ssb.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.append(" 小时")
            } else {
                ssb.append(DecimalFormat("#.#").format((time % HOUR_S) / MIN_S.toDouble()))
                ssb.setSpan(ForegroundColorSpan(highlightColor), start, ssb.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.append(" 分钟")
            }
        } else {
            ssb.append("0 小时")
        }
        return ssb
    }

    /**
     * 评论点评
     */
    private fun publishComment(gameId: Long, commentId: Long, gameName: String, score: Int,
                               content: String, title: String, imagesUrls: String?) {
        val params = PublishCommentInfoBean("", content, score.toFloat(),
                ArrayList<PublishImageBean>())
        params.gameId = gameId
        params.commentId = commentId
        params.gameName = gameName
        params.content = content
        params.title = title
        //评论图片
        if (imagesUrls != null && imagesUrls.isNotEmpty() && imagesUrls.contains("http")) {
            val images: MutableList<PublishImageBean> = params.images
            val urls = imagesUrls.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (imageUrl in urls) {
                //网络图片
                if (imageUrl.contains("http")) {
                    images.add(PublishImageBean(null, imageUrl,
                            2))
                }
            }
        }
        // The serialized bean travels inside the publish URL, and the request code is derived from
        // that same URL.
        val url = AppNavigation.getUrlApi().openCommentPublish(JsonUtil.toJson(params))
        Router.build(url).requestCode(Router.getRequestCode(url)).go(mContext)
    }

    override fun layout(): Int {
        return R.layout.fragment_gdetail_comment_publish
    }

    override fun viewType(): Int {
        return 16
    }

    companion object {

        private const val MIN_S = 60
        private const val HOUR_S = 3600
    }
}
