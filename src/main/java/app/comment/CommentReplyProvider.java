/*
 * Binds one reply row (type 3) from a ReplyCommentBean: avatar, nickname, relative time with
 * optional IP location, like state and count, reply text, author level and VIP badge. Avatar and
 * nickname are registered as child clicks for the adapter.
 */
package app.comment;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.core.AppConfig;
import app.core.ViewUtilsKt;
import app.game.model.ReplyCommentBean;
import app.game.model.VipProfile;
import app.text.span.GamerViewHolder;

public class CommentReplyProvider extends BaseCommentProvider {
    @Override
    public void convert(GamerViewHolder holder, CommentItem item, int position) {
        ReplyCommentBean bean = (ReplyCommentBean) item.getData();
        //views
        TextUtils.isEmpty(bean.ansUser.baseInfo.szNickName);

        VipProfile vipProfile = bean.author.baseInfo.getVipProfile();
        boolean isVip = vipProfile != null && vipProfile.isVip();
        String time = TimeUtil.calcTimeGapInStr(bean.dtTime);
        time = AppConfig.isShowIpLocation() ? ViewUtilsKt.joinWithPublishTime(time, bean.szIPLocation) : time;

        holder.loadImage(mContext, R.id.user_avatar, bean.szHeaderUrl)
                .setText(R.id.user_nickname, bean.szNickName)
                .setGone(R.id.user_vip_icon, isVip)
                .setGone(R.id.user_level_icon, bean.author.levelInfo.iLevel > 0)
                .setImageLevel(R.id.user_level_icon, bean.author.levelInfo.iLevel)
                .setImageLevel(R.id.user_vip_icon, vipProfile != null && vipProfile.iProductID == 240 ? 0 : 1)
                .setText(R.id.comment_time, time)
                .setImageLevel(R.id.support_icon, bean.iHasHeart)
                .setText(R.id.support_count, String.valueOf(bean.iHeartCnt))
                .setText(R.id.reply_content, bean.szComment)
                .addOnClickListener(R.id.user_avatar, R.id.user_nickname);

        // Runs after the chain, so it has the last word on the VIP icon. VIPs get the icon shown
        // with the official or the full resource and, for player VIPs, the advanced-type level;
        // non-VIPs have it hidden.
        if (vipProfile != null && vipProfile.isVip()) holder.setGone(R.id.user_vip_icon, true)
                .setImageResourceOrAlt(R.id.user_vip_icon, R.mipmap.app_user_center_icon_vip_official, R.drawable.app_user_center_icon_vip_full, vipProfile.isOfficialVip())
                .setImageLevelIf(R.id.user_vip_icon, vipProfile.getAdvancedType(), vipProfile.isPlayerVip());
        else holder.setGone(R.id.user_vip_icon, false);
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_reply;
    }
}
