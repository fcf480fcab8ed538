/*
 * Binds one player comment row (view type 2) from the item's GameScoreCommentBean. It fills in the
 * avatar, name, a relative time (with IP location when AppConfig enables it), emoji-rendered
 * content, score, likes, play time, title, a follow button and up to two reply previews.
 * Visibility follows the data: reply previews by list size, the "all replies" link by comment
 * count, and images by szImages. Clicks on the row, the like count and icon, more operations and
 * follow are registered so the host adapter can handle them.
 */
package app.game.score.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.comment.CommentImageView;
import com.tencent.mirora.model.bean.GameScoreCommentBean;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.comment.publish.EmojiHelper;
import app.core.AppConfig;
import app.core.ViewUtilsKt;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

import java.text.DecimalFormat;
import java.util.Locale;

public class ScoreCommentProvider extends HostedItemProvider<CommentItem, GamerViewHolder> {
    public Fragment fragment;

    public ScoreCommentProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int layout() {
        return R.layout.item_game_score_comment;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentItem item, int position) {
        super.convert(helper, item, position);
        Context context = helper.itemView.getContext();

        // The comment, its iQQ and its simpleComments list are used without null checks, so every
        // row of this type needs all three.
        GameScoreCommentBean data = item.getComment();

        String dtTime = data.dtTime;
        // A comment counts as the player's own when iQQ equals the logged-in account id, and the
        // follow button is hidden for it.
        boolean isSelf = data.iQQ.equals(GamerProvider.provideAuth().getAccountId());
        // The emoji text is sized with the content view's line height so the emoji match the text
        // lines.
        SpannableString stringCommentContent = EmojiHelper.buildEmojiText(context, data.szComment, ((TextView)helper.getView(R.id.comment_content)).getLineHeight());
        String strCommentTime = TimeUtil.calcTimeGapInStr(dtTime);
        if (AppConfig.isShowIpLocation()) {
            strCommentTime = ViewUtilsKt.joinWithPublishTime(strCommentTime, data.szIPLocation);
        }

        // iHasHeart is used directly as the like icon's image level. The "all replies" link
        // appears only when iCommentCnt is above 2. The follow button uses style 7 for any
        // non-zero iHasFocus and style 2 otherwise, while its label checks for exactly 1.
        helper.loadImageFromFragment(fragment, R.id.user_avatar, data.szHeaderUrl)//头像
                .setText(R.id.user_name, data.szNickName) //昵称
                .setText(R.id.comment_time, strCommentTime)  //评论时间
                .setText(R.id.comment_content, stringCommentContent) //评论内容
                .setText(R.id.support_count, String.valueOf(data.iHeartCnt)) //点赞数
                .setRating(R.id.game_score, data.iScore / 2f)  //游戏评分
                .setImageLevel(R.id.support_icon, data.iHasHeart)
                .setGone(R.id.reply_area, data.iCommentCnt > 0)
                .setGone(R.id.comment_tag, data.iTag == 1)
                .setGone(R.id.reply1, data.simpleComments.size() > 0)
                .setGone(R.id.reply2, data.simpleComments.size() > 1)
                .setGone(R.id.reply_count, data.iCommentCnt > 2)
                .setGone(R.id.play_time_tv, data.played_time > 0)
                .setText(R.id.play_time_tv, formatPlayTime(data.played_time))
                .setGone(R.id.common_title, !TextUtils.isEmpty(data.szTitle))
                .setText(R.id.common_title, data.szTitle)
                .setGone(R.id.comment_attention, !isSelf)
                .setText(R.id.comment_attention, data.iHasFocus == 1 ? "已关注" : "关注")
                .setGone(R.id.comment_image_layout, !TextUtils.isEmpty(data.szImages))
                .setButtonStyle(R.id.comment_attention, data.iHasFocus != 0 ? 7 : 2)
                .addOnClickListener(R.id.comment_rv) //整个条目点击
                .setText(R.id.reply_count, String.format(Locale.getDefault(),"全部%d回复>", data.iCommentCnt))
                .addOnClickListener(R.id.support_count, R.id.more_operation, R.id.support_icon, R.id.comment_attention);
        // The reply texts are only set when the entries exist. When they don't, the views are
        // hidden but keep their old text.
        if (data.simpleComments.size() > 0) {
            helper.setText(R.id.reply1, buildReplyText(context, data.simpleComments.get(0)));
        }
        if (data.simpleComments.size() > 1) {
            helper.setText(R.id.reply2, buildReplyText(context, data.simpleComments.get(1)));
        }

        // With images present the content is cut to 3 lines to leave room for them, and without
        // images it is allowed 7.
        if (!TextUtils.isEmpty(data.szImages)) {
            ((TextView) helper.getView(R.id.comment_content)).setMaxLines(3);
            helper.<CommentImageView>getView(R.id.comment_image_layout)
                    .setImagesFromString(data.szImages, true);
        } else {
            ((TextView) helper.getView(R.id.comment_content)).setMaxLines(7);
        }
    }

    /**
     * playTime is split with 3600 and 60 into hours or minutes, and only the number is coloured.
     * 5400 has a whole hour, so it shows 1.5 hours. 1800 has none, so it shows 30 minutes, and 45
     * shows 0.8 minutes. Zero or negative values show "0 小时" with no colour. It reads mContext
     * from the superclass instead of a passed-in context.
     */
    public final CharSequence formatPlayTime(long playTime) {
        int anchorColor = ContextCompat.getColor(mContext, R.color.gamer_color_c203);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("已游玩 ");
        int anchor = spannableStringBuilder.length();
        if (playTime > 0) {
            if (playTime / 3600 > 0) {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                spannableStringBuilder.append(decimalFormat.format(playTime / 3600.0));
                spannableStringBuilder.setSpan(new ForegroundColorSpan(anchorColor), anchor, spannableStringBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(" 小时");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                spannableStringBuilder.append(decimalFormat.format(playTime % 3600 / 60.0));
                spannableStringBuilder.setSpan(new ForegroundColorSpan(anchorColor), anchor, spannableStringBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(" 分钟");
            }
        } else {
            spannableStringBuilder.append("0 小时");
        }
        return spannableStringBuilder;
    }

    /**
     * Returns an empty builder when baseComment, its user or the user's baseInfo is missing.
     * Otherwise the nickname gets one translucent black colour, and a second, darker span covers
     * the " : " separator and the reply text.
     */
    public final SpannableStringBuilder buildReplyText(Context context, GameScoreCommentBean.SimpleCommentWrapper simpleCommentWrapper) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        if (simpleCommentWrapper.baseComment == null
                || simpleCommentWrapper.baseComment.user == null
                || simpleCommentWrapper.baseComment.user.baseInfo == null) {
            return spannableStringBuilder;
        }
        String name = simpleCommentWrapper.baseComment.user.baseInfo.szNickName;
        spannableStringBuilder.append(name);
        int anchor = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#66000000")), 0, anchor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" : ");
        spannableStringBuilder.append(simpleCommentWrapper.baseComment.szComment);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#99000000")), anchor, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
