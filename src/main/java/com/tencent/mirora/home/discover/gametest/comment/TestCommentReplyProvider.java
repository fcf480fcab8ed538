/*
 * Binds a TYPE_REPLY row: one reply under the comment, with avatar, nickname, level and VIP icons,
 * time, like state and text. Taps on the avatar, nickname, more menu and like icon or count reach
 * the adapter as child clicks. The VIP icon is first set from productID, then settled by the
 * isProduct240Or241 branch at the end.
 */
package com.tencent.mirora.home.discover.gametest.comment;

import android.text.TextUtils;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoArticleBean;
import com.tencent.mirora.model.bean.VideoCommentBaseBean;
import com.tencent.mirora.model.bean.VideoCommentBean;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.ViewUtilsKt;
import app.core.AppConfig;
import app.text.span.GamerViewHolder;

import java.util.List;

public class TestCommentReplyProvider extends BaseItemProvider<TestCommentDetailMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return TestCommentDetailMultiItem.TYPE_REPLY;
    }

    @Override
    public int layout() {
        return R.layout.item_test_comment_reply;
    }

    @Override
    public void convert(GamerViewHolder helper, TestCommentDetailMultiItem item, int position) {
        // Binding stops if the item's base comment or its user is missing.
        VideoCommentBaseBean baseCommentBean = item.commentBaseBean;
        if (baseCommentBean == null) {
            return;
        }
        VideoCommentBean videoCommentBean = baseCommentBean.baseComment;
        if (videoCommentBean == null) {
            return;
        }

        final VideoArticleBean.VideoUserBean user = videoCommentBean.user;

        if (user == null) {
            return;
        }

        // The numeric uid is stringified so it can be compared with the signed-in account id.
        String uid = user.uid + "";
        String myUid = GamerProvider.provideAuth().getAccountId();

        boolean showAttention = !uid.equals(myUid);

        boolean showSelfTag = TextUtils.isEmpty(videoCommentBean.nickName);

        //显示vip图标
        List<VideoArticleBean.VideoUserProFileBean> profile = user.profile;
        // Only the first profile entry is checked for VIP status; an absent or empty list means no
        // VIP.
        VideoArticleBean.VideoUserProFileBean profileBean = null;
        if (profile != null && profile.size() > 0) {
            profileBean = user.profile.get(0);
        }
        boolean hasVip = profileBean != null && profileBean.isProduct240Or241();

        // Relative publish time, with the IP location appended when AppConfig enables it.
        String timeShow = TimeUtil.calcTimeGapInStr(videoCommentBean.createTime);
        if (AppConfig.isShowIpLocation()) {
            timeShow = ViewUtilsKt.joinWithPublishTime(timeShow, videoCommentBean.ip_location);
        }
        // setGone's boolean is the visibility flag, so the level icon shows only for a level above
        // 0. The VIP icon level is 0 for productID 240 and 1 otherwise, e.g. 241 gives 1.
        helper.loadImage(mContext, R.id.user_avatar, videoCommentBean.headUrl)
                .setText(R.id.user_nickname, videoCommentBean.nickName)
                .setGone(R.id.user_vip_icon, hasVip)
                .setGone(R.id.user_level_icon, videoCommentBean.user.level > 0)
                .setImageLevel(R.id.user_level_icon, videoCommentBean.user.level)
                .setImageLevel(R.id.user_vip_icon,
                        profileBean != null && profileBean.productID == 240 ? 0 : 1)
                .setText(R.id.comment_time, timeShow)
                .setImageLevel(R.id.support_icon, videoCommentBean.hasHeart)
                .setText(R.id.support_count, videoCommentBean.heartCnt > 0 ? "" + videoCommentBean.heartCnt : "")
                .setText(R.id.reply_content, videoCommentBean.comment)
                .addOnClickListener(R.id.user_avatar, R.id.user_nickname, R.id.more_operation, R.id.support_icon, R.id.support_count);
        // For product 240 or 241 the icon is shown and its image is chosen by isProduct241, with
        // setImageLevelIf tied to isProduct240. Any other profile hides the icon.
        if (profileBean != null && profileBean.isProduct240Or241()) {
            helper.setGone(R.id.user_vip_icon, true)
                    .setImageResourceOrAlt(R.id.user_vip_icon,
                            R.mipmap.app_user_center_icon_vip_official,
                            R.drawable.app_user_center_icon_vip_full,
                            profileBean.isProduct241())
                    .setImageLevelIf(R.id.user_vip_icon, 0, profileBean.isProduct240());
        } else {
            helper.setGone(R.id.user_vip_icon, false);
        }
    }
}
