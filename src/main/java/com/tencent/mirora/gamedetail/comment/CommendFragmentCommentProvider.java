/*
 * Binds one user comment row in a multi-type list: convert() reads the item's score-comment bean
 * and fills the avatar, name, time, text, like count, rating, badge line and up to three reply
 * previews. setupCommentReply() builds each reply preview as a single styled span string. Click
 * handlers send avatar, name, row and like actions to the adapter listener. Liking also changes
 * the bean's like state locally when the user is logged in, and then redraws the icon and count
 * from that bean.
 */
package com.tencent.mirora.gamedetail.comment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.CommentReplyBean;
import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.mirora.model.bean.VipProfileBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.ResizeImageSpan;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.willy.ratingbar.BaseRatingBar;

public class CommendFragmentCommentProvider extends GamerItemProvider<CommentMultiItem, GamerViewHolder> {

    /**
     * May be null; every click handler checks it before calling, so a null listener turns clicks
     * into no-ops.
     */
    private GameDetailCommentAdapter.OnAdapterClickListener mAdapterListener;

    private TextView mContentView;

    /**
     * These public view fields are reassigned on every convert call, so between calls they refer
     * to the views of the most recently bound row.
     */
    public ImageView supportIMV;
    public TextView supportNumTV;
    public SimpleDraweeView headerSDV;
    public TextView nameTV;
    public RelativeLayout supportRL;
    public RelativeLayout itemView;

    public CommendFragmentCommentProvider(GameDetailCommentAdapter.OnAdapterClickListener listener) {
        mAdapterListener = listener;
    }

