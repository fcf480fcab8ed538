/*
 * Binds the top review of a comment detail list from a GameScoreBean2: emoji-rendered text,
 * relative time, avatar, stars, title, author level, VIP badges and images, mostly in one chained
 * GamerViewHolder call. The more-operation and follow views are registered as child clicks for the
 * adapter's item-child listener, and viewType 0 pairs this provider with its items.
 */
package app.comment;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.comment.CommentImageView;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.comment.publish.EmojiHelper;
import app.core.AppConfig;
import app.core.ViewUtilsKt;
import app.game.model.GameScoreBean2;
import app.game.model.VipProfile;
import app.text.span.GamerViewHolder;

public class CommentDetailProvider extends BaseCommentProvider {
    @Override
    public void convert(GamerViewHolder holder, CommentItem item, int position) {
        GameScoreBean2 data = (GameScoreBean2) item.getData();
        // A null payload returns early and leaves the recycled row's views as they were.
        if (data == null) {
            return;
        }
        //views
        boolean isMyComment = data.iQQ.equals(GamerProvider.provideAuth().getAccountId());//是否是我的评论
        boolean clear = data.isUserAccountClear;//用户已注销
        // Emoji images are sized from the content view's line height.
        SpannableString content = EmojiHelper.buildEmojiText(mContext, data.szComment, ((TextView) (holder.getView(R.id.comment_content))).getLineHeight());
        String time = TimeUtil.calcTimeGapInStr(data.dtTime);
        time = AppConfig.isShowIpLocation() ? ViewUtilsKt.joinWithPublishTime(time, data.szIPLocation) : time;

        // The score is halved for the star bar, e.g. iScore 7 shows 3.5 stars; the level icon
        // shows only above level 0, with the level as its drawable level, and the title shows only
        // when szTitle is non-empty.
        holder.setGone(R.id.comment_attention, !isMyComment && !clear)
                .loadImage(mContext, R.id.user_avatar, data.szHeaderUrl)
                .setRating(R.id.game_score, data.iScore / 2f)
                .setText(R.id.comment_time, time)
                .setText(R.id.user_name, data.szNickName)
                .setText(R.id.comment_content, content)
                .setGone(R.id.common_title, !TextUtils.isEmpty(data.szTitle))
                .setText(R.id.common_title, data.szTitle)
                .setGone(R.id.comment_attention, !isMyComment && !clear)
                .setText(R.id.comment_attention, data.isFollowAuthor ? "" : "")
                .setButtonStyle(R.id.comment_attention, data.isFollowAuthor ? 7 : 2)
                .setGone(R.id.comment_image_layout, !TextUtils.isEmpty(data.szImages))
                .setGone(R.id.user_level_icon, data.userInfo.levelInfo.iLevel > 0)
                .setImageLevel(R.id.user_level_icon, data.userInfo.levelInfo.iLevel)
                .addOnClickListener(R.id.more_operation, R.id.comment_attention);

        //vip
        VipProfile vip = data.userInfo.baseInfo.getVipProfile();
        if (vip != null && vip.isVip()) {
            // Official VIPs get the description title and the official icon resource; player VIPs
            // get the full VIP drawable, leveled by their advanced type.
            holder.setGone(R.id.user_official_vip_title, vip.isOfficialVip())
                    .setTextIf(R.id.user_official_vip_title, vip.szProfileDesc, vip.isOfficialVip())
                    .setImageResourceOrAlt(R.id.user_vip_icon, R.mipmap.app_user_center_icon_vip_official, R.drawable.app_user_center_icon_vip_full, vip.isOfficialVip())
                    .setImageLevelIf(R.id.user_vip_icon, vip.getAdvancedType(), vip.isPlayerVip());
        } else {
            // Non-VIP rows hide both badges so a recycled row keeps no earlier author's marks.
            holder.setGone(R.id.user_vip_icon, false)
                .setGone(R.id.user_official_vip_title, false);
        }

        //图片
        if (!TextUtils.isEmpty(data.szImages)) {
            ((CommentImageView) holder.getView(R.id.comment_image_layout)).setImagesFromString(data.szImages,
                    false
            );
        }
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_detail;
    }
}
