/*
 * Drives the user-center screen as the view half of an MVP pair. connectMVP builds a presenter
 * wrapper with a provider, this view and a model. The presenter then calls the show* methods to
 * fill the cards for login state, appointments, played games, highlight videos, VIP state, counts
 * and gifts. Almost every card sends its clicks into one onClick switch, which routes to a page
 * through Router and usually reports a numbered action through trackEvent. Some fields carry state
 * between calls: needRefresh links opening the profile page to onFragmentResume, and isVip,
 * vipStatus, accountId and nickname hold presenter results that later clicks read.
 */
package com.tencent.mirora.home.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.mirora.model.bean.VideoManagerBean;
import com.tencent.mirora.web.H5BizNotification;
import com.tencent.gamermm.comm.network.server.WondfulConfigBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import lib.core.app.CommonUtils;
import lib.core.app.FeatureSwitch;
import lib.core.app.RemoteConfig;
import lib.core.app.data.bean.CertificationInfo;
import lib.core.app.data.bean.GameInfo;
import lib.core.app.data.bean.UserBaseInfo;
import lib.core.app.data.bean.UserProperties;
import lib.core.app.data.bean.VipInfo;
import lib.core.app.data.record.GameRecord;
import lib.core.app.data.resp.GiftResponse;
import lib.core.app.data.resp.MiniGameBean;
import lib.core.app.data.resp.MiniGameRecordResponse;
import lib.core.app.data.resp.PageResult;
import lib.core.app.page.usercenter.NewVideoLiveData;
import lib.core.app.page.usercenter.UserCenterModel;
import lib.core.app.page.usercenter.UserCenterPresenter;
import lib.core.app.page.usercenter.UserCenterView;
import lib.core.app.route.PageIntents;
import lib.core.app.service.ServiceLocator;
import lib.core.base.tools.image.ImageLoader;
import lib.core.base.tools.log.impl.Logger;
import lib.core.ui.kit.fragment.MvpFragment;
import lib.core.ui.kit.holder.GameLibraryViewHolder;
import lib.core.ui.kit.mvp.GameLibraryPresenter;
import lib.core.ui.kit.util.ResUtil;
import lib.core.ui.kit.widget.CenterImageSpan;
import lib.core.ui.kit.widget.flow.FlowAdapter;
import lib.core.ui.kit.widget.list.adapter.BaseListAdapter;
import lib.core.ui.notify.H5NotificationLiveData;
import lib.core.ui.report.event.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route("mirora://native.fragment.UserCenter")
public class UfoUserCenterFragment extends MvpFragment implements UserCenterView, View.OnClickListener {

    /**
     * Built in connectMVP; every later getPresenter() or getView() call in this class goes through
     * this object, so nothing here may run before connectMVP.
     */
    public GameLibraryPresenter<ServiceLocator, UserCenterView, UserCenterPresenter> presenter;

    /**
     * Set by showUserProperties even when the properties are null. onClick reads it together with
     * nickname to build the comment-list and follow-list links.
     */
    public String accountId;
    /**
     * Set by showUserInfo from the latest profile; it stays null until the first profile arrives.
     */
    public String nickname;
    /**
     * Raw status from setVipStatus. openPropMall treats any value above zero as VIP; the default 0
     * counts as non-VIP.
     */
    public int vipStatus;
    public String redBagUrl;
    /**
     * Kept in a field so onDestroy can remove the exact instance that initViews registered for the
     * VIP switch event.
     */
    public Observer<Object> vipObserver;
    /**
     * Result of the last showVipInfo call. onClick reports it as extra info on prop-mall clicks:
     * "0" for VIP and "1" otherwise.
     */
    public boolean isVip;
    /**
     * Set just before the profile page opens, from the profile click area or from openGiftBag.
     * onFragmentResume clears it and then reloads user info once.
     */
    public boolean needRefresh = false;

    @Override
    public int provideContentLayoutId() {
        return 2131558638;
    }

    @Override
    public int provideStatusBarColor() {
        return -1;
    }

    @Override
    public void connectMVP() {
        // The provider, view and model are all attached before bind(), so bind runs with all three
        // in place.
        presenter = new GameLibraryPresenter<ServiceLocator, UserCenterView, UserCenterPresenter>(getContext());

        presenter.setProvider(ServiceLocator.getInstance());
        presenter.setView(this);
        presenter.setModel(new UserCenterModel());

        presenter.bind();
    }

    @Override
    public boolean isBelowAndroidO() {
        // SDK level 26 is Android O, so this is true only on older devices.
        return Build.VERSION.SDK_INT < 26;
    }

    @Override
    public void reloadPage() {
        presenter.getPresenter().loadData();
        // The page is forced to the normal state here, right after the load starts, only when the
        // VIP feature is off.
        if (!FeatureSwitch.isVipEnabled()) {
            providePageStateManager().switchState(PageState.Normal);
        }
    }

