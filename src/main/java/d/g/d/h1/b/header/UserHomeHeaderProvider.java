/*
 * Binds the header row of a user's home page from a HomeData bean: avatar, name, location, level,
 * sex, VIP badge, blurred background, and the comment, follow, fan, played and appointment
 * sections. convert passes the item's info to bindHeader, which fills the views and wires the
 * click handlers. Each handler checks one flag of the bean's AccessPermissions and then either
 * routes to a page and calls trackClick, or shows a toast. Count labels and played time are built
 * as styled spans by two helpers, and trackClick reads the shared pageSource field, so the owner
 * should set it before clicks can happen.
 */
package d.g.d.h1.b.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;

import app.core.AppNavigation;
import app.feed.model.UserBaseInfo2;
import app.feed.model.VipProduct;
import app.game.model.AccessPermissions;
import app.game.model.HomeData;
import app.login.BlurTransformation;
import app.text.span.GamerViewHolder;
import app.text.span.TextSizeSpan;
import app.user.follow.FollowItem;
import gamer.common.util.EventTracker;
import ui.recycler.provider.HostedItemProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserHomeHeaderProvider extends HostedItemProvider<FollowItem, GamerViewHolder> {

    /**
     * Sent as the page_source parameter of every click event; nothing here assigns it, so events
     * carry whatever the owner set, which may be null.
     */
    public String pageSource;

    @Override
    public int viewType() {
        return 101;
    }

    @Override
    public int layout() {
        return R.layout.item_userhome_header;
    }

    /**
     * Skips binding until the provider has a context and the item carries a HomeData; all of the
     * real work is done by bindHeader.
     */
    @Override
    public void convert(GamerViewHolder helper, FollowItem item, int position) {
        if (mContext == null || item.info == null) {
            return;
        }
        bindHeader(mContext, item.info, helper);
    }

    /**
     * Produces the count, a space and then the label, and styles only the digits; for count 12 the
     * spans cover indices 0 to 2, which leaves the space and the label plain.
     */
    public final CharSequence buildCountLabel(int count, String label) {
        String countText = String.valueOf(count);
        String text = countText + " " + label;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size is converted from 20 dp to pixels with the provider's context, so mContext must
        // be set before this is called.
        spannableString.setSpan(new TextSizeSpan(DisplayUtil.dip2px(mContext, 20), Color.parseColor("#ff222222")),
                0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Turns seconds into zero-padded hours and minutes and colours only the digits; leftover
     * seconds are dropped. For 3725 s, hours are 3725 / 3600 = 1 and minutes are (3725 % 3600) /
     * 60 = 2, which gives "01" and "02".
     */
    public final CharSequence formatPlayedTime(long playedTimeInSec) {
        int color = ContextCompat.getColor(mContext, R.color.gu_color_301);
        // %02d only pads to a minimum width, so 100 or more hours print in full; for example,
        // 360000 s gives "100".
        String hour = String.format(Locale.getDefault(),"%02d", playedTimeInSec / 3600);
        String minute = String.format(Locale.getDefault(),"%02d", (playedTimeInSec % 3600) / 60);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each span starts at the builder length recorded just before the append, so it covers
        // exactly the digits that were just added and none of the unit text.
        int start = builder.length();
        builder.append(hour);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 时 ");
        start = builder.length();
        builder.append(minute);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 分");
        return builder;
    }

    /**
     * Opens the appointment page only when the subscribe-record flag allows it, passing the user
     * id and nickname to the page as a JSON map. mPrivacyOtherSetBean is read without a null
     * check, but bindHeader attaches the callers only after it has checked that value.
     */
    public final void openAppointmentPage(Context context, HomeData userBean) {
        if ( userBean.mPrivacyOtherSetBean.bSubscribeRecordAccess) {
            Map map = new HashMap();
            map.put("user_id", userBean.user.uid + "");
            map.put("user_name", userBean.user.baseInfo.nickname );
            Router.build(AppNavigation.getUrlApi().openFlutterPage("/my-appointment-page", JsonUtil.toJson(map)))
                    .go(context);
            trackClick("9", "");
        } else {
            LibraryHelper.showToast("对方已隐藏该内容");
        }
    }

    /**
     * Both appointment handlers ignore the view and share openAppointmentPage, so tapping the
     * count and tapping the title behave the same way.
     */
    private void onAppointmentCountClick(Context context, HomeData bean, View view) {
        openAppointmentPage(context,bean);
    }

    private void onAppointmentTitleClick(Context context, HomeData bean, View view) {
        openAppointmentPage(context,bean);
    }


    /**
     * 体验游戏
     */
    private void onPlayedClick(AccessPermissions permissions, String userId, Context context, View view) {
        // The user id is Base64-encoded before it goes into the play history URL, which then opens
        // as a web page.
        if (permissions.bPlayRecordAccess) {
            Router.build(AppNavigation.getUrlApi().getWebPageUrl(AppNavigation.getUrlApi().openPlayHistory(StringUtil.encodeToBase64(userId)), "", true))
                    .go(context);
            trackClick("7", "");
        } else {
            LibraryHelper.showToast("对方已隐藏该内容");
        }
    }

    /**
     * 我体验的游戏
     */
    private void onPlayedTitleClick(AccessPermissions permissions, String userId, Context context, View view) {
        if (permissions.bPlayRecordAccess) {
            Router.build(AppNavigation.getUrlApi().getWebPageUrl(AppNavigation.getUrlApi().openPlayHistory(StringUtil.encodeToBase64(userId)), "", true))
                    .go(context);
            trackClick("7", "");
        } else {
            LibraryHelper.showToast("对方已隐藏该内容");
        }
    }

    /**
     * Unlike the fans and play history pages, the follow list URL takes the raw id together with
     * the nickname.
     */
    private void onAttentionClick(AccessPermissions permissions, String userId, String userName, Context context, View view) {
        if (permissions.bFollowAccess) {
           Router.build(AppNavigation.getUrlApi().getUserFollowListUrl(userId,userName))
                    .go(context);
            trackClick("5", "");
        } else {
            LibraryHelper.showToast("对方已隐藏该内容");
        }
    }

    /**
     * Follows the same pattern as play history: the id is encoded, the page opens as a web page,
     * and a click event is sent.
     */
    private void onFansClick(AccessPermissions permissions, String userId, Context context, View view) {
        if (permissions.bFansAccess) {
            Router.build(AppNavigation.getUrlApi().getWebPageUrl(AppNavigation.getUrlApi().openFansPageH5(StringUtil.encodeToBase64(userId)), "", true))
                    .go(context);
            trackClick("6", "");
        } else {
            LibraryHelper.showToast("对方已隐藏该内容");
        }
    }

    /**
     * The uid passed here is the string form built in bindHeader from user.uid.
     */
    private  void onCommentClick(AccessPermissions permissions, String uid, String nickName, Context context, View view) {
        if (permissions.bCommentsAccess) {
            Router.build(AppNavigation.getUrlApi().getUserCommentListUrl(uid,nickName)).go(context);
            trackClick("3", "");
        } else {
            LibraryHelper.showToast("对方已隐藏该内容");
        }
    }

    /**
     * Returns early and leaves the views untouched when the base info or the privacy settings are
     * missing; userBean.user itself must be non-null. Listeners are attached only after both
     * checks pass, so every handler can rely on a non-null AccessPermissions.
     */
    public void bindHeader(Context context, HomeData userBean, GamerViewHolder helper) {
        UserBaseInfo2 baseInfo = userBean.user.baseInfo;
        if (baseInfo == null) {
            return;
        }
        String userName = baseInfo.nickname;
        String userId = userBean.user.uid + "";
        AccessPermissions access = userBean.mPrivacyOtherSetBean;
        if (access == null)
            return;

        // Each privacy flag drives a pair of views with opposite booleans (the content view and
        // its hidden tip or icon), so the two views of a pair always switch in opposite
        // directions. The follow count adds followed users and followed games; for example, 3
        // users and 5 games show as 8.
        helper.loadImage(context, R.id.user_avatar_iv, baseInfo.headerUrl)
                .setText(R.id.user_name, baseInfo.nickname)
                .setText(R.id.ip_location,"IP属地：" +baseInfo.ip_location)
                .setGone(R.id.level_info, userBean.user.level > 0)
                .setGone(R.id.user_sex, baseInfo.sex != 0)
                .setGone(R.id.played_privacy_hide, access.bPlayRecordAccess)
                .setGone(R.id.appointment_privacy_hide, access.bSubscribeRecordAccess)
                .setGone(R.id.played_hide_tip, !access.bPlayRecordAccess)
                .setGone(R.id.appointment_hide_tip, !access.bSubscribeRecordAccess)
                .setGone(R.id.icon_comment_count,!access.bCommentsAccess)
                .setGone(R.id.icon_attention_count,!access.bFollowAccess)
                .setGone(R.id.icon_fans_count,!access.bFansAccess)
                .setImageLevel(R.id.level_info, userBean.user.level)
                .setTextIf(R.id.comment_count_label, buildCountLabel(userBean.userGameScoreCount, "评论"), access.bCommentsAccess)
                .setTextIf(R.id.attention_count_label, buildCountLabel(userBean.userFollowCnt + userBean.focusGameList.total, "关注"), access.bFollowAccess)
                .setTextIf(R.id.fans_count_label, buildCountLabel(userBean.userFansCnt, "粉丝"), access.bFansAccess);

        // The first profile decides the badge. A sex value of 2 selects one icon and every other
        // value selects the other, while whether the sex view is shown depends only on sex being
        // non-zero.
        VipProduct vipProduct = userBean.user.getFirstProfile();
        ((ImageView)helper.findView(R.id.user_sex)).setImageResource(baseInfo.sex == 2 ? R.mipmap.app_user_center_icon_girl : R.mipmap.app_user_center_icon_boy);

        // Official VIPs get the official icon and their description text. Other profiles get the
        // vip_info image, with its level taken from advancedType. With no profile, false is passed
        // for all three badge views.
        if (vipProduct != null) {
            if (vipProduct.isOfficialVip()) {
                helper.setGone(R.id.vip_official, true)
                        .setGone(R.id.vip_official_text, true)
                        .setGone(R.id.vip_info, false)
                        .setText(R.id.vip_official_text, vipProduct.profileDesc);
            } else {
                helper.setGone(R.id.vip_info, true)
                        .setGone(R.id.vip_official, false)
                        .setGone(R.id.vip_official_text, false)
                        .setImageLevel(R.id.vip_info, vipProduct.advancedType);
            }
        } else {
            helper.setGone(R.id.vip_info, false)
                    .setGone(R.id.vip_official, false)
                    .setGone(R.id.vip_official_text, false);
        }
        // The background reuses the avatar URL and is loaded through Glide with a blur
        // transformation applied.
        Glide.with(context)
                .load(baseInfo.headerUrl)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 5)))
                .into((ImageView) helper.getView(R.id.image_bg_layout));

        helper.getView(R.id.user_avatar_iv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SystemUtil.copyTextToClipboard("userId", userBean.user.uid + "");
                LibraryHelper.showToast("用户id已复制");
                // Returning false marks the long press as not handled, so the view's normal touch
                // handling continues after the id has been copied.
                return false;
            }
        });

        // Each handler captures this bind's context, bean, permissions and id strings; binding the
        // row again replaces the handlers.
        helper.setOnClickListener(R.id.appointment_count, view -> onAppointmentCountClick(context, userBean, view));
        helper.setOnClickListener(R.id.appointment_title, view -> onAppointmentTitleClick(context, userBean, view));
        helper.setOnClickListener(R.id.played_title, view -> onPlayedClick(access, userId, context, view));
        helper.setOnClickListener(R.id.played_title, view -> onPlayedTitleClick(access, userId, context, view));
        helper.setOnClickListener(R.id.attention_count_label, view -> onAttentionClick(access, userId, userName, context, view));
        helper.setOnClickListener(R.id.fans_count_label, view -> onFansClick(access, userId, context, view));
        helper.setOnClickListener(R.id.comment_count_label, view -> onCommentClick(access, userId, userName, context, view));

        // Played time and the played count are filled only when play records are visible;
        // otherwise the method ends here.
        if (!access.bPlayRecordAccess) {
            return;
        }
        helper
                .setText(R.id.played_time, formatPlayedTime(userBean.user.zennoRioPlayedTime))
                .setText(R.id.played_cloud_game_count, String.valueOf(userBean.playedGameList.total));
        // When there are no recent rows, the message depends on the total: a total of 0 keeps the
        // first text, while a total of 4 with empty rows picks the second. In both cases the
        // empty-state view is passed true and the list false.
        if (userBean.playedGameList.rows.isEmpty()) {
            String message = "星河云游戏等你开启~";
            if (userBean.playedGameList.total > 0) {
                message = "最近3个月未体验游戏~";
            }
            helper.setText(R.id.no_played_cloud_game, message)
                    .setGone(R.id.no_played_cloud_game, true)
                    .setGone(R.id.list_rv_played, false);
        }
    }

    /**
     * Builds a new event for each click from the action code, a fixed page name, pageSource and
     * the extra info, then sends it; every caller here passes an empty extra info.
     */
    public void trackClick(String clickType, String gameName) {
        EventTracker tracker = new EventTracker("mine_other", "1");
        tracker.addParam("action", clickType)
                .addParam("page_name", "personal_other")
                .addParam("page_source", pageSource)
                .addParam("extra_info", gameName);
        tracker.track();
    }
}
