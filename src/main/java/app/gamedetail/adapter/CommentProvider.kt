/*
 * Binds one game score comment row (view type 5): author, score, time, text, images, play time, up
 * to two reply previews, and follow and like controls. Tapping the row opens comment detail and
 * logs an event. The more button opens a bottom sheet whose reply and report actions check login
 * first. The follow and like callbacks change the comment bean in place and update only their own
 * views, so the row matches the bean without a full rebind.
 */
package app.gamedetail.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.comment.publish.EmojiHelper
import app.core.AppConfig
import app.core.AppNavigation
import app.core.AppUrls
import app.core.joinWithPublishTime
import app.game.score.comment.CommentBottomSheets
import app.gamedetail.CommentItem
import app.text.span.GamerViewHolder
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.mirora.gamedetail.comment.CommentImageView
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.mirora.model.bean.GameScoreCommentBean
import com.tencent.mirora.widget.UfoRatingBar
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.widget.ReplyDialog
import d.g.d.u0.b0.widget.VideoHelper
import game.button.util.GameButtonBuildUtil2
import gamer.common.util.EventTracker
import java.text.DecimalFormat
import java.util.Locale
import ui.recycler.provider.HostedItemProvider

class CommentProvider : HostedItemProvider<CommentItem, GamerViewHolder>() {

    override fun viewType(): Int = 5

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_comment

