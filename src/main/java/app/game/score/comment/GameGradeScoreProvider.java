/*
 * Binds the top row (view type 0) of the comment list in two independent sections. The first fills
 * in the game's rating summary from the item's GameScoreBean: average score, count, per-star
 * progress bars and the player's avatar. The second shows the player's own comment state from
 * GameScoreCommentBean: a rating bar to start rating, a draft, or a published comment with reply
 * and like counts. Rating changes are reported through the RatingListener given to setListener,
 * and each one also sends a tracking event. When the comment has no header URL, the avatar comes
 * from string storage keyed by the current account id.
 */
package app.game.score.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameScoreCommentBean;
import com.tencent.mirora.widget.UfoRatingBar;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.willy.ratingbar.BaseRatingBar;

import app.game.model.GameScoreBean;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list2.CenteredImageSpan;
import ui.recycler.provider.HostedItemProvider;

import java.text.DecimalFormat;

public class GameGradeScoreProvider extends HostedItemProvider<CommentItem, GamerViewHolder> {
    /**
     * Used both to load avatar images and to supply the context for the rating bar's star icons,
     * so it must be attached when convert runs.
     */
    public Fragment fragment;
    /**
     * Can stay null, in which case rating changes only send the tracking event.
     */
    public CommentAdapter.RatingListener listener;

    public GameGradeScoreProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int layout() {
        return R.layout.item_game_grade_score;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public void convert(GamerViewHolder helper, final CommentItem item, int position) {
        super.convert(helper, item, position);
        String avatar = GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(), "szHeader", "");

        // 玩家个人评分
        GameScoreBean scoreBean = item.getSelfRating();
        if (scoreBean == null) {
            helper.setGone(R.id.con_game_score,false);
        } else {
            Context context = helper.itemView.getContext();
            SpannableString spannableString  = new SpannableString("点击星点评一下");
            // 第三个字符替换为星形图标
            CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.mipmap.icon_rating_bar2_off_small);
            spannableString.setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // isShowScore decides which of the score text and the empty-score image is visible,
            // and it picks between the count text and the waiting-for-more-ratings text. Counts
            // above 9999 go through formatCount, so 12345 becomes "1.2万". Each star ratio is
            // scaled and truncated to a whole percentage, so 0.456 gives 45, and every bar is 0
            // while the score is hidden.
            helper.setGone(R.id.con_game_score, true)
                    .setGone(R.id.game_score, scoreBean.isShowScore)
                    .setGone(R.id.img_empty_score, !scoreBean.isShowScore)
                    .setText(R.id.game_score, scoreBean.score)
                    .setTextOrElse(R.id.game_score_count, scoreBean.totalCount > 9999 ? formatCount(scoreBean.totalCount) +  "玩家评分" : scoreBean.totalCount + "玩家评分", "等待更多玩家的评分", scoreBean.isShowScore)
                    .setText(R.id.grade_score_label, spannableString)
                    .loadImageFromFragment(fragment, R.id.user_avatar, avatar)
                    .setProgress2(R.id.score5, scoreBean.isShowScore ? (int) (scoreBean.star5Ratio * 100.0) : 0)
                    .setProgress2(R.id.score4, scoreBean.isShowScore ? (int) (scoreBean.star4Ratio * 100.0) : 0)
                    .setProgress2(R.id.score3, scoreBean.isShowScore ? (int) (scoreBean.star3Ratio * 100.0) : 0)
                    .setProgress2(R.id.score2, scoreBean.isShowScore ? (int) (scoreBean.star2Ratio * 100.0) : 0)
                    .setProgress2(R.id.score1, scoreBean.isShowScore ? (int) (scoreBean.star1Ratio * 100.0) : 0)
                    .addOnClickListener(R.id.more_operation);
        }

