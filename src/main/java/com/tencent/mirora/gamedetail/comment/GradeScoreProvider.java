/*
 * Binds the header row of a game's comment list: the overall score block and the viewer's own
 * rating or comment. `convert` first fills the score summary from the item's score bean. It then
 * picks one of three layouts from the item's comment: an empty rating bar to tap, a draft, or a
 * published comment. The fragment is used to load avatars. The optional rating listener, set after
 * construction, receives taps on the empty rating bar, and each tap is also tracked.
 */
package com.tencent.mirora.gamedetail.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.fragment.app.Fragment;

import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.mirora.model.bean.ScoreBean;
import com.tencent.mirora.widget.UfoRatingBar;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import app.ui.list2.CenteredImageSpan;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.willy.ratingbar.BaseRatingBar;

import java.text.DecimalFormat;

public class GradeScoreProvider extends GamerItemProvider<CommentMultiItem, GamerViewHolder> {

    /**
     * Used both to load the circular avatars and to supply the context for the rating bar's star
     * icons.
     */
    private Fragment mFragment;
    /**
     * May stay null; a rating tap is then still tracked but not forwarded.
     */
    private GameDetailCommentAdapter2.OnRatingChangeListener mOnRatingChangeListener;

    public GradeScoreProvider(Fragment fragment) {
        mFragment = fragment;
    }

    public void setOnRatingChangeListener(GameDetailCommentAdapter2.OnRatingChangeListener onRatingChangeListener) {
        mOnRatingChangeListener = onRatingChangeListener;
    }

    @Override
    public int viewType() {
        // Each provider for `CommentMultiItem` returns its own value here (0 here, 1 for the
        // sort/filter row, 2 for a user comment), and the adapter uses it to pick the layout.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_game_grade_score;
    }

    @Override
    public void convert(final GamerViewHolder holder, final CommentMultiItem item, int position) {
        super.convert(holder, item, position);
        Context context = holder.itemView.getContext();
        // Fallback avatar URL, read from storage under the current account id with an empty
        // default. It is used when there is no score bean or the comment has no avatar of its own.
        String szHead = GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(), "szHeader", "");

