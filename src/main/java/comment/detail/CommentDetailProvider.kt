/*
 * Binds one top-level comment row of a comment list, shaped by the isDetailPage flag given at
 * construction. convert reads the comment's base bean, builds emoji text sized to the content
 * view's line height, and fills avatar, name, time, like state and reply previews through chained
 * holder calls. buildReplyPreview formats each preview as a two-colored "name : text" span. Child
 * click listeners are added only for the more-operation and like areas, so taps there reach the
 * hosting list's child-click handler.
 */
package comment.detail

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.core.AppConfig
import app.comment.publish.EmojiHelper
import app.core.joinWithPublishTime
import app.text.span.GamerViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.VideoCommentBean
import com.tencent.gamermm.ui.widget.ExpandTextView
import java.util.Locale

/**
 * 评论列表的评论条目
 */
class CommentDetailProvider(var isDetailPage: Boolean) :
    BaseItemProvider<CommentItem, GamerViewHolder>() {

    /**
     * Rows whose CommentItem type equals the comment type code are bound by this provider.
     */
    override fun viewType(): Int {
        return CommentItem.getTypeComment()
    }

    override fun layout(): Int {
        return R.layout.item_videotab_comment_detail
    }

    override fun convert(
        helper: GamerViewHolder,
        item: CommentItem,
        position: Int
    ) {
        // Rows without a base comment are left unbound; the !! on the next line relies on this
        // early return.
        if (item.commentBean?.baseComment == null) return
        val bean = item.commentBean?.baseComment!!
        // A missing reply count falls back to 0, which hides both "all replies" labels below.
        val replyTotalCnt = item.commentBean?.commentCnt ?: 0
        // The content view's line height in pixels is reused as the emoji size, so emojis match
        // one text line.
        val contentSize = helper.getView<TextView>(R.id.comment_content).lineHeight
        val spannableStringBuilder =
            EmojiHelper.buildEmojiText(mContext, bean.comment, contentSize)

        //设置展开控件
        val commentExpandTextView = helper.getView<ExpandTextView>(R.id.comment_content)
        // The detail page lets text run to 100 lines before collapsing; the list collapses to 2
        // lines and fills up to two reply previews.
        if (isDetailPage) {
            commentExpandTextView.setMaxLinesOnShrink(100)
        } else {
            commentExpandTextView.setMaxLinesOnShrink(2)
            // Only the first two sub-comments are previewed; when a preview is not filled its view
            // keeps old text but is hidden by the setGone calls further down.
            if (bean.subComment.size > 0) {
                val replayOne = bean.subComment[0].baseComment
                val spannableStringOne = buildReplyPreview(mContext, replayOne, contentSize)
                helper.setText(R.id.reply1, spannableStringOne)
            }
            if (bean.subComment.size > 1) {
                val replayOne = bean.subComment[1].baseComment
                val spannableStringOne = buildReplyPreview(mContext, replayOne, contentSize)
                helper.setText(R.id.reply2, spannableStringOne)
            }
        }

        // Get Format Time Str.
        var pubTime = TimeUtil.calcTimeGapInStr(bean.createTime)
        // When the config flag is on, the bean's IP location is joined onto the relative time
        // string.
        if (AppConfig.isShowIpLocation()) {
            pubTime = joinWithPublishTime(pubTime, bean.ip_location)
        }

        // In this chain setGone shows a view when its condition holds and hides it otherwise.
        // Example: commentCnt 5 with no embedded sub-comments on the list page shows the "all 5
        // replies" layout; with three sub-comments the reply area and both previews show, and
        // reply_count appears since 5 > 2. user_name_tip shows when the commenter's uid equals
        // authorId, which the list fragment copies onto each loaded comment. The like icon uses
        // image level 1 only when hasHeart is 1.
        helper
            .loadImage(
                mContext,
                R.id.user_avatar,
                bean.user?.baseInfo?.headerUrl
            )
            .setText(R.id.user_name, bean.user?.baseInfo?.nickname)
            .setText(R.id.comment_time, pubTime)
            .setText(R.id.comment_content, spannableStringBuilder)
            .setText(R.id.support_count, bean.heartCnt.toString())
            .setGone(R.id.reply_area, bean.subComment.size > 0)
            .setGone(
                R.id.reply_count_layout,
                replyTotalCnt > 0 && bean.subComment.size == 0 && !isDetailPage
            )  // 有回复但未带子评论时，显示【全部{X}回复>】
            .setText(
                R.id.reply_count_layout,
                String.format(Locale.getDefault(), "全部%d回复>", replyTotalCnt)
            )
            .setGone(R.id.reply1, bean.subComment.size > 0)  // 第一条回复
            .setGone(R.id.reply2, bean.subComment.size > 1) // 第二条回复
            .setGone(R.id.reply_count, replyTotalCnt > 2)
            .setGone(R.id.user_name_tip, bean.uid == bean.authorId)
            .setVisible(R.id.divide_view, !isDetailPage)
            .setImageLevel(R.id.support_icon, if (bean.hasHeart == 1) 1 else 0)
            .setText(R.id.reply_count, String.format(Locale.getDefault(), "全部%d回复>", replyTotalCnt))
            .addOnClickListener(R.id.more_operation, R.id.support_layout)
    }

    /**
     * Builds "nickname : text", with the nickname and the rest each under their own ARGB color
     * span; a missing nickname gives an empty name, so the result starts with " : ".
     */
    fun buildReplyPreview(
        context: Context,
        comment: VideoCommentBean,
        contentSize: Int
    ): SpannableStringBuilder {
        val username = comment.user?.baseInfo?.nickname ?: ""
        val userSpan = SpannableStringBuilder(username)
        // Saved before appending, so the second span starts right after the name.
        val userSpanLen = userSpan.length
        userSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#66000000")),
            0,
            userSpanLen,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        userSpan.append(" : ")
        val textSpan =
            EmojiHelper.buildEmojiText(mContext, comment.comment, contentSize)
        userSpan.append(textSpan)
        // The second span runs from the end of the name to the end, separator included: name "Ann"
        // spans 0..3 and the rest 3..end.
        userSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#99000000")),
            userSpanLen,
            userSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return userSpan
    }
}
