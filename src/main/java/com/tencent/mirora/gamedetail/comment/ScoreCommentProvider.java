/*
 * Binds one user's score comment in the game comment list (view type 2). It fills the avatar,
 * name, relative time, emoji-rendered content, star score and like state, and up to two inline
 * replies. It also sets up a "show all replies" link, a follow button hidden on the user's own
 * comments, and an image strip. Click listeners go on the comment area, like, more and follow
 * views, and the adapter handles those clicks. Layout settings that depend on content, such as
 * reply visibility and content line limit, are set on every bind because views are reused.
 */
package com.tencent.mirora.gamedetail.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.comment.publish.EmotionCreateUtils;
import com.tencent.mirora.model.bean.CommentReplyBean;
import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.Locale;

public class ScoreCommentProvider extends GamerItemProvider<CommentMultiItem, GamerViewHolder> {
    private Fragment mFragment;

    public ScoreCommentProvider(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_game_score_comment;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentMultiItem item, int position) {
        super.convert(helper, item, position);
        Context context = helper.itemView.getContext();
        GameRecommendScoreCommentBean comment = item.getComment();

        // `iQQ` must not be null. Equality with the current account id marks the comment as the
        // user's own, and only then is the follow button hidden.
        boolean isUserSelf = comment.iQQ.equals(GamerProvider.provideAuth().getAccountId());
        // The comment view's line height is passed in, presumably to size the emoji images in line
        // with the text.
        SpannableString displayOfContent = EmotionCreateUtils.getEmotionSpannableString(context, comment.szComment, ((TextView)helper.getView(R.id.comment_content)).getLineHeight());

        helper.displayCircleImage(mFragment, R.id.user_avatar, comment.szHeaderUrl)
              .setText(R.id.user_name, comment.szNickName)
              .setText(R.id.comment_time, TimeUtil.calcTimeGapInStr(comment.dtTime))
              .setText(R.id.comment_content, displayOfContent)
              .setText(R.id.support_count, String.valueOf(comment.iHeartCnt))
              .setRating(R.id.game_score, comment.iScore / 2f)
              .setImageLevel(R.id.support_icon, comment.iHasHeart)
              .setGone(R.id.reply_area, comment.iCommentCnt > 0)
              .setGone(R.id.comment_tag, comment.iTag == 1)
              .setGone(R.id.reply1, comment.simpleComments.size() > 0)
              .setGone(R.id.reply2, comment.simpleComments.size() > 1)
              .setGone(R.id.reply_count, comment.iCommentCnt > 2)
              .setGone(R.id.common_title, !TextUtils.isEmpty(comment.szTitle))
              .setText(R.id.common_title, comment.szTitle)
              .setGone(R.id.comment_attention, !isUserSelf)
              .setText(R.id.comment_attention, comment.iHasFocus ==1?"已关注":"关注")
              .setGone(R.id.comment_image_layout, !TextUtils.isEmpty(comment.szImages))
              .setButtonStyle(R.id.comment_attention, comment.iHasFocus != 0 ? 7 : 2)
              .addOnClickListener(R.id.comment_rv)
              .setText(R.id.reply_count, String.format(Locale.getDefault(), "全部%d回复>", comment.iCommentCnt))
              .addOnClickListener(R.id.support_count)
              .addOnClickListener(R.id.support_icon)
              .addOnClickListener(R.id.more_operation)
              .addOnClickListener(R.id.comment_attention);
        // The reply texts are set only for rows that are shown. A hidden row keeps text from an
        // earlier bind, but it is not visible.
        if(comment.simpleComments.size() > 0){
            helper.setText(R.id.reply1,jointReply(context,comment.simpleComments.get(0)));
        }
        if(comment.simpleComments.size() > 1){
            helper.setText(R.id.reply2,jointReply(context,comment.simpleComments.get(1)));
        }
        // Content is capped at 3 lines when there is an image strip and at 7 without one. Both
        // branches set it so a reused view never keeps the other limit.
        if(!TextUtils.isEmpty(comment.szImages)){
            ((TextView)helper.getView(R.id.comment_content)).setMaxLines(3);
            ((CommentImageView)helper.getView(R.id.comment_image_layout)).setImagesFromString(comment.szImages,true);
        } else {
            ((TextView)helper.getView(R.id.comment_content)).setMaxLines(7);
        }
    }

    /**
     * Builds "nickname : comment". The nickname is coloured #66000000 (black at 0x66/0xFF ≈ 40%
     * opacity), and everything from the separator on is coloured #99000000 (≈ 60%). `length` is
     * taken before appending, so it marks where the second span starts.
     */
    private SpannableStringBuilder jointReply(Context context,CommentReplyBean data) {
        SpannableStringBuilder span = new SpannableStringBuilder(data.szNickName);
        int length = span.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#66000000")), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.append(" : ");
        span.append(data.szComment );
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#99000000")), length, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