    @Override
    public void initViews() {
        // Every view listed below sends its clicks to onClick. The login button, the info card,
        // the count labels and the profile click area get their listeners later, in showLoggedOut
        // or showLoggedIn.
        GameLibraryViewHolder baseViewHolder = getViewHolder();

        baseViewHolder.applyClick(R.id.shop, this);
        baseViewHolder.applyClick(R.id.daojucheng, this);
        baseViewHolder.applyClick(R.id.card, this);
        baseViewHolder.applyClick(R.id.feedback, this);
        baseViewHolder.applyClick(R.id.download, this);
        baseViewHolder.applyClick(R.id.place, this);
        baseViewHolder.applyClick(R.id.help, this);
        baseViewHolder.applyClick(R.id.invite, this);
        baseViewHolder.applyClick(R.id.setting_btn, this);
        baseViewHolder.applyClick(R.id.ll_user_level, this);
        baseViewHolder.applyClick(R.id.message_btn, this);
        baseViewHolder.applyClick(R.id.qrcode_btn, this);
        baseViewHolder.applyClick(R.id.red_bag_time, this);
        baseViewHolder.applyClick(R.id.card_open_vip, this);
        baseViewHolder.applyClick(R.id.card_user_vip, this);
        baseViewHolder.applyClick(R.id.user_red_bag, this);
        baseViewHolder.applyClick(R.id.user_gift_bag, this);
        baseViewHolder.applyClick(R.id.achievement, this);
        baseViewHolder.applyClick(R.id.appointment_title, this);
        baseViewHolder.applyClick(R.id.appointment_count, this);
        baseViewHolder.applyClick(R.id.played_title, this);
        baseViewHolder.applyClick(R.id.played_cloud_game_count, this);
        baseViewHolder.applyClick(R.id.cdkey, this);
        baseViewHolder.applyClick(R.id.rest_time_label, this);
        baseViewHolder.applyClick(R.id.rest_time, this);
        baseViewHolder.applyClick(R.id.user_time_layout, this);
        baseViewHolder.applyClick(R.id.user_gift_tip, this);
        baseViewHolder.applyClick(R.id.video_manager_layout, this);

        // Spreads four 60dp service icons across the screen width minus a 73dp reserve, so each of
        // the three gaps is the leftover width divided by three. Example at 3x density on a 1080px
        // screen: (1080 - 219 - 720) / 3 = 47px. A screen too narrow for the icons gets a gap of
        // zero instead of a negative one.
        int adSlop = DisplayUtil.dip2px(getContext(), 73);
        int adCount = 4;

        int adWidth = DisplayUtil.dip2px(getContext(), 60) * adCount;
        int width = DisplayUtil.getScreenWidth(getContext());
        int margin = Math.max(0, width - adSlop - adWidth) / (adCount - 1);
        ((FlowLayout) getViewHolder().getView(R.id.fl_service_more)).setDividerHorizontal(margin);

        // The method reference is stored because each evaluation of this::onVipChanged creates a
        // new object, and removeObserver in onDestroy needs the same instance.
        vipObserver = this::onVipChanged;
        GamerProvider.provideLib().observeEvent(FeatureSwitch.eventKey("vip"),
                getViewLifecycleOwner(), vipObserver);

        // This observer and the new-video observer below are tied to the view lifecycle owner. The
        // VIP observer is also removed by hand in onDestroy.
        H5NotificationLiveData.get()
                .observe(getViewLifecycleOwner(), this::onNotification);

        NewVideoLiveData.get()
                .observe(getViewLifecycleOwner(), this::onNewVideo);

        // Without a config entry, the video-manager row keeps its layout visibility here.
        // showLoggedIn and showLoggedOut later set its visibility again whatever the config says.
        WondfulConfigBean config = RemoteConfig.getInstance().getObject("wonfulVideoConfig", WondfulConfigBean.class);
        if (config != null) {
            baseViewHolder.applyVisible(R.id.video_manager_layout, config.userCenterEntry);
        }
    }

    @Override
    public void showLoggedOut() {
        GameLibraryViewHolder baseViewHolder = getViewHolder();

        baseViewHolder.applyImageResource(R.id.user_avatar, 2131624143);
        baseViewHolder.applyVisible(R.id.user_login_info, false);
        baseViewHolder.applyVisible(R.id.login_btn, true);
        baseViewHolder.applyVisible(R.id.no_login_tip, true);

        // Logged-out users see none of the played, video, appointment and currency cards, and no
        // remaining-time fields.
        baseViewHolder.applyVisible(R.id.bg_played_card, false);
        baseViewHolder.applyVisible(R.id.video_manager_layout, false);
        baseViewHolder.applyVisible(R.id.bg_appointment_card, false);
        baseViewHolder.applyVisible(R.id.xianbei_count, false);

        baseViewHolder.applyVisible(R.id.rest_time, false);
        baseViewHolder.applyVisible(R.id.img_time_add, false);

        // Service entries follow their feature switches; the prop-mall and cdkey entries also need
        // the mall switch on.
        baseViewHolder.applyVisible(R.id.invite, FeatureSwitch.isInviteEnabled());
        baseViewHolder.applyVisible(R.id.daojucheng, FeatureSwitch.isPropMallEnabled() && FeatureSwitch.isMallEnabled());
        baseViewHolder.applyVisible(R.id.shop, FeatureSwitch.isMallEnabled());
        baseViewHolder.applyVisible(R.id.cdkey, FeatureSwitch.isCdkeyEnabled() && FeatureSwitch.isMallEnabled());
        baseViewHolder.applyVisible(R.id.card, FeatureSwitch.isMallEnabled());
        baseViewHolder.applyText(R.id.comment_count_label, "评论");
        baseViewHolder.applyText(R.id.collection_count_label, "收藏");
        baseViewHolder.applyText(R.id.attention_count_label, "关注");
        baseViewHolder.applyText(R.id.fans_count_label, "粉丝");

        // The whole info card becomes clickable and, like the login button, leads to the login
        // page in onClick. The separate profile click area is hidden while logged out.
        baseViewHolder.applyClickable(R.id.bg_user_info_card, true);
        baseViewHolder.applyClick(R.id.login_btn, this);
        baseViewHolder.applyClick(R.id.bg_user_info_card, this);
        baseViewHolder.applyVisible(R.id.user_info_click_area, false);

        GameLibraryViewHolder gameLibraryViewHolder = getViewHolder();

        gameLibraryViewHolder.applyText(R.id.user_grow_score, " 完成任务，福利等你来拿");
        gameLibraryViewHolder.applyText(R.id.user_level, "等级任务中心");

        // Counts are unknown while logged out, so each label shows the dash placeholder from
        // buildLabelText. These texts replace the plain labels set a few lines above.
        gameLibraryViewHolder.applyText(R.id.attention_count_label, buildLabelText("关注"));
        gameLibraryViewHolder.applyText(R.id.comment_count_label, buildLabelText("评论"));
        gameLibraryViewHolder.applyText(R.id.collection_count_label, buildLabelText("收藏"));
        gameLibraryViewHolder.applyText(R.id.fans_count_label, buildLabelText("粉丝"));

        // Pull-to-refresh is turned off while logged out; showLoggedIn turns it back on and
        // attaches onRefresh.
        SmartRefreshLayout refreshLayout =
                (UfoSmartRefreshLayout) getViewHolder().findView(R.id.refresh_layout);

        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableAutoLoadMore(false);

        // Both VIP buttons follow the VIP feature switch until showVipInfo narrows the choice to
        // one of them.
        updateVipButtons(FeatureSwitch.isVipEnabled(), FeatureSwitch.isVipEnabled());
    }

