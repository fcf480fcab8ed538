/*
 * Binds the score row of the game comment list: a rating summary with one bar per star level, and
 * a block for the current user's own review that shows five tappable stars, a draft, or a
 * published review with up to three replies. convert fills both parts from one CommentMultiItem,
 * stores the looked-up views in public fields, and wires clicks that forward to the adapter's
 * OnAdapterClickListener. The support button flips the bean's heart flag and count in place, then
 * updateSupportStatus redraws the icon and count. Because the fields are reassigned on each bind,
 * they refer to the views of the row bound last.
 */
package com.tencent.mirora.gamedetail.comment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.CommentReplyBean;
import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.mirora.model.bean.ScoreBean;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.willy.ratingbar.BaseRatingBar;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class CommendFragmentScoreProvider extends GamerItemProvider<CommentMultiItem, GamerViewHolder> {

    /**
     * Callback from the adapter that receives every tap made in this row: star taps, edit,
     * support, and taps on the review block.
     */
    private GameDetailCommentAdapter.OnAdapterClickListener mAdapterListener;


    /**
     * Root of the user's own review block; tapping it opens the detail page or reopens the draft,
     * depending on the review's status.
     */
    public RelativeLayout itemView;
    private CommentMultiItem mItem;

    //无用户评论部分
    public RelativeLayout noneCommentRL;
    /**
     * Shown only when the user has no review; tapping the n-th image calls onCommentClick with n
     * as the rating.
     */
    public ImageView gameScore1;
    public ImageView gameScore2;
    public ImageView gameScore3;
    public ImageView gameScore4;
    public ImageView gameScore5;
    //用户评论部分
    public RelativeLayout myCommentRL;
    public RelativeLayout myCommentInfoRL;
    public RelativeLayout myReplyRL;
    public RelativeLayout supportRL;
    public TextView myEditTV;
    public BaseRatingBar myRatingBar;
    public TextView myCommentTV;
    public TextView myWordsNumTV;
    public TextView supportNumTV;
    public TextView replyNumTV;
    public TextView reply1TV;
    public TextView reply2TV;
    public TextView reply3TV;
    public TextView allReplyCountTV;
    /**
     * Shown for a draft (status 1) and hidden for a published review (status 2).
     */
    public TextView unReleaseTV;

    public ImageView bottomShadowV;
    public ImageView supportIMV;
    /**
     * Bars whose widths convert sets from each star level's share of the ratings.
     */
    public View fiveStartV;
    public View fourStartV;
    public View threeStartV;
    public View twoStartV;
    public View oneStartV;

    public CommendFragmentScoreProvider(GameDetailCommentAdapter.OnAdapterClickListener listener) {
        this.mAdapterListener = listener;
    }

    @Override
    public void convert(final GamerViewHolder holder, CommentMultiItem item, int position) {
        mItem = item;
        ScoreBean scoreBean = item.getScoreBean();
        if (scoreBean == null) {
            holder.setGone(R.id.comment_fragment_score, false);
        } else {
            holder.setVisible(R.id.comment_fragment_score, true)
                    .setText(R.id.score_text, "" + scoreBean.score);
            fiveStartV = holder.$(R.id.five_bar);
            fourStartV = holder.$(R.id.four_bar);
            threeStartV = holder.$(R.id.three_bar);
            twoStartV = holder.$(R.id.two_bar);
            oneStartV = holder.$(R.id.one_bar);

            // The screen width minus a fixed 131 is the longest a bar may be; a 1080-wide screen
            // gives 949.
            double screenWidth = (double) (DisplayUtil.getScreenWidth(LibraryHelper.getAppContext()) - 131);

            ViewGroup.LayoutParams fiveParams = fiveStartV.getLayoutParams();
            // Each ratio is stretched to 1.2 times its share of the available width. The local
            // names don't follow the star order: width3 is the five-star bar, width4 four, width1
            // three, width2 two and width5 one.
            double width3 = scoreBean.star5Ratio * screenWidth * 1.2;
            ViewGroup.LayoutParams fourParams = fourStartV.getLayoutParams();
            double width4 = scoreBean.star4Ratio * screenWidth * 1.2;
            ViewGroup.LayoutParams threeParams = threeStartV.getLayoutParams();
            double width1 = scoreBean.star3Ratio * screenWidth * 1.2;
            ViewGroup.LayoutParams twoParams = twoStartV.getLayoutParams();
            double width2 = scoreBean.star2Ratio * screenWidth * 1.2;
            ViewGroup.LayoutParams oneParams = oneStartV.getLayoutParams();
            double width5 = scoreBean.star1Ratio * screenWidth * 1.2;

            // A single overflow drops the 1.2 factor for all five bars, so they keep the same
            // proportions to each other. With 949 available, a ratio of 0.9 gives 1024.9 and trips
            // this check, as does any ratio above about 0.833; a ratio of 0.5 gives 569.4 and
            // keeps the stretch.
            boolean isOver = width3 > screenWidth || width4 > screenWidth || width1 > screenWidth
                    || width2 > screenWidth || width5 > screenWidth;

            // 放大后超出可用宽度时，按原始比例计算
            if (isOver) {
                width3 = screenWidth * scoreBean.star5Ratio;
                width4 = screenWidth * scoreBean.star4Ratio;
                width1 = screenWidth * scoreBean.star3Ratio;
                width2 = screenWidth * scoreBean.star2Ratio;
                width5 = screenWidth * scoreBean.star1Ratio;
            }

            // The int cast truncates, so 0.9 × 949 = 854.1 becomes 854. Each view needs
            // setLayoutParams again before the new width is applied.
            fiveParams.width = (int) width3;
            fiveStartV.setLayoutParams(fiveParams);
            fourParams.width = (int) width4;
            fourStartV.setLayoutParams(fourParams);
            threeParams.width = (int) width1;
            threeStartV.setLayoutParams(threeParams);
            twoParams.width = (int) width2;
            twoStartV.setLayoutParams(twoParams);
            oneParams.width = (int) width5;
            oneStartV.setLayoutParams(oneParams);
        }

        // Views are looked up again on every bind, so these fields always hold the views of the
        // most recently bound row.
        itemView = holder.$(R.id.comment_fragment_mycommend);
        noneCommentRL = holder.$(R.id.myscore_type1);
        gameScore1 = holder.$(R.id.game_score1);
        gameScore2 = holder.$(R.id.game_score2);
        gameScore3 = holder.$(R.id.game_score3);
        gameScore4 = holder.$(R.id.game_score4);
        gameScore5 = holder.$(R.id.game_score5);

        myCommentRL = holder.$(R.id.myscore_type2);
        myEditTV = holder.$(R.id.my_comment_edit);
        myRatingBar = holder.$(R.id.comment_ratingbar);
        myCommentTV = holder.$(R.id.my_comment_text);
        myWordsNumTV = holder.$(R.id.my_words_num);
        myReplyRL = holder.$(R.id.my_comment_reply_layout);
        myCommentInfoRL = holder.$(R.id.my_comment_info_layout);
        supportNumTV = holder.$(R.id.my_comment_support_count);
        replyNumTV = holder.$(R.id.my_comment_reply_count);
        reply1TV = holder.$(R.id.reply1);
        reply2TV = holder.$(R.id.reply2);
        reply3TV = holder.$(R.id.reply3);
        allReplyCountTV = holder.$(R.id.all_reply_count);
        unReleaseTV = holder.$(R.id.unrelease_text);

        bottomShadowV = holder.$(R.id.my_comment_bottom_shadow);
        supportIMV = holder.$(R.id.my_comment_support_icon);
        supportRL = holder.$(R.id.my_comment_support_layout);

        // The review state decides which layout shows: null gives the star picker, status 1 a
        // draft and status 2 a published review. Any other status changes no visibility and leaves
        // whatever the recycled view showed last.
        GameRecommendScoreCommentBean commentBean = item.getComment();
        if (commentBean == null) {
            noneCommentRL.setVisibility(View.VISIBLE);
            myCommentRL.setVisibility(View.GONE);
        } else if (commentBean.myCommentStatus == 1) {
            noneCommentRL.setVisibility(View.GONE);
            myCommentRL.setVisibility(View.VISIBLE);
            myWordsNumTV.setVisibility(View.VISIBLE);
            myReplyRL.setVisibility(View.GONE);
            myCommentInfoRL.setVisibility(View.GONE);

            // Status 1 is a draft. Its score is halved to a 5-star scale, the same as status 2
            // and the editor opened from the draft.
            myRatingBar.setNumStars((int) Math.ceil(commentBean.iScore / 2f));
            // An iScore of 7 gives a rating of 3.5 on a bar of 4 stars, because the star count is
            // rounded up; an iScore of 10 gives 5 of 5.
            myRatingBar.setRating(commentBean.iScore / 2f);
            myCommentTV.setText(commentBean.szComment);
            myWordsNumTV.setText(commentBean.szComment.length() + "字草稿");
            unReleaseTV.setVisibility(View.VISIBLE);
            // The line count is known only after layout, so it is read in a pre-draw listener that
            // removes itself first and so runs once. Eight or more lines show the bottom shadow,
            // and returning true lets the frame draw.
            myCommentTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    myCommentTV.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = myCommentTV.getLineCount();
                    bottomShadowV.setVisibility(lineCount >= 8 ? View.VISIBLE : View.GONE);
                    return true;
                }
            });
        } else if (commentBean.myCommentStatus == 2) {
            noneCommentRL.setVisibility(View.GONE);
            myCommentRL.setVisibility(View.VISIBLE);
            myWordsNumTV.setVisibility(View.GONE);
            myReplyRL.setVisibility(View.VISIBLE);
            myCommentInfoRL.setVisibility(View.VISIBLE);

            // This is the same one-shot check as in the draft branch. It is registered before the
            // text is set but still sees the new text, because it runs at the next draw.
            myCommentTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    myCommentTV.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = myCommentTV.getLineCount();
                    bottomShadowV.setVisibility(lineCount >= 8 ? View.VISIBLE : View.GONE);
                    return true;
                }
            });
            myRatingBar.setNumStars((int) Math.ceil(commentBean.iScore / 2f));
            myRatingBar.setRating(commentBean.iScore / 2f);
            myCommentTV.setText(commentBean.szComment);
            supportNumTV.setText(commentBean.iHeartCnt + "");
            replyNumTV.setText(commentBean.iCommentCnt + "");
            // A null reply list counts as zero here and in the three reply checks below.
            int replyCount = commentBean.simpleComments == null ? 0 : commentBean.simpleComments.size();
            allReplyCountTV.setText("全部" + replyCount + "条回复");
            unReleaseTV.setVisibility(View.GONE);

            // Replies fill reply1TV to reply3TV by list index, and each view is hidden when the
            // list is too short. The span boundary, nickname length plus 2, colours the name, the
            // colon and one space with gamer_color_c111, and the rest with colorTextBlack. For the
            // nickname Ann and the text ok, the title is "Ann:  ok": characters 0 to 5 take the
            // first colour and 5 to 8 the second.
            if (commentBean.simpleComments != null && commentBean.simpleComments.size() > 0) {
                CommentReplyBean reply1Bean = commentBean.simpleComments.get(0);
                reply1TV.setVisibility(View.VISIBLE);
                String reply1Title = reply1Bean.szNickName + ":  " + reply1Bean.szComment;
                SpannableStringBuilder reply1Style = new SpannableStringBuilder(reply1Title);
                ForegroundColorSpan foregroundGreenSpan = new ForegroundColorSpan(UiThemeUtil.getColor(reply1TV.getContext(), R.color.gamer_color_c111));
                ForegroundColorSpan foregroundGraySpan = new ForegroundColorSpan(UiThemeUtil.getColor(reply1TV.getContext(), R.color.colorTextBlack));
                reply1Style.setSpan(foregroundGreenSpan, 0, reply1Bean.szNickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                reply1Style.setSpan(foregroundGraySpan, reply1Bean.szNickName.length() + 2, reply1Title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                reply1TV.setText(reply1Style);
            } else {
                reply1TV.setVisibility(View.GONE);
            }

            // The second reply needs at least two entries and is styled the same way.
            if (commentBean.simpleComments != null && commentBean.simpleComments.size() > 1) {
                CommentReplyBean reply2Bean = commentBean.simpleComments.get(1);
                reply2TV.setVisibility(View.VISIBLE);
                String reply1Title = reply2Bean.szNickName + ":  " + reply2Bean.szComment;
                SpannableStringBuilder reply1Style = new SpannableStringBuilder(reply1Title);
                ForegroundColorSpan foregroundGreenSpan = new ForegroundColorSpan(UiThemeUtil.getColor(reply2TV.getContext(), R.color.gamer_color_c111));
                ForegroundColorSpan foregroundGraySpan = new ForegroundColorSpan(UiThemeUtil.getColor(reply2TV.getContext(), R.color.colorTextBlack));
                reply1Style.setSpan(foregroundGreenSpan, 0, reply2Bean.szNickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                reply1Style.setSpan(foregroundGraySpan, reply2Bean.szNickName.length() + 2, reply1Title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                reply2TV.setText(reply1Style);
            } else {
                reply2TV.setVisibility(View.GONE);
            }

            // The third reply needs at least three entries; this is the last one the row can list.
            if (commentBean.simpleComments != null && commentBean.simpleComments.size() > 2) {
                CommentReplyBean reply3Bean = commentBean.simpleComments.get(2);
                reply3TV.setVisibility(View.VISIBLE);
                String reply1Title = reply3Bean.szNickName + ":  " + reply3Bean.szComment;
                SpannableStringBuilder reply1Style = new SpannableStringBuilder(reply1Title);
                ForegroundColorSpan foregroundGreenSpan = new ForegroundColorSpan(UiThemeUtil.getColor(reply3TV.getContext(), R.color.gamer_color_c111));
                ForegroundColorSpan foregroundGraySpan = new ForegroundColorSpan(UiThemeUtil.getColor(reply3TV.getContext(), R.color.colorTextBlack));
                reply1Style.setSpan(foregroundGreenSpan, 0, reply3Bean.szNickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                reply1Style.setSpan(foregroundGraySpan, reply3Bean.szNickName.length() + 2, reply1Title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                reply3TV.setText(reply1Style);
            } else {
                reply3TV.setVisibility(View.GONE);
            }
            // The all-replies link appears only when iCommentCnt is above three, and then it shows
            // iCommentCnt rather than the list size.
            if (commentBean.iCommentCnt > 3) {
                allReplyCountTV.setText("全部" + commentBean.iCommentCnt + "条回复");
                allReplyCountTV.setVisibility(View.VISIBLE);
            } else {
                allReplyCountTV.setVisibility(View.GONE);
            }
            // An iHasHeart of 0 means not supported, and any other value shows the filled icon;
            // updateSupportStatus uses the same rule.
            supportIMV.setImageResource(commentBean.iHasHeart == 0 ? R.mipmap.icon_comment_unsupport : R.mipmap.icon_comment_support);
        }

        // 点击星星评论
        RxView.clicks(gameScore1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                // throttleFirst keeps the first tap and drops the rest within one second. Each
                // star passes comment id 0, its own star count from 1 to 5 and an empty comment.
                mAdapterListener.onCommentClick(item.iGameID, 0, item.szGameName, 1, "");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        RxView.clicks(gameScore2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                mAdapterListener.onCommentClick(item.iGameID, 0, item.szGameName, 2, "");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        RxView.clicks(gameScore3).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                mAdapterListener.onCommentClick(item.iGameID, 0, item.szGameName, 3, "");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        RxView.clicks(gameScore4).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                mAdapterListener.onCommentClick(item.iGameID, 0, item.szGameName, 4, "");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        RxView.clicks(gameScore5).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                mAdapterListener.onCommentClick(item.iGameID, 0, item.szGameName, 5, "");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        myEditTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit button passes the stored review to onCommentClick. The score is halved
                // and truncated, so an iScore of 7 gives 3 here, while the bar shows 3.5. Unlike
                // star taps, it passes the review's iID instead of 0.
                String comment = null;
                int ratingNum = 0;
                if (item.getComment() != null) {
                    ratingNum = (int) (item.getComment().iScore / 2);
                    comment = item.getComment().szComment;
                }
                mAdapterListener.onCommentClick(item.iGameID, item.getComment().iID, item.szGameName, ratingNum, comment);
            }
        });
        // The listeners below capture this bean as it is at bind time, and the support click
        // changes it directly.
        final GameRecommendScoreCommentBean pCommentBean = commentBean;
        supportRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the bean's flag and heart count flip locally
                // and the row is redrawn at once, without waiting for a result. For example, a
                // supported review with 12 hearts becomes unsupported with 11.
                if (pCommentBean.iHasHeart != 0 && mAdapterListener != null) {
                    mAdapterListener.onUnSupportCommentClick(pCommentBean);
                    pCommentBean.iHasHeart = 0;
                    --pCommentBean.iHeartCnt;
                } else {
                    mAdapterListener.onSupportCommentClick(pCommentBean);
                    pCommentBean.iHasHeart = 1;
                    ++pCommentBean.iHeartCnt;
                }
                updateSupportStatus(pCommentBean);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A published review opens the detail page by iGameScoreID. A draft calls
                // onCommentClick with comment id 0, the halved and truncated score, and the draft
                // text. With no review, or any other status, the tap does nothing.
                if (pCommentBean != null && pCommentBean.myCommentStatus == 2) {
                    mAdapterListener.onCommentDetailClick(pCommentBean.iGameScoreID, item.szGameName, true);
                } else if (pCommentBean != null && pCommentBean.myCommentStatus == 1) {
                    String mycomment = null;
                    int myratingNum = 0;
                    if (pCommentBean != null) {
                        myratingNum = (int) (pCommentBean.iScore / 2);
                        mycomment = pCommentBean.szComment;
                    }
                    mAdapterListener.onCommentClick(item.iGameID, 0, item.szGameName, myratingNum, mycomment);
                }
            }
        });
    }

    /**
     * Redraws only the heart icon and count from the bean, using the views stored by the latest
     * convert.
     */
    private void updateSupportStatus(GameRecommendScoreCommentBean pCommentBean) {
        supportIMV.setImageResource(pCommentBean.iHasHeart == 0 ? R.mipmap.icon_comment_unsupport : R.mipmap.icon_comment_support);
        supportNumTV.setText(pCommentBean.iHeartCnt + "");
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.game_detail_score_item;
    }

}