    override fun convert(holder: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(holder, item, position)
        holder ?: return
        item ?: return
        // Without a game the row gets nothing beyond the base bind.
        val gameInfo = item.gameInfo?.game ?: return
        val comment = item.comment
        // The comment layout shows only when a comment exists. The empty text shows only for an
        // expanded row that has no comment.
        holder.setGone(R.id.comment_base_layout, comment != null)
        holder.setGone(R.id.empty_tv, comment == null && item.isExpanded)
        comment ?: return

        val context: Context = holder.itemView.getContext()
        // True when the viewer wrote this comment. It is used below to hide the follow button on
        // one's own comment.
        val isComment = (comment.iQQ == GamerProvider.provideAuth().getAccountId())
        val commentContent = holder.getView<TextView>(R.id.comment_content).let {
            // The raw text is combined with the TextView's line height before it is set on the
            // view.
            EmojiHelper.buildEmojiText(context, comment.szComment, it.lineHeight)
        }
        //评论时间和IP属地
        var commentTimeInfo = TimeUtil.calcTimeGapInStr(comment.dtTime)
        // The IP location is appended to the time text only while the config flag is on.
        if (AppConfig.isShowIpLocation()) {
            commentTimeInfo = joinWithPublishTime(commentTimeInfo, comment.szIPLocation)
        }
        val playTime = comment.played_time
        holder.getView<UfoRatingBar>(R.id.game_score).setRatingDark(mContext)
        // For example, iCommentCnt 12 gives "全部12回复>". This text is visible only when the count is
        // above 2.
        val replyCount = String.format(Locale.getDefault(), "全部%d回复>", comment.iCommentCnt)
        // The score is halved for the rating bar, so 7 shows as 3.5. The reply1 and reply2 views
        // follow the preview count. The follow button uses style 2 when not followed and 7
        // otherwise.
        holder.loadImage(mContext, R.id.user_avatar, comment.szHeaderUrl)
            .setText(R.id.user_name, comment.szNickName)
            .setText(R.id.comment_time, commentTimeInfo)
            .setText(R.id.comment_content, commentContent)
            .setText(R.id.support_count, "" + comment.iHeartCnt)
            .setRating(R.id.game_score, comment.iScore / 2f)
            .setImageLevel(R.id.support_icon, comment.iHasHeart)
            .setGone(R.id.reply_area, comment.iCommentCnt > 0)
            .setGone(R.id.comment_tag, comment.iTag == 1)
            .setGone(R.id.reply1, comment.simpleComments.size > 0)
            .setGone(R.id.reply2, comment.simpleComments.size > 1)
            .setGone(R.id.reply_count, comment.iCommentCnt > 2)
            .setGone(R.id.common_title, !TextUtils.isEmpty(comment.szTitle))
            .setText(R.id.common_title, comment.szTitle)
            .setGone(R.id.comment_attention, !isComment)
            .setText(R.id.comment_attention, if (comment.iHasFocus == 1) "已关注" else "关注")
            .setGone(R.id.comment_image_layout, !TextUtils.isEmpty(comment.szImages))
            .setButtonStyle(R.id.comment_attention, if (comment.iHasFocus == 0) 2 else 7)
            .addOnClickListener(R.id.comment_rv)
            .setText(R.id.reply_count, replyCount)
            .setGone(R.id.play_time_tv, playTime > 0)
            .setText(R.id.play_time_tv, formatPlayTime(playTime))
            .setOnClickListener(R.id.comment_attention) { _ ->
                GameButtonBuildUtil2.confirmUnfollowGame(mContext, comment.iHasFocus, comment.iQQ) {
                    // Only the follow flag and its label are refreshed. The rest of the row keeps
                    // its bound state.
                    comment.iHasFocus = if (it) 1 else 0
                    holder.setText(
                        R.id.comment_attention,
                        if (comment.iHasFocus == 1) "已关注" else "关注"
                    )
                }
            }
            .setOnClickListener(R.id.support_layout) { _ ->
                if (!VideoHelper.checkLoginOrGo(mContext)) return@setOnClickListener
                // Like toggling requires login. Its callback reports whether to apply the new
                // state.
                GameButtonBuildUtil2.setGameLikeState(
                    comment.iHasHeart,
                    comment.iID,
                    0
                ) { needToast, isLiked ->
                    if (needToast) {
                        // State and count change only when needToast is true. The count rises by
                        // one on like and falls by one otherwise, so 5 becomes 6 after a like.
                        comment.iHasHeart = isLiked
                        holder.setImageLevel(R.id.support_icon, comment.iHasHeart)
                        comment.iHeartCnt =
                            if (comment.iHasHeart == 1) comment.iHeartCnt + 1 else comment.iHeartCnt - 1
                        holder.setText(R.id.support_count, "" + comment.iHeartCnt)
                    }
                }
            }
            .setOnClickListener(R.id.more_operation) { _ ->
                item.gameInfo?.game?.let { showCommentMenu(comment, it) }
            }

        // Preview text is set after visibility. When there are fewer previews, the hidden view
        // keeps its old text from a recycled bind.
        if (comment.simpleComments.size > 0) {
            holder.setText(R.id.reply1, formatReplyLine(context, comment.simpleComments[0]))
        }
        if (comment.simpleComments.size > 1) {
            holder.setText(R.id.reply2, formatReplyLine(context, comment.simpleComments[1]))
        }

        if (!TextUtils.isEmpty(comment.szImages)) {
            // Rows with images cap the comment text at 3 lines, and text-only rows allow 7.
            holder.getView<TextView>(R.id.comment_content).setMaxLines(3)

            val commentImageView = holder.getView<CommentImageView>(R.id.comment_image_layout)
            commentImageView.setImagesFromString(comment.szImages, true)
        } else {
            holder.getView<TextView>(R.id.comment_content).setMaxLines(7)
        }

        // A tap anywhere on the row opens comment detail for this id and logs game_click with
        // action 6, the comment id and the game id.
        holder.getItemView().setOnClickListener { view ->
            Router.build(
                AppNavigation.getUrlApi().openCommentDetail(
                    comment.iID,
                    gameInfo.getGameName(),
                    true
                )
            ).go(mContext)
            EventTracker("game_click", "1").addParam("action", "6")
                .addParam("comment_id", "" + comment.iID)
                .addParam("game_id", gameInfo.getGameId().toString())
                .track()
        }
    }