    @Override
    public void showLoggedIn() {
        GameLibraryViewHolder baseViewHolder = getViewHolder();

        baseViewHolder.applyVisible(R.id.login_btn, false);
        baseViewHolder.applyVisible(R.id.no_login_tip, false);

        // The IP location line shows only when its switch is on; showUserProperties fills its
        // text.
        baseViewHolder.applyVisible(R.id.ip_location, FeatureSwitch.isIpLocationEnabled());
        baseViewHolder.applyVisible(R.id.bg_played_card, true);
        baseViewHolder.applyVisible(R.id.video_manager_layout, true);

        baseViewHolder.applyVisible(R.id.bg_appointment_card, true);
        baseViewHolder.applyVisible(R.id.xianbei_count, true);

        baseViewHolder.applyVisible(R.id.rest_time, true);
        baseViewHolder.applyVisible(R.id.img_time_add, true);

        baseViewHolder.applyVisible(R.id.user_login_info, true);

        baseViewHolder.applyVisible(R.id.user_info_click_area, true);
        baseViewHolder.applyVisible(R.id.invite, FeatureSwitch.isInviteEnabled());
        baseViewHolder.applyVisible(R.id.daojucheng, FeatureSwitch.isPropMallEnabled() && FeatureSwitch.isMallEnabled());
        baseViewHolder.applyVisible(R.id.shop, FeatureSwitch.isMallEnabled());
        baseViewHolder.applyVisible(R.id.cdkey, FeatureSwitch.isCdkeyEnabled() && FeatureSwitch.isMallEnabled());
        baseViewHolder.applyVisible(R.id.card, FeatureSwitch.isMallEnabled());
        // The info card stops taking taps, so it no longer leads to login. The count labels and
        // the profile area registered below take over those taps.
        baseViewHolder.applyClickable(R.id.bg_user_info_card, false);

        baseViewHolder.applyClick(R.id.collection_count_label, this);
        baseViewHolder.applyClick(R.id.user_login_info, this);

        baseViewHolder.applyClick(R.id.comment_count_label, this);
        baseViewHolder.applyClick(R.id.attention_count_label, this);
        baseViewHolder.applyClick(R.id.fans_count_label, this);
        baseViewHolder.applyClick(R.id.user_info_click_area, this);

        SmartRefreshLayout refreshLayout =
                (UfoSmartRefreshLayout) getViewHolder().findView(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);

        // A pull calls presenter.refresh(true). showLoadProgress ends the refresh animation when
        // the loading state changes.
        refreshLayout.setOnRefreshListener(this::onRefresh);

        updateVipButtons(FeatureSwitch.isVipEnabled(), FeatureSwitch.isVipEnabled());
    }


    @Override
    public void showAppointments(PageResult<GameRecord> bean) {
        // Nothing is drawn without a context. The count is written before the empty check, so it
        // still shows when the list itself is hidden.
        if (bean == null || getContext() == null) {
            return;
        }
        getViewHolder().applyText(R.id.appointment_count,
                String.valueOf(bean.total));

        if (bean.total <= 0 || bean.rows == null
                || bean.rows.size() == 0) {
            // A total of zero or less selects one tip. A positive total with no usable rows
            // selects the other tip.
            String tips = (bean.total <= 0)? "星游云游戏等你开启~" :  "最近3个月未预约游戏~";
            GameLibraryViewHolder baseViewHolder = getViewHolder();
            baseViewHolder.applyText(R.id.no_appointment_game, tips);
            baseViewHolder.applyVisible(R.id.no_appointment_game, true);
            baseViewHolder.applyVisible(R.id.list_rv_appointment, false);
            return;
        }

        GameLibraryViewHolder baseViewHolder = getViewHolder();
        baseViewHolder.applyText(R.id.no_appointment_game, "");
        baseViewHolder.applyVisible(R.id.no_appointment_game, false);
        baseViewHolder.applyVisible(R.id.list_rv_appointment, true);

        // Records without a game or without its store data are dropped, so every item handed to
        // convert has gameStore set.
        List<GameInfo> games = new ArrayList<>();
        for (GameRecord item : bean.rows) {
            if (item.game != null
                    && item.game.gameStore != null) {
                games.add(item.game);
            }
        }

        // an extra item at position 20 is shown as "see all"
        if (bean.total > 20
                && games.size() == 20) {
            // The 21st entry is a copy of the first and only fills the see-all slot; convert hides
            // its game content at positions 20 and up. Example: a total of 35 with exactly 20
            // valid rows gives 21 items, while 19 valid rows give no tile.
            games.add(games.get(0));
        }

        // The context comes from the root item view, and convert also uses it to look up the
        // status colours.
        Context context = getViewHolder().itemView.getContext();
        BaseQuickAdapter<GameInfo, GameLibraryViewHolder> adapter =
                new BaseListAdapter<GameInfo, GameLibraryViewHolder>(2131558507) {
                    // See-all opens the appointment page for the signed-in account, the same
                    // target as the appointment header clicks, and reports action "14".
                    private void onSeeAllClick(View view) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("user_id", GamerProvider.provideAuth().getAccountId());
                        Intent intent = PageIntents.create("/my-appointment-page", params);
                        UfoUserCenterFragment.this.startActivity(intent);
                        UfoUserCenterFragment.trackClick(UfoUserCenterFragment.this, "14");
                    }

                    // Icon, name and score clicks all open the same game detail page, with a
                    // request code derived from its URL and page source "8".
                    private void onGameIconClick(GameInfo game, View view) {
                        String url = CommonUtils.urls().urlOfGameDetail(game.iGameID);
                        Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("8")
                                .go(UfoUserCenterFragment.this.getContext());
                    }

                    private void onGameNameClick(GameInfo game, View view) {
                        String url = CommonUtils.urls().urlOfGameDetail(game.iGameID);
                        Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("8")
                                .go(UfoUserCenterFragment.this.getContext());
                    }

                    private void onScoreClick(GameInfo game, View view) {
                        String url = CommonUtils.urls().urlOfGameDetail(game.iGameID);
                        Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("8")
                                .go(UfoUserCenterFragment.this.getContext());
                    }

                    @Override
                    public void convert(GameLibraryViewHolder itemHolder, GameInfo game) {
                        int layoutPosition = itemHolder.getLayoutPosition();
                        // Positions 20 and up show only the see-all tile; earlier positions show
                        // the game row.
                        itemHolder.applyVisible(R.id.con_item_user_center, layoutPosition < 20);
                        itemHolder.applyVisible(R.id.see_all, layoutPosition >= 20);
                        itemHolder.loadImage(R.id.game_icon, game.gameStore.szGameIcon, 11);
                        itemHolder.applyText(R.id.game_name, game.gameStore.szGameName);
                        itemHolder.applyVisibleOrInvisible(R.id.appointment_line, layoutPosition != bean.rows.size() - 1);
                        itemHolder.applyText(R.id.appointment_time, game.getStatusText());
                        // The status text is compared with one fixed label to choose between two
                        // colours.
                        itemHolder.applyTextColor(R.id.appointment_time,
                                game.getStatusText().equals("期待上线")
                                        ? ResUtil.getColor(context, 2131099983)
                                        : ResUtil.getColor(context, 2131099981));
                        itemHolder.applyClick(R.id.see_all, view -> onSeeAllClick(view));
                        itemHolder.applyClick(R.id.game_icon, view -> onGameIconClick(game, view));
                        itemHolder.applyClick(R.id.game_name, view -> onGameNameClick(game, view));
                        itemHolder.applyClick(R.id.mine_score, view -> onScoreClick(game, view));
                    }
                };
        // A new adapter and a new layout manager are built on every call, so a later result
        // replaces the list instead of adding to it.
        adapter.setNewData(games);

        baseViewHolder = getViewHolder();
        // A one-span grid with horizontal orientation gives a single row that scrolls sideways.
        baseViewHolder.applyLayoutManager(R.id.list_rv_appointment,
                new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
        baseViewHolder.applyAdapter(R.id.list_rv_appointment, adapter);
    }

