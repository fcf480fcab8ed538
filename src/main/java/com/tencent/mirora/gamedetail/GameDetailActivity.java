/*
 * Shows one game's detail page. Intent extras choose the game, a presenter is wired to load it,
 * and the loaded bean arrives through bindGameDetail, which fills the header, the main action
 * button, the rating block, the shortcut row and a tab pager whose tabs depend on what the game
 * offers. Later view callbacks (download states, subscription changes, dialogs, scroll offsets)
 * update the same views in place. A header video player is driven by two RxJava subscriptions, a
 * one-second progress ticker and a three-second control-hiding timer, which the pause, resume and
 * teardown paths cancel or restart. Fields assigned in bindGameDetail, such as
 * downloadProgressBar, collectIcon, tabTitles and tabFragments, are read by those later callbacks,
 * so the callbacks expect a first bind to have run.
 */
package com.tencent.mirora.gamedetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.activity.ActivityFragment;
import com.tencent.mirora.gamedetail.article.ArticleFragment;
import com.tencent.mirora.gamedetail.comment.CommentFragment;
import com.tencent.mirora.gamedetail.comment.publish.PublishImageBean;
import com.tencent.mirora.gamedetail.detail.DetailFragment;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.tablayout.widget.MsgView;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonCancelProgressBar;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;
import com.tencent.ui.button.GUThemeButton;
import com.tencent.ui.indicator.GUThemeIndicator;

import gamer.lib.app.AppConfig;
import gamer.lib.app.CommonUtils;
import gamer.lib.app.GameConfig;
import gamer.lib.app.booking.GameBookingNavigator;
import gamer.lib.app.detail.GameDetailInteractor;
import gamer.lib.app.detail.GameDetailRequest;
import gamer.lib.app.detail.GameDetailView;
import gamer.lib.app.detail.ShortcutHelper;
import gamer.lib.app.guide.GuideHelper;
import gamer.lib.app.loader.LoadParamsProvider;
import gamer.lib.app.model.GameModelFactory;
import gamer.lib.app.model.bean.MyCommentBean;
import gamer.lib.base.util.image.ImageLoader;
import gamer.lib.base.util.log.core.Logger;
import gamer.lib.base.util.video.MediaPlayerControl;
import gamer.lib.base.util.video.VideoPlayer;
import gamer.lib.base.util.video.VideoPlayerListener;
import gamer.lib.ui.mvp.base.MvpActivity;
import gamer.lib.ui.mvp.base.MvpFragment;
import gamer.lib.ui.mvp.holder.GameLibraryViewHolder;
import gamer.lib.ui.mvp.presenter.EmptyViewHelper;
import gamer.lib.ui.mvp.presenter.GameLibraryPresenter;
import gamer.lib.ui.mvp.presenter.GameLibraryView;
import gamer.lib.ui.mvp.widget.flow.TagAdapter;
import gamer.lib.ui.mvp.widget.pager.GameDetailPagerAdapter;
import gamer.lib.ui.report.event.EventTracker;
import com.tencent.gamermm.tablayout.listener.OnTabSelectListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Route(value = {"https://m.gamer.qq.com/v2/store/game/:gameId", "https://m.gamer.qq.com/v2/recommend/detail/:gameId", "mirora://native.page.GameDetailPageActivity"}
        , longParams = {"gameId"}
        , intParams = {"ufo_play_type", "enable_auto_login"}
        , stringParams = {"page_source", "launch_url"}
        , booleanParams = {"scroll_to_top", "cloud_game_auto_play"}
)
public class GameDetailActivity extends MvpActivity implements GameDetailView, LoadParamsProvider.Listener<Object[]> {
    // Log tag used by the download-state callbacks.
    private static final String TAG = "GameDetailActivity";

    // Holds the bean most recently passed to bindGameDetail and is null until the first load.
    // updateCommentAddVisibility checks it for null, and buildStatusText reads its booking and
    // subscription flags.
    public GameDetailBean gameDetail;

    // Filled by Router.injectParams in initParam and stays 0 when the extras lack it. It feeds the
    // detail request, event reports and comment pages. ufoPlayType below starts at 2, so
    // getButtonInfo still receives a play type when that extra is absent.
    @InjectParam(keys = "gameId")
    public long gameId;
    // 云游戏类型
    @InjectParam(keys = "ufo_play_type")
    public int ufoPlayType = 2;
    // 是否开启自动登录
    @InjectParam(keys = "enable_auto_login")
    public int enableAutoLogin;
    // Replaced in initParam by CommonUtils.getDefaultPageSource when empty. It is then reported
    // with the page view and forwarded with the launch link.
    @InjectParam(keys = "page_source")
    public String pageSource;
    // 是否滚动到福利 tab
    @InjectParam(keys = "scroll_to_top")
    public boolean scrollToTop;
    // When non-empty, initParam opens this link one second after start, and the auto-play branch
    // is skipped.
    @InjectParam(keys = "launch_url")
    public String launchUrl;
    // Used only when launchUrl is empty and the user is logged in; initParam then calls
    // openZennoRio at once.
    @InjectParam(keys = "cloud_game_auto_play")
    public boolean zennoRioAutoPlay;

    // Replaced in initVideoPlayer by an instance built with this activity. The field initializer
    // keeps it non-null until then.
    public VideoPlayer mediaPlayer = new VideoPlayer();
    // True when mobile auto play is configured or Wi-Fi is connected. bindGameDetail then starts
    // the header video without a tap.
    public boolean wifiAutoPlay = false;
    // Mute state flipped by the sound button and applied by playVideo before each play.
    public boolean soundEnabled = true;
    //默认不弹，只有发布评论返回
    public boolean openCommentOnLoad = false;
    // Built in connectMVP. Its interactor receives the user actions on this page: follow,
    // download, queueing, reload, guide and the more menu.
    public GameLibraryPresenter<GameLibraryView, GameDetailView, GameDetailInteractor> presenter;
    // Pager position written by the tab listener and restored by bindGameDetail, so a reload keeps
    // the user's tab.
    public int currentTabIndex = 0;
    // Looked up in bindGameDetail. The waiting, progress and paused callbacks write into it, so
    // they depend on that bind having happened.
    public GamerCommonCancelProgressBar downloadProgressBar;

    // One-second progress ticker. startProgressTimer replaces it, and pausePlayback and
    // releasePlayer cancel it.
    public Subscription progressSubscription;

    // 回到顶部的临界值
    public float scrollThreshold = 0;
    // Looked up in bindGameDetail before that method first calls setCollectTextState, which sets
    // this icon.
    public ImageView collectIcon;

    // 详情页的内容分类 tabs
    public String[] tabTitles;
    // Holds one fragment per entry of tabTitles, in the same order, and is rebuilt on every bind.
    public MvpFragment[] tabFragments;
    // Equals tabFragments.length after a bind. The tab strip and its divider are shown only when
    // it is greater than 1.
    public int tabCount;
    // Three-second timer that hides the video controls. startHideTimer cancels any previous one,
    // so only the latest restart counts.
    public Subscription hideControlsSubscription;

    @Override
    public int provideContentLayoutId() {
        return 2131558862;
    }

    // Styles the top bar, reports the page view with game id and source, defers the
    // scroll-threshold calculation, and creates the video player. The threshold work is posted to
    // the top bar because view positions such as getBottom read 0 until the first layout pass has
    // run.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupContentView() {
        CommonToolbar topBar = getTopBar();
        topBar.setToolbarStyle(2);
        topBar.setOneImageSrc(2131231116);

        topBar.setOnTouchListener((view, motionEvent) -> onTopBarTouch(view, motionEvent));

        EventTracker tracker = new EventTracker("couldgame_detail", "2");
        tracker.put("game_id", String.valueOf(gameId));
        tracker.put("page_source", pageSource);
        tracker.report();

