/*
 * Binds the comment row of the detail list for TYPE_COMMENT items, using the item_comment_detail
 * layout. It fills in the author's avatar, name, level and VIP badges, the star rating, the
 * relative time, the title, the emoji-rendered text, any attached images and the follow button.
 * Taps on more_operation and comment_attention are registered as child clicks for the adapter.
 */
package com.tencent.gamereva.comment;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.gamedetail.comment.CommentImageView;
import com.tencent.gamereva.gamedetail.comment.publish.EmotionCreateUtils;
import com.tencent.mirora.model.bean.GameCommentDetailQlBean;
import com.tencent.mirora.model.bean.VipProfileBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

public class CommentDetailProvider extends CommentItemProvider {
    @Override
    public int viewType() {
        return CommentDetailMultiItem.TYPE_COMMENT;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_detail;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentDetailMultiItem commentItem, int position) {
        GameCommentDetailQlBean comment = commentItem.getData();
        if (comment == null) {
            return;
        }
        // isMe compares iQQ with the signed-in account id, so the follow button is shown only for
        // other users and is also hidden when the author's account is cleared. iQQ, userInfo,
        // levelInfo and baseInfo are dereferenced without checks, so they must be non-null.
        boolean isMe = comment.iQQ.equals(GamerProvider.provideAuth().getAccountId());
        boolean isClear = comment.isUserAccountClear;
        // Emoji spans are sized from the content view's line height. In the chain below, iScore is
        // halved for the rating bar, so a score of 7 shows 3.5 stars. The time text is built from
        // timestamp and dtTime with the yyyy-MM-dd HH:mm:ss pattern.
        SpannableString emoText = EmotionCreateUtils.getEmotionSpannableString(mContext, comment.szComment
                , ((TextView) helper.getView(R.id.comment_content)).getLineHeight());
        // comment_attention is set by setGone twice; both calls apply the !isMe and
        // account-clear checks, so the later one keeps the same result.
        helper.setGone(R.id.comment_attention, !isMe && !isClear)
                .displayCircleImage(mContext, R.id.user_avatar, comment.szHeaderUrl)
                .setRating(R.id.game_score, comment.iScore / 2f)
                .setText(R.id.comment_time, TimeUtil.calcDateGapInString(comment.timestamp, comment.dtTime, "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.user_name, comment.szNickName)
                .setText(R.id.comment_content, emoText)
                .setGone(R.id.common_title, !TextUtils.isEmpty(comment.szTitle))
                .setText(R.id.common_title, comment.szTitle)
                .setGone(R.id.comment_attention, !isMe && !isClear)
                .setText(R.id.comment_attention, comment.isFollowAuthor ? "已关注" : "关注")
                .setButtonStyle(R.id.comment_attention, comment.isFollowAuthor ? 7 : 2)
                .setGone(R.id.comment_image_layout, !TextUtils.isEmpty(comment.szImages))
                .setGone(R.id.user_level_icon, comment.userInfo.levelInfo.iLevel > 0)
                .setImageLevel(R.id.user_level_icon, comment.userInfo.levelInfo.iLevel)
                .addOnClickListener(R.id.more_operation)
                .addOnClickListener(R.id.comment_attention);

        // 设置vip icon
        VipProfileBean vipProfile = comment.userInfo.baseInfo.getVipProfile();
        // A missing or invalid VIP profile hides both the VIP icon and the official title.
        if (vipProfile == null || !vipProfile.isValid()) {
            helper.setGone(R.id.user_vip_icon, false)
                    .setGone(R.id.user_official_vip_title, false);
        } else {
            // For a valid profile, the title appears only for an official VIP. The icon is the
            // official image for an official VIP and the full VIP drawable otherwise. A player VIP
            // also gets an icon level from getPlayerVipIconLevel.
            helper.setGone(R.id.user_official_vip_title, vipProfile.isOfficialVip())
                    .setTextIfMatch(R.id.user_official_vip_title, vipProfile.szProfileDesc, vipProfile.isOfficialVip())
                    .setImageResourceIfMatchOrElse(R.id.user_vip_icon, R.mipmap.app_user_center_icon_vip_official
                            , R.drawable.app_user_center_icon_vip_full, vipProfile.isOfficialVip())
                    .setImageLevelIfMatch(R.id.user_vip_icon, vipProfile.getPlayerVipIconLevel(), vipProfile.isPlayerVip());
        }

        // Images are bound only when szImages is non-empty, the same condition that sets the
        // visibility of comment_image_layout above.
        if (!TextUtils.isEmpty(comment.szImages)) {
            CommentImageView imageView = helper.getView(R.id.comment_image_layout);
            imageView.bindData(comment.szImages, false);
        }
    }
}