    @Override
    public void openGiftBag() {
        // Makes onFragmentResume reload user info when this fragment comes back from the profile
        // page.
        needRefresh = true;
        Router.build(CommonUtils.urls().urlOfUserProfile()).go(this);
        trackEvent("19");
    }

    @Override
    public void openCardCenter() {
        Router.build(CommonUtils.urls().urlOfWebPage(CommonUtils.urls().urlOfCardCenter(), "",
                true)).go(this);
    }

    @Override
    public void openAchievement() {
        Router.build(CommonUtils.urls().urlOfWebPage(CommonUtils.urls().urlOfAchievement(), "",
                true)).go(this);
    }

    @Override
    public void openLevelCenter() {
        Router.build(CommonUtils.urls().urlOfWebPage(CommonUtils.urls().urlOfLevelCenter(), "",
                true)).go(this);
    }

    @Override
    public void openShop() {
        Router.build(CommonUtils.urls().urlOfWebPage(CommonUtils.urls().urlOfShop(), "",
                true)).go(this);
    }

    @Override
    public void openPropMall() {
        // Any status above zero counts as VIP. Zero, a negative value or a status that was never
        // set gives the non-VIP link.
        boolean vip = vipStatus > 0;

        Router.build(CommonUtils.urls().urlWithVipFlag(CommonUtils.urls().urlOfPropMall(1), vip)).go(this);
    }

    @Override
    public void openVipCenter() {
        Router.build(CommonUtils.urls().urlOfFullWebPage(CommonUtils.urls().urlOfVipCenter(1), "",
                true, false, true)).go(getContext());
    }

    @Override
    public void openFansList() {
        // The account id is wrapped in a JSON object and passed to urlOfPage as a string. A JSON
        // error is only logged, and no page opens.
        try {
            JSONObject object = new JSONObject();
            object.put("user_id", GamerProvider.provideAuth().getAccountId());
            Router.build(CommonUtils.urls().urlOfPage("/fans-list-page", object.toString())).go(this);
        } catch (JSONException e) {
            Logger.error("ufo", e.getMessage(), e);
        }
    }

    @Override
    public void showRestTime(long seconds) {
        getViewHolder().applyText(R.id.rest_time, formatRestTime(seconds));
    }

    @Override
    public void showCollectionCount(int collectCount) {
        // Each count becomes a two-line span from buildCountText, with the number above its label.
        getViewHolder().applyText(R.id.collection_count_label, buildCountText(collectCount, "收藏"));
    }

    @Override
    public void showCommentCount(int comment) {
        getViewHolder().applyText(R.id.comment_count_label, buildCountText(comment, "评论"));
    }

    @Override
    public void showFollowCounts(int followsCount, int fansCount) {
        GameLibraryViewHolder baseViewHolder = getViewHolder();
        baseViewHolder.applyText(R.id.attention_count_label, buildCountText(followsCount, "关注"));
        baseViewHolder.applyText(R.id.fans_count_label, buildCountText(fansCount, "粉丝"));
    }

    @Override
    public void showLevel(int level) {
        GameLibraryViewHolder baseViewHolder = getViewHolder();
        // Levels of zero or less hide the badge, but the image level is still set to the raw
        // value.
        baseViewHolder.applyVisible(R.id.level_info, level > 0);
        baseViewHolder.applyImageLevel(R.id.level_info, level);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The flag is cleared before the reload, so a later resume without another profile visit
        // does not reload again. refreshOnResume runs on every resume.
        if (needRefresh) {
            needRefresh = false;
            presenter.getPresenter().refreshUserInfo();
        }
        presenter.getPresenter().refreshOnResume();
    }

    @Override
    public void showCertification(CertificationInfo vipInfo) {
        // There are three outcomes. No certification hides every badge. An official one shows the
        // official badge and its description. Any other shows the badge whose image level comes
        // from advancedType.
        if (vipInfo == null) {
            GameLibraryViewHolder baseViewHolder = getViewHolder();
            baseViewHolder.applyVisible(R.id.vip_info, false);
            baseViewHolder.applyVisible(R.id.vip_official, false);
            baseViewHolder.applyVisible(R.id.vip_official_text, false);
        } else {
            if (vipInfo.isOfficial()) {
                GameLibraryViewHolder baseViewHolder = getViewHolder();
                baseViewHolder.applyVisible(R.id.vip_official, true);
                baseViewHolder.applyVisible(R.id.vip_official_text, true);
                baseViewHolder.applyVisible(R.id.vip_info, false);
                baseViewHolder.applyText(R.id.vip_official_text, vipInfo.profileDesc);
            } else {
                GameLibraryViewHolder baseViewHolder = getViewHolder();
                baseViewHolder.applyVisible(R.id.vip_info, true);
                baseViewHolder.applyVisible(R.id.vip_official, false);
                baseViewHolder.applyVisible(R.id.vip_official_text, false);
                baseViewHolder.applyImageLevel(R.id.vip_info, vipInfo.advancedType);
            }
        }
    }

    @Override
    public void showUnreadCount(int num) {
        GameLibraryViewHolder baseViewHolder = getViewHolder();
        // The red dot appears only for a positive unread count; the count itself is only logged.
        baseViewHolder.applyVisible(R.id.img_red_round, num > 0);

        Logger.info("ufo", "未读消息数：" + num);
    }

    @Override
    public void showNonageProtect(boolean showProtect) {
        getViewHolder().applyVisible(R.id.nonage_protect, showProtect);
    }

