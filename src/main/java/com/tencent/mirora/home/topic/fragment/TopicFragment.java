/*
 * Shows a pull-to-refresh list of article rows for one zone and tab, and plays the inline video of
 * one row at a time through a single shared UfoPlayer. connectMVP hands zoneId and tabType to
 * ArticlePresenterImpl, so it relies on initParam having read them from the arguments that
 * newInstance stores. loadPageData asks the presenter for articles, which come back through
 * showArticles, and updateArticle swaps in a refreshed row. Settled scrolls, zero-dy scroll
 * callbacks and onResume all run playVisibleVideos, which picks the row to play. The player's
 * prepared and stopping callbacks report play events, using articleCache, which playVideo fills,
 * to find the article behind a video id.
 */
package com.tencent.mirora.home.topic.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.RouteCallback;
import com.tencent.gamematrix.gubase.router.RouteStatus;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.share.ShareDialog;
import com.tencent.gamermm.ui.widget.RoundShadowFragmentLayout;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;

import gamer.common.util.EventTracker;
import app.login.model.LaunchParams;
import ui.page.base.BaseListFragment2;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;
import ui.recycler.decoration.SpacingItemDecoration;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.HomeItemEntity;
import app.game.model.LinkInfo;
import app.game.model.RecommendBean;
import app.article.adapter.ArticleListAdapter;
import app.article.adapter.ArticleListAdapter.LaneItemClickListener;
import app.article.adapter.ArticleListAdapter.RecommendClickListener;
import app.article.adapter.ArticleListAdapter.TopItemClickListener;
import app.article.contract.ArticlePresenter;
import app.article.contract.ArticleView;
import app.article.presenter.ArticlePresenterImpl;
import app.analytics.ArticleEventBuilder;
import app.gamer.media.video.player.UfoPlayer;
import video.player.VideoPlayerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicFragment extends BaseListFragment2<HomeItemEntity, GamerViewHolder> implements ArticleView,
        ArticleListAdapter.VideoListener {

    /**
     * Assigned in setupScrollListener; the scroll callbacks and playVisibleVideos use the
     * RecyclerView passed to them instead.
     */
    public RecyclerView recyclerView;

    /**
     * One player is moved from row to row. It is created in initVideoPlayer and released in
     * onDestroy, and its playingPosition holds the adapter position of the row it plays, or -1
     * when no row is playing.
     */
    public UfoPlayer videoPlayer;
    public GamerThemeButton themeButton;
    /**
     * Adapter position of the last child click, or -1 before any click. updateArticle finds the
     * refreshed item's row by its article.
     */
    public int clickedPosition = -1;
    public boolean scrolling = false;
    /**
     * Set only once, on the first playVisibleVideos call that finds a visible range, and never
     * reset after that. For example, rows 3 to 5 on screen give 5 - 3 + 1 = 3.
     */
    public int visibleCount = -1;
    /**
     * Recomputed on each onResume. It is true when AppConfig.isEnabledByDefault() holds or Wi-Fi
     * is connected, and while it is false playVisibleVideos returns without playing anything.
     */
    public boolean networkAvailable = false;
    /**
     * Read from the "tab_type" argument. reportContentClick maps 1 to page_source "4" and 2 to
     * "5", and any other value sends no click event.
     */
    public int tabType;
    public int zoneId;
    /**
     * Maps a video id to the article it came from. playVideo adds entries and the play reports
     * look them up; no code here removes them, and a later play of the same id overwrites its
     * entry.
     */
    public Map<String, RecommendBean> articleCache = new HashMap<>();

    /**
     * Together with pendingRunnable, this holds the single delayed pop-menu reveal.
     * playVisibleVideos and stopVideoPlayback cancel it, and onStop drops both references.
     */
    public Handler handler;
    public Runnable pendingRunnable;

    public PageDelegate<GamerApi, ArticleView, ArticlePresenter> presenter;

    /**
     * The keys "tab_type" and "zoneID" must match the ones initParam reads back.
     */
    public static TopicFragment newInstance(int zoneId, int tabType) {
        Bundle args = new Bundle();
        args.putInt("tab_type", tabType);
        args.putInt("zoneID", zoneId);
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void connectMVP() {
        // The delegate joins the GamerApi model, this fragment as the view and the article
        // presenter. Because the presenter gets zoneId and tabType when it is built here, changing
        // them later does not reach it.
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new ArticlePresenterImpl(zoneId, tabType))
                .attachPresenter();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_topic_recommend;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_recommend;
    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // The second argument is 12 dp converted to pixels for the current screen density.
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(12.0F));
    }

    @Override
    public boolean enableExposureMonitor() {
        return true;
    }

    @Override
    public BaseQuickAdapter<HomeItemEntity, GamerViewHolder> createListAdapter() {
        return new ArticleListAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onVideoPlay(String vId) {
        videoPlayer.loadVideo(vId);
    }

    @Override
    public void onVideoStop(int position) {
        videoPlayer.stop();
    }

    @Override
    public void onManualListRefresh() {

    }

    @Override
    public void finishRefresh(boolean isSuccess) {
        // Ends the pull-to-refresh indicator of the base class's layout with the presenter's
        // success flag.
        mSmartRefreshLayout.finishRefresh(isSuccess);
    }

    @Override
    public void initParam() {
        super.initParam();
        // If there are no arguments, or a key is missing, tabType and zoneId stay 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabType = arguments.getInt("tab_type");
            zoneId = arguments.getInt("zoneID");
        }
    }

    @Override
    public void updateArticle(RecommendBean dataListResult) {
        // The row is looked up by its article, since the list may have changed after the click.
        List<HomeItemEntity> data = getAdapter().getData();
        for (int i = 0; i < data.size(); i++) {
            HomeItemEntity item = data.get(i);
            // Matches on object identity, so only a row that holds this exact RecommendBean
            // instance is replaced.
            if (item != null && item.getRecommend() == dataListResult) {
                // Only the first match is replaced, wrapped in a new entity built with true. If no
                // row matches, the list stays unchanged.
                getAdapter().setData(i, new HomeItemEntity(dataListResult, true));
                return;
            }
        }
    }

    @Override
    public void loadPageData() {
        // Passes false as the first flag, where onListLoadMore passes true.
        presenter.obtainPresenter().loadArticles(false, false);
    }

    /**
     * Moves the shared player into this row. The player is reset, then its view is attached inside
     * the row's video_container, which is tagged 1. The volume icon is passed to setGone with true
     * and its drawable is set back to level 0, which the volume click treats as the muted state.
     */
    public final void setupVolumeView(GamerViewHolder helper) {
        FrameLayout videoRoot = (FrameLayout) helper.findView(R.id.video_container);
        videoPlayer.reset();
        videoPlayer.attachTo(videoRoot);
        videoRoot.setTag(1);

        helper.setGone(R.id.video_volume, true);
        DisplayUtil.setDrawableLevel(((ImageView) helper.findView(R.id.video_volume)),
                R.drawable.icon_volume, 0);
    }

    public final LaunchParams buildShareInfo(@NonNull RecommendBean bean) {
        String shareImg = bean.szGameIcon;
        String link = bean.getShareUrl();
        // The share title is a fixed template with the game name put in the middle.
        String title = "我正在星云游戏玩" + bean.szGameName + ",一起来玩吧！";
        // replaceAll takes a regex, so the pipe has to be escaped. Each "|" gets a space on both
        // sides, so "RPG|PVP" becomes "RPG | PVP".
        String describe = bean.szTags.replaceAll("\\|", " | ");
        return new LaunchParams.Builder()
                .setImageUrl(shareImg)
                .setTargetUrl(link)
                .setTitle(title)
                .setContent(describe)
                .build();
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy so its resources are freed while the
        // fragment still exists.
        videoPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onExposure(List<Integer> exposureList) {
        // Each entry is an adapter position. Positions with no item are skipped, and only rows of
        // mType 2 send the article exposure (type "4") and the detail-show event.
        for (Integer integer : exposureList) {
            HomeItemEntity item = getAdapter().getItem(integer);
            if (item == null) continue;
            if (item.mType == 2) {
                ArticleEventBuilder.create(String.valueOf(item.getRecommend().iSimpleArticleID),
                                "4",
                                "3",
                                String.valueOf(item.getRecommend().iSourceType))
                        .setVideoId(String.valueOf(item.getRecommend().szVID))
                        .setGameId(String.valueOf(item.getRecommend().iGameID))
                        .setDocId(item.getRecommend().docId)
                        .setBizId(item.getRecommend().docBiz)
                        .setConsume("1")
                        .report();

                new EventTracker("content_gamenews_detail_show", "2").
                        addParam("action", "4"). // 曝光
                        addParam("page_name", "content_gamenews_detail").
                        addParam("extra2_info", String.valueOf(item.getRecommend().iSimpleArticleID)).
                        addParam("game_id", String.valueOf(item.getRecommend().iGameID)).
                        track();
            }
        }
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "TopicFragment onFragmentPause");
        // Stops the video and cancels the pending pop-menu reveal. Resetting playingPosition to -1
        // next means no row counts as playing, so after resuming, playVideo starts fresh instead
        // of resuming a paused video.
        stopVideoPlayback();
        videoPlayer.playingPosition = -1;
        themeButton = null;
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        GULog.i("ufo", "TopicFragment onFragmentResume");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before the null check, so the position is recorded even when the adapter has no
        // item at it.
        clickedPosition = position;
        GULog.w("TopicFragment", "onItemChildClick position====" + clickedPosition);
        HomeItemEntity item = getAdapter().getItem(position);
        if (item == null) return;
        switch (view.getId()) {
            case R.id.topic_zan:
                // The presenter handles the like toggle; the row is refreshed later through
                // updateArticle.
                presenter.obtainPresenter().toggleHeart(item);

                new EventTracker("content_gamenews_detail_click", "1").
                        addParam("action", "6"). // 点赞
                        addParam("page_name", "content_gamenews_detail").
                        addParam("game_id", String.valueOf(item.getRecommend().iGameID)).
                        addParam("gm_zone_id", String.valueOf(zoneId)).
                        addParam("extra2_info", String.valueOf(item.getRecommend().iSimpleArticleID)).
                        track();
                break;
            case R.id.topic_message:
                ArticleEventBuilder.create(String.valueOf(item.getRecommend().iSimpleArticleID),
                                "5",
                                "3",
                                String.valueOf(item.getRecommend().iSourceType))
                        .setVideoId(String.valueOf(item.getRecommend().szVID))
                        .setGameId(String.valueOf(item.getRecommend().iGameID))
                        .setDocId(item.getRecommend().docId)
                        .setBizId(item.getRecommend().docBiz)
                        .setConsume("1")
                        .report();

                // Opens the post detail page with the "#commentlist" marker in its source string,
                // wrapped as a web page URL.
                Router.build(AppNavigation.getUrlApi().getWebPageUrl(
                                AppNavigation.getUrlApi().openPostDetail(
                                        String.valueOf(item.getRecommend().iSimpleArticleID),
                                        "tx.ufo.gamer.GameLastFragment_Article_Click#commentlist",
                                        "3"),
                                "",
                                false)
                ).go(TopicFragment.this);

                new EventTracker("content_gamenews_detail_click", "1").
                        addParam("action", "5"). // 评论
                        addParam("page_name", "content_gamenews_detail").
                        addParam("game_id", String.valueOf(item.getRecommend().iGameID)).
                        addParam("gm_zone_id", String.valueOf(zoneId)).
                        addParam("extra2_info", String.valueOf(item.getRecommend().iSimpleArticleID)).
                        track();
                break;
            case R.id.topic_share:
                // The share content comes from buildShareInfo; null is passed as the third
                // argument.
                ShareDialog.create(getContext(), buildShareInfo(item.getRecommend()), null).show();
                new EventTracker("content_gamenews_detail_click", "1").
                        addParam("action", "7"). // 分享
                        addParam("page_name", "content_gamenews_detail").
                        addParam("game_id", String.valueOf(item.getRecommend().iGameID)).
                        addParam("gm_zone_id", String.valueOf(zoneId)).
                        addParam("extra2_info", String.valueOf(item.getRecommend().iSimpleArticleID)).
                        track();
                break;
            case R.id.video_volume:
                // The drawable level holds the mute state: level 0 means muted, so a click
                // switches it to 1 and turns sound on, and level 1 switches back to 0 and mutes.
                // The player is changed only when this row is the one playing; on any other row
                // only the icon flips.
                ImageView volumeImg = (ImageView) view;
                Drawable imgDrawable = volumeImg.getDrawable();
                FragmentActivity activity = getActivity();
                // If the image has no drawable yet, icon_volume is loaded from the activity. With
                // no drawable and no activity, the click does nothing.
                if (imgDrawable == null && activity != null) {
                    imgDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_volume);
                    volumeImg.setImageDrawable(imgDrawable);
                }
                if (imgDrawable != null) {
                    if (imgDrawable.getLevel() == 0) {
                        GULog.i("video", "播放声音");
                        imgDrawable.setLevel(1);
                        if (position == videoPlayer.playingPosition) {
                            videoPlayer.setMute(false);
                        }
                    } else {
                        GULog.i("video", "静音");
                        imgDrawable.setLevel(0);
                        if (position == videoPlayer.playingPosition) {
                            videoPlayer.setMute(true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onListLoadMore() {
        // Load-more is switched off by enableListLoadMore, so this runs only if the base class
        // calls it anyway.
        presenter.obtainPresenter().loadArticles(true, false);
    }

    @Override
    public void showArticles(List<HomeItemEntity> list, boolean isLoadMore, boolean hasloadMore) {
        // The presenter's results go straight to the base class, which fills or appends to the
        // adapter.
        showData(list, isLoadMore, hasloadMore);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so switching from Wi-Fi to mobile data while away stops
        // autoplay on return.
        networkAvailable = AppConfig.isEnabledByDefault() || NetworkUtil.isWifiConnected(getContext());

        if (networkAvailable) {
            RecyclerView.LayoutManager manager = getRecyclerView().getLayoutManager();
            if (manager == null) {
                return;
            }
            // The cast relies on createListLayoutManager returning a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            // findFirstVisibleItemPosition returns -1 before any row is laid out, and then nothing
            // is played.
            if (layoutManager.findFirstVisibleItemPosition() > -1) {
                playVisibleVideos(getRecyclerView(), layoutManager);
            }
        } else {
            if (videoPlayer.playingPosition != -1) {
                // Stops the current video and hides the volume icon of the row that was playing.
                stopVideoAt(videoPlayer.playingPosition);
            }
        }
    }

    @Override
    public void onStop() {
        // Unsubscribes the presenter's pending requests so their results don't come back after the
        // fragment stops.
        presenter.obtainPresenter().unsubscribe();
        // 清空callbacks
        handler = null;
        pendingRunnable = null;
        super.onStop();
    }

    /**
     * Runs from onVideoPrepared. A positive duration is multiplied by 1000 and sent as a string,
     * so 90 becomes "90000"; a duration of 0 or less sends an empty length. An empty video id
     * sends nothing. If the id has no entry in articleCache, the article, source and game fields
     * are sent empty.
     */
    public final void reportPlayStart(@Nullable UfoPlayer player) {
        if (player != null) {
            String vid = player.getVid();
            long videoActualDuration = player.getDuration();
            String videoLength = "";
            if (videoActualDuration > 0) {
                videoLength = String.valueOf(player.getDuration() * 1000);
            }

            if (!TextUtils.isEmpty(vid)) {
                RecommendBean articleBean = articleCache.get(vid);
                String articleId = "";
                String sourceType = "";
                String gameId = "";
                if (articleBean != null) {
                    articleId = String.valueOf(articleBean.iSimpleArticleID);
                    sourceType = String.valueOf(articleBean.iSourceType);
                    gameId = String.valueOf(articleBean.iGameID);
                }

                // Type "6" with play action "0" marks a play start.
                ArticleEventBuilder.create(articleId,
                                "6",
                                "3",
                                sourceType)
                        .setVideoLength(videoLength)
                        .setVideoId(vid)
                        .setGameId(gameId)
                        .setDocId(articleBean != null ? articleBean.docId : "")
                        .setBizId(articleBean != null ? articleBean.docBiz : "")
                        .setPlayAction("0")
                        .setConsume("1")
                        .report();
            }
        }
    }

    /**
     * Runs from onVideoPrepareStopping and works like reportPlayStart. It also sends the played
     * time, and uses type "7" for the stop. The scaled duration is passed to setVideoLength.
     */
    public final void reportPlayStop(@Nullable UfoPlayer player) {
        if (player != null) {
            String vid = player.getVid();
            String videoActualDuration = "";
            long videoLength = player.getDuration();
            if (videoLength > 0) {
                videoActualDuration = String.valueOf(player.getDuration() * 1000);
            }
            if (!TextUtils.isEmpty(vid)) {
                long timeLong = player.getPlayedTime();
                RecommendBean articleBean = articleCache.get(vid);
                String articleId = "";
                String sourceType = "";
                String gameId = "";
                if (articleBean != null) {
                    articleId = String.valueOf(articleBean.iSimpleArticleID);
                    sourceType = String.valueOf(articleBean.iSourceType);
                    gameId = String.valueOf(articleBean.iGameID);
                }

                ArticleEventBuilder.create(articleId,
                                "7",
                                "3",
                                sourceType)
                        .setVideoId(vid)
                        .setGameId(gameId)
                        .setTimeLong(String.valueOf(timeLong))
                        .setVideoLength(videoActualDuration)
                        .setDocId(articleBean != null ? articleBean.docId : "")
                        .setBizId(articleBean != null ? articleBean.docBiz : "")
                        .setConsume("1")
                        .report();
            }
        }
    }

    /**
     * Checks each row from the first to the last partly visible position. The first video row that
     * is at least half visible plays. A video row that is less than half visible, or a later
     * half-visible one, is stopped only if it is the one playing. For example, with rows 2 to 4 on
     * screen, row 2 at 30%, row 3 at 80% and row 4 at 70% and playing: row 3 starts and row 4 is
     * stopped.
     */
    public final void playVisibleVideos(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        if (!networkAvailable) return;
        int firstCompletelyVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if ((firstCompletelyVisiblePosition != -1 && lastCompletelyVisiblePosition != -1)) {
            if (visibleCount == -1) {
                visibleCount = lastCompletelyVisiblePosition - firstCompletelyVisiblePosition + 1;
            }

            // A one-second fade-in, made once per call and shared with the pop-menu reveal queued
            // below.
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(1000);

            boolean videoPlayed = false;
            for (int i = firstCompletelyVisiblePosition; i <= lastCompletelyVisiblePosition; i++) {
                HomeItemEntity item = getAdapter().getItem(i);
                final GamerViewHolder helper = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(i);

                RoundShadowFragmentLayout popMenu = (RoundShadowFragmentLayout) helper.findView(R.id.pop_menu);

                if (item == null || !item.hasVideo()) continue;
                if (DisplayUtil.getViewVisiblePercent(helper.itemView) >= 0.5f) {
                    // Only the first qualifying row plays. A later half-visible video row is
                    // stopped only when it is the row playing.
                    if (!videoPlayed) {
                        videoPlayed = true;
                        playVideo(item, helper, i);
                        // Each new play cancels the earlier post before replacing pendingRunnable
                        // and handler.
                        if (handler != null && pendingRunnable != null) {
                            handler.removeCallbacks(pendingRunnable);
                        }
                        // After five seconds, the row's pop_menu fades in only if it is still
                        // GONE, and then three show events are sent, for actions 5, 6 and 7. If
                        // the menu is already showing, nothing is sent.
                        pendingRunnable = new Runnable() {
                            public void run() {
                                if (popMenu.getVisibility() == View.GONE) {
                                    popMenu.startAnimation(animation);
                                    popMenu.setVisibility(View.VISIBLE);

                                    // report
                                    new EventTracker("content_gamenews_detail_show", "2").
                                            addParam("action", "5"). // 评论
                                            addParam("page_name", "content_gamenews_detail").
                                            addParam("game_id", String.valueOf(item.getRecommend().iGameID)).
                                            addParam("extra2_info", String.valueOf(item.getRecommend().iSimpleArticleID)).
                                            track();

                                    new EventTracker("content_gamenews_detail_show", "2").
                                            addParam("action", "6"). // 点赞
                                            addParam("page_name", "content_gamenews_detail").
                                            addParam("game_id", String.valueOf(item.getRecommend().iGameID)).
                                            addParam("extra2_info", String.valueOf(item.getRecommend().iSimpleArticleID)).
                                            track();

                                    new EventTracker("content_gamenews_detail_show", "2").
                                            addParam("action", "7"). // 分享
                                            addParam("page_name", "content_gamenews_detail").
                                            addParam("game_id", String.valueOf(item.getRecommend().iGameID)).
                                            addParam("extra2_info", String.valueOf(item.getRecommend().iSimpleArticleID)).
                                            track();
                                }
                            }
                        };
                        // new Handler() uses the calling thread's Looper, which is the main thread
                        // in these scroll and lifecycle callbacks, so the reveal runs on the UI
                        // thread.
                        handler = new Handler();
                        handler.postDelayed(pendingRunnable, 5000);
                    } else if (videoPlayer.playingPosition == i) {
                        stopVideoAt(i);
                    }
                } else {
                    // A row less than half visible stops playback only when it is the row playing.
                    if (videoPlayer.playingPosition == i) {
                        stopVideoAt(i);
                    }
                }
            }
        }
    }

    public void openLink(@NonNull LinkInfo content) {
        String url = content.getUrl();
        if (!TextUtils.isEmpty(url)) {
            Router.build(url).callback(new RouteCallback() {
                @Override
                public void callback(RouteStatus status, Uri uri, String origin) {
                    if (status == RouteStatus.NOT_FOUND) {
                        String startUrl = uri.toString();
                        if (startUrl.contains("https") || startUrl.contains("http")) {
                            // 合法链接前面会有http://
                        } else {
                            startUrl = "https://" + startUrl;
                        }
                        String newUrl = AppNavigation.getUrlApi().getWebPageUrl(startUrl, "", false);
                        Router.build(newUrl)
                                .requestCode(Router.getRequestCode(newUrl))
                                .go(TopicFragment.this);
                    }
                }
            }).go(getContext());
        }
    }

    @Override
    public void setupContentView() {
        // The super call runs first because it sets up the list and adapter that the casts below
        // use.
        super.setupContentView();

        ArticleListAdapter articleListAdapter = (ArticleListAdapter) getAdapter();

        // Lane clicks and top-banner clicks both log action "2" with the link text and then go
        // through openLink.
        LaneItemClickListener laneItemClickListener

                = new LaneItemClickListener() {
            @Override
            public void onItemClick(View v, @NonNull LinkInfo content) {

                new EventTracker("content_gamenews_detail_click", "1").
                        addParam("page_name", "content_gamenews_detail").
                        addParam("action", "2"). //2:入口
                        addParam("extra_info", content.getText()).
                        track();

                openLink(content);
            }
        };
        articleListAdapter.setLaneClickListener(laneItemClickListener);
        articleListAdapter.setRecommendClickListener(new RecommendClickListener() {
                    @Override
                    public void onItemClick(View v, @NonNull RecommendBean content) {
                        // A recommended-article click sends the tab's content click, opens the
                        // post detail web page, logs action 4 and reports article event type "5".
                        reportContentClick(content);
                        Router.build(AppNavigation.getUrlApi().getWebPageUrl(
                                        AppNavigation.getUrlApi().openPostDetail(
                                                String.valueOf(content.iSimpleArticleID),
                                                "tx.ufo.gamer.GameLastFragment_Article_Click",
                                                "3"),
                                        "",
                                        false)
                        ).go(TopicFragment.this);

                        new EventTracker("content_gamenews_detail_click", "1").
                                addParam("action", "4"). // 4:相关文章
                                addParam("page_name", "content_gamenews_detail").
                                addParam("game_id", String.valueOf(content.iGameID)).
                                addParam("gm_zone_id", String.valueOf(zoneId)).
                                addParam("extra2_info", String.valueOf(content.iSimpleArticleID)).
                                track();

                        /** 文章跳转 */
                        ArticleEventBuilder.create(String.valueOf(content.iSimpleArticleID),
                                        "5",
                                        "3",
                                        String.valueOf(content.iSourceType))
                                .setVideoId(String.valueOf(content.szVID))
                                .setGameId(String.valueOf(content.iGameID))
                                .setDocId(content.docId)
                                .setBizId(content.docBiz)
                                .setConsume("1")
                                .report();
                    }
                });
        articleListAdapter.setTopClickListener(new TopItemClickListener() {

                    @Override
                    public void onItemClick(View v, @NonNull LinkInfo content) {

                        new EventTracker("content_gamenews_detail_click", "1").
                                addParam("page_name", "content_gamenews_detail").
                                addParam("action", "2").//2: banner
                                addParam("extra_info", content.getText()).
                                track();

                        openLink(content);
                    }
                });

        // The player has to exist before the first scroll callback or onResume, because both reach
        // playVisibleVideos and videoPlayer.
        setupScrollListener();
        initVideoPlayer();
    }

    /**
     * A click on the row that is already playing, while paused, only resumes it. Otherwise only
     * mType 2 rows have a video id. That id is cached for the play reports, the previous row's
     * volume icon is hidden, the player is attached to this row and playback starts with the
     * position, which sets playingPosition. A call for the playing row that is not paused sets up
     * the player again and restarts it.
     */
    public final void playVideo(@NonNull HomeItemEntity item, GamerViewHolder holder_position, int position) {
        if (!item.hasVideo()) return;
        if (position == videoPlayer.playingPosition) {
            if (videoPlayer.isPaused()) {
                videoPlayer.resume();
                return;
            }
        }
        RecommendBean recommendData = item.mType == 2 ? item.getRecommend() : null;

        if (recommendData != null) {
            String vId = recommendData.szVID;
            articleCache.put(vId, recommendData);
            if (videoPlayer.playingPosition != position) {
                ((ArticleListAdapter) getAdapter()).hideVolumeAt(videoPlayer.playingPosition);
            }
            setupVolumeView(holder_position);
            videoPlayer.play(vId, null, position);
        }
    }

    public final void stopVideoAt(int position) {
        // Stops the shared player whatever it plays; only the volume icon at the given position is
        // hidden.
        stopVideoPlayback();
        ((ArticleListAdapter) getAdapter()).hideVolumeAt(position);
    }

    /**
     * extra2_info is "1" when the article has no video id and "0" when it has one, and page_source
     * comes from tabType. For example, tab 2 with a video id gives page_source "5" and extra2_info
     * "0".
     */
    public final void reportContentClick(RecommendBean dataListResultBean) {
        if (tabType == 1) {
            if (TextUtils.isEmpty(dataListResultBean.szVID)) {
                new EventTracker("content_click", "1").
                        addParam("page_source", "4").
                        addParam("extra_info", dataListResultBean.szSimpleArticleTitle).
                        addParam("extra2_info", "1").//1：文章 0：视频
                        addParam("content_id", String.valueOf(dataListResultBean.iID)).
                        track();
            } else {
                new EventTracker("content_click", "1").
                        addParam("page_source", "4").
                        addParam("extra_info", dataListResultBean.szSimpleArticleTitle).
                        addParam("extra2_info", "0").//1：文章 0：视频
                        addParam("content_id", String.valueOf(dataListResultBean.iID)).
                        track();
            }
        } else if (tabType == 2) {
            if (TextUtils.isEmpty(dataListResultBean.szVID)) {
                new EventTracker("content_click", "1").
                        addParam("page_source", "5").
                        addParam("extra_info", dataListResultBean.szSimpleArticleTitle).
                        addParam("extra2_info", "1").//1：文章 0：视频
                        addParam("content_id", String.valueOf(dataListResultBean.iID)).
                        track();
            } else {
                new EventTracker("content_click", "1").
                        addParam("page_source", "5").
                        addParam("extra_info", dataListResultBean.szSimpleArticleTitle).
                        addParam("extra2_info", "0").//1：文章 0：视频
                        addParam("content_id", String.valueOf(dataListResultBean.iID)).
                        track();
            }
        }
    }

    public final void setupScrollListener() {
        recyclerView = getRecyclerView();
        // Keeps up to 20 off-screen rows cached. With no item animator, changes such as
        // updateArticle's setData are applied without animation.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager == null) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                // Playback is chosen only once scrolling settles, not at every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideos(recyclerView, layoutManager);
                    // scrolling goes back to false only when the list is idle at the very top.
                    if (!recyclerView.canScrollVertically(-1) && scrolling) {
                        scrolling = false;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView calls onScrolled with dy 0 when the visible range changes after a
                // layout, for example after new data arrives, so visible rows are checked again
                // without any scroll.
                if (dy == 0) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager == null) return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    playVisibleVideos(recyclerView, layoutManager);
                }
            }
        });
        ((ArticleListAdapter) getAdapter()).setVideoListener(this);
    }

    public final void initVideoPlayer() {
        // An old player is released before it is replaced, so calling this again does not leak it.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = new UfoPlayer(getContext());
        videoPlayer.setListener(new VideoPlayerListener() {
            @Override
            public void onVideoPrepareStopping() {
                super.onVideoPrepareStopping();
                // The listener reads the videoPlayer field when each callback fires, so the
                // reports always use the current player.
                reportPlayStop(videoPlayer);
            }

            @Override
            public void onVideoPrepared() {
                super.onVideoPrepared();
                reportPlayStart(videoPlayer);
            }
        });
        // Reset after the listener is set, leaving the player idle until setupVolumeView attaches
        // it to a row.
        videoPlayer.reset();
    }

    public final void stopVideoPlayback() {
        if (videoPlayer != null) {
            // The pending reveal is cancelled first, so the pop menu of a row that just stopped
            // does not fade in five seconds later.
            if (handler != null && pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
            videoPlayer.stop();
        }
    }

}
