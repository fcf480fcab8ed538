/*
 * Shows a user's profile page: a header with avatar, name, level and VIP badges, counts for
 * comments, follows and fans, a strip of played games and a strip of appointed games, each gated
 * by privacy flags. initParam reads and normalizes the user id, connectMVP wires a PageDelegate
 * with UserService as model and a FollowPresenter, and loadPageData hands the id to that
 * presenter. The presenter calls back through the FollowView methods. showRelationInfo stores the
 * privacy flags that bindUserInfo, bindAppointmentList and onClick consult later, showBasicInfo
 * binds the profile, and showFollowState updates the follow button. Clicks lead to list pages, the
 * chat screen or the follow toggle, and most of them are reported through trackHomePageAction.
 */
package com.tencent.mirora.userinfo.userhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.danmu.TCloudImUtils;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.game.model.AccessPermissions;
import app.game.model.HomeData;
import app.core.main.data.home.ShareBean;
import app.game.model.PageResult;
import app.feed.model.GameInfo;
import app.feed.model.VipProduct;
import app.core.main.data.game.UserBaseInfo;
import d.g.d.a1.action.GameActionRecord;
import app.user.UserService;
import app.user.follow.FollowContract;
import app.user.follow.FollowView;
import app.user.follow.FollowPresenter;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.login.BlurTransformation;
import gamer.common.util.EventTracker;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.PageViewDefaults;
import app.ui.system.ThemeUtils;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UfoUserHomeActivity extends BaseTopBarActivity implements FollowView, View.OnClickListener {

    /**
     * Filled by Router.injectParams in initParam, then replaced by its decoded form.
     * onLoginRefresh can overwrite it with the new account id.
     */
    @InjectParam(keys = "uid")
    public String userId;
    @InjectParam(keys = "page_source")
    public String pageSource;

    public PageDelegate<PageModel, FollowView, FollowContract> presenter;
    /**
     * Starts as a fresh AccessPermissions until showRelationInfo replaces it. Every visibility
     * choice and click guard reads whichever object is stored at that moment.
     */
    public AccessPermissions privacyAccess = new AccessPermissions();
    /**
     * userName and userAvatarUrl are set in bindUserInfo. The follow, comment, appointment and
     * chat targets read them, so they are null before the profile is first bound.
     */
    public String userName;
    public String userAvatarUrl;

    /**
     * Computed once in initParam by comparing userId with the logged-in account id. It hides the
     * follow and chat controls and lets onLoginRefresh retarget the page.
     */
    public boolean isSelfProfile;

    /**
     * Static bridge that lets the appointment adapter's "see all" item open the appointment page
     * of this activity instance.
     */
    public static void openAppointmentStatic(UfoUserHomeActivity activity) {
        activity.openAppointmentPage();
    }

    /**
     * Builds a ShareBean from the nickname, the avatar URL and a user-home link built from the
     * numeric uid. It then routes to the share URL built from that bean.
     */
    private void shareProfile(UserBaseInfo userBaseInfo, HomeData user, View view) {
        ShareBean shareBean = new ShareBean();
        shareBean.title = userBaseInfo.nickname;
        shareBean.icon = userBaseInfo.headerUrl;
        shareBean.link = AppNavigation.getUrlApi().buildUserHomeUrl(user.user.uid + "", "");
        Router.build(AppNavigation.getUrlApi().buildShareUrl(shareBean))
                .go(this);
    }

    @Override
    public void showRelationInfo(AccessPermissions info) {
        // Only stores the flags and does not re-render. A bindUserInfo call made before this uses
        // the previous flags.
        privacyAccess = info;
    }

    @Override
    public void showBasicInfo(HomeData user) {
        bindUserInfo(user);
        // Hides the load progress only after the profile has been bound.
        showLoadProgress(false);
    }


    /**
     * Action codes used here are 3, 5, 6, 7, 9, 10 and 11.
     */
    @Override
    public void trackHomePageAction(String action, String extraInfo) {
        new EventTracker("mine_other", "1")
                .addParam("action", action)
                .addParam("page_name", "personal_other")
                .addParam("page_source", pageSource)
                .addParam("extra_info", extraInfo)
                .track();
    }

    @Override
    public void showFollowState(boolean isFollow) {
        // The first text shows when isFollow is true and the second otherwise. The button style
        // code switches between 4 and 3 in the same way.
        VH().setTextOrElse(R.id.attent_btn, "已关注", "+ 关注", isFollow)
                .setButtonStyle(R.id.attent_btn, isFollow ? 4 : 3);
    }

    @Override
    public void connectMVP() {
        // Model, view and presenter are all set before attachPresenter. loadPageData, onClick and
        // onStop reach the presenter through obtainPresenter, so they rely on this wiring having
        // run.
        presenter = new PageDelegate<>(this);
        presenter.setModel(UserService.getInstance())
                .setView(this)
                .setPresenter(new FollowPresenter())
                .attachPresenter();
    }

    /**
     * For count 42 and label "评论" the text becomes "42\n评论". Only the first two characters, the
     * digits, get an 18dp size and black colour, and the label keeps the view's default style.
     */
    public final CharSequence buildCountSpan(int count, String labelName) {
        String countStr = String.valueOf(count);
        String wholeStr = countStr + '\n' + labelName;
        SpannableString spanStr = new SpannableString(wholeStr);
        spanStr.setSpan(new AbsoluteSizeSpan(18, true), 0, countStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int mainColor = Color.BLACK;
        spanStr.setSpan(new ForegroundColorSpan(mainColor), 0, countStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Reads time as seconds. For 3725 the hours are 3725 / 3600 = 1 and the minutes are (3725 %
     * 3600) / 60 = 2, which gives "01 时 02 分". Seconds are dropped, minutes always fall in 00–59,
     * and hours above 99 simply show more digits.
     */
    public final CharSequence formatPlayedTime(long time) {
        int subColor = ContextCompat.getColor(getContext(), R.color.gu_color_301);
        String hour = String.format(Locale.getDefault(), "%02d", time / 3600);
        String mins = String.format(Locale.getDefault(), "%02d", (time % 3600) / 60);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int hourStart = builder.length();
        builder.append(hour);
        // Spans are set right after each number is appended, using the length before the append as
        // the start. Only the digits get the secondary colour and the unit text does not.
        builder.setSpan(new ForegroundColorSpan(subColor), hourStart, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 时 ");
        int minsStart = builder.length();
        builder.append(mins);
        builder.setSpan(new ForegroundColorSpan(subColor), minsStart, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 分");
        return builder;
    }


    public final void openAppointmentPage() {
        // A hidden appointment record shows a toast instead of navigating. The user id and name
        // travel to the page as one JSON string.
        if (privacyAccess.bSubscribeRecordAccess) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("user_name", userName);
            Router.build(AppNavigation.getUrlApi().buildPageUrl("/my-appointment-page", JsonUtil.toJson(params)))
                    .go(this);
            trackHomePageAction("9", "");
        } else {
            LibraryHelper.showToast("对方已隐藏该内容");
        }
    }

    @Override
    public void initParam() {
        // Order matters: the extras are injected first, then normalized, and isSelfProfile is
        // derived from the decoded id, not the raw one.
        super.initParam();
        Router.injectParams(this);
        // An empty or missing page_source extra falls back to the source recorded on the route.
        pageSource = TextUtils.isEmpty(pageSource) ? AppNavigation.getRoutePageSource(this) : pageSource;
        //可能是base64编码后的数值
        userId = StringUtil.decodeFromBase64(userId);

        isSelfProfile = userId.equals(GamerProvider.provideAuth().getAccountId());
        // The id "0" is rejected with a toast and the activity finishes.
        if ("0".equals(userId)) {
            GamerProvider.provideLib().showToastMessage("无效的用户ID");
            finish();
        }
    }

    public final void bindAppointmentList(PageResult<GameActionRecord> appointmentResult) {
        // Returns without touching the views when the context is gone or appointment records are
        // hidden, so those views keep their previous state.
        if (getContext() == null || !privacyAccess.bSubscribeRecordAccess) {
            return;
        }
        VH().setText(R.id.appointment_count, String.valueOf(appointmentResult.total));

        // 预约
        int appointmentCount = appointmentResult.total;
        // The message depends on the total. A total of 0 or less means the user never made an
        // appointment, while a positive total with no rows means none in the recent window. The
        // list view is switched off in both cases.
        if (appointmentResult.rows.isEmpty()) {
            String msg;
            if (appointmentCount <= 0) {
                msg = "示例平台云游戏等你开启~";
            } else {
                msg = "最近3个月未预约游戏~";
            }
            VH().setText(R.id.no_appointment_game, msg)
                    .setGone(R.id.no_appointment_game, true)
                    .setGone(R.id.list_rv_appointment, false);
            return;
        }
        List<GameInfo> appointmentGames = new ArrayList<>();
        for (GameActionRecord appointment : appointmentResult.rows) {
            //游戏对象非空，且对游戏信息有效
            if (appointment.game != null && appointment.game.gameStore != null) {
                appointmentGames.add(appointment.game);
            }
        }
        // A "see all" slot. When the server reports more than 20 appointments and exactly 20 valid
        // rows arrived, a copy of the first game is appended. It sits at position 20, which
        // convert renders as the "see all" item instead of a game. With total 35 and 20 valid rows
        // the list holds 21 entries. With 19 valid rows nothing is added.
        if (appointmentResult.total > 20 && appointmentGames.size() == 20) {
            appointmentGames.add(appointmentGames.get(0));
        }
        Context context = VH().itemView.getContext();
        BaseQuickAdapter<GameInfo, GamerViewHolder> adapter = new ListAdapter<GameInfo, GamerViewHolder>(R.layout.app_user_center_item_appointed) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, GameInfo game) {
                int itemPosition = helper.getLayoutPosition();
                // Positions 20 and above switch the normal item content off and the "see all" view
                // on. In practice this is only the appended copy.
                boolean isSeeAll = itemPosition >= 20;
                helper.setGone(R.id.con_item_user_center, !isSeeAll)
                        .setGone(R.id.see_all, isSeeAll)
                        .loadImageFromView(R.id.game_icon, game.gameStore.szGameIcon, 21)
                        .setText(R.id.game_name, game.gameStore.szGameName)
                        .setVisible(R.id.appointment_line, itemPosition != appointmentGames.size() - 1 && itemPosition != 19)
                        .setText(R.id.appointment_time, game.getReleaseTimeText())
                        .setTextColor(R.id.appointment_time, game.getReleaseTimeText().equals("期待上线") ? ThemeUtils.getColorCompat(context, R.color.gu_skin_color_302) : ThemeUtils.getColorCompat(context, R.color.gu_skin_color_300))
                        .setOnClickListener(R.id.see_all, (view) -> {
                            UfoUserHomeActivity.openAppointmentStatic(UfoUserHomeActivity.this);
                        })
                        .itemView.setOnClickListener((view) -> openGame(game, view));
            }

            private void openGame(GameInfo gameInfo, View view) {
                String uri = AppNavigation.getUrlApi().buildGameDetailUrl(gameInfo.iGameID);
                Router.build(uri)
                        .requestCode(Router.getRequestCode(uri))
                        .pageSource("8")
                        .go(UfoUserHomeActivity.this.getContext());
            }
        };
        adapter.setNewData(appointmentGames);
        // A one-row GridLayoutManager with horizontal orientation makes the list scroll sideways.
        VH().setLayoutManager(R.id.list_rv_appointment,
                        new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false))
                .setRecyclerAdapter(R.id.list_rv_appointment, adapter);
    }

    public final void bindUserInfo(HomeData user) {
        // Stores the name and avatar for later navigation and chat, then sets header visibility
        // from the level, sex and the current privacyAccess flags. Each privacy pair gets its flag
        // and its negation, so in every pair exactly one of the two views takes the "shown" state.
        UserBaseInfo userBaseInfo = user.user.baseInfo;
        userName = userBaseInfo.nickname;
        userAvatarUrl = userBaseInfo.headerUrl;
        VH().loadImage(this, R.id.user_avatar_iv, userBaseInfo.headerUrl)
                .setText(R.id.user_name, userBaseInfo.nickname)
                .setText(R.id.ip_location, "IP属地：" + userBaseInfo.ip_location)
                .setGone(R.id.level_info, user.user.level > 0)
                .setGone(R.id.user_sex, userBaseInfo.sex != 0)
                .setGone(R.id.played_privacy_hide, privacyAccess.bPlayRecordAccess)
                .setGone(R.id.appointment_privacy_hide, privacyAccess.bSubscribeRecordAccess)
                .setGone(R.id.played_hide_tip, !privacyAccess.bPlayRecordAccess)
                .setGone(R.id.appointment_hide_tip, !privacyAccess.bSubscribeRecordAccess)
                .setGone(R.id.icon_comment_count, !privacyAccess.bCommentsAccess)
                .setGone(R.id.icon_attention_count, !privacyAccess.bFollowAccess)
                .setGone(R.id.icon_fans_count, !privacyAccess.bFansAccess)
                .setImageLevel(R.id.level_info, user.user.level)
                .setTextIf(R.id.comment_count_label,
                        buildCountSpan(user.userGameScoreCount, "评论"),
                        privacyAccess.bCommentsAccess)
                .setTextIf(R.id.attention_count_label,
                        buildCountSpan(user.userFollowCnt + user.focusGameList.total, "关注"),
                        privacyAccess.bFollowAccess)
                .setTextIf(R.id.fans_count_label,
                        buildCountSpan(user.userFansCnt, "粉丝"),
                        privacyAccess.bFansAccess);

        VipProduct vipProduct = user.user.getVipProduct();
        ImageView sexImageView = VH().findView(R.id.user_sex);
        // 性别
        sexImageView.setImageResource(userBaseInfo.sex == 2 ? R.mipmap.app_user_center_icon_girl : R.mipmap.app_user_center_icon_boy);
        // vip
        if (vipProduct != null) {
            // Official VIPs show the official badge with its profile text. Other VIPs show the
            // level badge keyed by advancedType. No VIP product turns all three badge views off.
            if (vipProduct.isOfficialVip()) {
                VH().setGone(R.id.vip_official, true)
                        .setGone(R.id.vip_official_text, true)
                        .setGone(R.id.vip_info, false)
                        .setText(R.id.vip_official_text, vipProduct.profileDesc);
            } else {
                VH().setGone(R.id.vip_info, true)
                        .setGone(R.id.vip_official, false)
                        .setGone(R.id.vip_official_text, false)
                        .setImageLevel(R.id.vip_info, vipProduct.advancedType);
            }
        } else {
            VH().setGone(R.id.vip_info, false)
                    .setGone(R.id.vip_official, false)
                    .setGone(R.id.vip_official_text, false);
        }

        VH().setOnClickListener(R.id.share_iv, (view) -> shareProfile(userBaseInfo, user, view));
        // The blurred avatar is loaded with Glide as the header background.
        Glide.with(this).load(userBaseInfo.headerUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 5))).into((ImageView) VH().getView(R.id.image_bg_layout));

        VH().getView(R.id.user_avatar_iv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the numeric uid to the clipboard. Returning false reports the long press
                // as not consumed.
                SystemUtil.copyTextToClipboard("userId", user.user.uid + "");
                LibraryHelper.showToast("用户id已复制");
                return false;
            }
        });

        // Everything below is play-record content; when hidden, only appointments are bound before
        // returning.
        if (!privacyAccess.bPlayRecordAccess) {
            // Each of the three exits from this method, hidden, empty or filled play records, ends
            // by binding the appointment list.
            bindAppointmentList(user.subsGameList);
            return;
        }
        // zennoRioPlayedTime is formatted by formatPlayedTime as hours and minutes, and the count
        // uses the server total, not the number of rows.
        VH().setText(R.id.played_time, formatPlayedTime(user.user.zennoRioPlayedTime))
                .setText(R.id.played_cloud_game_count, String.valueOf(user.playedGameList.total));

        // 已体验
        if (user.playedGameList.rows.isEmpty()) {
            String msg;
            // Same rule as the appointment list: a total of 0 or less means nothing played ever,
            // and a positive total with no rows means nothing recent.
            if (user.playedGameList.total <= 0) {
                msg = "示例平台云游戏等你开启~";
            } else {
                msg = "最近3个月未体验游戏~";
            }
            VH().setText(R.id.no_played_cloud_game, msg)
                    .setGone(R.id.no_played_cloud_game, true)
                    .setGone(R.id.list_rv_played, false);
            bindAppointmentList(user.subsGameList);
            return;
        }
        List<GameActionRecord> playedGames = new ArrayList<>();
        for (GameActionRecord game : user.playedGameList.rows) {
            //游戏对象非空，且对游戏信息有效
            if (game.game != null && game.game.gameStore != null) {
                playedGames.add(game);
            }
        }
        // Same "see all" slot as the appointment list: a copy of the first record becomes position
        // 20 when more than 20 exist and exactly 20 valid ones arrived.
        if (user.playedGameList.total > 20 &&
                playedGames.size() == 20) {
            playedGames.add(playedGames.get(0));
        }
        Context context = VH().itemView.getContext();
        BaseQuickAdapter<GameActionRecord, GamerViewHolder> adapter = new ListAdapter<GameActionRecord, GamerViewHolder>(R.layout.app_user_center_item_game) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, GameActionRecord game) {
                int itemPosition = helper.getLayoutPosition();
                boolean isSeeAll = itemPosition >= 20;
                helper.setGone(R.id.con_item_user_center, !isSeeAll)
                        .setGone(R.id.see_all, isSeeAll)
                        .setVisible(R.id.empty_view, itemPosition != playedGames.size() - 1 && itemPosition != 19)
                        .loadImageFromView(R.id.game_icon, game.game.gameStore.szGameIcon, 21)
                        .setText(R.id.game_name, game.game.gameStore.szGameName)
                        .setOnClickListener(R.id.see_all, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The played-list route gets the base64-encoded id, wrapped again
                                // by buildRouteUrl. This matches the played-list branch in
                                // onClick.
                                String myPlayedGameUrl = AppNavigation.getUrlApi().buildPlayedListUrl(StringUtil.encodeToBase64(userId));
                                myPlayedGameUrl = AppNavigation.getUrlApi().buildRouteUrl(myPlayedGameUrl, "", true);
                                Router.build(myPlayedGameUrl)
                                        .go(UfoUserHomeActivity.this.getContext());
                                UfoUserHomeActivity.this.trackHomePageAction("7", "");
                            }
                        })
                        .itemView.setOnClickListener((view) -> openGame(game, view));
            }

            private void openGame(GameActionRecord game, View view) {
                // Uses the record's own iGameID, not the nested game's.
                String uri = AppNavigation.getUrlApi().buildGameDetailUrl(game.iGameID);
                Router.build(uri)
                        .requestCode(Router.getRequestCode(uri))
                        .pageSource("8")
                        .go(UfoUserHomeActivity.this.getContext());
            }
        };
        adapter.setNewData(playedGames);
        VH().setLayoutManager(R.id.list_rv_played,
                        new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false))
                .setRecyclerAdapter(R.id.list_rv_played, adapter);

        bindAppointmentList(user.subsGameList);
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // Passes the current userId to the presenter after the base class load step. This reload
        // path also runs after the follow list returns.
        presenter.obtainPresenter().setTargetId(userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result comes from the follow list route, matched by the same url
        // used to open it.
        String followListRouterPath = AppNavigation.getUrlApi().buildAttentionListUrl(userId, userName);
        // Router.matchRequestCode compares against the code that onClick derived from the same
        // path through Router.getRequestCode. Other results, such as the game detail ones, do not
        // trigger a reload.
        if (Router.matchRequestCode(requestCode, followListRouterPath)) {
            loadPageData();
        }
    }

    @Override
    public void onClick(View v) {
        // Each list target checks its privacy flag first and shows the same "hidden" toast when
        // access is denied. Follow and comment lists take the raw id and name, while the fans and
        // played lists take a base64-encoded id wrapped by buildRouteUrl.
        switch (v.getId()) {
            case R.id.attention_count_label:
                if (privacyAccess.bFollowAccess) {
                    String followListRouterPath = AppNavigation.getUrlApi().buildAttentionListUrl(userId, userName);
                    // Launched with a request code so that onActivityResult can recognise the
                    // return and reload the page.
                    Router.build(followListRouterPath)
                            .requestCode(Router.getRequestCode(followListRouterPath))
                            .go(this);
                    trackHomePageAction("5", "");
                } else {
                    LibraryHelper.showToast("对方已隐藏该内容");
                }

                break;
            case R.id.comment_count_label:
                if (privacyAccess.bCommentsAccess) {
                    String evaluationListRouterPath = AppNavigation.getUrlApi().buildEvaluationListUrl(userId, userName);
                    Router.build(evaluationListRouterPath).go(this);
                    trackHomePageAction("3", "");
                } else {
                    LibraryHelper.showToast("对方已隐藏该内容");
                }

                break;
            case R.id.fans_count_label:
                if (privacyAccess.bFansAccess) {
                    String fansListRouterPath = AppNavigation.getUrlApi().buildFansListUrl(StringUtil.encodeToBase64(userId));
                    fansListRouterPath = AppNavigation.getUrlApi().buildRouteUrl(fansListRouterPath, "", true);
                    Router.build(fansListRouterPath).go(this);
                    trackHomePageAction("6", "");
                } else {
                    LibraryHelper.showToast("对方已隐藏该内容");
                }

                break;
            case R.id.achievement_title:

                break;
            case R.id.appointment_count:
            case R.id.appointment_title:
                openAppointmentPage();
                break;
            case R.id.played_cloud_game_count:
            case R.id.played_title:
                if (privacyAccess.bPlayRecordAccess) {
                    String playedListRouterPath = AppNavigation.getUrlApi().buildPlayedListUrl(StringUtil.encodeToBase64(userId));
                    playedListRouterPath = AppNavigation.getUrlApi().buildRouteUrl(playedListRouterPath, "", true);
                    Router.build(playedListRouterPath).go(this);
                    trackHomePageAction("7", "");
                } else {
                    LibraryHelper.showToast("对方已隐藏该内容");
                }

                break;
            case R.id.attent_btn:
                // The follow and chat actions pass pageSource as extra info, and the follow toggle
                // itself is handled by the presenter.
                trackHomePageAction("10", pageSource);
                presenter.obtainPresenter().onFollowClick();
                break;
            case R.id.chat_button:
                trackHomePageAction("11", pageSource);
                TCloudImUtils.Companion.openUserChat(this, userId, userName, userAvatarUrl, true, 4);
                break;
            case R.id.toolbar_navigation_icon2:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginRefresh() {
        // Only the owner's own page follows an account switch. The old and new ids are logged,
        // then userId is replaced, while other users' pages keep their id.
        if (isSelfProfile) {
            GULog.w("ufo", String.format(Locale.getDefault(), "我的主页刷新 %s -> %s", userId, GamerProvider.provideAuth().getAccountId()));
            userId = GamerProvider.provideAuth().getAccountId();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the presenter's subscriptions on every stop.
        presenter.obtainPresenter().unsubscribe();
    }

    @Override
    public void showClearState() {
        // Called for a deregistered user: it shows the message, then closes the page.
        showLoadResultMsg("该用户已注销");
        finish();
    }

    @Override
    public void setupContentView() {
        HomeCommonHeaderLayout.adjustTopMargin(this, VH().getView(R.id.toolbar_navigation_icon));
        // Runs before any data arrives. It sets the header margin, shows the IP location according
        // to the config, hides follow and chat on one's own page, puts bare labels on the counts,
        // and sends every clickable header view to onClick.
        VH().setGone(R.id.ip_location, AppConfig.isShowIpLocation())
                .setGone(R.id.attent_btn, !isSelfProfile)
                .setGone(R.id.chat_layout, !isSelfProfile)
                .setText(R.id.comment_count_label, "评论")
                .setText(R.id.attention_count_label, "关注")
                .setText(R.id.fans_count_label, "粉丝")
                .setOnClickListener(R.id.comment_count_label, this)
                .setOnClickListener(R.id.attent_btn, this)
                .setOnClickListener(R.id.attention_count_label, this)
                .setOnClickListener(R.id.fans_count_label, this)
                .setOnClickListener(R.id.achievement_title, this)
                .setOnClickListener(R.id.appointment_title, this)
                .setOnClickListener(R.id.appointment_count, this)
                .setOnClickListener(R.id.played_title, this)
                .setOnClickListener(R.id.chat_button, this)
                .setOnClickListener(R.id.toolbar_navigation_icon2, this)
                .setOnClickListener(R.id.played_cloud_game_count, this);
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_user_info_home_page;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }
}