    @Override
    public void onClick(View v) {
        // Each branch opens a page, and most report a numbered action through trackEvent. The
        // login, QR-code, red-bag and video-manager branches report nothing, and the collection
        // branch reports its own event.
        switch (v.getId()) {
            case R.id.bg_user_info_card:
            case R.id.login_btn:
                Router.build(CommonUtils.urls().urlOfLogin()).go(this);
                break;

            case R.id.setting_btn:
                Router.build(CommonUtils.urls().urlOfSetting()).go(getContext());
                trackEvent("1");
                break;

            case R.id.message_btn: {
                Router.build(CommonUtils.urls().urlOfMessageCenter()).go(this);
                trackEvent("2");

                EventTracker tracker = new EventTracker("frame_notice", "1");
                tracker.add("action", "1");
                tracker.report();
                break;
            }

            case R.id.user_info_click_area:
                // Makes onFragmentResume reload user info when this fragment comes back.
                needRefresh = true;
                Router.build(CommonUtils.urls().urlOfUserProfile()).go(this);
                trackEvent("3");
                break;

            case R.id.ll_user_level:
                // presenter.getView() is this fragment, set in connectMVP, so these calls end in
                // the open* methods of this class.
                presenter.getView().openLevelCenter();
                trackEvent("4");
                break;

            case R.id.achievement:
                presenter.getView().openAchievement();
                trackEvent("5");
                break;

            case R.id.comment_count_label:
                // accountId and nickname come from earlier showUserProperties and showUserInfo
                // calls and are null until those have run.
                Router.build(CommonUtils.urls().urlOfCommentList(accountId, nickname)).go(getContext());
                trackEvent("6");
                break;

            case R.id.attention_count_label:
                Router.build(CommonUtils.urls().urlOfFollowList(accountId, nickname)).go(getContext());
                trackEvent("8");
                break;

            case R.id.feedback:
                Router.build(CommonUtils.urls().urlOfWebView(
                        CommonUtils.urls().urlOfContractPage(),
                        "联系我们"
                )).go(getContext());
                trackEvent("7");
                break;

            case R.id.help:
                Router.build(CommonUtils.urls().urlOfWebView(
                        CommonUtils.urls().urlOfAboutUsPage(),
                        "帮助中心"
                )).go(getContext());
                trackEvent("8");
                break;

            case R.id.fans_count_label:
                presenter.getView().openFansList();
                trackEvent("9");
                break;

            case R.id.played_cloud_game_count:
            case R.id.played_title:
                // The played-game clicks open the play-record page with argument 1; the
                // remaining-time clicks below use argument 2.
                Router.build(CommonUtils.urls().urlOfWebPage(CommonUtils.urls().urlOfPlayRecord(1), "",
                        true)).go(this);
                trackEvent("10");
                break;

            case R.id.rest_time_label:
            case R.id.rest_time:
            case R.id.user_time_layout:
                Router.build(CommonUtils.urls().urlOfWebPage(CommonUtils.urls().urlOfPlayRecord(2), "",
                        true)).go(this);
                trackEvent("11");
                break;

            case R.id.daojucheng:
                presenter.getView().openPropMall();
                // Extra info is "0" when the last showVipInfo saw a valid VIP and "1" otherwise.
                trackMineAction("17", isVip ? "0" : "1");
                break;

            case R.id.user_gift_bag:
            case R.id.user_gift_tip:
                presenter.getView().openGiftBag();
                break;

            case R.id.invite:
                Router.build(CommonUtils.urls().urlOfWebView(FeatureSwitch.inviteUrl(),
                        "邀请有礼")).go(getContext());
                trackEvent("23");
                break;

            case R.id.cdkey:
                Router.build(CommonUtils.urls().urlOfWebView(CommonUtils.urls().urlOfCdkey(),
                        "")).go(getContext());
                trackEvent("24");
                break;

            case R.id.shop:
                presenter.getView().openShop();
                trackEvent("13");
                break;

            case R.id.card:
                presenter.getView().openCardCenter();
                trackEvent("20");
                break;

            case R.id.download:
                Router.build(CommonUtils.urls().urlOfDownload()).go(this);
                trackEvent("15");
                break;

            case R.id.place:
                Router.build(CommonUtils.urls().urlOfPlace())
                        .requestCode(Router.getRequestCode(CommonUtils.urls().urlOfPlace()))
                        .go(this);
                trackEvent("22");
                break;

            case R.id.card_open_vip:
            case R.id.card_user_vip:
                presenter.getView().openVipCenter();
                trackEvent("18");
                break;

            case R.id.red_bag_time:
            case R.id.user_red_bag:
                // redBagUrl is routed as it is, with a DefaultRouteCallback built from this
                // fragment's context.
                Router.build(redBagUrl).callback(new DefaultRouteCallback(getContext(), "", true)).go(getContext());
                break;

            case R.id.qrcode_btn:
                Router.build(CommonUtils.urls().urlOfQrScanner()).go(this);
                break;

            case R.id.collection_count_label:
                // Opens the collection page with no parameters and reports its own event instead
                // of a mine_personal action.
                startActivity(PageIntents.create("/collection-cloud-game", new HashMap<>()));
                new EventTracker("collect_article_click", "1").report();
                break;

            case R.id.video_manager_layout:
                Router.build(CommonUtils.urls().urlOfVideoManager()).go(this);
                break;

            case R.id.appointment_title:
            case R.id.appointment_count: {
                // Same target and action code as the see-all tile of the appointment list.
                Map<String, Object> params = new HashMap<>();
                params.put("user_id", GamerProvider.provideAuth().getAccountId());
                startActivity(PageIntents.create("/my-appointment-page", params));
                trackEvent("14");
                break;
            }
        }
    }

