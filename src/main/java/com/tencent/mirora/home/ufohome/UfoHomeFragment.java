/*
 * Builds the home feed list: cards come from a presenter wired through a page delegate, and are
 * shown in a RecyclerView whose single shared video player auto-plays at most one card at a time.
 * After data arrives, after scrolling stops, on resume and on a preview-state change, a scan picks
 * the first playable card that is more than 80% on screen, plays it and resets every other visible
 * playable card. Several pieces of state are shared across methods: videoPlayer and its
 * playingPosition, autoPlayEnabled and mobileConnected (refreshed in onResume and by the
 * connectivity receiver), and contentInfoMap (filled while playing, read when reporting playback).
 * Clicks open game detail pages, cloud-game launches, web routes or booking actions, and exposure
 * and playback callbacks send analytics events. setupContentView must run initRecyclerView,
 * initRefreshLayout and initVideoPlayer, and connectMVP must have run before any presenter call.
 */
package com.tencent.mirora.home.ufohome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.mirora.home.main.UfoMainFragment;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;
import com.tencent.mirora.monitor.Apm;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;
import com.tencent.gamermm.ui.widget.banner.GamerBanner;
import com.tencent.ui.button.GUThemeButton;

import app.api.GamerApi;
import app.analytics.ArticleEventBuilder;
import app.zennorio.session.ZennoRioRouter;
import app.core.AppConfig;
import app.core.AppNavigation;
import gamer.app.core.IAppUrls;
import app.core.ChannelFilter;
import app.feed.model.GameConfig;
import app.feed.model.GameInfo;
import app.home.listener.RefreshListener;
import app.home.card.CardRefreshLiveData;
import app.home.card.HomeCardBuilder;
import app.home.card.HomeCardView;
import app.home.card.HomeItem;
import app.home.card.LivePreviewReporter;
import app.home.card.UfoHomeAdapter;
import app.home.card.UfoHomeFragmentRef;
import app.home.card.UfoHomePresenter;
import app.home.card.UfoHomeView;
import app.gamer.core.home.card.exposure.UfoExposureListener;
import game.info.model.GameDetail;
import game.info.model.GameListInfoBase;
import app.home.cards.HomeTopicDelegate;
import gamer.common.util.EventTracker;
import app.gamer.media.video.player.UfoPlayer;
import video.player.VideoPlayerListener;
import app.base.state.PageDelegate;
import ui.page.base.BaseListFragment2;
import app.text.span.GamerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class UfoHomeFragment extends BaseListFragment2<HomeItem, GamerViewHolder> implements HomeCardView,
        UfoHomeAdapter.UfoListener, UfoExposureListener, RefreshListener {
    //加载数据的presenter
    public PageDelegate<GamerApi, HomeCardView, UfoHomeView> mvpPresenter;

    /**
     * Maps a video id to the card that was played under it, so the prepared and stopped reports
     * can fill in content fields; only the live-type branch of playItemVideo writes here, and no
     * entry is removed in this class.
     */
    public final Map<String, GameDetail> contentInfoMap = new HashMap<>();


    /**
     * Created in connectMVP from the card builder below; the delegate hands it out again through
     * obtainPresenter.
     */
    public UfoHomePresenter feedPresenter;
    public HomeCardBuilder model;

    /**
     * Created in initRecyclerView; its preview state is switched on while a special (live) card
     * plays and off when playback stops or pauses, and its state changes feed
     * onCurrentStateChanged.
     */
    public LivePreviewReporter viewModel;

    /**
     * Stays null until initRecyclerView runs, which is why the preview observer and the toolbar
     * update check it first.
     */
    public RecyclerView recyclerView;

    /**
     * Adapter positions of the playable cards with bound holders that the latest scan found; each
     * scan clears and rebuilds the list.
     */
    public List<Integer> exposedPositions = new ArrayList<>();
    /**
     * Last position passed to a click handler; -1 until the first click.
     */
    public int clickedPosition = -1;
    public UfoSmartRefreshLayout refreshLayout;
    /**
     * When true, the next idle scroll that ends at the very top of the list clears this flag and
     * re-subscribes the presenter.
     */
    public boolean refreshPending = false;
    /**
     * Single player shared by every card; its playingPosition is either an adapter position or,
     * for topic pager pages, position * 30 + page index.
     */
    public UfoPlayer videoPlayer;
    /**
     * Recomputed in each onResume; while false, scanVisibleItems and resumeVisiblePlay do nothing.
     */
    public boolean autoPlayEnabled = false;
    /**
     * Kept in step with the connectivity broadcast; together with mobileTipShown it shows the
     * data-usage tip at most once per connectivity change.
     */
    public boolean mobileConnected = false;
    public boolean mobileTipShown = false;
    public WifiChangeReceiver wifiReceiver;
    /**
     * Reset to 0 in initParam.
     */
    public int scrollDistance = 0;
    public float toolbarProgress = 0f;
    /**
     * Filled from the "guidePadding" argument written by newInstance; stays 0 when there are no
     * arguments.
     */
    public int guidePadding = 0;
    /**
     * Cleared the first time a card starts playing from a direct URL.
     */
    public boolean firstPlayPending = true;
    /**
     * Created in initParam on the thread that runs it, and used by resumeVisiblePlay to delay the
     * rescan.
     */
    public Handler handler;
    /**
     * 60 dp converted to pixels for the current display, e.g. 180 px at density 3.
     */
    public float guideHeightPx;


    /**
     * 打开游戏详情页
     */
    private void openGameDetail(View view, GameListInfoBase.GameRange range) {
        // The route carries the range's timestamp, type and end values as the game id, play type
        // and auto-login flag.
        String route;
        // Only on API 23 exactly is the route string built by hand; every other level gets it from
        // the URL API with the same three values.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            route = StringUtil.format("mirora://native.page.GameDetailPageActivity?gameId=%d&ufo_play_type=%d&enable_auto_login=%d", range.getTimestamp(), range.getType(), range.getEnd());
        } else {
            route = AppNavigation.getUrlApi().urlOfGameDetailPage(range.getTimestamp(), range.getType(), range.getEnd());
        }
        Router.build(route).pageSource("36").go(this);
    }

    /**
     * 跳转视频播放页面
     */
    private void playVideo(VideoPlayInfoBean bean) {
        // Puts the player's current position into the bean, so the opened page receives the point
        // that playback had reached.
        bean.playPosition = videoPlayer.getCurrentPosition();
        // The whole bean travels as a JSON string inside the route.
        String route = AppNavigation.getUrlApi().openVideoTabDetail(JsonUtil.toJson(bean));
        Router.build(route)
                .requestCode(Router.getRequestCode(route))
                .go(getContext());
    }

    /**
     * Only the report-type value triggers a rescan of the visible cards; every other state value
     * is ignored.
     */
    private void onCurrentStateChanged(Integer integer) {
        if (integer == LivePreviewReporter.Companion.getReportType()) {
            //继续播放
            if (recyclerView != null) {
                if (recyclerView.getLayoutManager() != null) {
                    scanVisibleItems(recyclerView, (LinearLayoutManager) recyclerView.getLayoutManager());
                }
            }
        }
    }

    /**
     * The guide height goes into the arguments bundle, so initParam can read it back after the
     * fragment is recreated.
     */
    public static UfoHomeFragment newInstance(int guideHeight) {
        Bundle args = new Bundle();
        UfoHomeFragment fragment = new UfoHomeFragment();
        args.putInt("guidePadding", guideHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public void checkParentFragment() {
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof UfoMainFragment) {
            }
        }
    }

    /**
     * Rebinds the card at index: types 7 and 29 get a full rebind, type 8 gets a partial rebind
     * with payload 0, and any other type or a missing item is left as it is.
     */
    @Override
    public void setLoadMoreState(int index, boolean hasLoadMore) {
        if (getAdapter() != null) {
            HomeItem item = getAdapter().getItem(index);
            if (item != null) {
                if (item.itemType == 7 || item.itemType == 29) {
                    getAdapter().notifyItemChanged(index);
                } else if (item.itemType == 8) {
                    getAdapter().notifyItemChanged(index, 0);
                }
            }
        }
    }

    /**
     * Builds the card builder and presenter and attaches them to this view through the delegate;
     * every obtainPresenter call in this class depends on this having run first.
     */
    @Override
    public void connectMVP() {
        model = new HomeCardBuilder(getContext(), GamerApi.getInstance());
        mvpPresenter = new PageDelegate<>(getContext());
        feedPresenter = new UfoHomePresenter(model);
        mvpPresenter.setModel(GamerApi.getInstance()).setView(this).setPresenter(feedPresenter).attachPresenter();
    }

    /**
     * Re-reads the RecyclerView before scanning, so a delayed call works on the current list
     * rather than on one captured earlier.
     */
    private void scanCurrentRecyclerView(LinearLayoutManager layoutManager) {
        RecyclerView recyclerView = getRecyclerView();
        scanVisibleItems(recyclerView, layoutManager);
    }

    /**
     * 滑动停止时扫描屏幕范围内的playItemVideo
     */
    public final void scanVisibleItems(@NonNull RecyclerView recyclerView, @NonNull LinearLayoutManager layoutManager) {
        // With auto-play off, no card is started or reset, so whatever the player is doing stays
        // as it is.
        if (!autoPlayEnabled) {
            return;
        }

        final int firstPos = layoutManager.findFirstVisibleItemPosition();
        final int lastPos = layoutManager.findLastVisibleItemPosition();

        // Either position is -1 while the layout has no laid-out items, so there is nothing to
        // scan.
        if (firstPos == -1 || lastPos == -1) {
            return;
        }

        exposedPositions.clear();

        boolean playFound = false;
        // Example: cards 4 and 5 are visible and playable, card 4 is 50% on screen and card 5 is
        // 90%; card 4 is reset, card 5 is played, and any later card above 80% is reset as well
        // because playFound is already set.
        for (int i = firstPos; i <= lastPos; i++) {
            HomeItem item = getAdapter().getItem(i);
            GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(i);

            // A null holder means the row is not bound yet; such rows are neither recorded nor
            // reset.
            if (item != null && holder != null && item.isPlayable()) {
                this.exposedPositions.add(i);

                float percent = DisplayUtil.getViewVisiblePercent(holder.itemView);
                if (percent > 0.8f) {
                    if (!playFound) {
                        playItemVideo(item, holder, i);
                        playFound = true;
                    } else {
                        setPlayingPosition(i);
                    }
                } else {
                    setPlayingPosition(i);
                }
            }
        }

        // Playback is stopped only when some playable card was on screen but none reached 80%;
        // with no playable card visible at all, the player keeps running.
        if (!playFound && this.exposedPositions.size() > 0) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.stop();
                viewModel.updatePreview(false);
                //scroll out of screen
                for (Integer itemPosition : this.exposedPositions) {
                    GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(itemPosition);
                    FrameLayout layout = holder.findView(R.id.video_ufo_container);

                    if (layout != null) {
                        layout.removeAllViews();
                    }

                    setPlayingPosition(itemPosition);
                }
            }
        }
    }

    @Override
    public void onListLoadMore() {
        // Same presenter call as a refresh, with the two flags the other way round: a load-more
        // request instead of a refresh.
        mvpPresenter.obtainPresenter().updateState(true, false);
    }

    /**
     * 首页下拉刷新
     */
    @Override
    public void onManualListRefresh() {
        // Sends the flags in the opposite order to onListLoadMore; doRefrensh and
        // initRefreshLayout's onRefresh send the same pair.
        mvpPresenter.obtainPresenter().updateState(false, true);
    }

    @Override
    public void showCards(List<HomeItem> items, boolean isRefresh, boolean scrollTop, boolean fromCache) {
        // Playback stops before the list data is replaced, so the player is not left on a position
        // whose card may have changed.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }

        showData(items, isRefresh, scrollTop, false);

        // The scan waits 500 ms for layout, then retries every 500 ms until the layout reports a
        // visible item; only then does it choose a card to play.
        getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {

                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos > -1) {
                    scanVisibleItems(getRecyclerView(), layoutManager);
                } else {
                    getRecyclerView().postDelayed(this, 500);
                }
            }
        }, 500);
        // The home data display time is reported only when the monitor returns a value.
        Long duration = Apm.get().calculateHomeDataShowElapsedTime();

        if (duration != null) {
            GamerProvider.providerMonitor().GUMonitorReportPerf("perf.show.home.time", duration, 0);
        }
        boolean isMainParent = getParentFragment() instanceof UfoMainFragment;
    }

    /**
     * 恢复播放
     */
    public void resumeVisiblePlay() {
        // The scan is delayed 300 ms and only queued when the list has a visible item and
        // initParam has created the handler.
        if (autoPlayEnabled) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (pos > -1) {
                if (handler != null) {

                    handler.postDelayed(() -> scanCurrentRecyclerView(layoutManager), 300);
                }
            }

        }
    }

    public final void playItemVideo(@NonNull HomeItem item, GamerViewHolder holder, int position) {
        // Non-playable cards and a hidden page never start the player, whatever the caller
        // decides.
        if (!item.isPlayable()) return;


        if (!isPageVisible()) {
            return;
        }


        /**
         * 当前位置的视频处于暂停状态时直接恢复播放
         */
        if (position == videoPlayer.playingPosition && videoPlayer.isPaused()) {
            if (item.isSpecial()) {
                this.viewModel.updatePreview(true);
            }

            //启动播放
            videoPlayer.resume();

            return;
        }
        if (item.isRecommendBlock()) {
            ViewPager appontmentViewPager = holder.getView(R.id.appointment_vp);
            if (appontmentViewPager != null) {
                int itemPosition = appontmentViewPager.getCurrentItem();
                // Each topic pager page gets its own player position, e.g. adapter position 4 with
                // page 2 showing gives 4 * 30 + 2 = 122; positions stay distinct only while page
                // indexes stay below 30.
                int targetPosition = position * 30 + itemPosition;
                if (targetPosition == videoPlayer.playingPosition) {
                    if (videoPlayer.isPaused()) {
                        videoPlayer.resume();
                        return;
                    }
                }
            }

        }


        // Every newly started video begins muted, which matches the volume icons being set to
        // level 0 when a container is attached.
        videoPlayer.setMute(true);


        String liveId = item.getRoomId();

        Log.i("lin", "mTvkPlayThread = play pos=" + position);
        //游戏视频与直播视频播放逻辑
        if (item.isGameCard()) {//游戏视频

            // A game card prefers a direct play URL; only when that is empty does it fall back to
            // the video id or live room id.
            String vid = item.getPlatform();
            String itemUrl = item.getDetail() != null ? item.getDetail().getRealPlayUrl() : null;
            if (!StringUtil.isEmpty(itemUrl)) {
                // Resets the card that was playing before, using the player's old position, before
                // the player moves to this card.
                if (videoPlayer.playingPosition != position) {
                    this.setPlayingPosition(videoPlayer.playingPosition);
                }
                // The full-screen icon is shown only for URL playback, where the second argument
                // is true.
                attachVideoToHolder(holder, true);
                videoPlayer.playUrl(null, itemUrl, position, "", true, 1, 1);
                firstPlayPending = false;

                GameInfo.AppGameInfo AppGameInfo = item.getDetail().app_game;
                if (AppGameInfo != null) {
                    //上报视频展示
                    new EventTracker("douyu_video_show", "2").addParam("action", item.getDetail().app_game.playVid).track();
                }
            } else if (StringUtil.notEmpty(vid) || StringUtil.notEmpty(liveId)) {
                if (videoPlayer.playingPosition != position) {
                    this.setPlayingPosition(videoPlayer.playingPosition);
                }
                attachVideoToHolder(holder, false);
                videoPlayer.play(vid, liveId, position);
            }
        } else if (item.isRecommendBlock()) {
            //专题卡片中的视频播放逻辑
            ViewPager appontmentViewPager = holder.getView(R.id.appointment_vp);
            if (appontmentViewPager == null) {
                return;
            }
            int itemPosition = appontmentViewPager.getCurrentItem();
            int targetPosition = position * 30 + itemPosition;


            // Plays only when the pager has an adapter and its current page index lies inside the
            // card's games list; otherwise nothing starts.
            if (null != appontmentViewPager.getAdapter()) {
                if (itemPosition < item.getGames().size()) {


                    // Reads the pager adapter's current page view; the video id and URL are taken
                    // only when that page has a video container, so a page without one leaves both
                    // null and plays nothing.
                    ViewGroup topicCardItem = ((HomeTopicDelegate.TopicPagerAdapter) appontmentViewPager.getAdapter()).getCurrentView();
                    String appVid = null;
                    String appItemUrl = null;

                    if (topicCardItem != null && (topicCardItem.findViewById(R.id.video_ufo_container) != null)) {
                        appVid = item.getGames().get(itemPosition).getGameVideo();
                        appItemUrl = item.getGames().get(itemPosition).getRealPlayUrl();
                    }
                    if (!StringUtil.isEmpty(appItemUrl)) {
                        attachVideoContainer(topicCardItem, true);
                        GameInfo.AppGameInfo AppGameInfo = item.getGames().get(itemPosition).app_game;
                        if (AppGameInfo != null) {
                            //上报视频展示
                            new EventTracker("douyu_video_show", "2").addParam("action", item.getGames().get(itemPosition).app_game.playVid).track();
                        }
                        firstPlayPending = false;
                        // Passes targetPosition rather than the adapter position, so the
                        // paused-resume check above matches the same page next time.
                        videoPlayer.playUrl(null, appItemUrl, targetPosition, "", true, 1, 1);

                    } else if (StringUtil.notEmpty(appVid)) {
                        attachVideoContainer(topicCardItem, false);
                        videoPlayer.play(appVid, liveId, targetPosition);
                    }
                }
            }


        } else if (item.isLiveType()) {
            //微视频播放逻辑
            String vid = item.getPlatform();

            // This is the only place contentInfoMap is filled, so playback reports carry content
            // fields only for live-type cards.
            this.contentInfoMap.put(vid, item);
            if (videoPlayer.playingPosition != position) {
                this.setPlayingPosition(videoPlayer.playingPosition);
            }
            attachVideoToHolder(holder, false);
            videoPlayer.play(vid, liveId, position);
        } else if (item.isSpecial()) {
            //直播播放逻辑
            if (!StringUtil.isEmpty(liveId)) {

                attachVideoToHolder(holder, false);
                if (item.liveLine != null) {
                    // The room id is handed to the preview view model before preview is switched
                    // on and playback starts.
                    this.viewModel.setRoomId(item.liveLine.getProfileRoom());
                }
                this.viewModel.updatePreview(true);
                videoPlayer.play(null, liveId, position);
            }
        }
    }

    public final void attachVideoContainer(View topicCardItem, boolean fromFullScreen) {
        // The topic page passed in must contain a video container, since its tag is set without a
        // null check.
        FrameLayout layout = topicCardItem.findViewById(R.id.video_ufo_container);
        videoPlayer.attachContainer(layout);
        // Tags the container with 1 once the player is attached to it.
        layout.setTag(1);
        // The volume icon is made visible and set to level 0, the muted state, to match the muted
        // start in playItemVideo.
        if (topicCardItem.findViewById(R.id.video_volume) != null) {
            topicCardItem.findViewById(R.id.video_volume).setVisibility(View.VISIBLE);
            ((ImageView) topicCardItem.findViewById(R.id.video_volume)).setImageLevel(0); //静音
        }
        // The full-screen icon is only ever shown here, never hidden, so it stays visible as long
        // as this page view is reused.
        if (topicCardItem.findViewById(R.id.img_video_fullscreen) != null && fromFullScreen) {
            topicCardItem.findViewById(R.id.img_video_fullscreen).setVisibility(View.VISIBLE); //可全屏
        }
    }

    public final void attachVideoToHolder(GamerViewHolder holder, boolean fromFullScreen) {
        // The holder must contain a video container, since the player is attached to it and its
        // tag is set without a null check.
        FrameLayout layout = holder.findView(R.id.video_ufo_container);

        videoPlayer.attachContainer(layout);
        layout.setTag(1);

        holder.setGone(R.id.video_volume, true);
        // Puts the volume drawable at level 0, the muted level, so the first tap on it turns sound
        // on.
        DisplayUtil.setDrawableLevel(holder.findView(R.id.video_volume), R.drawable.icon_volume, 0);

        if (holder.getView(R.id.img_video_fullscreen) != null && fromFullScreen) {
            holder.getView(R.id.img_video_fullscreen).setVisibility(View.VISIBLE);//可全屏
        }
        //非wifi下 移动网络播放时提醒流量
        TextView tipView = holder.findView(R.id.ufo_tip_tv);
        // The data-usage tip appears only on mobile data, at most once until the next connectivity
        // broadcast, and hides itself after 3000 ms.
        if (mobileConnected && !mobileTipShown) {
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
                tipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipView.setVisibility(View.GONE);
                    }
                }, 3000);
                // Set only when a tip view existed, so a card without one does not use up the
                // single tip.
                mobileTipShown = true;
            }
        }
    }

    /**
     * 重置该位置的视频卡片
     */
    public final void setPlayingPosition(int position) {
        ((UfoHomeAdapter) getAdapter()).resetPlayableCard(position);
    }

    /**
     * 初始化列表
     */
    public final void initRecyclerView() {
        recyclerView = getRecyclerView();
        // With no item animator, rebinding a card updates it in place without a change animation.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // When scrolling stops, the visible cards are scanned again so the best visible
                // video plays.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scanVisibleItems(recyclerView, layoutManager);

                    // canScrollVertically(-1) false means the list is at its very top; a deferred
                    // refresh runs only there, and only once.
                    if (!recyclerView.canScrollVertically(-1)
                            && refreshPending) {
                        refreshPending = false;
                        mvpPresenter.obtainPresenter().subscribe();
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Dragging or settling pauses rather than stops, so the next idle scan can
                    // resume the same position through playItemVideo's paused branch.
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                        viewModel.updatePreview(false);
                    }
                }
                Log.i("lin", "item state=" + newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Re-evaluates the parent toolbar on every scroll step.
                updateToolbarByScroll();
            }
        });

        //直播播放器
        viewModel = createViewModel(LivePreviewReporter.class);

        UfoHomeAdapter adapter = (UfoHomeAdapter) getAdapter();
        adapter.setUfoListener(this);
        adapter.setPlayerInfo(viewModel);

        // Video-card taps open the game detail page with that card's range values.
        adapter.setVideoListener((view, itemRange) -> openGameDetail(view, itemRange));
        adapter.setCardListener(new UfoHomeFragmentRef(this));

        adapter.setAppointmentListener(new UfoHomeAdapter.ItemChangeListener() {
            @Override
            public void onItemChanged(int pos, GameInfo gameInfo, int extra) {
                // Appointment taps ignore pos and extra and open the game's detail page with page
                // source "43".
                openGameRoute(gameInfo, "43");
            }
        });
        adapter.setPlayListener(bean -> playVideo(bean));

        // The observer follows the view lifecycle, so it stops when the view is destroyed even
        // though the fragment lives on.
        this.viewModel.getPreviewState().observe(getViewLifecycleOwner(), (Observer<Integer>) integer -> {
            onCurrentStateChanged(integer);
        });
    }

    public final void openGameRoute(GameInfo gameInfo, String pageSource) {
        // Builds the detail route from the game's timestamp, type and end values and tags it with
        // the given page source.
        Router.build(AppNavigation.getUrlApi().urlOfGameDetailPage(gameInfo.getTimestamp(), gameInfo.getType(), gameInfo.getEnd()))
                .pageSource(pageSource).go(UfoHomeFragment.this);
    }

    public final void initRefreshLayout() {
        // The layout is looked up with the same id that provideSwipeRefreshLayoutId returns.
        refreshLayout = (UfoSmartRefreshLayout) VH().findView(R.id.refresh_layout);
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more here only ends the footer animation after 1000 ms; the actual paging
                // request goes through onListLoadMore.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Playback stops before the presenter refreshes, and then value 11 is posted to
                // the shared card refresh live data.
                videoPlayer.stop();
                mvpPresenter.obtainPresenter().updateState(false, true);
                if (getParentFragment() != null) {
                    if (getParentFragment() instanceof UfoMainFragment) {
                    }

                }

                CardRefreshLiveData.getInstance().postValue(11);
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (oldState == RefreshState.TwoLevel) {
                    RefreshState finishState = RefreshState.TwoLevelFinish;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // This listener only ends the header animation after 100 ms; it does not request
                // data itself.
                refreshLayout.finishRefresh(100);
            }
        });
    }

    /**
     * 初始化播放器
     */
    public final void initVideoPlayer() {
        // Any earlier player is released before a new one is made, so calling this again does not
        // leave two players alive.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = new UfoPlayer(getContext());
        videoPlayer.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onVideoPrepareStopping() {
                super.onVideoPrepareStopping();
                // Each stop and each prepare of a video produces one playback report built from
                // the player's own state.
                reportVideoStopped(videoPlayer);
            }

            @Override
            public void onVideoPrepared() {
                super.onVideoPrepared();
                reportVideoPrepared(videoPlayer);

            }
        });
        // The listener and free-flow setting are applied before init is called on the new player.
        videoPlayer.setFreeFlow(true);
        videoPlayer.init();
    }

    public final void reportVideoPrepared(@Nullable UfoPlayer videoPlayer) {
        if (videoPlayer != null) {
            String vid = videoPlayer.getVid();
            long mTotalSec = videoPlayer.getDurationSec();
            String videoTotalSec = "";
            // The duration is reported in milliseconds, e.g. 95 s gives "95000"; an unknown or
            // zero duration is sent as an empty string.
            if (mTotalSec > 0) {
                videoTotalSec = String.valueOf(videoPlayer.getDurationSec() * 1000);
            }
            // No event is sent when the player has no video id; the inner check repeats the same
            // test.
            if (!TextUtils.isEmpty(vid)) {
                if (!TextUtils.isEmpty(vid)) {
                    // A video id absent from contentInfoMap still produces a report, with the
                    // content, type, game, doc and biz fields left empty.
                    GameDetail detail = this.contentInfoMap.get(vid);
                    String contentId = detail != null ? String.valueOf(detail.getUpdateTime()) : "";
                    String docType = detail != null ? String.valueOf(detail.getPlayerCount()) : "";
                    String gameId = detail != null ? String.valueOf(detail.getCreateTime()) : "";
                    ArticleEventBuilder.create(contentId, "6", "1", docType)
                            .setVideoLength(videoTotalSec)
                            .setVideoId(vid)
                            .setPlayAction("0")
                            .setGameId((gameId))
                            .setDocId(detail == null ? "" : detail.getSize())
                            .setBizId(detail == null ? "" : detail.getDescription())
                            .setConsume("1").report();
                }
            }
        }
    }

    public final void reportVideoStopped(@Nullable UfoPlayer videoPlayer) {
        if (videoPlayer != null) {
            String vid = videoPlayer.getVid();
            long mTotalSec = videoPlayer.getDurationSec();
            String videoTotalSec = "";
            if (mTotalSec > 0) {
                videoTotalSec = String.valueOf(videoPlayer.getDurationSec() * 1000);
            }
            // The stop report adds the played seconds as well; like the prepared report it needs a
            // video id and accepts a missing map entry.
            if (!TextUtils.isEmpty(vid)) {
                long sec = videoPlayer.getPlayedSec();
                GameDetail detail = this.contentInfoMap.get(vid);
                String contentId = detail != null ? String.valueOf(detail.getUpdateTime()) : "";
                String docType = detail != null ? String.valueOf(detail.getPlayerCount()) : "";
                String gameId = detail != null ? String.valueOf(detail.getCreateTime()) : "";
                ArticleEventBuilder.create(contentId, "7", "1", docType)
                        .setVideoId(vid)
                        .setTimeLong(String.valueOf(sec))
                        .setVideoLength(videoTotalSec)
                        .setGameId((gameId))
                        .setDocId(detail == null ? "" : detail.getSize())
                        .setBizId(detail == null ? "" : detail.getDescription())
                        .setConsume("1").report();
            }
        }
    }

    @Override
    public void initParam() {
        super.initParam();
        // Without arguments the padding stays at its current value, 0 for a fresh instance.
        if (getArguments() != null) {
            guidePadding = getArguments().getInt("guidePadding");
        }
        scrollDistance = 0;
        handler = new Handler();
        guideHeightPx = DisplayUtil.dip2px(requireContext(), 60f);
    }

    @Override
    public void loadPageData() {
        // Subscribes the presenter for page data; onStop unsubscribes it again, so each new start
        // subscribes anew.
        mvpPresenter.obtainPresenter().subscribe();
    }

    @Override
    public void doRefrensh() {
        mvpPresenter.obtainPresenter().updateState(false, true);
    }

    @Override
    public BaseQuickAdapter<HomeItem, GamerViewHolder> createListAdapter() {
        // Most casts in this class assume the adapter is a UfoHomeAdapter, which is what this
        // returns.
        return new UfoHomeAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        // scanVisibleItems, stopBannerAutoPlay and the toolbar logic all cast the layout manager
        // to LinearLayoutManager.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        clickedPosition = position;
        GULog.w("UfoHomeFragment", "onItemChildClick position====" + clickedPosition);
        HomeItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {

            case R.id.game_play:
                GameConfig gameConfig = item.getGameDetail();
                // A locked game ignores the tap completely, with no launch and no tracking.
                if (gameConfig.isStatusLocked()) {
                    return;
                }
                // In an allowed channel with iReserved 1, a type-1 game whose status is one
                // launches; any other such game goes to the presenter's card handler with a
                // booking event. Outside that case the game always launches.
                if (ChannelFilter.isChannelAllowed() && item.getDetail().iReserved == 1) {

                    if (item.getDetail().getType() == 1 && gameConfig.isStatusOne()) {
                        launchTelsaLia(item.getDetail(), "24");
                    } else {
                        mvpPresenter.obtainPresenter().onCardReady(position, item.getDetail());
                        new EventTracker("frame_booking", "1")
                                .addParam("action", "4")
                                .addParam("game_id", String.valueOf(item.getGameId()))
                                .track();
                    }

                } else {
                    launchTelsaLia(item.getDetail(), "24");
                }

                break;

            case R.id.sdv_game_play_button:
                // Acts only when the tapped view is a ConstraintLayout tagged with a GameInfo and
                // holds a game button; the button's text decides the action.
                if (view instanceof ConstraintLayout && view.getTag() instanceof GameInfo) {
                    Button btn = (GUThemeButton) view.findViewById(R.id.game_button);
                    if (btn == null) return;
                    GameInfo gameInfo = (GameInfo) view.getTag();

                    String btnText = btn.getText().toString().trim();
                    // The two launch labels open the cloud game using the game id and its cloud
                    // type; a missing cloud config shows a toast instead.
                    if (btnText.equals("秒玩") || btnText.equals("抢先玩")) {
                        GameConfig zennoRioInfo = gameInfo.zennoRioInfo;
                        if (zennoRioInfo != null) {
                            // Status 2 blocks launch with an "update in progress" toast;
                            // launchTelsaLia applies the same rule.
                            if (zennoRioInfo.iEnableStatus == 2) {
                                GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
                                return;
                            }
                            ZennoRioRouter.openFromFragment(this, gameInfo.iGameID, 0, zennoRioInfo.iCloudType, 0, "32");
                            return;
                        } else {
                            GamerProvider.provideLib().showToastMessage("无效的云游戏配置");
                        }
                    } else {
                        // The two booking labels go to the presenter's card handler; any other
                        // text does nothing.
                        if (btnText.equals("预约") || btnText.equals("已预约")) {
                            mvpPresenter.obtainPresenter().onCardReady(position, gameInfo);
                        }
                    }

                }
                break;

            case R.id.sub_title:
            case R.id.sub_title_enter:
                // Sort order 9 opens a fixed home scene; any other card treats its label as a
                // route and passes a DefaultRouteCallback.
                if (item.getSortOrder() == 9) {
                    Router.build(AppNavigation.getUrlApi().openHomeScene("faxian")).go(getContext());
                } else
                    Router.build(item.getLabel())
                            .callback(new DefaultRouteCallback(getActivity(), "", true))
                            .go(getActivity());
                // Tracking runs after navigation: sort order 8 sends its own click event,
                // otherwise a card with collection info reports through MiniGameUtil.
                if (item.getSortOrder() == 8) {
                    new EventTracker("content_gameissue_click", "1")
                            .addParam("action", "9").addParam("extra_info", "" + item.pageState).track();
                } else if (item.collectionInfo != null) {
                    MiniGameUtil.INSTANCE.reportIssueClick(item, item.collectionInfo, false);
                }
                break;

            case R.id.video_volume:
                //　音量按钮
                ImageView imageVolume = (ImageView) view;
                Drawable drawable = imageVolume.getDrawable();
                FragmentActivity context = getActivity();
                // An icon without a drawable gets the default volume drawable, whose level starts
                // at 0, so the first tap turns sound on.
                if (drawable == null && context != null) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.icon_volume);
                    imageVolume.setImageDrawable(drawable);
                }
                if (drawable != null) {
                    //设置图片level，0为静音，1为有声音
                    if (drawable.getLevel() == 0) {
                        GULog.i("video", "播放声音");
                        drawable.setLevel(1);
                        videoPlayer.setMute(false); //播放声音
                    } else {//  静音
                        GULog.i("video", "静音");
                        drawable.setLevel(0);
                        videoPlayer.setMute(true);
                    }
                }
                // The volume click is tracked only when the icon is tagged with a GameInfo whose
                // app-game block has a play video id.
                if (imageVolume.getTag() != null && imageVolume.getTag() instanceof GameInfo) {
                    GameInfo gameInfo = (GameInfo) imageVolume.getTag();
                    GameInfo.AppGameInfo AppGameInfo = gameInfo.app_game;
                    if (AppGameInfo != null && !StringUtil.isEmpty(AppGameInfo.playVid))
                        new EventTracker("douyu_video_click", "1").addParam("action", "1").track();
                }
                break;
        }

    }

    public final void launchTelsaLia(@NonNull GameInfo gameInfo, String pageSource) {
        // Status 2 stops the launch with a toast, as the cloud button branch does.
        if (gameInfo.getEnableStatus() == 2) {
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }
        // Passes the game's timestamp, game type and type to the cloud-game router along with the
        // page source.
        ZennoRioRouter.openFromFragment(this, gameInfo.getTimestamp(), gameInfo.getGameType(), gameInfo.getType(), 0, pageSource);
    }

    /**
     * 卡片item点击事件监听
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        clickedPosition = position;
        HomeItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // Only type 17 cards react to a plain tap; every other type ignores it.
        switch (item.itemType) {
            case 17: {
                UfoHomeBean.DataBean recommend = item.getHomeData();
                if (recommend == null) {
                    return;
                }
                IAppUrls appUrls = AppNavigation.getUrlApi();
                // iCertificate 1 shows a toast instead of navigating; otherwise the H5 play URL is
                // resolved and wrapped in a web route titled with the game name.
                if (recommend.iCertificate == 1) {
                    GamerProvider.provideLib().showToastMessage("暂不支持直播玩法");
                } else {
                    String realUrl = appUrls.resolveUrl(recommend.h5PlayURL);
                    realUrl = appUrls.buildWebRoute(realUrl, recommend.szGameName, true);
                    Router.build(realUrl).go(this);
                }
                // The live click is tracked in both branches, but not when the card has no home
                // data.
                new EventTracker("content_live_click", "1").addParam("action", "1").addParam("extra_info", String.valueOf(recommend.iGameID)).track();
                break;
            }
        }

    }

    @Override
    public void onExposure(List<Integer> list) {
        //曝光
        for (Integer pos : list) {
            HomeItem item = getAdapter().getItem(pos);
            if (item != null && item.itemType == 10) {
                //feed 流曝光
                GameDetail feedInfo = item.asCardView();
                // Type 10 feed cards send a consume "0" exposure plus a content_show event keyed
                // by the content id.
                ArticleEventBuilder.create(String.valueOf(feedInfo.getUpdateTime()), "1", "1", String.valueOf(feedInfo.getPlayerCount())).setGameId(String.valueOf(feedInfo.getCreateTime())).setDocId(feedInfo.getSize()).setBizId(feedInfo.getDescription()).setConsume("0").report();
                new EventTracker("content_show", "2").addParam("page_source", "1").addParam("content_id", String.valueOf(feedInfo.getUpdateTime())).track();
            } else if (item != null && (item.itemType == 9
                    || item.itemType == 11
                    || item.itemType == 13)) {
                //短视频曝光
                GameDetail feedInfo = item.asCardView();
                // Types 9, 11 and 13 send a video exposure carrying the video id; content_show is
                // added only when the card has no article doc URL.
                ArticleEventBuilder.create(String.valueOf(feedInfo.getUpdateTime()), "4", "1", String.valueOf(feedInfo.getPlayerCount())).setVideoId(String.valueOf(feedInfo.getPlatform())).setGameId(String.valueOf(feedInfo.getCreateTime())).setDocId(feedInfo.getSize()).setBizId(feedInfo.getDescription()).setConsume("1").report();
                if (TextUtils.isEmpty(item.articleItem == null || item.articleItem.baseArticle == null ? null : item.articleItem.baseArticle.docURL)) {
                    new EventTracker("content_show", "2").addParam("page_source", "1").addParam("content_id", String.valueOf(feedInfo.getUpdateTime())).track();
                }


            } else if (item != null && item.itemType == 4) {
                // Types 4 and 2 send only a show event; every other type sends nothing.
                new EventTracker("frame_played_show", "2").addParam("page_source", "1").track();
            } else if (item != null && item.itemType == 2) {
                new EventTracker("frame_broad_ad_show", "2").track();
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        GULog.i("ufo", "UfoHomeFragment onFragmentResume");
        // With auto-play on, a delayed rescan chooses what to play; with it off, the card at the
        // last playing position is reset to its non-playing state.
        if (autoPlayEnabled) {
            resumeVisiblePlay();
        } else {
            int playingPos = videoPlayer.playingPosition;
            if (playingPos != -1) {
                setPlayingPosition(playingPos);
            }
        }
        checkLayoutManager();
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "UfoHomeFragment onFragmentPause");
        // Mutes before stopping, so a later resume starts silent, then turns preview off and stops
        // the top banner.
        if (!videoPlayer.isMuted()) {
            videoPlayer.setMute(true);
        }
        videoPlayer.stop();
        viewModel.updatePreview(false);
        stopBannerAutoPlay();

        super.onFragmentPause();
    }

    public final void checkLayoutManager() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
        }
    }

    /**
     * 停止banner的自动播放
     */
    public final void stopBannerAutoPlay() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int pos = layoutManager.findFirstVisibleItemPosition();
        // Only a view type 0 item at the first visible position is treated as the banner row.
        if (getRecyclerView().getAdapter() != null && getRecyclerView().getAdapter().getItemViewType(pos) == 0) {
            View view = getRecyclerView().getLayoutManager().findViewByPosition(pos);
            // The banner stops only when that row actually contains a GamerBanner under the banner
            // id.
            if (view != null && view.findViewById(R.id.banner) != null && view.findViewById(R.id.banner) instanceof GamerBanner) {
                ((GamerBanner) view.findViewById(R.id.banner)).stopAutoPlay();
            }
        }
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        // The base class's own manual refresh is off; pull-to-refresh is handled by the listeners
        // set up in initRefreshLayout.
        return false;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_home;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_ufo_home;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public void onCardPlay(String url) {
        // Plays the URL on the shared player without attaching a container or setting a card
        // position.
        videoPlayer.playUrl(url);
    }

    @Override
    public void onCardStop(int index) {
        // The index is ignored; the shared player stops whatever it is playing.
        videoPlayer.stop();
    }

    @Override
    public Activity getOwnActivity() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Auto-play is on when the config enables it by default or Wi-Fi is connected; e.g. config
        // off on mobile data gives false, so scans return at once.
        autoPlayEnabled = AppConfig.isEnabledByDefault() || NetworkUtil.isWifiConnected(getContext());
        mobileConnected = NetworkUtil.isMobileConnected(getContext());

    }

    @Override
    public void onStop() {
        // Unsubscribes before the base onStop, pairing with the subscribe in loadPageData.
        mvpPresenter.obtainPresenter().unsubscribe();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the fragment visible as soon as its view exists.
        setUserVisibleHint(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getAdapter() != null) {
            // Detaches the adapter from the RecyclerView so the list no longer holds it once the
            // view is destroyed.
            getRecyclerView().setAdapter(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered on the hosting activity here and unregistered in onDestroy,
        // so the two calls must stay paired.
        wifiReceiver = new WifiChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(wifiReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Releases the player first; the receiver is unregistered only if it is still set, and
        // then cleared so it cannot be unregistered twice.
        videoPlayer.release();
        if (wifiReceiver != null) {
            getActivity().unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        super.onDestroy();
    }


    public void updateToolbarByScroll() {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // The toolbar is expanded only when item 0 is first and its bottom is at least 80
                // dp down; e.g. at density 3, a bottom of 200 px is below 240 px, so it collapses.
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                if (firstPos > 0) {
                    updateMainToolbar(false);

                } else if (firstPos == 0) {
                    View view = layoutManager.findViewByPosition(firstPos);
                    if (view != null && view.getBottom() < DisplayUtil.dip2px(getContext(), 80)) {
                        updateMainToolbar(false);
                    } else {
                        updateMainToolbar(true);
                    }
                } else {
                    // Position -1, an empty or not-yet-laid-out list, collapses the toolbar.
                    updateMainToolbar(false);
                }
            }
        }
    }

    public final void updateMainToolbar(boolean expanded) {
        // Only a UfoMainFragment parent is told; under any other parent this does nothing.
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof UfoMainFragment) {
                ((UfoMainFragment) getParentFragment()).setTabExpanded(expanded, true);
            }
        }
    }


    /**
     * Inner receiver that writes the fragment's network fields on each connectivity broadcast.
     */
    public class WifiChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Refreshes the mobile-data flag and re-arms the one-time data-usage tip for the
                // next attached video.
                mobileConnected = NetworkUtil.isMobileConnected(getContext());
                mobileTipShown = false;
            }
        }

    }

    @Override
    public boolean enableExposureMonitor() {
        return true;
    }

    @Override
    public void setupContentView() {
        super.setupContentView();

        // The recycler setup creates the view model and the scroll listener; the player those
        // listeners use is created after it, before any scroll can happen.
        initRecyclerView();
        initRefreshLayout();
        initVideoPlayer();
        
        // Observes the app config event for a fixed home position for as long as the view lives,
        // keeping the observer in eventObserver.
        GamerProvider.provideLib().observeEvent(UfoAppConfig.getAppConfigEvent("homeFixPosition"),getViewLifecycleOwner(), eventObserver = (value)->{
            onHomeFixPosition(value);
        });
        ViewGroup.LayoutParams params = VH().getView(R.id.home_toolbar_bg).getLayoutParams();
        // The toolbar background is sized to the status bar height plus 54 dp.
        params.height = HomeCommonHeaderLayout.getStatusBarHeight(getActivity())+ DisplayUtil.dip2px(getContext(),54);
        VH().getView(R.id.home_toolbar_bg).setLayoutParams(params);
    }

    public Observer<Object> eventObserver;
    private void onHomeFixPosition(Object value){
        // The event value is ignored; a refresh is requested only while the fixed-position config
        // is enabled.
        if (UfoAppConfig.enableHomeFixPosition()){
            mvpPresenter.obtainPresenter().updateState(false, true);
        }
    }
}