        ScoreBean scoreBean = item.getScoreBean();
        // With no score bean the whole score block is hidden, and none of the views inside it are
        // refreshed.
        if (scoreBean == null) {
            holder.setGone(R.id.con_game_score, false);
        } else {
            // Index 2 of this seven-character prompt is the star character. The span over [2,3)
            // draws the small "off" star icon in its place.
            SpannableString spanString1Start = new SpannableString("点击星点评一下");
            ImageSpan span1Start = new CenteredImageSpan(context, R.mipmap.icon_rating_bar2_off_small);
            spanString1Start.setSpan(span1Start, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The score text and the empty-score image are shown in turn by `isShowScore`.
            // Star-ratio bars are truncated to whole percent, e.g. a ratio of 0.456 gives 45, and
            // are forced to 0 while the score is hidden. Counts over 9999 go through
            // `formatNumber`, e.g. 12345 becomes "1.2万".
            holder.setGone(R.id.con_game_score, true)
                    .setGone(R.id.game_score, scoreBean.isShowScore)
                    .setGone(R.id.img_empty_score, !scoreBean.isShowScore)
                    .setText(R.id.game_score, scoreBean.score)
                    .setTextIfMatchOrElse(R.id.game_score_count, (scoreBean.totalCount > 9999L ? formatNumber(scoreBean.totalCount) : scoreBean.totalCount) + "玩家评分",
                            "等待更多玩家的评分", scoreBean.isShowScore)
                    .setText(R.id.grade_score_label, spanString1Start)
                    .displayCircleImage(mFragment, R.id.user_avatar, szHead)
                    .setGamerCommonProgress(R.id.score5, scoreBean.isShowScore ? (int) (scoreBean.star5Ratio * 100.0) : 0)
                    .setGamerCommonProgress(R.id.score4, scoreBean.isShowScore ? (int) (scoreBean.star4Ratio * 100.0) : 0)
                    .setGamerCommonProgress(R.id.score3, scoreBean.isShowScore ? (int) (scoreBean.star3Ratio * 100.0) : 0)
                    .setGamerCommonProgress(R.id.score2, scoreBean.isShowScore ? (int) (scoreBean.star2Ratio * 100.0) : 0)
                    .setGamerCommonProgress(R.id.score1, scoreBean.isShowScore ? (int) (scoreBean.star1Ratio * 100.0) : 0)
                    .addOnClickListener(R.id.more_operation);
        }

        GameRecommendScoreCommentBean comment = item.getComment();
        UfoRatingBar ufoRatingBar = holder.$(R.id.grade_score);
        ufoRatingBar.setStarIcons(mFragment.getContext(), false);
        // With no own comment, only the tappable rating bar and its prompt show, and every view
        // tied to a user comment is hidden.
        if (comment == null) {
            // 空
            holder.setGone(R.id.user_comment_draft_label, false)
                    .setGone(R.id.user_score, false)
                    .setGone(R.id.reply_count, false)
                    .setGone(R.id.support_count, false)
                    .setGone(R.id.more_operation, false)
                    .setGone(R.id.user_comment_content, false)
                    .setGone(R.id.grade_score, true)
                    .setGone(R.id.grade_score_label, true)
                    .setOnRatingChangeListener(R.id.grade_score, new BaseRatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                            if (mOnRatingChangeListener != null) {
                                // The comment is re-read from the item when the tap happens, so id
                                // 0 and empty text are sent only if it is still null then. The
                                // float rating is truncated, e.g. 3.5 becomes 3.
                                mOnRatingChangeListener.onRatingChange(ratingBar, item.iGameID, item.getComment() != null ? item.getComment().iID : 0, (int) rating, item.szGameName, item.getComment()!=null?item.getComment().szComment:"");
                            }

                            // Tracked on every rating change, whether or not a listener is set.
                            new TrackBuilder("game_click", "1")
                                    .eventArg("action", "4")
                                    .eventArg("game_id", String.valueOf(item.iGameID))
                                    .track();
                        }
                    });
        } else if (comment.myCommentStatus == 1) {  // 草稿
            // A draft hides the rating bar, its prompt and the reply/like counts, and shows the
            // draft label, the user's stars and the content. `iScore` is halved for the stars, so
            // 7 gives 3.5.
            holder.setGone(R.id.user_comment_draft_label, true)
                    .setGone(R.id.user_score, true)
                    .setGone(R.id.reply_count, false)
                    .setGone(R.id.support_count, false)
                    .setGone(R.id.more_operation, true)
                    .setGone(R.id.grade_score, false)
                    .setGone(R.id.user_comment_content, true)
                    .setGone(R.id.grade_score_label, false)
                    .displayCircleImage(mFragment, R.id.user_avatar, !TextUtils.isEmpty(comment.szHeaderUrl) ? comment.szHeaderUrl : szHead)
                    .setRating(R.id.user_score, comment.iScore / 2f)
                    .setText(R.id.user_comment_content, comment.szComment)
                    .addOnClickListener(R.id.more_operation);
        } else if (comment.myCommentStatus == 2) {  // 发布完成的评论
            // A published comment adds the reply and like counts and drops the draft label. Status
            // values other than 1 and 2 match no branch, so these views keep whatever the previous
            // bind set.
            holder.setGone(R.id.user_comment_draft_label, false)
                    .setGone(R.id.user_score, true)
                    .setGone(R.id.reply_count, true)
                    .setGone(R.id.support_count, true)
                    .setGone(R.id.more_operation, true)
                    .setGone(R.id.user_comment_content, true)
                    .setGone(R.id.grade_score, false)
                    .setGone(R.id.grade_score_label, false)
                    .setRating(R.id.user_score, comment.iScore / 2f)
                    .displayCircleImage(mFragment, R.id.user_avatar, !TextUtils.isEmpty(comment.szHeaderUrl) ? comment.szHeaderUrl : szHead)
                    .setText(R.id.user_comment_content, comment.szComment)
                    .setText(R.id.reply_count, String.valueOf(comment.iCommentCnt))
                    .setText(R.id.support_count, String.valueOf(comment.iHeartCnt));
        }
    }

    /**
     * Keeps at most one decimal digit. Below 1000 the number is returned as is, below 10000 it is
     * scaled to thousands (1500 → "1.5千"), and otherwise to ten-thousands (123456 → "12.3万"). Here
     * it is only called for counts above 9999, so only the last branch runs.
     */
    private String formatNumber(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        } else if (number < 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(number / 1000.00) + "千";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(number / 10000.00) + "万";
        }
    }
}