    /**
     * For a count of 12 the text is "12\n" followed by the label. The first two characters get
     * 18dip and black, and the label keeps the view's default style.
     */
    public final CharSequence buildCountText(int count, String label) {
        String text = String.valueOf(count);
        String content = text + "\n" + label;
        SpannableString string = new SpannableString(content);
        AbsoluteSizeSpan textAbout = new AbsoluteSizeSpan(18, true);
        string.setSpan(textAbout, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        string.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public final CharSequence buildLabelText(String text) {
        // The first three characters, " - ", get 18dip and the colour looked up here; the newline
        // and the label keep the default style. getContext() must be non-null, since the colour
        // lookup reads it.
        int color = ContextCompat.getColor(getContext(), 2131099983);

        String left = " - \n";
        String content = left + text;
        SpannableString string = new SpannableString(content);
        AbsoluteSizeSpan textAbout = new AbsoluteSizeSpan(18, true);
        string.setSpan(textAbout, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        string.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Splits seconds into whole hours and leftover minutes, each padded to two digits and
     * coloured. Example: 5400 gives "01 时 30 分", and any leftover seconds are dropped. Hours of
     * 100 or more keep all their digits.
     */
    public final CharSequence formatPlayedTime(long seconds) {
        int color = ContextCompat.getColor(getContext(), 2131099892);

        Locale locale = Locale.getDefault();
        long hour = seconds / 3600;
        String h = String.format(locale, "%02d", hour);
        long minutes = seconds % 3600;

        String min = String.format(locale, "%02d", minutes / 60);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int index = builder.length();
        builder.append(h);
        builder.setSpan(new ForegroundColorSpan(color), index, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 时 ");
        index = builder.length();
        builder.append(min);
        builder.setSpan(new ForegroundColorSpan(color), index, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 分");
        return builder;
    }

    /**
     * Zero and anything under a minute get fixed texts in which only the digit is coloured; longer
     * times use the same layout as formatPlayedTime. Examples: 0 gives "0 分钟", 45 gives the
     * under-a-minute text, and 3725 gives "01 时 02 分".
     */
    public final CharSequence formatRestTime(long seconds) {
        int color = ContextCompat.getColor(getContext(), 2131099831);

        Locale locale = Locale.getDefault();
        long hour = seconds / 3600;
        String h = String.format(locale, "%02d", hour);
        long minutes = seconds % 3600;

        String min = String.format(locale, "%02d", minutes / 60);

        // Zero is checked first because it would otherwise also match the under-a-minute case
        // below.
        if (seconds == 0) {
            SpannableString ss = new SpannableString("0 分钟");
            ss.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

        if (h.equals("00") && minutes / 60 < 1) {
            SpannableString ss = new SpannableString("不足 1 分钟");
            // Span 3 to 4 covers only the digit "1" in the fixed text.
            ss.setSpan(new ForegroundColorSpan(color), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int index = builder.length();
            builder.append(h);
            builder.setSpan(new ForegroundColorSpan(color), index, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" 时 ");
            index = builder.length();
            builder.append(min);
            builder.setSpan(new ForegroundColorSpan(color), index, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" 分");
            return builder;
        }
    }

    @Override
    public void showPlayedGames(long time, PageResult<GameRecord> gameResult,
                                PageResult<MiniGameRecordResponse.Record> miniGameResult) {
        //内容整合
        if (gameResult.rows == null) {
            // gameResult must be non-null. A missing row list is replaced with an empty one so
            // mini-game records can be appended to it.
            gameResult.rows = new ArrayList<>();
        }
        if (miniGameResult != null && miniGameResult.rows != null && miniGameResult.rows.size() > 0) {
            // Each mini-game record becomes a GameRecord with no game, only the action time and
            // the mini-game data, and is appended to gameResult.rows itself.
            for (MiniGameRecordResponse.Record item : miniGameResult.rows) {
                GameRecord data = new GameRecord();
                data.dtActionTime = item.action_time;//排序用的
                data.miniGameBean = item.cps_mini_game;//显示用的
                gameResult.rows.add(data);
            }
            //按时间降序排序
            Collections.sort(gameResult.rows, new Comparator<GameRecord>() {
                @Override
                public int compare(GameRecord data1, GameRecord data2) {
                    // Returning 1 when data1 is older puts newer records first, so cloud games and
                    // mini games end up interleaved by time. Rows are re-sorted only when mini
                    // games are present.
                    return data1.dtActionTime < data2.dtActionTime ? 1
                            : (data1.dtActionTime > data2.dtActionTime ? -1 : 0);
                }
            });
            // The shown total then counts both kinds; for example, 15 cloud games plus 8 mini
            // games gives 23.
            gameResult.total += miniGameResult.total;
        }

        GameLibraryViewHolder baseViewHolder = getViewHolder();
        // The played time and the count are written before the context check, so they update even
        // when the list below is skipped.
        baseViewHolder.applyText(R.id.played_time, formatPlayedTime(time));
        baseViewHolder.applyText(R.id.played_cloud_game_count,
                String.valueOf(gameResult.total));

        if (getContext() == null) {
            return;
        }

        // The tip text is set only when the list is empty. The non-empty branch below writes
        // another text but hides the view.
        if (gameResult.total <= 0) {
            GameLibraryViewHolder holder = getViewHolder();
            holder.applyText(R.id.no_played_cloud_game, "星游云游戏等你开启~");
            holder.applyVisible(R.id.no_played_cloud_game, true);
            holder.applyVisible(R.id.list_rv_played, false);
            return;
        }

        GameLibraryViewHolder holder = getViewHolder();
        holder.applyText(R.id.no_played_cloud_game, "最近3个月未体验游戏");
        holder.applyVisible(R.id.no_played_cloud_game, false);
        holder.applyVisible(R.id.list_rv_played, true);

        List<GameRecord> games = new ArrayList<>();
        for (GameRecord item : gameResult.rows) {
            // Keeps at most 20 records, each with full game store data or with a mini game. Rows
            // with neither are skipped and do not count toward the 20.
            if (games.size() < 20
                    && (!(item.game == null || item.game.gameStore == null) || item.miniGameBean != null)) {
                games.add(item);
            }
        }

        // an extra item at position 20 is shown as "see all"
        if (gameResult.total > 20
                && games.size() == 20) {
            // With more than 20 in total and a full 20 kept, a copy of the first record becomes
            // the 21st item and shows only as the see-all tile. Because mini games raise the
            // total, mini-game records can also bring the tile in.
            games.add(games.get(0));
        }

        Context context = getViewHolder().itemView.getContext();
        BaseQuickAdapter<GameRecord, GameLibraryViewHolder> adapter =
                new BaseListAdapter<GameRecord, GameLibraryViewHolder>(2131558508) {
                    // See-all opens the same play-record page as the played-games header and
                    // reports action "10".
                    private void onSeeAllClick(View view) {
                        Router.build(CommonUtils.urls().urlOfWebPage(CommonUtils.urls().urlOfPlayRecord(1), "", true))
                                .go(UfoUserCenterFragment.this.getContext());
                        UfoUserCenterFragment.trackClick(UfoUserCenterFragment.this, "10");
                    }

                    private void onGameClick(GameRecord record, View view) {
                        String url = CommonUtils.urls().urlOfGameDetail(record.iGameID);
                        Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("8")
                                .go(UfoUserCenterFragment.this.getContext());
                    }

                    private void onMiniGameClick(GameRecord record, View view) {
                        // Mini-game rows launch the mini game directly instead of opening a detail
                        // page.
                        MiniGameUtil.INSTANCE.launch(record.miniGameBean, UfoUserCenterFragment.this.getContext());
                    }

                    @Override
                    public void convert(GameLibraryViewHolder itemHolder, GameRecord record) {
                        int layoutPosition = itemHolder.getLayoutPosition();
                        itemHolder.applyVisible(R.id.con_item_user_center, layoutPosition < 20);
                        itemHolder.applyVisible(R.id.see_all, layoutPosition >= 20);
                        itemHolder.applyClick(R.id.see_all, view -> onSeeAllClick(view));
                        itemHolder.applyVisibleOrInvisible(R.id.empty_view, layoutPosition != gameResult.rows.size() - 1);
                        GameInfo game = record.game;
                        // A non-null game has a non-null gameStore: the filter above keeps only
                        // such records, and the appended "see all" item repeats a kept one.
                        if (game != null) {
                            itemHolder.loadImage(R.id.game_icon, game.gameStore.szGameIcon, 11);
                            itemHolder.applyText(R.id.game_name, record.game.gameStore.szGameName);
                            // The whole item view takes the click, which replaces any listener
                            // left from an earlier bind of this holder.
                            itemHolder.itemView.setOnClickListener(view -> onGameClick(record, view));
                        } else {
                            MiniGameBean miniGameBean = record.miniGameBean;
                            if (miniGameBean != null) {
                                itemHolder.loadImage(R.id.game_icon, miniGameBean.logo, 25);
                                itemHolder.applyText(R.id.game_name, record.miniGameBean.app_name);
                                itemHolder.itemView.setOnClickListener(view -> onMiniGameClick(record, view));
                            }
                        }
                    }
                };
        adapter.setNewData(games);

        baseViewHolder = getViewHolder();
        baseViewHolder.applyLayoutManager(R.id.list_rv_played,
                new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
        baseViewHolder.applyAdapter(R.id.list_rv_played, adapter);
    }


    @Override
    public void showVipInfo(UserBaseInfo baseInfo, VipInfo vipInfo) {
        // A null VipInfo counts as non-VIP. The result is kept in isVip for click tracking.
        boolean vip = vipInfo != null && vipInfo.isValid();
        isVip = vip;
        String ts = "";
        // The activity text is used only when the base info carries an activity; otherwise ts
        // stays empty.
        boolean activity = baseInfo != null && baseInfo.activity != null;
        if (activity) {
            ts = baseInfo.activity.text;
        }

        if (vip) {// vip
            FragmentActivity topActivity = getActivity();
            String text = "  每天畅享会员时长";
            SpannableString span = new SpannableString(text);

            if (topActivity != null) {
                Drawable drawable = ContextCompat.getDrawable(topActivity, 2131624347);
                CenterImageSpan imageSpan = new CenterImageSpan(drawable,
                        DisplayUtil.DP2PX(12),
                        DisplayUtil.DP2PX(12), 3);

                span.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(topActivity, 2131099901)),
                        4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            GameLibraryViewHolder baseViewHolder = getViewHolder();
            baseViewHolder.applyVisible(R.id.app_vip, true);

            // The background image level follows whether an activity exists: 1 with one and 0
            // without. The non-VIP card below uses the same rule.
            baseViewHolder.applyImageLevel(R.id.img_bg_vip, activity ? 1 : 0);
            baseViewHolder.applyVisible(R.id.img_bg_vip_bottom, activity);

            baseViewHolder.applyVisible(R.id.tx_vip_activity, activity);
            baseViewHolder.applyTextIfShown(R.id.tx_vip_activity, ts, activity);
            baseViewHolder.applyText(R.id.tx_vip_time, "会员有效期至" + vipInfo.endTime);

            // For a valid VIP the open button is hidden, and the member button shows only when the
            // VIP feature is on. The non-VIP branch does the reverse.
            updateVipButtons(false, FeatureSwitch.isVipEnabled());

        } else {//非vip
            GameLibraryViewHolder baseViewHolder = getViewHolder();
            baseViewHolder.applyVisible(R.id.app_vip, false);
            baseViewHolder.applyImageLevel(R.id.go_user_vip, activity ? 1 : 0);
            baseViewHolder.applyVisible(R.id.bottom_text, activity);
            baseViewHolder.applyVisible(R.id.img_user_vip_bottom, activity);
            baseViewHolder.applyTextIfShown(R.id.bottom_text, ts, activity);

            // Privileges are listed only for non-VIP users, and only when base info is present.
            if (baseInfo != null) {
                showPrivileges(baseInfo.privilegeArr, baseInfo.privilegeIconArr);
            }

            updateVipButtons(FeatureSwitch.isVipEnabled(), false);
        }
    }

    @Override
    public void showPrivileges(List<String> desc, List<String> pics) {
        // Pairs each description with a picture, reusing pictures in a cycle. Example: 3
        // descriptions and 2 pictures give picture indexes 0, 1, 0. An empty picture list gives
        // empty picture strings, and extra pictures are not used.
        if (desc == null || pics == null) {
            return;
        }

        List<String[]> paris = new ArrayList<>();
        for (int i = 0; i < desc.size(); i++) {
            String text = desc.get(i);
            String pic = pics.isEmpty() ? "" : pics.get(i % pics.size());
            paris.add(new String[]{pic, text});
        }

        GameLibraryViewHolder holder = getViewHolder();

        // Each pair becomes one row: a 14dp icon and a bold 12dp label, 6dp apart.
        holder.applyFlowAdapter(R.id.fl_vip, new FlowAdapter<String[]>(paris) {
            @Override
            public View createView(FlowLayout parent, int position, String[] strings) {
                LinearLayout des = new LinearLayout(UfoUserCenterFragment.this.getContext());
                des.setOrientation(LinearLayout.HORIZONTAL);

                ImageView imageView = new ImageView(UfoUserCenterFragment.this.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // The picture is requested as webp through ImageLoader only when a context is
                // present.
                if (UfoUserCenterFragment.this.getContext() != null) {
                    ImageLoader.Request request = new ImageLoader.Request(strings[0]);
                    request.format("webp");
                    request.options(0, 70);
                    ImageLoader.getInstance().load(UfoUserCenterFragment.this.getContext(), request, imageView);
                }

                LinearLayout.LayoutParams params1 =
                        new LinearLayout.LayoutParams(
                                DisplayUtil.DP2PX(14), DisplayUtil.DP2PX(14));

                des.addView(imageView, params1);

                TextView title = new TextView(UfoUserCenterFragment.this.getContext());
                // The size is given in pixels after converting 12dp, so it scales the same way as
                // the dp-based icon.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.DP2PX(12));
                int textcolor = ContextCompat.getColor(UfoUserCenterFragment.this.getContext(), 2131099824);
                title.setTextColor(textcolor);
                title.setText(strings[1]);

                title.setTypeface(title.getTypeface(), Typeface.BOLD);

                LinearLayout.LayoutParams params2 =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                params2.leftMargin = DisplayUtil.DP2PX(6);
                params2.gravity = Gravity.CENTER;
                des.addView(title, params2);

                return des;
            }
        });
    }

    @Override
    public void setVipStatus(int vipStatus) {
        // Only stored here; openPropMall reads it.
        this.vipStatus = vipStatus;
    }

    @Override
    public void showUserInfo(String name, String avatar, int sex) {
        // Keeps the name for the comment-list and follow-list links in onClick.
        this.nickname = name;
        GameLibraryViewHolder baseViewHolder = getViewHolder();
        baseViewHolder.applyText(R.id.user_name, name);
        baseViewHolder.loadAvatar(this, R.id.user_avatar, avatar);
        // Sex 0 hides the icon; 2 selects one image and any other non-zero value selects the
        // other.
        baseViewHolder.applyVisible(R.id.user_sex, sex != 0);
        baseViewHolder.applyImageResource(R.id.user_sex, sex == 2 ? 2131624145 : 2131624142);
    }

    @Override
    public void showLoadProgress(boolean showLoading) {
        // Every change of loading state also ends a running pull-to-refresh.
        super.showLoadProgress(showLoading);
        ((UfoSmartRefreshLayout) getViewHolder().getView(R.id.refresh_layout)).finishRefresh(true);
    }

    @Override
    public void showUserProperties(String accountId, UserProperties properties) {
        // accountId is stored before the null check, so it updates even when no properties arrive.
        this.accountId = accountId;
        if (properties == null) {
            return;
        }
        showUserInfo(properties.nickname,
                properties.headerUrl, properties.sex);

        GameLibraryViewHolder baseViewHolder = getViewHolder();
        baseViewHolder.applyText(R.id.ip_location, "IP属地：" + properties.ip_location);
        baseViewHolder.applyText(R.id.xianbei_count, String.valueOf(properties.money));

        // The header URL is cached under the account id from the auth provider, not the accountId
        // argument, with the key szHeader.
        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                "szHeader", properties.headerUrl);
    }

    @Override
    public void showCouponRedDot(boolean showRed) {
        getViewHolder().applyVisible(R.id.coupon_red_bot, showRed);
    }

    @Override
    public void showGiftInfo(GiftResponse bean) {
        // A null response changes nothing. With ret 0 and a gift, the gift entries follow the
        // gift-bag switch, and the show event is reported only when they are visible. Any other
        // response hides them.
        if (bean != null) {
            if (bean.ret == 0
                    && bean.data != null
                    && bean.data.has_gift) {
                boolean value = FeatureSwitch.isGiftBagEnabled();
                GameLibraryViewHolder holder = getViewHolder();
                holder.applyVisible(R.id.user_gift_bag, value);
                holder.applyVisible(R.id.user_gift_tip, value);
                if (value) {
                    new EventTracker("mine_credit_gift_show", "2").report();
                }
                return;
            }

            GameLibraryViewHolder holder = getViewHolder();
            holder.applyVisible(R.id.user_gift_bag, false);
            holder.applyVisible(R.id.user_gift_tip, false);
        }
    }

    /**
     * The renew button ignores both arguments and follows only the renew switch.
     */
    public final void updateVipButtons(boolean showOpen, boolean showUser) {
        GameLibraryViewHolder baseViewHolder = getViewHolder();

        baseViewHolder.applyVisible(R.id.card_open_vip, showOpen);
        baseViewHolder.applyVisible(R.id.card_user_vip, showUser);
        baseViewHolder.applyVisible(R.id.bt_renew, !FeatureSwitch.isRenewHidden());
    }

    @Override
    public void showWonderfulVideos(PageResult<VideoManagerBean> bean) {
        if (bean == null) {
            return;
        }
        List<VideoManagerBean> list = bean.rows != null ? bean.rows : new ArrayList<>();
        boolean has = bean.total > 0;

        // Reports action "1" for a positive total and "2" otherwise, every time results arrive.
        EventTracker tracker = new EventTracker("mine_highlight", "2");
        tracker.add("action", has ? "1" : "2");
        tracker.report();

        // The copy is taken before the "show more" item is appended, so the player gets only real
        // videos while the adapter shows the extra tile. list is bean.rows itself when present and is changed
        // in place by the add below.
        ArrayList<VideoManagerBean> tempList = new ArrayList<>(list);
        // The show-more tile is added when fewer rows came back than the total. Example: a total
        // of 8 with 5 rows gives 6 adapter items while the player list keeps 5.
        if (list.size() < bean.total) {
            VideoManagerBean item = new VideoManagerBean();
            item.showMore = true;
            list.add(item);
        }

        GameLibraryViewHolder vh = getViewHolder();

        vh.applyText(R.id.wonderful_info, bean.total > 0 ? "精彩已生成" : "星游记录精彩时刻");
        // The count badge shows for a positive total, and the plain icon otherwise.
        vh.applyVisible(R.id.icon_wonderful_video_num, has);
        vh.applyText(R.id.icon_wonderful_video_num, String.valueOf(bean.total));
        vh.applyVisible(R.id.icon_wonderful_video, !has);

        vh = getViewHolder();
        Context context = vh.itemView.getContext();
        // A new adapter is built on every call, so earlier tiles and their click listeners are
        // dropped.
        WonderfulVideoAdapter adapter = new WonderfulVideoAdapter(
                this,
                2131558509,
                context,
                tempList);
        adapter.setNewData(list);

        vh = getViewHolder();
        // The list is hidden for a total of zero or less but still gets its adapter and layout
        // manager.
        vh.applyVisible(R.id.list_rv_wonderful, has);
        vh.applyLayoutManager(R.id.list_rv_wonderful, new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        vh.applyAdapter(R.id.list_rv_wonderful, adapter);
    }

    private void onVipChanged(Object ignore) {
        // With the VIP switch on, the presenter is asked for fresh VIP info; with it off, both VIP
        // buttons are hidden.
        if (FeatureSwitch.isVipEnabled()) {
            presenter.getPresenter().refreshVipInfo();
        } else {
            updateVipButtons(false, false);
        }
    }

    private void onNotification(String data) {
        // Empty payloads, and payloads that fail to parse or carry no data, are ignored. Only an
        // order_vip event whose data has result 1 calls onVipOrdered, and a missing result counts
        // as 0.
        if (TextUtils.isEmpty(data)) return;

        H5BizNotification bean = JsonUtil.fromJson2(data, H5BizNotification.class);
        if (bean != null && bean.data != null) {
            Logger.debug("notification", bean.data);
        } else {
            return;
        }

        if ("order_vip".equals(bean.event)) {
            JSONObject obj = JsonUtil.getJsonObject(bean.data);
            int result = JsonUtil.getIntFromJsonObject(obj, "result", 0);
            if (result == 1) {
                presenter.getPresenter().onVipOrdered();
            }
        }
    }

    private void onNewVideo(Boolean value) {
        // False does nothing; true reloads all of the page's data.
        if (value) {
            Logger.debug("new_video", "有新视频生产,需要刷新我的页面");
            presenter.getPresenter().loadData();
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.getPresenter().refresh(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Presenter subscriptions are dropped each time the fragment stops; onFragmentResume calls
        // refreshOnResume on the next resume.
        presenter.getPresenter().unsubscribe();
    }

    @Override
    public void onDestroy() {
        // The stored instance is removed before super.onDestroy. It is null only if initViews
        // never ran.
        if (vipObserver != null) {
            LibraryHelper.removeObserver(FeatureSwitch.eventKey("vip"), vipObserver);
        }
        super.onDestroy();
    }

    /**
     * Same event as trackEvent, with an extra_info field added.
     */
    public final void trackMineAction(String pos, String property) {
        EventTracker tracker = new EventTracker("mine_personal", "1");
        tracker.add("action", pos);
        tracker.add("page_name", "personal_mine");
        tracker.add("extra_info", property);
        tracker.report();
    }

    public final void trackEvent(String pos) {
        EventTracker tracker = new EventTracker("mine_personal", "1");
        tracker.add("action", pos);
        tracker.add("page_name", "personal_mine");
        tracker.report();
    }

    /**
     * Static entry point that the click listeners and anonymous adapters use to report an action
     * through a given fragment.
     */
    public static void trackClick(UfoUserCenterFragment fragment, String tag) {
        fragment.trackEvent(tag);
    }
}