        // 计算标题栏切换的滚动临界值
        topBar.post(new Runnable() {
            @Override
            public void run() {
                // Threshold is banner bottom + hover view top − status bar height − 42dp in
                // pixels. For example, on a 3x screen: 900 + 0 − 72 − 126 = 702. onScrollChanged
                // prefers this stored value once it is positive.
                setScrollThreshold(GameDetailActivity.this, viewHolderOf(GameDetailActivity.this).getView(R.id.banner_game_play).getBottom() + viewHolderForHover(GameDetailActivity.this).getView(R.id.game_hover).getTop() - DisplayUtil.getStatusBarHeight(GameDetailActivity.this) - DisplayUtil.dip2px(GameDetailActivity.this, 42.0F));
            }
        });
        initVideoPlayer();
    }

    // Forwards every top bar touch to the header view and reports it as consumed, so the bar's own
    // handlers never see it.
    private boolean onTopBarTouch(View view, MotionEvent motionEvent) {
        View coord = findViewById(R.id.detail_template_header);
        coord.dispatchTouchEvent(motionEvent);
        return true;
    }

    // Gives the presenter a model, this view and a GameDetailRequest, then starts it. gameId and
    // ufoPlayType are primitives passed by value, so the request receives the values these fields
    // hold at this moment.
    @Override
    public void connectMVP() {
        presenter = new GameLibraryPresenter<>(GameDetailActivity.this);
        presenter.setModel(GameModelFactory.create());
        presenter.setView(GameDetailActivity.this);
        presenter.setInteractor(new GameDetailRequest(gameId, false, ufoPlayType));
        presenter.start();
    }

    // Decides auto play, then builds, initialises and attaches the player to the video container.
    // When a video is prepared, the listener starts the progress ticker and the hide timer. It
    // then, on the main thread, hides the cover, shows the controls with the play icon at level 1,
    // and makes that icon toggle between pause and resume depending on isPlaying.
    public final void initVideoPlayer() {
        wifiAutoPlay = AppConfig.isAutoPlayOnMobile() || NetworkUtil.isWifiConnected(GameDetailActivity.this);
        mediaPlayer = new VideoPlayer(this);
        mediaPlayer.init();
        mediaPlayer.setListener(new VideoPlayerListener() {
            @Override
            public void onVideoPrepared() {
                super.onVideoPrepared();
                startVideoProgressTimer(GameDetailActivity.this);
                scheduleHideControls(GameDetailActivity.this);
                LibraryHelper.runOnMainThread(new IMainThreadOp() {
                    @Override
                    public void run() {
                        GameLibraryViewHolder holder = viewHolderForVideo(GameDetailActivity.this);
                        holder.setViewVisible(R.id.game_cover, false);
                        holder.setImageLevel(R.id.detail_icon_video_play, 1);
                        holder.setViewVisible(R.id.video_play_group, true);
                        holder.setViewVisible(R.id.detail_icon_video_play, true);
                        holder.setClickListener(R.id.detail_icon_video_play, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getMediaPlayer(GameDetailActivity.this).isPlaying()) {
                                    pauseVideo(GameDetailActivity.this);
                                } else {
                                    resumeVideo(GameDetailActivity.this);
                                }
                            }
                        });
                    }
                });
            }

        });
        FrameLayout container = (FrameLayout) VH().findView(R.id.video_container);
        mediaPlayer.setContainer(container);
    }

    // Runs for each loaded bean, including the reload after returning from the comment publish
    // page. It first derives display flags, then fills the header texts, visibility and click
    // handlers, then rebuilds the tab fragments and pager. It finishes with the one-shot
    // openCommentOnLoad and scrollToTop requests and the guide overlay.
    @Override
    public void bindGameDetail(GameDetailBean gameDetail) {
        // 赋值
        this.gameDetail = gameDetail;
        this.downloadProgressBar = (GamerCommonCancelProgressBar) VH().findView(R.id.download_progress);
        // Avatar and name come from storage keyed by the account id and default to empty strings.
        // An empty name is later replaced by a placeholder text.
        final String avatar = GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(), "szHeader", "");
        final String userName = GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(), "szName", "");
        final GameDetailBean.ButtonInfo button = gameDetail.getButtonInfo(ufoPlayType);
        // 评分人数达到阈值才显示评分
        boolean scoreValid = gameDetail.isCommentOpen() && (gameDetail.getCommentCount() >= AppConfig.getServerConfig().iGameScoredShowCountThreshold);
        // When both the feature flag and the download-game check hold, the download row replaces
        // the follow text further down.
        boolean gameBookingBtnShow = GameConfig.isZennoRioEnabled() && gameDetail.isDownloadGame();

        // 云游戏按钮
        boolean gameOpenBtnShow = GameConfig.isZennoRioEnabled() && gameDetail.isBookingGame();

        // Each link of the chain is checked, so a missing sign, missing icon info or empty URL
        // just hides the corner sign. The button state that follows is true when there is no
        // button but the booking button shows, when iEnableStatus is 1, or when the booking button
        // shows and the status is not 2. For example, status 0 gives true on a booking game and
        // false otherwise.
        boolean hasGameCornerSign = gameDetail.getCornerSign() != null && gameDetail.getCornerSign().iconInfo != null && !TextUtils.isEmpty(gameDetail.getCornerSign().iconInfo.iconUrl);
        // 按钮状态
        boolean state = (button == null && gameOpenBtnShow) || (button != null && button.iEnableStatus == 1) || (button != null && gameOpenBtnShow && button.iEnableStatus != 2);

        // 金刚位
        boolean showKingKong = gameDetail.kingKongList.length > 0;

        // Counts above 9999 go through formatCount, so 23456 becomes "2.3万"; smaller counts print
        // as-is. Only the number gets the color span, because the suffix is appended after the
        // span was set.
        String playText = gameDetail.iLiveGameHotCnt > 9999 ? formatCount(gameDetail.iLiveGameHotCnt) : String.valueOf(gameDetail.iLiveGameHotCnt);
        SpannableStringBuilder playNumText = new SpannableStringBuilder(playText);
        playNumText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099901)), 0, playNumText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        playNumText.append("热度");

        // Subscriber count is formatted the same way. setPlayNumText below shows it only at or
        // above the server threshold and shows heat only from 1000 up; below those limits fixed
        // invitation texts are shown instead.
        String fansText = gameDetail.iLiveGameSubscribeCnt > 9999 ? formatCount(gameDetail.iLiveGameSubscribeCnt) : String.valueOf(gameDetail.iLiveGameSubscribeCnt);
        SpannableStringBuilder fansNumText = new SpannableStringBuilder(fansText);
        fansNumText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099934)), 0, fansNumText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansNumText.append("人已预约");

        // setupKingKong runs only when the list has at least one item, so its sizing code never
        // sees zero items.
        if (showKingKong) {
            setupKingKong(gameDetail.kingKongList);
        }

        String timeStr = gameDetail.getAppointmentTime();

        // A name longer than 12 characters hides the type tags and carries the badges inside the
        // title instead. A 13-character name therefore goes through buildNameWithBadges.
        boolean longName = gameDetail.getName().length() > 12;
        boolean showTime = gameOpenBtnShow && gameDetail.isSubscribed();

        GameLibraryViewHolder holder = VH();
        // header 信息
        holder.loadImage(GameDetailActivity.this, R.id.game_cover, gameDetail.getCoverUrl(), 2131624215);
        // The play icon over the cover appears only when the bean has a video URL.
        holder.setViewVisible(R.id.detail_icon_video_play, !TextUtils.isEmpty(gameDetail.getVideoUrl()));
        // 预约/开始 按钮
        holder.setViewSelected(R.id.banner_game_play, state);
        // buildStatusText is called with showTimeLimit true here and false for the top bar, so
        // only this button can get the smaller recharge suffix.
        holder.setViewText(R.id.banner_game_play, buildStatusText(gameDetail, true));
        // 游戏 icon
        holder.loadIcon(GameDetailActivity.this, R.id.game_icon, gameDetail.getIconUrl(), 46);
        holder.setViewVisible(R.id.cloud_game_type, !longName);
        holder.setViewText(R.id.game_name, longName ? buildNameWithBadges(gameDetail) : gameDetail.getName());
        // 游戏热度 预约人数
        holder.setPlayNumText(R.id.fans_play_num, gameDetail.iLiveGameSubscribeCnt >= AppConfig.getServerConfig().iGameOrderedShowCountThreshold ? fansNumText : "等待更多玩家预约", gameDetail.iLiveGameHotCnt >= 1000 ? playNumText : "初来乍到～欢迎试玩", gameOpenBtnShow);
        holder.setTags(R.id.game_tags, gameDetail.getTags(), tag -> {
        });
        // The bean builds the icon views itself, and the adapter returns the supplied view
        // unchanged for each position.
        holder.setTagAdapter(R.id.cloud_game_type, new TagAdapter<View>(gameDetail.getIconViews(this)) {
            @Override
            public View getView(FlowLayout parent, int position, View v) {
                return v;
            }
        });
        holder.setViewText(R.id.game_size, gameDetail.getGameSize());
        holder.setViewVisible(R.id.ll_download, gameBookingBtnShow);
        holder.setViewVisible(R.id.tx_collect, !gameBookingBtnShow);
        // The score shows only when comments are open and the comment count reaches the server
        // threshold. For example, with a threshold of 10, 9 comments show the empty-score view and
        // tip instead.
        holder.setViewVisible(R.id.game_score, scoreValid);
        holder.setViewVisible(R.id.score_empty, !scoreValid);
        holder.setViewVisible(R.id.score_empty_tip, !scoreValid);
        holder.setViewText(R.id.game_score, gameDetail.getScoreText());

        holder.setViewVisible(R.id.img_corner_sign, hasGameCornerSign);

        // The "my score" block appears only for a logged-in user.
        holder.setViewVisible(R.id.con_mine_score, GamerProvider.provideAuth().isAlreadyLogin());

        holder.setViewVisible(R.id.text3, AppConfig.isShowPlayTime() ? true : false);
        // With an existing comment, the comment block and portrait play time show. Without one,
        // the score entry and landscape play time show. Each play-time view also requires
        // AppConfig.isShowPlayTime.
        holder.setViewVisible(R.id.con_mine_comment, gameDetail.myComment != null ? true : false);
        holder.setViewVisible(R.id.mine_score, gameDetail.myComment != null ? false : true);
        holder.setViewVisible(R.id.have_play_time_lane, gameDetail.myComment != null ? false : (AppConfig.isShowPlayTime() ? true : false));
        holder.setViewVisible(R.id.have_play_time_port, gameDetail.myComment != null ? (AppConfig.isShowPlayTime() ? true : false) : false);
        // The user name is hidden whenever play time is shown, since both occupy the same block.
        holder.setViewVisible(R.id.user_name, AppConfig.isShowPlayTime() ? false : true);
        holder.setViewVisible(R.id.fl_king_rv, showKingKong);
        holder.setViewVisible(R.id.line3, showKingKong);

        holder.loadAvatar(GameDetailActivity.this, R.id.user_icon, avatar);
        holder.setViewText(R.id.user_name, TextUtils.isEmpty(userName) ? "用户名称" : userName);
        holder.setViewText(R.id.have_play_time_lane, formatPlayTime(gameDetail.playTime));
        holder.setViewText(R.id.have_play_time_port, formatPlayTime(gameDetail.playTime));
        // iScore is halved for the star bar, so 7 becomes 3.5, while the number text shows the raw
        // 7. With no comment, both show 0.
        holder.setRatingValue(R.id.user_game_score, gameDetail.myComment == null ? 0 : gameDetail.myComment.iScore / 2f);
        holder.setViewText(R.id.user_score_num, gameDetail.myComment == null ? "0" : "" + gameDetail.myComment.iScore);
        holder.setViewVisible(R.id.game_appointment_time, showTime && timeStr != null);
        holder.setViewText(R.id.game_appointment_time_tv, timeStr);
        // The handlers capture the gameDetail of this bind, so each act on the bean that was
        // current when it was set up.
        holder.setClickListener(R.id.mine_score, (view) -> onMyScoreClick(gameDetail, view));
        holder.setClickListener(R.id.con_mine_comment, (view) -> onMyCommentClick(gameDetail, view));
        holder.setClickListener(R.id.ll_collect, view -> onCollectClick(view));
        // 收藏长按
        holder.setOnLongClickListener(R.id.ll_collect, view -> {
                    return true;
                })
                // 开始/预约
                .setOnClickListener(R.id.banner_game_play, (view) -> onBannerClick(gameOpenBtnShow, gameDetail, view))
                .setOnClickListener(R.id.video_sound, view -> onVideoSoundClick(view))
                .setOnClickListener(R.id.add_home_icon, (view) -> onAddHomeIconClick(gameDetail, view))
                .setOnClickListener(R.id.detail_icon_video_play, (view) -> onPlayVideoClick(gameDetail, view))
                .setOnClickListener(R.id.video_container, (view) -> onVideoContainerClick(gameDetail, view))
                .setOnClickListener(R.id.comment_add, (view) -> onCommentAddClick(gameDetail, view))
                .setOnClickListener(R.id.video_full_screen, (view) -> onVideoFullScreenClick(gameDetail, view));

        GUThemeButton bannerGamePlayButton = (GUThemeButton) VH().findView(R.id.banner_game_play);
        // Picks the button style from the whole status string. Every text that buildStatusText can
        // return has a case, including "秒玩" with the recharge suffix, because the switch compares
        // the full string.
        switch (buildStatusText(gameDetail, true).toString()) {
            case "预约":
            case "抢先玩":
            case "秒玩 | 游戏充值送时长":
            case "秒玩":
                bannerGamePlayButton.setButtonStyle(3);
                break;
            case "已预约":
                bannerGamePlayButton.setButtonStyle(4);
                break;
            case "更新中":
            case "敬请期待":
                bannerGamePlayButton.setButtonStyle(5);
                break;
        }

        ImageView gameCornerSignView = (ImageView) VH().findView(R.id.img_corner_sign);
        // The corner sign is loaded as webp with size (0, 70) only when its URL is present;
        // otherwise the view stays hidden.
        if (hasGameCornerSign) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageLoader.Builder builder = new ImageLoader.Builder(gameDetail.getCornerSign().iconInfo.iconUrl);
            builder.setFormat("webp");
            builder.setSize(0, 70);
            imageLoader.load(GameDetailActivity.this, builder, gameCornerSignView);
        }

        // Must be assigned before setCollectTextState at the end of this method, which sets this
        // icon's image.
        collectIcon = (ImageView) VH().findView(R.id.icon_collect);

        //设置Topbar，
        CommonToolbar topBar = getTopBar();
        // The top bar mirrors the game, using status 2 when there is no button info and the status
        // text without the suffix. Its action button ignores taps while the status is 2, queues on
        // booking games, and otherwise starts play directly.
        topBar.setGameInfo(gameDetail.getIconUrl(), gameDetail.getName(), button == null ? 2 : button.iEnableStatus,
                buildStatusText(gameDetail, false), new CommonToolbar.OnActionClickListener() {
                    @Override
                    public void onClick() {
                        if (button != null && button.iEnableStatus == 2) {
                            // 更新中
                            return;
                        }
                        if (GameConfig.isZennoRioEnabled() && gameDetail.isBookingGame()) {
                            requestZennoRio(gameDetail);
                        } else {
                            presenter.getView().startZennoRio(gameDetail);
                        }
                    }
                });

        ((SeekBar) VH().findView(R.id.video_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.log("ufo", "onProgressChanged: " + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.log("ufo", "onStartTrackingTouch: " + seekBar.getProgress());
                // Pausing at drag start also cancels the progress ticker, so the ticker cannot
                // move the thumb while the user holds it.
                pauseVideo(GameDetailActivity.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (getMediaPlayer(GameDetailActivity.this) != null) {
                    Logger.log("ufo mMediaPlayer", "seekBar.getProgress(): " + seekBar.getProgress()
                            + " mMediaPlayer.getDuration()" + getMediaPlayer(GameDetailActivity.this).getDuration());
                    // Progress is read as a percentage of the duration, in whatever units
                    // getDuration returns. For example, progress 25 with a duration of 200000
                    // seeks to 50000. resumeVideo then restarts the ticker and the hide timer.
                    int seconds = (int) ((seekBar.getProgress() / 100f) * getMediaPlayer(GameDetailActivity.this).getDuration());
                    getMediaPlayer(GameDetailActivity.this).seekTo(seconds);
                    resumeVideo(GameDetailActivity.this);
                }
            }
        });

        // Wi-Fi 自动播放视频
        if (wifiAutoPlay) {
            // Uses the flag computed in initVideoPlayer, so auto play follows the network state at
            // player creation, not at bind time.
            playVideo(gameDetail.getVideoUrl());
        }
        topBar.setOneImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the more menu through the interactor, then reports the action with the
                // bean's id.
                presenter.getInteractor().showMoreMenu(GameDetailActivity.this, gameDetail, 0, GameDetailActivity.this);
                EventTracker tracker = new EventTracker("game_click", "1");
                tracker.put("action", "17");
                tracker.put("game_id", String.valueOf(gameDetail.getId()));
                tracker.report();
            }
        });
        // iFocused equal to 1 means followed; any other value shows the not-followed text and
        // icon.
        setCollectTextState(gameDetail.iFocused == 1);

        ((LinearLayoutCompat) VH().getView(R.id.close_beta_bar)).removeAllViews();
        // 设置 Tab
        if (gameDetail.isCommentOpen() && gameDetail.articleCnt > 0 && gameDetail.hasWelfare()) {
            // Tabs always start with 详情 and keep the order 福利, 资讯, 讨论. Each of these three appears
            // only when the game has welfare, articles (articleCnt > 0) or open comments,
            // respectively, which gives eight possible sets.
            tabTitles = new String[]{"详情", "福利", "资讯", "讨论"};
        } else if (gameDetail.articleCnt > 0 && gameDetail.hasWelfare()) {
            tabTitles = new String[]{"详情", "福利", "资讯"};
        } else if (gameDetail.isCommentOpen() && gameDetail.hasWelfare()) {
            tabTitles = new String[]{"详情", "福利", "讨论"};
        } else if (gameDetail.isCommentOpen() && gameDetail.articleCnt > 0) {
            tabTitles = new String[]{"详情", "资讯", "讨论"};
        } else if (gameDetail.isCommentOpen()) {
            tabTitles = new String[]{"详情", "讨论"};
        } else if (gameDetail.articleCnt > 0) {
            tabTitles = new String[]{"详情", "资讯"};
        } else if (gameDetail.hasWelfare()) {
            tabTitles = new String[]{"详情", "福利"};
        } else {
            tabTitles = new String[]{"详情"};
        }

        // Fragments are built after the titles, one per title and in the same order, so index i of
        // both arrays refers to the same tab.
        tabFragments = createTabFragments(tabTitles, gameDetail);

        // Position 0 is always 详情, so this hides the add-comment button after each bind. It runs
        // before tabCount is updated but reads only tabFragments, which is already set.
        updateCommentAddVisibility(0);
        tabCount = tabFragments.length;

        GameLibraryViewHolder tabHolder = VH();
        // Setting the offscreen limit to the tab count keeps every tab's fragment alive while the
        // user swipes.
        tabHolder.setOffscreenLimit(R.id.view_pager, tabFragments.length);
        tabHolder.setPagerAdapter(R.id.view_pager, new GameDetailPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles));
        // Restores currentTabIndex from before a reload rather than always returning to the first
        // tab.
        tabHolder.setCurrentItem(R.id.view_pager, currentTabIndex, tabFragments.length, false);
        tabHolder.setViewVisible(R.id.tab_layout, tabCount > 1);
        tabHolder.setViewVisible(R.id.tab_layout_divider, tabCount > 1);
        tabHolder.setViewBackgroundRes(R.id.view_pager, 2131099804);
        tabHolder.setupWithViewPager(R.id.tab_layout, (ViewPager) VH().getView(R.id.view_pager));

        // Must follow setupWithViewPager, because updateCommentTabCount reads the tab layout's tab
        // count and message views.
        updateCommentTabCount(gameDetail.getCommentCount());

        // 首次加载完后，按需切到评论Tab
        if (openCommentOnLoad && tabTitles != null) {
            // The flag is cleared before switching, so the jump happens once per return from the
            // publish page. Without a 讨论 tab, the pager stays where it was.
            openCommentOnLoad = false;
            int commentIndex = Arrays.asList(tabTitles).indexOf("讨论");
            if (commentIndex >= 0) {
                ((ViewPager) VH().getView(R.id.view_pager)).setCurrentItem(commentIndex);
            }
        }

        ((SlidingTabLayout) VH().getView(R.id.tab_layout)).setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stores the position so that a later reload restores this tab.
                setCurrentTabIndex(GameDetailActivity.this, position);
                String event = "1";
                // Maps the tapped title to an action code for the report. A title without a case
                // would keep the 详情 code, although bindGameDetail only creates these four titles.
                switch (getTabTitles(GameDetailActivity.this)[position]) {
                    case "详情":
                        event = "1";
                        break;
                    case "资讯":
                        event = "10";
                        break;
                    case "讨论":
                        event = "2";
                        break;
                    case "福利":
                        event = "11";
                        break;
                }
                //栏目点击埋点
                EventTracker tracker = new EventTracker("game_click", "1");
                tracker.put("action", event);
                tracker.put("game_id", String.valueOf(gameId));
                tracker.report();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        ((ViewPager) VH().getView(R.id.view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change, whether by swipe or by tab tap, re-evaluates whether the
                // add-comment button shows.
                onTabPageChanged(GameDetailActivity.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Asks the interactor for the game guide only when the game type is 0.
        maybeShowGuide(gameDetail);
        // 新手引导蒙层

        if (GuideHelper.isGuideEnabled()
                && !GuideHelper.isGuideShown()
                && !scrollToTop) {
            // The new-user overlay highlights the tab strip, the add-to-home icon and the follow
            // area. It is skipped when the page was opened to jump to the welfare tab.
            GuideHelper.showGuide(GameDetailActivity.this, VH().getView(R.id.tab_layout),
                    VH().getView(R.id.add_home_icon),
                    VH().getView(R.id.ll_collect)
            );
        }
        // scrollToTop is cleared after the first jump, so later reloads do not jump again.
        if (scrollToTop) {
            scrollToNewsTab();
            scrollToTop = false;
        }
        // Cancel and continue on the progress bar go straight to the interactor's cancelDownload
        // and startDownload.
        downloadProgressBar.setOnCancelListener(new GamerCommonCancelProgressBar.OnCancelListener() {
            @Override
            public void onCancel() {
                presenter.getInteractor().cancelDownload();
            }

            @Override
            public void onContinue() {
                presenter.getInteractor().startDownload();
            }
        });
    }

    // Returns ctx.VH() unchanged. viewHolderOf and the play-state, hide-state, progress and video
    // variants below do the same.
    public static GameLibraryViewHolder viewHolderForHover(GameDetailActivity ctx) {
        return ctx.VH();
    }

    public static GameLibraryViewHolder viewHolderOf(GameDetailActivity ctx) {
        return ctx.VH();
    }

    // Stores and returns any value, including 0 or a negative one. onScrollChanged uses the stored
    // value only when it is positive.
    public static float setScrollThreshold(GameDetailActivity ctx, float threshold) {
        ctx.scrollThreshold = threshold;
        return threshold;
    }

    // Treats playTime as seconds and colors only the number. For example, 5400 gives l = 1 and
    // shows "1.5 小时". 1500 gives l = 0 and shows 1500 / 60 = "25 分钟". 30 shows "0.5 分钟".
    public final CharSequence formatPlayTime(long playTime) {
        int color = ContextCompat.getColor(GameDetailActivity.this, 2131099789);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int pos = sb.length();
        if (playTime > 0) {
            long l = playTime / 3600;
            if (l > 0) {
                sb.append(new DecimalFormat("#.#").format(playTime / 3600.0));
                sb.setSpan(new ForegroundColorSpan(color), pos, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" 小时");
            } else {
                sb.append(new DecimalFormat("#.#").format((playTime % 3600) / 60.0));
                sb.setSpan(new ForegroundColorSpan(color), pos, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" 分钟");
            }
        } else {
            // Zero or negative times show "0 小时" with no color span.
            sb.append("0 小时");
        }
        return sb;
    }

    public static void pauseVideo(GameDetailActivity ctx) {
        ctx.pausePlayback();
    }

    // Pauses only a playing video and sets the play icon to level 0, but always cancels the
    // progress ticker. onPause and onStop can therefore call it whether or not a video is playing.
    public final void pausePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            VH().setImageLevel(R.id.detail_icon_video_play, 0);
        }
        cancelProgressSubscription();
    }

    // Unsubscribes only a live ticker, so repeated calls do nothing after the first.
    public final void cancelProgressSubscription() {
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
        }
    }

    public static VideoPlayer getMediaPlayer(GameDetailActivity ctx) {
        return ctx.mediaPlayer;
    }

    // Uses one decimal place and drops a trailing ".0". For example, 999 → "999", 1500 → "1.5千",
    // 12345 → "1.2万". bindGameDetail calls it only above 9999, so there only the 万 branch is
    // reached.
    public final String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            return new DecimalFormat("#.#").format(count / 1000D) + "千";
        } else {
            return new DecimalFormat("#.#").format(count / 10000D) + "万";
        }
    }

    /**
     * 构建带角标的游戏名
     *
     * @param gameDetail 游戏详情
     * @return 组合后的游戏标题
     */
    public final SpannableStringBuilder buildNameWithBadges(GameDetailBean gameDetail) {
        // 角标
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Each badge is a drawable set as an ImageSpan over one appended space. For "Game" with
        // both flags: the isNonageProtect badge covers index 4–5 and is drawn 4dp in from the
        // left; then a spacer is added, and the isSupport60Fps badge covers 6–7. A badge whose
        // drawable cannot be loaded is left out, though the spacer before the second badge is
        // still added.
        sb.append(gameDetail.getName());
        if (gameDetail.isNonageProtect()) {
            int length = sb.length();
            Drawable ela = ContextCompat.getDrawable(GameDetailActivity.this, 2131624132);
            if (ela != null) {
                ela.setBounds(DisplayUtil.DP2PX(4), 0, DisplayUtil.DP2PX(46), DisplayUtil.DP2PX(14));
                ImageSpan span = new ImageSpan(ela, DynamicDrawableSpan.ALIGN_BASELINE);
                sb.append(" ");
                sb.setSpan(span, length, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        if (gameDetail.isSupport60Fps()) {
            if (gameDetail.isNonageProtect()) {
                sb.append(" ");
            }
            int length = sb.length();
            Drawable ela = ContextCompat.getDrawable(GameDetailActivity.this, 2131624131);
            if (ela != null) {
                ela.setBounds(0, 0, DisplayUtil.DP2PX(47), DisplayUtil.DP2PX(14));
                ImageSpan span = new ImageSpan(ela, DynamicDrawableSpan.ALIGN_BASELINE);
                sb.append(" ");
                sb.setSpan(span, length, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return sb;
    }

    /**
     * @param gameDetail    详情数据
     * @param showTimeLimit 是否显示充值送时长
     * @return 返回主按钮文本
     */
    public final SpannableStringBuilder buildStatusText(GameDetailBean gameDetail, boolean showTimeLimit) {
        // The button info comes from the argument, but the booking and subscription checks read
        // this.gameDetail, which bindGameDetail assigns before calling this. Example traces: no
        // button on a subscribed booking game → 已预约; status 1 on a subscribed booking game → 抢先玩;
        // status 1 with iPayReward 1 on a non-booking game with showTimeLimit → 秒玩 plus the
        // suffix; status 0 on a non-booking game → 敬请期待.
        GameDetailBean.ButtonInfo button = gameDetail.getButtonInfo(ufoPlayType);
        SpannableStringBuilder status = new SpannableStringBuilder();
        // 没有按钮信息
        if (button == null) {
            if (GameConfig.isZennoRioEnabled() && this.gameDetail.isBookingGame()) {
                if (this.gameDetail.isSubscribed()) {
                    status.append("已预约");
                } else {
                    status.append("预约");
                }
            } else {
                status.append("敬请期待");
            }
        } else {
            // 有按钮信息
            if (GameConfig.isZennoRioEnabled() && this.gameDetail.isBookingGame()) {
                // 更新中的状态
                if (button.iEnableStatus == 2) {
                    status.append("更新中");
                } else if (this.gameDetail.isSubscribed()) {
                    // 已经预约过
                    if (button.iEnableStatus == 1) {
                        status.append("抢先玩");
                    } else {
                        status.append("已预约");
                    }
                } else {
                    status.append("预约");
                }
            } else {
                // 非预约包
                if (button.iEnableStatus == 1) {
                    status.append("秒玩");
                    // 是否有充值奖励
                    if (button.iPayReward == 1 && showTimeLimit) {
                        int timeLen = status.length();
                        status.append(" | 游戏充值送时长");
                        // The suffix is drawn at 12dp, because AbsoluteSizeSpan's second argument
                        // marks the size as device-independent.
                        status.setSpan(new AbsoluteSizeSpan(12, true), timeLen, status.length(), 0);
                    }
                } else if (button.iEnableStatus == 2) {
                    status.append("更新中");
                } else {
                    status.append("敬请期待");
                }
            }
        }
        return status;
    }

    /**
     * 关注/取消关注
     */
    private void onCollectClick(View view) {
        // The interactor flips the follow state and the report is sent at once. The new state
        // comes back later through setCollectTextState.
        presenter.getInteractor().toggleFocus();
        EventTracker tracker = new EventTracker("game_click", "1");
        tracker.put("action", "5");
        tracker.put("game_id", String.valueOf(gameId));
        tracker.report();
    }

    /**
     * 下载按钮点击
     */
    private void onDownloadClick(Void aVoid) {
        // Both the download row and the progress bar route here through the throttled
        // subscriptions set up in setupDownloadButton.
        onAppointmentClick();
    }

    private void onVideoSoundClick(View v) {
        // Level 1 shows the muted icon and level 0 the sound icon. The flag is also applied again
        // by playVideo before every play.
        if (soundEnabled) {
            VH().setImageLevel(R.id.video_sound, 1);
            mediaPlayer.setSoundEnabled(false);
            soundEnabled = false;
        } else {
            VH().setImageLevel(R.id.video_sound, 0);
            mediaPlayer.setSoundEnabled(true);
            soundEnabled = true;
        }
    }

    /**
     * 添加到首页
     */
    private void onAddHomeIconClick(GameDetailBean gameDetail, View view) {
        // Creates a home-screen shortcut from the game's id, name and icon, with a fixed source
        // code.
        ShortcutHelper.addShortcut(GameDetailActivity.this, gameDetail.getId(), gameDetail.getName(), gameDetail.getIconUrl(), "1");
    }

    /**
     * 播放视频
     */
    private void onPlayVideoClick(GameDetailBean gameDetail, View view) {
        playVideo(gameDetail.getVideoUrl());
    }

    private void onVideoContainerClick(GameDetailBean gameDetail, View view) {
        // Only games with a video react. If the controls and play icon are visible and the video
        // is playing, a tap hides them. If the play icon is hidden, a tap shows both and restarts
        // the three-second hide timer.
        if (!TextUtils.isEmpty(gameDetail.getVideoUrl())) {
            if (VH().findView(R.id.video_play_group).getVisibility() == View.VISIBLE && VH().findView(R.id.detail_icon_video_play).getVisibility() == View.VISIBLE) {
                if (mediaPlayer.isPlaying()) {
                    GameLibraryViewHolder holder = VH();
                    holder.setViewVisible(R.id.video_play_group, false);
                    holder.setViewVisible(R.id.detail_icon_video_play, false);
                }
            } else {
                if (VH().findView(R.id.detail_icon_video_play).getVisibility() != View.VISIBLE) {
                    GameLibraryViewHolder holder = VH();
                    holder.setViewVisible(R.id.video_play_group, true);
                    holder.setViewVisible(R.id.detail_icon_video_play, true);
                    startHideTimer();
                }
            }
        }

    }

    /**
     * 评论按钮
     */
    private void onCommentAddClick(GameDetailBean gameDetail, View view) {
        // Opens the publish page for a new comment: comment id 0, score 0, empty content, and no
        // title or images.
        openPublishComment(gameId, 0, gameDetail.getName(), 0, "", null, null);
    }

    /**
     * 全屏
     */
    private void onVideoFullScreenClick(GameDetailBean gameDetail, View view) {
        // Passes the game id and the current playback position to the full-screen page as JSON
        // inside its route.
        VideoPlayInfoBean vbi = new VideoPlayInfoBean(gameDetail.getId(), null, mediaPlayer.getPosition());
        String url = CommonUtils.getInstance().getPlayPageUrl(JsonUtil.toJson(vbi));
        Router.build(url).requestCode(Router.getRequestCode(url)).go(GameDetailActivity.this);
    }

    /**
     * 我的评分：打开发布评论页
     */
    private void onMyScoreClick(GameDetailBean gameDetail, View view) {
        // Without comment support, only a toast appears. Otherwise the publish page opens, either
        // empty or prefilled with the existing comment's id, text, title and images; the score is
        // passed as 0 in both cases.
        if (AppConfig.isSupportComment()) {
            if (gameDetail.myComment == null) {
                openPublishComment(gameId, 0, gameDetail.getName(), 0, "", null, null);
            } else {
                openPublishComment(
                        gameId,
                        gameDetail.myComment.iID,
                        gameDetail.getName(),
                        0,
                        gameDetail.myComment.szComment,
                        gameDetail.myComment.szTitle,
                        gameDetail.myComment.szImages);
            }
        } else {
            LibraryHelper.showToast("目前游戏讨论功能暂不开放，请耐心等待~");
        }
    }

    private void onMyCommentClick(GameDetailBean gameDetail, View view) {
        // Unlike onMyScoreClick, this path passes the halved score of the existing comment.
        openMyComment(view, gameDetail.getName(), gameDetail.myComment);
    }

    /**
     * 开始游戏/预约
     */
    private void onBannerClick(boolean gameOpenBtnShow, GameDetailBean gameDetail, View view) {
        // With the booking button, the visible text decides: exactly "抢先玩" after trimming starts
        // play, and any other text queues the game. Without the booking button, play starts
        // directly. The cast assumes the clicked view is a Button.
        if (gameOpenBtnShow) {
            if (((Button) view).getText().toString().trim().equals("抢先玩")) {
                presenter.getView().startZennoRio(gameDetail);
            } else {
                // 打开云游戏
                requestZennoRio(gameDetail);
            }
        } else {
            presenter.getView().startZennoRio(gameDetail);
        }
    }

    // Halves the score with integer division, so iScore 7 gives 3, unlike the 3.5 on the star bar.
    // myComment must be non-null.
    public final void openMyComment(View view, String gameName, MyCommentBean myComment) {
        openPublishComment(
                myComment.iGameID,
                myComment.iID,
                gameName,
                myComment.iScore / 2,
                myComment.szComment,
                myComment.szTitle,
                myComment.szImages);
    }

    public final void openZennoRio(long gameId, int ufoPlayType) {
        // The second argument and this.ufoPlayType are passed separately. startZennoRio supplies
        // the game type as that argument, and initParam supplies 0.
        GameBookingNavigator.navigate(this, gameId, ufoPlayType, this.ufoPlayType, 0, "7");
    }

    // Builds the publish request and opens the page with a request code, which onActivityResult
    // later matches to reload and jump to the comment tab.
    public final void openPublishComment(long id, long commentId, String gameName, int score, String content, String title/*话题*/, String imageInfo/*图片*/) {
        PublishCommentInfoBean info = new PublishCommentInfoBean("", content, score, new ArrayList<>());
        info.gameId = id;
        info.commentId = commentId;
        info.gameName = gameName;
        info.content = content;
        info.title = title;
        // Images are kept only when the string contains "http". The string is split on '|' and
        // each part containing "http" becomes a PublishImageBean; for example, three parts of
        // which two contain "http" give two images.
        if (imageInfo != null && imageInfo.length() > 0 && imageInfo.contains("http")) {
            List<PublishImageBean> illustrations = info.images;
            for (String s : imageInfo.split("\\|")) {
                if (s.contains("http")) {
                    illustrations.add(new PublishImageBean(null, s, 2));
                }
            }
        }
        // The request travels as JSON inside the route URL built by CommonUtils.
        String url = CommonUtils.getInstance().getPublishUrl(JsonUtil.toJson(info));
        Router.build(url).requestCode(Router.getRequestCode(url)).go(GameDetailActivity.this);
    }

    @Override
    public void setCollectTextState(boolean collectState) {
        // true shows the followed text and icon, false the not-followed ones. collectIcon must
        // already be assigned by bindGameDetail.
        VH().setViewText(R.id.tx_collect, collectState ? "已关注" : "求关注");
        collectIcon.setImageResource(collectState ? 2131624364 : 2131624363);
    }

    @Override
    public void setupDownloadButton() {
        Logger.log(TAG, "setDownloadButtonUI: ");
        Action1<Void> action = (aVoid) -> onDownloadClick(aVoid);
        // throttleFirst lets the first tap in each one-second window through and drops the rest.
        // Both views share the same action.
        RxView.clicks(VH().getView(R.id.ll_download)).throttleFirst(1, TimeUnit.SECONDS).subscribe(action);
        RxView.clicks(VH().getView(R.id.download_progress)).throttleFirst(1, TimeUnit.SECONDS).subscribe(action);
    }

    @Override
    public void setDownLoadButtonWaiting(int currentprogress) {
        Logger.log(TAG, "setDownLoadButtonWaiting: ");
        GameLibraryViewHolder holder = VH();
        holder.setViewVisible(R.id.ll_download, false);
        holder.setViewVisible(R.id.download_progress, true);

        // Writes into downloadProgressBar, which is assigned in bindGameDetail.
        downloadProgressBar.setProgress(currentprogress);
        downloadProgressBar.setText("等待下载");
    }

    @Override
    public void setDownloadProfiling() {
        Logger.log(TAG, "setDownloadButtonProfiling: ");
        GameLibraryViewHolder holder = VH();
        holder.setViewEnabled(R.id.ll_download, true);
        holder.setViewVisible(R.id.download_progress, false);
        holder.setViewVisible(R.id.ll_download, true);
    }

    @Override
    public void setDownloadInit() {
        Logger.log(TAG, "setDownloadButtonInit: ");
    }

    @Override
    public void setDownloadVerifying() {
        Logger.log(TAG, "setDownloadButtonVerifying: ");
    }

    @Override
    public void setDownloadInstalled() {
        // Shows the enabled row without its image and relabels the size text so it reads as a
        // local launch.
        Logger.log(TAG, "setDownloadButtonInstalled: ");
        GameLibraryViewHolder holder = VH();
        holder.setViewEnabled(R.id.ll_download, true);
        holder.setViewVisible(R.id.ll_download, true);
        holder.setViewVisible(R.id.img, false);
        holder.setViewVisible(R.id.download_progress, false);
        holder.setViewText(R.id.game_size, "本地启动");
    }

    @Override
    public void setDownloadProgress(int percent, String value) {
        Logger.log(TAG, "setDownloadProgress: ");
        GameLibraryViewHolder holder = VH();
        holder.setViewVisible(R.id.download_progress, true);
        holder.setViewVisible(R.id.ll_download, false);

        ((GamerCommonCancelProgressBar) VH().getView(R.id.download_progress)).setProgress(percent);
        // For example, percent 55 shows "下载... 55%". The top bar gets status 0 on every update and
        // switches to 2 only when percent equals exactly 100.
        downloadProgressBar.setText(String.format("下载... %s%%", percent));

        getTopBar().setDownloadStatus(0);
        getTopBar().setDownloadVisible(true);
        if (percent == 100) {
            getTopBar().setDownloadStatus(2);
            getTopBar().setDownloadVisible(true);
        }
    }

    @Override
    public void setDecryptProcess(int decryptPercent) {
        Logger.log(TAG, "setDecryptProcess: " + decryptPercent);
    }

    @Override
    public void setDownloadCompleted(float percent) {
        // Shows the row as an install action, and the top bar gets the same status 2 as a progress
        // update at 100.
        Logger.log(TAG, "setDownloadButtonCompleted: " + percent);
        GameLibraryViewHolder holder = VH();
        holder.setViewVisible(R.id.ll_download, true);
        holder.setViewVisible(R.id.img, false);
        holder.setViewVisible(R.id.download_progress, false);
        holder.setViewText(R.id.game_size, "安装");
        getTopBar().setDownloadStatus(2);
        getTopBar().setDownloadVisible(true);
    }

    @Override
    public void setDownloadFailed(String msg) {
        Logger.log(TAG, "setDownloadButtonDownloadFailed: ");
        // On failure, only the top bar download indicator is hidden.
        getTopBar().setDownloadVisible(false);
    }

    @Override
    public void setDownloadPaused(int currentprogress) {
        Logger.log(TAG, "setDownloadButtonPaused: ");
        GameLibraryViewHolder holder = VH();
        holder.setViewVisible(R.id.ll_download, false);
        holder.setViewVisible(R.id.download_progress, true);
        // Switches the progress bar to continue and cancel labels. Its listener in bindGameDetail
        // maps these to startDownload and cancelDownload.
        downloadProgressBar.setActionText("继续下载", "｜取消");
        downloadProgressBar.setProgress(currentprogress);
        getTopBar().setDownloadStatus(1);
        getTopBar().setDownloadVisible(true);
    }

    @Override
    public void startZennoRio(GameDetailBean gameDetail) {
        // With button info, copies the server's cloud type and auto-login flag into this activity
        // before navigating, so later getButtonInfo calls use the new ufoPlayType. Without button
        // info, shows a toast that includes the game id.
        GameDetailBean.ButtonInfo button = gameDetail.getButtonInfo(ufoPlayType);
        if (button != null) {
            // 登陆逻辑，根据服务端配置决定
            this.ufoPlayType = button.iCloudType;
            this.enableAutoLogin = button.iEnableAutoLogin;
            openZennoRio(gameDetail.getId(), gameDetail.getGameType());
        } else {
            GamerProvider.provideLib().showToastMessage("无效的云游戏配置(" + gameId + ")");
        }
    }

    @Override
    public void onSubscribeChanged(boolean subscribe) {
        GameDetailBean.ButtonInfo button = gameDetail.getButtonInfo(ufoPlayType);
        // 抢先玩 needs all of these: extra info present, a button, cloud type 2 and status 1. Any
        // other case shows 已预约 in style 4.
        boolean needShow = gameDetail.zennoRioInfo != null && button != null && button.iCloudType == 2 && button.iEnableStatus == 1;

        String timeStr = gameDetail.getAppointmentTime();
        GameLibraryViewHolder holder = VH();
        holder.setViewVisible(R.id.game_appointment_time, timeStr != null);
        holder.setViewText(R.id.game_appointment_time_tv, timeStr);

        VH().setViewVisible(R.id.game_quick_play_iv, false);

        GameLibraryViewHolder buttonHolder = VH();
        buttonHolder.setViewEnabled(R.id.banner_game_play, true);
        buttonHolder.setViewText(R.id.banner_game_play, needShow ? "抢先玩" : "已预约");
        buttonHolder.setViewStyle(R.id.banner_game_play, needShow ? 3 : 4);
        getTopBar().setGameAppointed(true);
        if (gameDetail != null) {
            // Stores the subscription flag in the bean as 1 or 0, which buildStatusText reads on
            // the next call.
            gameDetail.iSubscribed = subscribe ? 1 : 0;
        }
    }

    @Override
    public void onAppointmentChanged(boolean gameBooking) {
        GameLibraryViewHolder holder = VH();
        holder.setViewEnabled(R.id.banner_game_play, true);
        // Resets the main button to 预约 in style 3, hides the appointment time and marks the top
        // bar as not appointed.
        holder.setViewText(R.id.banner_game_play, "预约");
        // 预约时间
        holder.setViewVisible(R.id.game_appointment_time, false);
        holder.setViewStyle(R.id.banner_game_play, 3);
        getTopBar().setGameAppointed(false);
        if (gameDetail != null) {
            // A true argument stores 0 and a false argument stores 1.
            gameDetail.iSubscribed = gameBooking ? 0 : 1;
        }
    }

    public void maybeShowGuide(GameDetailBean gameInfo) {
        if (gameInfo.getGameType() == 0) {
            presenter.getInteractor().showGuide();
        }
    }

    @Override
    public void showConfirmDialog(String title, String content, GamerCommonDialog.OnButtonClickListener listener) {
        // An empty title falls back to the content, and an empty content becomes "". For example,
        // ("", "Sure?") shows "Sure?\nSure?". The dialog is built on the main thread because this
        // callback may arrive from another thread.
        title = TextUtils.isEmpty(title) ? content : title;
        content = TextUtils.isEmpty(content) ? "" : content;
        final String tempTitle = title;
        final String tempContent = content;
        LibraryHelper.runOnMainThread(() -> showConfirmDialog2(tempTitle, tempContent, listener));
    }

    private void showConfirmDialog2(String title, String content, GamerCommonDialog.OnButtonClickListener listener) {
        GamerCommonDialog.Builder mDialogBuilder = new GamerCommonDialog.Builder(GameDetailActivity.this);
        mDialogBuilder.setMessage(title + "\n" + content);
        mDialogBuilder.setPositiveButton("确定", listener);
        // The negative button only dismisses, while the positive button runs the caller's
        // listener.
        mDialogBuilder.setNegativeButton("手滑了", (dialog, which) -> dialog.dismiss());
        mDialogBuilder.create().show();
    }

    @Override
    public void showMessageDialog(String title, String content) {
        // Uses the same title and content fallbacks as showConfirmDialog but builds the dialog on
        // the calling thread, with a single 确定 button.
        title = TextUtils.isEmpty(title) ? content : title;
        content = TextUtils.isEmpty(content) ? "" : content;
        GamerCommonDialog.Builder mDialogBuilder = new GamerCommonDialog.Builder(GameDetailActivity.this);
        mDialogBuilder.setMessage(title + "\n" + content);
        mDialogBuilder.setPositiveText("确定");
        mDialogBuilder.create().show();
    }

    public void requestZennoRio(GameDetailBean gameInfo) {
        presenter.getInteractor().queueZennoRio(gameInfo);
    }

    @Override
    public void loadPageData() {
        // Asks the interactor to load again; the result comes back through bindGameDetail.
        presenter.getInteractor().loadData();
    }

    // 根据滚动距离切换标题栏样式
    @Override
    public void onScrollChanged(float i, float scrollThreshold) {
        // The stored threshold overrides the argument once positive. v is the scroll ratio capped
        // at 1. For example, with threshold 600: i = 300 gives v = 0.5, the expanded icons and a
        // half-transparent bar (alpha 127); i = 597 crosses 595 and switches to the collapsed
        // style with the title shown; i = 900 caps v at 1, giving alpha 255.
        if (this.scrollThreshold > 0) scrollThreshold = this.scrollThreshold;
        CommonToolbar topBar = getTopBar();
        float v = i / scrollThreshold;
        if (v > 1) v = 1;
        if (i < scrollThreshold - 5) {
            topBar.setNavigationImageLevel(1);
            topBar.setOneImageLevel(1);
            topBar.setMainTitleVisible(false);
            topBar.setOneImageVisible(true);
            topBar.setThreeImageVisible(false);
            VH().setLevel(R.id.tab_layout, 0);
            VH().setLevel(R.id.view_pager, 0);
        } else {
            topBar.setNavigationImageLevel(0);
            topBar.setOneImageLevel(0);
            topBar.setMainTitleVisible(true);
            topBar.setOneImageVisible(false);
            topBar.setThreeImageVisible(false);
            VH().setLevel(R.id.tab_layout, 1);
            VH().setLevel(R.id.view_pager, 1);
        }
        topBar.setMainTitleAlpha(v);
        // mutate() keeps the alpha change on this bar's background drawable instead of on a shared
        // drawable state.
        topBar.getBackground().mutate().setAlpha((int) (255f * v));
    }

    public final MvpFragment[] createTabFragments(String[] tabTitles, GameDetailBean gameDetail) {
        // Detail, comment and welfare pages receive the whole bean as JSON, while the article page
        // receives only the game id. A title outside the four cases would leave a null slot, but
        // bindGameDetail never produces one.
        MvpFragment[] tabFragments = new MvpFragment[tabTitles.length];
        String gameDetailJson = JsonUtil.toJson(gameDetail);
        for (int i = 0; i < tabTitles.length; i++) {
            switch (tabTitles[i]) {
                case "详情":
                    tabFragments[i] = (DetailFragment) Router.build(CommonUtils.getInstance().getDetailUrl(gameDetailJson)).getFragment(this);
                    break;
                case "资讯":
                    tabFragments[i] = (ArticleFragment) Router.build(CommonUtils.getInstance().getArticleUrl(gameDetail.getId(), true)).getFragment(this);
                    break;
                case "讨论":
                    tabFragments[i] = (CommentFragment) Router.build(CommonUtils.getInstance().getCommentUrl(gameDetailJson)).getFragment(this);
                    break;
                case "福利":
                    tabFragments[i] = (ActivityFragment) Router.build(CommonUtils.getInstance().getWelfareUrl(gameDetailJson)).getFragment(this);
                    break;
            }
        }
        return tabFragments;
    }

    public static void scheduleHideControls(GameDetailActivity activity) {
        activity.startHideTimer();
    }

    public final void startHideTimer() {
        // Cancels any pending hide, so rapid taps keep the controls up for three seconds after the
        // last one.
        if (hideControlsSubscription != null && !hideControlsSubscription.isUnsubscribed()) {
            hideControlsSubscription.unsubscribe();
        }
        hideControlsSubscription = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long time) {
                        // After three seconds, a playing video hides both controls. A paused one
                        // keeps only the play group, and only if the player is ready to play.
                        if (getMediaPlayer(GameDetailActivity.this).isPlaying()) {
                            GameLibraryViewHolder holder = viewHolderForPlayState(GameDetailActivity.this);
                            holder.setViewVisible(R.id.video_play_group, false);
                            holder.setViewVisible(R.id.detail_icon_video_play, false);
                        } else {
                            viewHolderForHideState(GameDetailActivity.this)
                                    .setViewVisible(R.id.video_play_group, getMediaPlayer(GameDetailActivity.this).isReadyToPlay());
                        }
                    }
                });
    }

    public static void onTabPageChanged(GameDetailActivity ctx, int position) {
        ctx.updateCommentAddVisibility(position);
    }

    public static int setCurrentTabIndex(GameDetailActivity ctx, int position) {
        ctx.currentTabIndex = position;
        return position;
    }

    public static String[] getTabTitles(GameDetailActivity ctx) {
        return ctx.tabTitles;
    }

    public final void updateCommentAddVisibility(int position) {
        // Shows the add-comment button only on the comment tab, and only when the user has not
        // commented yet or no bean is loaded. The range check keeps out-of-range positions from
        // indexing the array.
        boolean shouldShow = position >= 0 && position < tabFragments.length && tabFragments[position] instanceof CommentFragment
                && (gameDetail == null || gameDetail.myComment == null);
        VH().setViewVisible(R.id.comment_add, shouldShow);
    }

    public static GameLibraryViewHolder viewHolderForPlayState(GameDetailActivity ctx) {
        return ctx.VH();
    }

    public static GameLibraryViewHolder viewHolderForHideState(GameDetailActivity ctx) {
        return ctx.VH();
    }

    public final void resumeVideoPlayback() {
        // Resumes only a ready player, but always restarts the progress ticker and the hide timer.
        if (mediaPlayer.isReadyToPlay()) {
            mediaPlayer.resume();
            VH().setImageLevel(R.id.detail_icon_video_play, 1);
        }
        startProgressTimer();
        startHideTimer();
    }

    public static GameLibraryViewHolder viewHolderForProgress(GameDetailActivity ctx) {
        return ctx.VH();
    }

    public static GameLibraryViewHolder viewHolderForVideo(GameDetailActivity ctx) {
        return ctx.VH();
    }

    public static void startVideoProgressTimer(GameDetailActivity ctx) {
        ctx.startProgressTimer();
    }

    // Ignores the tick count and returns the player's position, or 0 when the field is null.
    private Long getCurrentPosition(Long aLong) {
        MediaPlayerControl player = this.mediaPlayer;
        if (player != null) {
            return player.getPosition();
        }
        return 0L;
    }

    public final void startProgressTimer() {
        // Unsubscribes the old ticker first, so at most one ticker updates the seek bar.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
        // interval emits on RxJava's computation scheduler, so the position is read there, and
        // observeOn moves the view updates to the main thread.
        progressSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .map(aLong -> getCurrentPosition(aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long currentPosition) {
                        Logger.log("MediaPlayer", "currentPosition: " + currentPosition);
                        int duration = (int) (getMediaPlayer(GameDetailActivity.this).getDuration() / 1000);
                        int timeHasGone = (int) (currentPosition / 1000);
                        int timeToGo = duration - timeHasGone;
                        // For example, a duration of 120000 and a position of 30000 give 120 s, 30
                        // s elapsed, 90 s left and progress 0.25, so the seek bar shows 25. Before
                        // the duration is known, 0/0 gives NaN, which the int cast turns into 0.
                        float progress = ((float) timeHasGone) / duration;
                        Logger.log("MediaPlayer", "duration: " + duration + " timeHasGone: " + timeHasGone + " timeToGo: " + timeToGo + " progress: " + progress);
                        viewHolderForProgress(GameDetailActivity.this)
                                .setProgress(R.id.video_seekbar, (int) (progress * 100))
                                .setText(R.id.time_has_gone, TimeUtil.formatDurationMS(timeHasGone))
                                .setText(R.id.time_to_gone, TimeUtil.formatDurationMS(timeToGo));
                    }
                });
    }

    public final void playVideo(String videoUrl) {
        // Applies the current mute state before play. The quality argument is "shd" on Wi-Fi and
        // empty otherwise.
        mediaPlayer.setSoundEnabled(soundEnabled);
        mediaPlayer.play(videoUrl, NetworkUtil.isWifiConnected(GameDetailActivity.this) ? "shd" : "",
                true, true);
    }

    public static void resumeVideo(GameDetailActivity ctx) {
        ctx.resumeVideoPlayback();
    }

    public final void setupKingKong(GameDetailBean.KingKongItem[] kingKongList) {
        Context context = GameDetailActivity.this;
        // The available width is the screen width minus 30dp.
        int screenWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 30);
        RecyclerView rv = (RecyclerView) VH().findView(R.id.fl_king_rv);
        GUThemeIndicator indicator = (GUThemeIndicator) VH().findView(R.id.fl_king_indicator);
        indicator.bindRecyclerView(rv);
        List<GameDetailBean.KingKongItem> dataList = new ArrayList<>();
        Collections.addAll(dataList, kingKongList);

        int width = 0;
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) rv.getLayoutParams();
        int itemWidth = 0;
        // Up to five items share a narrower row whose item width shrinks as the count grows. Three
        // items give 50 + 3·20 = 110dp each, and five give 70dp each; the indicator is hidden. Six
        // to nine items fill the available width with items of (width − 25dp)·2/9, so about four
        // and a half show at once and the indicator appears. Longer lists are cut to the first
        // nine.
        if (dataList.size() <= 5) {
            indicator.setVisibility(View.GONE);
            itemWidth = DisplayUtil.dip2px(context, 50 + (6 - dataList.size()) * 20);
            width = itemWidth * dataList.size();
            params.width = width;
        } else if (dataList.size() <= 9) {
            indicator.setVisibility(View.VISIBLE);
            itemWidth = (screenWidth - DisplayUtil.dip2px(context, 25)) * 2 / 9;
            width = screenWidth;
            params.width = width;
        } else {
            // 最多显示 9 个
            dataList = dataList.subList(0, 9);
            indicator.setVisibility(View.VISIBLE);
            itemWidth = (screenWidth - DisplayUtil.dip2px(context, 25)) * 2 / 9;
            width = screenWidth;
            params.width = width;
        }

        rv.setPadding(0, 0, 0, 0);
        rv.setLayoutParams(params);

        final int finalItemWidth = itemWidth;
        // Each row gets the precomputed item width. The label is hidden when empty, and the image
        // loads with a placeholder. A tap opens the item's route and reports the action together
        // with the label.
        BaseQuickAdapter<GameDetailBean.KingKongItem, GameLibraryViewHolder> kingKongAdapter = new BaseQuickAdapter<GameDetailBean.KingKongItem, GameLibraryViewHolder>(2131558690) {
            @Override
            public void convert(GameLibraryViewHolder viewHolder, GameDetailBean.KingKongItem item) {
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                layoutParams.width = finalItemWidth;
                viewHolder.itemView.setLayoutParams(layoutParams);
                String txt = item.txt;
                viewHolder.setTextAndVisible(R.id.king_name_tv, txt, !TextUtils.isEmpty(txt));
                viewHolder.loadRoundImage(mContext, R.id.king_image_iv, item.szImgUrl, 22, 15, 2131624546);
                viewHolder.setClickListener(R.id.item_king_kong, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build(item.szUrl).callback(new DefaultRouteCallback(GameDetailActivity.this, "", true)).go(GameDetailActivity.this);
                        EventTracker tracker = new EventTracker("game_click", "1");
                        tracker.put("action", "12");
                        tracker.put("game_id", String.valueOf(gameId));
                        tracker.put("extra_info", item.txt);
                        tracker.report();
                    }
                });
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(GameDetailActivity.this, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(kingKongAdapter);
        kingKongAdapter.setNewData(dataList);
        kingKongAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103 || requestCode == 10104) {
            GamerProvider.provideLib().showToastMessage("分享成功");
        } else if (Router.matchRequestCode(requestCode, "mirora://native.page.UfoCommentPublish")) {
            // 默认打开评论, 页面loadData 中评论模块未创建，需要在创建的时候再触发
            this.openCommentOnLoad = true;
            loadPageData();
        } else if (Router.matchRequestCode(requestCode, "mirora://native.page.GamerWebPageActivity")) {
            // 从网页返回后刷新福利页
            for (MvpFragment f : tabFragments) {
                if (f instanceof ActivityFragment) {
                    ((ActivityFragment) f).refreshData();
                }
            }
        }


    }

    @Override
    public void onDestroy() {
        releasePlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (presenter != null && presenter.getInteractor() != null) {
            presenter.getInteractor().clear();
        }
        super.onDestroy();
    }

    // Stops playback and cancels only the progress ticker; the hide timer is left as it is.
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        cancelProgressSubscription();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here and in onPause is harmless twice, because pausePlayback pauses only a
        // playing video.
        pausePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    public void onAppointmentClick() {
        // preDownload runs only for a logged-in user, while startDownload and the report run every
        // time.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            presenter.getInteractor().preDownload();
        }
        presenter.getInteractor().startDownload();
        EventTracker tracker = new EventTracker("game_click", "1");
        tracker.put("action", "3");
        tracker.put("game_id", String.valueOf(gameId));
        tracker.report();
    }

    // 滚动会详情时切换到福利TAB
    public final void scrollToNewsTab() {
        // Collapses the app bar by moving its offset up by its full height, then selects the first
        // 福利 tab. Without a 福利 tab, only the collapse happens.
        AppBarLayout appBarLayout = VH().getView(R.id.detail_template_app_bar);
        SlidingTabLayout tabLayout = VH().getView(R.id.tab_layout);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior2 = (AppBarLayout.Behavior) behavior;
            behavior2.setTopAndBottomOffset(-appBarLayout.getHeight());
        }
        for (int i = 0; i < tabTitles.length; i++) {
            if (tabTitles[i].equals("福利")) {
                tabLayout.setCurrentTab(i);
                break;
            }
        }
    }

    @Override
    public Context getContext() {
        return GameDetailActivity.this;
    }

    @Override
    public Activity getOwnActivity() {
        return GameDetailActivity.this;
    }

    public void updateCommentTabCount(int iGameCommentCnt) {
        SlidingTabLayout tabLayout = VH().getView(R.id.tab_layout);
        // idx starts one past the tab count, so the ">= idx" check fails unless a 讨论 tab was
        // found. For example, titles {详情, 讨论} give idx = 1 with two tabs, so the badge shows;
        // 12000 comments show "(9999+)" and 123 show "(123)".
        int idx = tabLayout.getTabCount() + 1;
        for (int i = 0; i < tabTitles.length; i++) {
            if (tabTitles[i].equals("讨论")) {
                idx = i;
                break;
            }
        }
        if (tabLayout.getTabCount() >= idx) {
            MsgView msgView = tabLayout.getMsgView(idx);
            if (msgView != null) {
                msgView.setSingleLine();
                msgView.setText(iGameCommentCnt > 9999 ? "(9999+)" : "(" + iGameCommentCnt + ")");
                msgView.setBackgroundColor(Color.TRANSPARENT);
                msgView.setStrokeWidth(0);
                // The badge is restyled as plain 13sp text, with no fill or stroke, offset 16dp
                // from the top and 5dp from the left.
                msgView.setTextSize(1, 13);
                msgView.setStrokeColor(Color.TRANSPARENT);
                msgView.setIsRadiusHalfHeight(false);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) msgView.getLayoutParams();
                layoutParams.topMargin = DisplayUtil.DP2PX(16);
                layoutParams.leftMargin = DisplayUtil.DP2PX(5);
                msgView.setLayoutParams(layoutParams);
                msgView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取mvp框架的数据加载参数
     */
    @Override
    public Object[] getLoadParams() {
        // Returns the game id, the play type and the current bean, which is null before the first
        // bind.
        return new Object[]{gameId, ufoPlayType, gameDetail};
    }

    @Override
    public String[] perfLoadingParams() {
        // Labels loading measurements with the class name and the game id.
        return new String[]{this.getClass().getName(), String.valueOf(gameId)};
    }

    @Override
    public int provideServerErrorLayoutId() {
        return 2131558861;
    }

    @Override
    public int provideEmptyLayoutId() {
        return 2131558860;
    }

    @Override
    public void onEmptyWidgetInflate(View widget) {
        EmptyViewHelper.bindEmptyView(this, widget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(View widget) {
        EmptyViewHelper.bindServerErrorView(this, widget);
    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
        if (TextUtils.isEmpty(pageSource)) {
            pageSource = CommonUtils.getDefaultPageSource(GameDetailActivity.this);
        }
        // 是否需要打开外链
        if (!TextUtils.isEmpty(launchUrl)) {
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> openLaunchUrl(aLong));
        }else if(zennoRioAutoPlay && GamerProvider.provideAuth().isAlreadyLogin()){
            openZennoRio(gameId, 0);
        }
    }

    private void openLaunchUrl(Long aLong) {
        // An empty pageSource is passed to the route as "".
        Router.build(launchUrl).pageSource(TextUtils.isEmpty(pageSource) ? "" : pageSource).callback(new DefaultRouteCallback(GameDetailActivity.this, "", true)).go(GameDetailActivity.this);
    }
}
