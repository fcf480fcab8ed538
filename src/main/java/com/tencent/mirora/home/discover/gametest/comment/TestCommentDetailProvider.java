/*
 * Binds a TYPE_COMMENT row: a top-level comment with avatar, name, time, emoji-rendered text,
 * follow button, like state, images and up to two inline replies. The isInDetail flag of
 * VideoCommentBean switches between the list form and the detail form. The list form has a more
 * menu, likes, a divider, capped text and a row click. The detail form shows the VIP badge and
 * title. jointReply builds the styled "name : text" line for each inline reply.
 */
package com.tencent.mirora.home.discover.gametest.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.comment.CommentImageView;
import com.tencent.mirora.model.bean.VideoArticleBean;
import com.tencent.mirora.model.bean.VideoCommentBaseBean;
import com.tencent.mirora.model.bean.VideoCommentBean;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.ViewUtilsKt;
import app.comment.publish.EmojiHelper;
import app.core.AppConfig;
import app.text.span.GamerViewHolder;

import java.util.List;
import java.util.Locale;

public class TestCommentDetailProvider extends BaseItemProvider<TestCommentDetailMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return TestCommentDetailMultiItem.TYPE_COMMENT;
    }

    @Override
    public int layout() {
        return R.layout.item_test_comment_detail;
    }

    @Override
    public void convert(GamerViewHolder helper, TestCommentDetailMultiItem item, int position) {
        // Any missing link from the item to its base comment and then to its user stops binding,
        // and the recycled views keep their earlier content.
        VideoCommentBaseBean baseCommentBean = item.commentBaseBean;
        if (baseCommentBean == null) {
            return;
        }
        final VideoCommentBean videoCommentBean = baseCommentBean.baseComment;
        if (videoCommentBean == null) {
            return;
        }

        final VideoArticleBean.VideoUserBean user = videoCommentBean.user;
        if (user == null) {
            return;
        }

        // Emoji images are sized to the content TextView's line height so they sit inline with the
        // text.
        SpannableString emojiText = EmojiHelper.buildEmojiText(mContext, videoCommentBean.comment,
                ((TextView) helper.getView(R.id.comment_content)).getLineHeight());



        // The follow button shows only when the comment's author is not the signed-in account; the
        // numeric uid is turned into a string to compare with getAccountId.
        boolean showAttention = !(("" + user.uid).equals(GamerProvider.provideAuth()
                .getAccountId()));


        // Relative publish time, extended with the IP location when the app config enables it.
        String timeShow = TimeUtil.calcTimeGapInStr(videoCommentBean.createTime);
        if (AppConfig.isShowIpLocation()) {
            timeShow = ViewUtilsKt.joinWithPublishTime(timeShow, videoCommentBean.ip_location);
        }
        // The boolean given to setGone is the visibility flag: true shows the view, false
        // collapses it. subComment must be non-null, since its size is read without a check. The
        // reply area shows with at least one inline reply, and reply2 only with two or more.
        // reply_count_layout shows only in the list with no inline replies and a positive
        // commentCnt, e.g. commentCnt 5 gives "全部5回复>". Taps on the like count, more menu, like
        // icon and follow button reach the adapter as child clicks.
        helper.setGone(R.id.comment_attention, showAttention)
                .loadImage(mContext, R.id.user_avatar, videoCommentBean.headUrl)
                .setText(R.id.comment_time, timeShow)
                .setText(R.id.user_name, videoCommentBean.nickName)
                .setText(R.id.comment_content, emojiText)
                .setGone(R.id.comment_attention, showAttention)
                .setText(R.id.comment_attention, user.is_followed_user ? "已关注" : "关注")
                .setButtonStyle(R.id.comment_attention, user.is_followed_user ? 7 : 2)
                .setGone(R.id.comment_image_layout, !TextUtils.isEmpty(videoCommentBean.images))
                .setGone(R.id.user_level_icon, videoCommentBean.user.level > 0)
                .setImageLevel(R.id.user_level_icon, videoCommentBean.user.level)
                .setGone(R.id.reply_area, videoCommentBean.subComment.size() > 0)
                .setGone(R.id.reply2, videoCommentBean.subComment.size() > 1)
                .setText(R.id.reply_count, String.format(Locale.getDefault(), "全部%d回复>",
                        videoCommentBean.commentCnt))
                .setGone(R.id.more_operation, !videoCommentBean.isInDetail)
                .setGone(R.id.support_icon, !videoCommentBean.isInDetail)
                .setGone(R.id.support_count, !videoCommentBean.isInDetail)
                .setImageLevel(R.id.support_icon, videoCommentBean.hasHeart)
                .setText(R.id.support_count, videoCommentBean.heartCnt > 0 ? "" + videoCommentBean.heartCnt : "")
                .setGone(R.id.divide_view, !videoCommentBean.isInDetail)
                .setVisible(R.id.reply_count_layout, videoCommentBean.isInDetail == false && videoCommentBean.subComment.size()
                        == 0 && videoCommentBean.commentCnt > 0)
                .setText(R.id.reply_count_layout, String.format(Locale.getDefault(), "全部%d回复>",
                        videoCommentBean.commentCnt))
                .addOnClickListener(R.id.support_count, R.id.more_operation, R.id.support_icon, R.id.comment_attention);

        // In detail mode the first profile entry decides the VIP badge; list mode always hides the
        // badge, level icon and official title.
        if (videoCommentBean.isInDetail) {
            //显示vip图标
            List<VideoArticleBean.VideoUserProFileBean> profile = user.profile;
            VideoArticleBean.VideoUserProFileBean profileBean = null;
            if (profile != null && profile.size() > 0) {
                profileBean = user.profile.get(0);
            }
            // A 240/241 product shows the VIP icon, chosen between the official and full images by
            // isProduct241. The official title shows only for 241 with a non-empty profileDesc.
            if (profileBean != null && profileBean.isProduct240Or241()) {
                helper.setGone(R.id.user_vip_icon, true)
                        .setGone(R.id.user_official_vip_title, profileBean.isProduct241() && !StringUtil.isEmpty(profileBean.profileDesc))
                        .setImageResourceOrAlt(R.id.user_vip_icon,
                                R.mipmap.app_user_center_icon_vip_official,
                                R.drawable.app_user_center_icon_vip_full,
                                profileBean.isProduct241())
                        .setText(R.id.user_official_vip_title, profileBean.profileDesc)
                        .setImageLevelIf(R.id.user_vip_icon, 0, profileBean.isProduct240());
            } else {
                // Without a VIP profile the level icon is hidden too, overriding the level > 0
                // setting above.
                helper.setGone(R.id.user_vip_icon, false)
                        .setGone(R.id.user_level_icon, false)
                        .setGone(R.id.user_official_vip_title, false);
            }
        } else {
            helper.setGone(R.id.user_vip_icon, false)
                    .setGone(R.id.user_level_icon, false)
                    .setGone(R.id.user_official_vip_title, false);
        }
        // Fills the inline reply slots from the first two subComment entries; further entries are
        // not shown here.
        if (videoCommentBean.subComment.size() > 0) {
            helper.setText(R.id.reply1, jointReply(mContext, videoCommentBean.subComment.get(0)));
        }
        if (videoCommentBean.subComment.size() > 1) {
            helper.setText(R.id.reply2, jointReply(mContext, videoCommentBean.subComment.get(1)));
        }

        // In the list, text is capped at 3 lines when images follow and 7 otherwise, and the whole
        // row becomes clickable through comment_rv.
        if (!videoCommentBean.isInDetail) {
            if (!TextUtils.isEmpty(videoCommentBean.images)) {
                ((TextView) helper.getView(R.id.comment_content)).setMaxLines(3);
            } else {
                ((TextView) helper.getView(R.id.comment_content)).setMaxLines(7);
            }
            helper.addOnClickListener(R.id.comment_rv);
        }

        // The image list arrives as one string; the second argument is true only in list mode.
        if (!TextUtils.isEmpty(videoCommentBean.images)) {
            ((CommentImageView) helper.getView(R.id.comment_image_layout)).setImagesFromString(videoCommentBean.images, !videoCommentBean.isInDetail);
        }
    }



    /**
     * Returns "nickname : comment" with the name in 40%-alpha black and the separator plus comment
     * in 60%-alpha black. A reply without a base comment gives an empty builder.
     */
    private SpannableStringBuilder jointReply(Context context, VideoCommentBaseBean baseCommentBean) {
        if (baseCommentBean.baseComment != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!StringUtil.isEmpty(baseCommentBean.baseComment.nickName)) {
                builder.append(baseCommentBean.baseComment.nickName);
            }

            // index marks where the name ends: e.g. "Ann" and "hi" give "Ann : hi" with spans
            // [0,3) and [3,8). An empty name gives index 0 and a zero-length first span.
            int index = builder.length();

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#66000000")), 0,
                    index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Appended after the first span is set, so the separator falls into the second colour
            // range.
            builder.append(" : ");

            if (!StringUtil.isEmpty(baseCommentBean.baseComment.comment)) {
                builder.append(baseCommentBean.baseComment.comment);
            }
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#99000000")), index,
                    builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            return builder;
        }
        return new SpannableStringBuilder();
    }
}
