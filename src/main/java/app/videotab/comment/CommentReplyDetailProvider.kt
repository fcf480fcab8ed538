/*
 * Binds one reply row in a comment thread. It expands emoji in the reply text and puts an
 * "@nickname " prefix in front when the reply answers a named user. It builds a relative time
 * string, which can be extended with an IP location, and fills in the avatar, name, author tip and
 * like state. The more and like views are registered for child clicks, so the host list reacts to
 * them by view id.
 */
package app.videotab.comment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import app.core.AppConfig
import app.core.joinWithPublishTime
import app.comment.publish.EmojiHelper
import app.text.span.GamerViewHolder
import comment.detail.CommentItem

class CommentReplyDetailProvider : BaseItemProvider<CommentItem, GamerViewHolder>() {

    override fun viewType(): Int {
        return CommentItem.TYPE_REPLY
    }

    override fun layout(): Int {
        return R.layout.item_videotab_comment_reply_detail
    }

    override fun convert(helper: GamerViewHolder, item: CommentItem, position: Int) {
        // With no commentBean or baseComment the row is left unbound.
        val baseBean = item.commentBean ?: return
        val comment = baseBean.baseComment ?: return
        // The content TextView's line height is passed to the emoji builder along with the raw
        // comment text.
        val content = EmojiHelper.buildEmojiText(
            mContext, comment.comment,
            helper.getView<TextView>(R.id.comment_content).lineHeight
        )
        // 二级评论要拼接 “回复某人”
        val newSpannable: SpannableStringBuilder = SpannableStringBuilder()
        // The prefix is added only for a non-null, non-empty nickname; otherwise the row shows the
        // content alone.
        comment.beAnsUser?.baseInfo?.nickname?.let {
            if (it.isNotEmpty()) {
                newSpannable.append("@").append(it).append(" ")
                // The span covers the "@" plus the whole nickname; for "Tom",
                // "@Tom " is 5 characters and "@Tom" is coloured.
                newSpannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#000000")),
                    0, it.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // The content goes after the prefix, which is why the colour span can start at offset 0.
        newSpannable.append(content)
        var timeStr = TimeUtil.calcTimeGapInStr(comment.createTime)
        // The IP location is joined to the time string only while AppConfig enables it.
        if (AppConfig.isShowIpLocation()) {
            timeStr = joinWithPublishTime(timeStr, comment.ip_location)
        }
        helper.loadImage(mContext, R.id.user_avatar, comment.user?.baseInfo?.headerUrl)
            .setText(R.id.user_name, comment.user?.baseInfo?.nickname)
            .setText(R.id.comment_time, timeStr)
            .setText(R.id.comment_content, newSpannable)
            .setGone(R.id.user_name_tip, comment.uid == comment.authorId)
            .setImageLevel(R.id.support_icon, if (comment.hasHeart == 1) 1 else 0)
            .setText(R.id.support_count, comment.heartCnt.toString())
            .addOnClickListener(R.id.more_operation, R.id.support_layout)
    }
}