    /**
     * Divides by 3600 for hours and by 60 for minutes. An hour or more shows one decimal of hours,
     * so 5400 gives "已游玩 1.5 小时". Under an hour shows minutes of the remainder, so 90 gives "1.5
     * 分钟". Only the number is colored. Zero or negative gives "0 小时" with no colored span.
     */
    private fun formatPlayTime(playedTime: Long): CharSequence {
        val color = ContextCompat.getColor(mContext, R.color.gu_color_202)
        val span = SpannableStringBuilder("已游玩 ")
        val spanStart: Int = span.length
        if (playedTime > 0) {
            if (playedTime / 3600 > 0) {
                val pt: Double = playedTime / 3600.0
                span.append(DecimalFormat("#.#").format(pt))
                span.setSpan(ForegroundColorSpan(color), spanStart, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.append(" 小时")
            } else {
                val pt: Double = (playedTime % 3600) / 60.0
                span.append(DecimalFormat("#.#").format(pt))
                span.setSpan(ForegroundColorSpan(color), spanStart, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.append(" 分钟")
            }
        } else {
            span.append("0 小时")
        }
        return span
    }


    /**
     * Returns empty text if baseComment, user or baseInfo is null. Otherwise it builds "nick :
     * text" with both spans in the same color.
     */
    private fun formatReplyLine(context: Context, b: GameScoreCommentBean.SimpleCommentWrapper): SpannableStringBuilder {
        if (b.baseComment?.user?.baseInfo == null) return SpannableStringBuilder("")
        val nickName = SpannableStringBuilder(b.baseComment.user.baseInfo.szNickName)
        val nickNameEnd = nickName.length
        nickName.setSpan(ForegroundColorSpan(Color.parseColor("#ffffffff")), 0, nickNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        nickName.append(" : ")
        nickName.append(b.baseComment.szComment)
        nickName.setSpan(ForegroundColorSpan(Color.parseColor("#ffffffff")), nickNameEnd, nickName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return nickName
    }

    /**
     * Reply and report each require login first. Report routes to the report page with the comment
     * id and logs game_like_report_comment.
     */
    private fun showCommentMenu(comment: GameScoreCommentBean, gameInfo: GameDetailBean) {
        val buttonListener = object : CommentBottomSheets.ReplyActionListener {
            override fun onReply(tag: Any) {
                if (!VideoHelper.checkLoginOrGo(mContext)) return
                val replyDialog = ReplyDialog.create(mContext, ReplyListener(comment))
                replyDialog.show()
            }

            override fun onEditOrReport(tag: Any) {
                if (!VideoHelper.checkLoginOrGo(mContext)) return
                val provider = GamerProvider.provideComm().getUrlProvider(AppUrls::class.java)
                val target = provider.openCommentReport(comment.iID, 0L, 1)
                Router.build(target).go(mContext)
                EventTracker("game_like_report_comment", "1").addParam("action", "2").addParam("page_source", "1")
                    .addParam("comment_id", "" + comment.iID).addParam("game_id", gameInfo.getGameId().toString())
                    .addParam("extra_info", "1").track()
            }
        }

        val dialog = CommentBottomSheets.showReplyOrEditSheet(mContext, false, buttonListener)
        dialog.show()
    }

    /**
     * Holds the comment so a send can target its id.
     */
    class ReplyListener internal constructor(private val comment: GameScoreCommentBean) : ReplyDialog.ReplyListener {
        override fun onCancelButtonClick(dialog: ReplyDialog) {
            dialog.dismiss()
        }

        override fun onSendButtonClick(dialog: ReplyDialog, replyContent: String) {
            // The dialog closes before the submit starts. The toast is shown from the submit
            // callback.
            dialog.dismiss()
            GameButtonBuildUtil2.submitGameTitle(comment.iID, 0L, replyContent) {
                LibraryHelper.showToast("回复成功")
            }
        }
    }
}