    @Override
    public int viewType() {
        // Returns 2, the same value as CARD_TYPE_ALL_COMMEND.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.game_detail_comment_item;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentMultiItem data, int position) {
        GameRecommendScoreCommentBean commentBean = data.getComment();
        supportIMV = helper.$(R.id.other_commenter_support_icon);
        supportNumTV = helper.$(R.id.other_commenter_support_count);
        headerSDV = helper.$(R.id.commenter_header_image);
        nameTV = helper.$(R.id.commenter_name);
        itemView=helper.$(R.id.game_detail_comment);


        helper.displayImage(R.id.commenter_header_image, commentBean.szHeaderUrl)
                .setText(R.id.commenter_name, commentBean.szNickName)
                .setText(R.id.commenter_time, TimeUtil.calcTimeGapInStr(commentBean.dtTime))
                .setText(R.id.commenter_text, commentBean.szComment)
                .setText(R.id.other_commenter_support_count, "" + commentBean.iHeartCnt)
                .setText(R.id.commenter_reply_count, "" + commentBean.iCommentCnt)
                .setVisible(R.id.commenter_clear_view, (commentBean.iCommentCnt > 3) || (commentBean.iCommentCnt <= 0) ? false : true)
                .setImageResource(R.id.other_commenter_support_icon, commentBean.iHasHeart == 0 ? R.mipmap.icon_comment_unsupport : R.mipmap.icon_comment_support);

        // 评分
        BaseRatingBar ratingBar = helper.$(R.id.commenter_ratingbar);
        // iScore is on a 10-point scale: 7 gives 3.5 stars, and ceil makes 4 star slots.
        ratingBar.setNumStars((int) Math.ceil(commentBean.iScore / 2f));
        // The fractional rating is kept, so a score of 7 fills 3.5 of the 4 slots.
        ratingBar.setRating(commentBean.iScore / 2f);


        // 判断用户评论是否超过 8 行
        mContentView = helper.getView(R.id.commenter_text);
        // Line count is only known after layout, so the check runs on the next pre-draw pass; the
        // bottom shadow shows for 8 or more lines.
        mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                helper.getView(R.id.commenter_bottom_shadow).getViewTreeObserver().removeOnPreDrawListener(this);
                helper.getView(R.id.commenter_bottom_shadow).setVisibility(((TextView) helper.getView(R.id.commenter_text)).getLineCount() >= 8 ? View.VISIBLE : View.GONE);
                return true;
            }
        });
        // Collects the badge icons and VIP description shown on the separate VIP name line, not in
        // the nickname view.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");

        if (commentBean.userDisplayInfo != null && commentBean.userDisplayInfo.iWeekActive == 1) {
            stringBuilder.append(" A");
            // The letter at index 1 of " A" is replaced by a 12dp active icon, and the leading
            // space keeps it apart from what comes before.
            stringBuilder.setSpan(new ResizeImageSpan(ContextCompat.getDrawable(mContext, R.mipmap.icon_active_activated), DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(12), 7), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // 昵称VIP
        VipProfileBean vipProfileBean = commentBean.getVipProfile();
        GULog.w("ufo", "nick name: " + commentBean.szNickName + ", vip is null: " + (vipProfileBean == null));
        if (vipProfileBean != null) {
            // Product ID 240 adds the player VIP icon and 241 the official icon; any other ID adds
            // no icon, but the description below is still appended.
            if (vipProfileBean.iProductID == 240) {
                stringBuilder.append(" P");
                stringBuilder.setSpan(new ResizeImageSpan(ContextCompat.getDrawable(mContext, R.mipmap.icon_player_vip), DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(12), 7), stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (vipProfileBean.iProductID == 241) {
                stringBuilder.append(" O");
                stringBuilder.setSpan(new ResizeImageSpan(ContextCompat.getDrawable(mContext, R.mipmap.icon_vip_official), DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(12), 7), stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The profile description follows the icons after two spaces, so a 240 profile reads
            // as space, icon, two spaces, then the description.
            stringBuilder.append("  " + data.getComment().getVipProfile().szProfileDesc);
            helper.setGone(R.id.commenter_vip_name, true);
            helper.setText(R.id.commenter_vip_name, stringBuilder);
        } else {
            helper.setGone(R.id.commenter_vip_name, false);
        }

        // Each of the three reply slots takes the entry at index 0, 1 or 2; with 2 replies, slots
        // 1 and 2 are filled and slot 3 is hidden.
        if (commentBean.simpleComments != null && commentBean.simpleComments.size() > 0) {
            setupCommentReply(commentBean.simpleComments.get(0), (TextView) helper.getView(R.id.commenter_reply1));
        } else {
            helper.setGone(R.id.commenter_reply1, false)
                    .setGone(R.id.commenter_all_reply_count, false);
        }
        if (commentBean.simpleComments != null && commentBean.simpleComments.size() > 1) {
            setupCommentReply(commentBean.simpleComments.get(1), (TextView) helper.getView(R.id.commenter_reply2));
        } else {
            helper.setGone(R.id.commenter_reply2, false);
        }
        if (commentBean.simpleComments != null && commentBean.simpleComments.size() > 2) {
            setupCommentReply(commentBean.simpleComments.get(2), (TextView) helper.getView(R.id.commenter_reply3));
        } else {
            helper.setGone(R.id.commenter_reply3, false);
        }
        // Above 3 replies the "all N replies" link shows the full count, e.g. 5 gives "全部5条回复";
        // this also settles the visibility set in the empty-list branch above.
        if (commentBean.iCommentCnt > 3) {
            helper.setText(R.id.commenter_all_reply_count, "全部" + commentBean.iCommentCnt + "条回复")
                    .setGone(R.id.commenter_all_reply_count, true);
        } else {
            helper.setGone(R.id.commenter_all_reply_count, false);
        }

        supportRL = helper.$(R.id.commenter_support_layout);
        supportRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A nonzero iHasHeart counts as liked, so the click sends an unlike; otherwise it
                // sends a like.
                if (commentBean.iHasHeart != 0 && mAdapterListener != null) {
                    mAdapterListener.onUnSupportCommentClick(commentBean);
                    if (GamerProvider.provideAuth().isAlreadyLogin()) {
                        commentBean.iHasHeart = 0; // 伪操作
                        commentBean.iHeartCnt--;
                    }
                } else if (commentBean.iHasHeart == 0 && mAdapterListener != null) {
                    mAdapterListener.onSupportCommentClick(commentBean);

                    if (GamerProvider.provideAuth().isAlreadyLogin()) {
                        commentBean.iHasHeart = 1; // 伪操作
                        commentBean.iHeartCnt++;
                    }
                }
                // Runs even when no listener is set or the user is not logged in, so it redraws
                // whatever state the bean holds.
                helper.setImageResource(R.id.other_commenter_support_icon, commentBean.iHasHeart == 0 ? R.mipmap.icon_comment_unsupport : R.mipmap.icon_comment_support);
                helper.setText(R.id.other_commenter_support_count, "" + commentBean.iHeartCnt);
            }
        });

        headerSDV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterListener != null) {
                    mAdapterListener.onCommentAvatarClick(commentBean.iQQ);
                }
            }
        });

        nameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterListener != null) {
                    mAdapterListener.onCommentNickNameClick(commentBean.iQQ);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterListener != null) {
                    // Opens the comment detail with the score ID, the game name from the item and
                    // a true flag.
                    mAdapterListener.onCommentDetailClick(commentBean.iGameScoreID, data.szGameName, true);
                }
            }
        });
    }

    /**
     * 设置评论回复
     *
     * @param bean 回复数据
     * @param view  评论的 View
     */
    private void setupCommentReply(CommentReplyBean bean, TextView view) {
        // The slot may have been hidden in an earlier bind, so it is made visible again before it
        // is filled.
        view.setVisibility(View.VISIBLE);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(bean.szNickName);
        if (bean.userDisplayInfo != null && bean.userDisplayInfo.iWeekActive == 1) {
            stringBuilder.append(" A");
            // Badge spans here cover the last appended character, because the builder already
            // holds the nickname.
            stringBuilder.setSpan(new ResizeImageSpan(ContextCompat.getDrawable(view.getContext(), R.mipmap.icon_active_activated), DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(12), 8), stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        VipProfileBean vipProfileBean = bean.getVipProfile();
        if (vipProfileBean != null) {
            if (vipProfileBean.iProductID == 240) {
                stringBuilder.append(" P");
                stringBuilder.setSpan(new ResizeImageSpan(ContextCompat.getDrawable(view.getContext(), R.mipmap.icon_player_vip), DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(12), 8), stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (vipProfileBean.iProductID == 241) {
                stringBuilder.append(" O");
                stringBuilder.setSpan(new ResizeImageSpan(ContextCompat.getDrawable(view.getContext(), R.mipmap.icon_vip_official), DisplayUtil.DP2PX(12), DisplayUtil.DP2PX(12), 8), stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The separator is appended before the color span, so nickname, badges and " : " all take
        // color c10.
        stringBuilder.append(" : ");
        stringBuilder.setSpan(new ForegroundColorSpan(UiThemeUtil.getColor(view.getContext(), R.color.gamer_color_c10)), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(bean.szComment);
        // The comment color starts at length minus the comment length: "Tom : " plus "hi" spans 6
        // to 8.
        stringBuilder.setSpan(new ForegroundColorSpan(UiThemeUtil.getColor(view.getContext(), R.color.gamer_color_c09)), stringBuilder.length() - bean.szComment.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(stringBuilder);
    }

}