        // 玩家个人评论状态
        GameScoreCommentBean commentBean = item.getComment();
        ((UfoRatingBar) helper.findView(R.id.grade_score)).setStarIcons(fragment.getContext(), false);
        // With no comment, only the rating bar and its prompt are turned on. The listener reads
        // item.getComment() again when the rating changes instead of using commentBean, so a
        // comment attached to the item later supplies its id and text. Otherwise the id is 0 and
        // the text is empty. The rating is cast to int, so 3.5 is sent as 3. Neither call checks
        // fromUser.
        if (commentBean == null) {
            helper.setGone(R.id.user_comment_draft_label, false)  //草稿箱状态
                    .setGone(R.id.user_score, false)  //分数
                    .setGone(R.id.reply_count, false)  //回复数
                    .setGone(R.id.support_count, false)  //赞数
                    .setGone(R.id.more_operation, false)  //更多操作
                    .setGone(R.id.user_comment_content, false)  //评论内容
                    .setGone(R.id.grade_score, true)  //评分按钮
                    .setGone(R.id.grade_score_label, true) //评分描述
                    .setOnRatingChangeListener(R.id.grade_score, new BaseRatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                            if (listener != null) {
                                listener.onRatingSubmitted(ratingBar, item.gameId ,item.getComment() != null ? item.getComment().iID : 0, (int) rating, item.gameKey, item.getComment() != null ? item.getComment().szComment : "");
                            }
                            new EventTracker("game_click","1")
                                    .addParam("action","4")
                                    .addParam("game_id", String.valueOf(item.gameId))
                                    .track();
                        }
                    });

        } else {
            // Status 1 is a draft: it shows the draft label, the score, the content and the
            // more-operation button, and hides the counts and the rating bar. iScore is halved for
            // the star view, so 7 shows as 3.5 stars.
            if (commentBean.myCommentStatus == 1) {  //草稿箱
                helper.setGone(R.id.user_comment_draft_label, true)  //草稿箱状态
                        .setGone(R.id.user_score, true)  //分数
                        .setGone(R.id.reply_count, false)  //回复数
                        .setGone(R.id.support_count, false)  //赞数
                        .setGone(R.id.more_operation, true)  //更多操作
                        .setGone(R.id.grade_score, false)  //评分按钮
                        .setGone(R.id.user_comment_content, true)  //评论内容
                        .setGone(R.id.grade_score_label, false) //评分描述
                        .loadImageFromFragment(fragment, R.id.user_avatar, !TextUtils.isEmpty(commentBean.szHeaderUrl) ? commentBean.szHeaderUrl :  avatar)
                        .setRating(R.id.user_score, commentBean.iScore / 2.0f)
                        .setText(R.id.user_comment_content, commentBean.szComment)
                        .addOnClickListener(R.id.more_operation);
            } else if (commentBean.myCommentStatus == 2){ //正式发表
                // Status 2 is a published comment, which also shows the reply and like counts. Any
                // other status leaves the comment views as they were.
                helper.setGone(R.id.user_comment_draft_label, false)
                        .setGone(R.id.user_score, true)
                        .setGone(R.id.reply_count, true)
                        .setGone(R.id.support_count, true)
                        .setGone(R.id.more_operation, true)
                        .setGone(R.id.user_comment_content, true)
                        .setGone(R.id.grade_score, false)
                        .setGone(R.id.grade_score_label, false)
                        .setRating(R.id.user_score, commentBean.iScore / 2.0f)
                        .loadImageFromFragment(fragment, R.id.user_avatar, !TextUtils.isEmpty(commentBean.szHeaderUrl) ? commentBean.szHeaderUrl :  avatar)
                        .setText(R.id.user_comment_content, commentBean.szComment)
                        .setText(R.id.reply_count, String.valueOf(commentBean.iCommentCnt))
                        .setText(R.id.support_count, String.valueOf(commentBean.iHeartCnt));

            }
        }
    }

    /**
     * Below 1000 the count is printed as it is. Below 10000 it becomes thousands with at most one
     * decimal, so 1500 gives "1.5千". Anything larger becomes units of ten thousand, so 25000 gives
     * "2.5万". convert only calls this for counts above 9999, so from there only the last branch
     * runs.
     */
    public final String formatCount(long totalCount) {
        if (totalCount < 1000) {
            return String.valueOf(totalCount);
        } else if (totalCount < 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(totalCount / 1000.0) + "千";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(totalCount / 10000.0) + "万";
        }
    }

    /**
     * Must be called before the user rates for the submission to reach the listener, because the
     * rating callback reads the field when it fires.
     */
    public void setListener(CommentAdapter.RatingListener listener) {
        this.listener = listener;
    }
}
