/*
 * Binds one reply row, view type 3, from a GameCommentReplyQlBean. It fills in the avatar,
 * nickname, author level and vip badges, relative time, heart count and state, and the reply text,
 * and registers the avatar and nickname as child click targets. The vip icon is set twice: once in
 * the main chain and again in the branch after it, which settles its visibility and picks the
 * official or player image from the profile's flags.
 */
package com.tencent.mirora.comment;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameCommentReplyQlBean;
import com.tencent.mirora.model.bean.VipProfileBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

/**
 * 评论多布局-回复
 */

public class CommentReplyProvider extends CommentItemProvider {

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_reply;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentDetailMultiItem item, int position) {
        GameCommentReplyQlBean data = (GameCommentReplyQlBean) item.getData();
        TextUtils.isEmpty(data.ansUser.baseInfo.szNickName);

        VipProfileBean userVip = data.author.baseInfo.getVipProfile();
        // A profile counts only if it exists and reports itself valid, so a null profile hides the
        // badge instead of failing.
        boolean isVip = userVip != null && userVip.isValid();

        // The level icon is shown only for levels above zero, and its drawable level is the same
        // number; for example, level 3 selects level 3 of the icon's level drawable.
        boolean isLevelVisible = data.author.levelInfo.iLevel > 0;

        // The vip icon's drawable level is 0 when the product id is 240 and 1 otherwise; for a
        // valid profile the branch below then sets the image again. The heart drawable level comes
        // straight from iHasHeart.
        helper.displayCircleImage(mContext, R.id.user_avatar, data.szHeaderUrl)
                .setText(R.id.user_nickname, data.szNickName)
                .setGone(R.id.user_vip_icon, isVip)
                .setGone(R.id.user_level_icon, isLevelVisible)
                .setImageLevel(R.id.user_level_icon, data.author.levelInfo.iLevel)
                .setImageLevel(R.id.user_vip_icon, userVip != null && userVip.iProductID == 240
                        ? 0 : 1)
                .setText(R.id.comment_time, TimeUtil.calcDateGapInString(data.timestamp, data.dtTime, "yyyy-MM-dd HH:mm:ss"))
                .setTextDrawableLevel(R.id.support_count, data.iHasHeart)
                .setText(R.id.support_count, String.valueOf(data.iHeartCnt))
                .setText(R.id.reply_content, data.szComment)
                .addOnClickListener(R.id.user_avatar, R.id.user_nickname);
        // Runs after the chain so that its visibility and image choice win: a valid profile passes
        // true to setGone and picks the official or player image, and any other profile passes
        // false.
        if (userVip != null && userVip.isValid()) {
            helper.setGone(R.id.user_vip_icon, true)
                    .setImageResourceIfMatchOrElse(R.id.user_vip_icon, R.mipmap.app_user_center_icon_vip_official,
                            R.drawable.app_user_center_icon_vip_full, userVip.isOfficialVip())
                    .setImageLevelIfMatch(R.id.user_vip_icon, userVip.getPlayerVipIconLevel(), userVip.isPlayerVip());
        } else {
            helper.setGone(R.id.user_vip_icon, false);
        }
    }
}
