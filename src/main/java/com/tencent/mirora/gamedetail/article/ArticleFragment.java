/*
 * Shows a game's article list, fetched by game id through a presenter, and runs one shared video
 * player across its rows. connectMVP wires the presenter, refreshData and loadMore request pages,
 * and onDataLoaded either shows the empty view or appends rows. When scrolling starts, playback is
 * suspended; once scrolling stops, the first playable row that is more than 80% visible plays and
 * the other rows are stopped. Row exposures and playback start and stop are reported as events,
 * with videoInfos linking a playing video key back to its game. Auto-play is gated by
 * autoPlayAllowed, which is recomputed on every resume.
 */
package com.tencent.mirora.gamedetail.article;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;

import shared.core.app.CommonUtils;
import shared.core.app.PlaySettings;
import shared.core.app.model.GameModelFactory;
import shared.core.app.model.bean.GameInfo;
import shared.core.app.page.article.ArticleAdapter;
import shared.core.app.page.article.ArticleConverter;
import shared.core.app.page.article.ArticleItem;
import shared.core.app.page.article.ArticlePresenter;
import shared.core.app.page.article.ArticleView;
import shared.core.app.report.EventReporter;
import shared.core.base.common.util.log.Logger;
import shared.core.base.common.video.VideoPlayer;
import shared.core.base.common.video.VideoPlayerListener;
import shared.core.framework.ui.fragment.BaseListFragment;
import shared.core.framework.ui.holder.GameLibraryViewHolder;
import shared.core.framework.ui.mvp.GameLibraryPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题Fragment
 */
@Route(value = "mirora://native.page.gamedetail.ArticlePage", longParams = {"gameId"}, booleanParams = {"enableLazy"})
public class ArticleFragment extends BaseListFragment<ArticleItem, GameLibraryViewHolder> implements ArticleView, ArticleAdapter.OnActionListener {

    // Video key to GameInfo, filled by playVideo and read by reportPlayStart and reportPlayStop so
    // their events carry the game and source ids; a key with no entry produces empty ids.
    public final Map<String, GameInfo> videoInfos = new HashMap<>();

    // Filled by the router injector from the "gameId" long param; used for every article request
    // and as the page game id in reports.
    @InjectParam(keys = "gameId")
    public long gameId = 0;

    public RecyclerView recyclerView;

    // Starts true and only changes when the route carries an "enableLazy" value.
    @InjectParam(keys = "enableLazy")
    public boolean enableLazy = true;          //是否支持懒加载

    public GameLibraryPresenter<GameModelFactory, ArticleView, ArticlePresenter> presenter;
    /**
     * 视频播放器
     */
    public VideoPlayer videoPlayer;

    /**
     * 可见行个数
     */
    public int visibleItemCount = -1;

    /**
     * 是否允许自动播放
     */
    public boolean autoPlayAllowed = false;

    // When true, the next time scrolling goes idle at the very top of the list, a fresh first-page
    // request is made and the flag is cleared.
    public boolean refreshPending = false;


    @Override
    public boolean isLazyEnabled() {
        return enableLazy;
    }

    public void onRouterReady() {
    }

    @Override
    public void onParamsReady() {
        // Injection runs before the onRouterReady hook, so an override of that hook sees gameId
        // and enableLazy already set.
        Router.injectParams(this);
        onRouterReady();
    }

    @Override
    public void onInitView() {
        // super runs first because it creates the RecyclerView that getRecyclerView returns and
        // the listener setup then uses.
        super.onInitView();
        recyclerView = getRecyclerView();
        setupScrollListener();
        initVideoPlayer();
    }

    @Override
    public void refreshData() {
        // Both checks cover a call made before connectMVP has built the presenter; false asks for
        // the first page rather than the next.
        if (presenter != null && presenter.getPresenter() != null) presenter.getPresenter().requestArticles(gameId, false);
    }

    @Override
    public BaseQuickAdapter<ArticleItem, GameLibraryViewHolder> createAdapter() {
        return new ArticleAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Exceptions thrown during layout are logged and swallowed, so that layout pass is skipped
        // instead of crashing the page.
        return new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Logger.error("ArticleFragment", e.getMessage(), e);
                }
            }
        };
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.id_rv_list;
    }

    @Override
    public int provideContentLayoutId() {
        return 2131558853;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isFooterEnabled() {
        return false;
    }

    @Override
    public boolean isEmptyViewEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void connectMVP() {
        // Model, view and converter are all set before bind, so the presenter is only bound once
        // fully configured.
        presenter = new GameLibraryPresenter<>(getContext());
        presenter.setModel(GameModelFactory.getInstance());
        presenter.setView(this);
        presenter.setPresenter(new ArticleConverter());
        presenter.bind();
    }

    @Override
    public void onDataLoaded(List<ArticleItem> data, boolean isLoadMore, boolean noMore) {
        // Only an empty first page shows the empty view; an empty load-more page still goes to
        // appendData so noMore can end paging.
        if (!isLoadMore && data.size() == 0) {
            showEmptyView(true);
        } else {
            appendData(data, isLoadMore, noMore);
        }
    }

    /* ***************************************************** */
    /* *********************** 视频处理 *********************** */
    /* ***************************************************** */

    /**
     * 设置RecyclerView的滑动监听
     */
    public final void setupScrollListener() {

        recyclerView = getRecyclerView();
        // Turning off item animations keeps row views in place while visibility percentages are
        // measured for auto-play.
        recyclerView.setItemAnimator(null);

        // 监听RecyclerView 滑动，视频自动播放逻辑
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // State 0 is SCROLL_STATE_IDLE; canScrollVertically(-1) being false means the
                    // list is scrolled to its top.
                    if ((newState == 0) && !recyclerView.canScrollVertically(-1)) {
                        if (refreshPending) {
                            refreshPending = false;
                            presenter.getPresenter().requestArticles(gameId, false);
                        }
                    }

                    if (layoutManager != null) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {//静止，没有滚动
                            findVideoAndPlay(recyclerView, layoutManager);
                        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            // Any drag or fling suspends the current video; the idle branch later
                            // decides which row plays.
                            if (videoPlayer.isPlaying()) {
                                videoPlayer.suspendPlayback();
                            }
                        }
                    }

                }
            }
        });

        ((ArticleAdapter) getAdapter()).setActionListener(this);
    }

    /**
     * 自动寻找出当前最合适的视频，进行播放
     */
    public final void findVideoAndPlay(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        // With auto-play off, nothing is started or stopped here, so a running video keeps its
        // state.
        if (!autoPlayAllowed) {
            return;
        }
        Log.e("ArticleFragment", "findVideoAndPlay");

        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        // -1 means there are no visible rows, for example while the list is empty.
        if (first == -1 || last == -1) {
            return;
        }
        if (visibleItemCount == -1) {
            // Set only on the first successful call; for first 2 and last 5 it becomes 4.
            visibleItemCount = last - first + 1;    //记录可见行的个数
        }
        boolean havePlayerd = false;//是否已经处理过第一个视频的播放
        // Only one video plays at a time. For rows 3 to 6 where 4 is playable at 90%, 5 at 95% and
        // 6 at 50%, row 4 plays while rows 5 and 6 are stopped. Rows with no item, no bound holder
        // or nothing playable are skipped untouched.
        for (int position = first; position <= last; position++) {

            ArticleItem item = getAdapter().getItem(position);
            GameLibraryViewHolder viewHolder = (GameLibraryViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (item == null || viewHolder == null) {
                continue;
            }
            if (!item.isPlayable()) {
                continue;
            }

            float percent = DisplayUtil.getViewVisiblePercent(viewHolder.itemView);

            if (percent > 0.8f) {
                if (havePlayerd) {//已经处理过第一个了
                    stopItemVideo(position);
                } else {
                    playVideo(item, viewHolder, position);
                    havePlayerd = true;
                }
            } else {
                stopItemVideo(position);
            }
        }
    }

    public final void initVideoPlayer() {
        videoPlayer = new VideoPlayer(getContext());
        videoPlayer.init();
        // Start and stop events are tied to the player's prepared and prepare-stopping callbacks,
        // so every started video gets a matching report pair.
        videoPlayer.setVideoListener(new VideoPlayerListener() {

            @Override
            public void onVideoPrepareStopping() {
                super.onVideoPrepareStopping();
                reportPlayStop(videoPlayer);
            }

            @Override
            public void onVideoPrepared() {
                super.onVideoPrepared();
                reportPlayStart(videoPlayer);
            }
        });


        // The new player is left unattached; bindVideoContainer attaches it to a row's container
        // when something plays.
        videoPlayer.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, so a settings or network change takes effect when the page
        // comes back; either the auto-play setting or a Wi-Fi connection enables it.
        autoPlayAllowed = PlaySettings.isAutoPlayEnabled() || NetworkUtil.isWifiConnected(getContext());
    }

    /**
     * 暂停视频播放器
     */
    public final void pauseVideoPlayer() {
        videoPlayer.pause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onInitView created the player.
        if (videoPlayer != null) videoPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the root's children and detaching the adapter drops references from the old
        // view hierarchy to rows and the adapter.
        if (getView() != null) {
            if (getView() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) (getView());
                viewGroup.removeAllViews();
            }
        } else {
            Logger.info("ufo", "getView= null");
        }
        if (getAdapter() != null) {
            getRecyclerView().setAdapter(null);
        }
    }

    @Override
    public void onFragmentPause() {
        Logger.info("ufo", "GameNewRankFragment onFragmentPause");
        // The video is paused before the base class handles the pause.
        pauseVideoPlayer();
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // With auto-play on, the visible rows are re-evaluated; a paused video in the same row is
        // resumed by playVideo instead of restarted.
        if (autoPlayAllowed) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (findFirstVisibleItemPosition > -1) {
                findVideoAndPlay(getRecyclerView(), layoutManager);
            }
        } else {
            // With auto-play off, the row that was playing is stopped through the adapter; -1
            // means no row is playing.
            if (videoPlayer.playingPosition != -1) {
                stopItemVideo(videoPlayer.playingPosition);
            }
        }

    }

    /**
     * 上报曝光
     */
    @Override
    public void reportItemsExposed(List<Integer> exposeIndexes) {
        int index;
        GameInfo gameInfo;

        // Each index is looked up in the adapter; rows without an item or a gameInfo are skipped.
        // Type 0 reports an article exposure with content type "0", type 1 a video exposure with
        // its key and content type "1"; any other type reports nothing.
        for (Integer item : exposeIndexes) {
            index = item;
            ArticleItem articleItem = getAdapter().getItem(index);

            if (articleItem == null || articleItem.gameInfo == null){
                continue;
            }
            int itemType = articleItem.type;
            gameInfo = articleItem.gameInfo;
            // This local gameId is the row's game; the page's own id is read through this.gameId.
            String gameId = String.valueOf(gameInfo.getGameId());
            String sourceId = String.valueOf(gameInfo.getSourceId());
            if (itemType == 0) {
                EventReporter eventReporter = EventReporter.create(gameId, "1", "4", sourceId);
                eventReporter.setPageGameId(String.valueOf(this.gameId));
                eventReporter.setGameName(articleItem.gameInfo.getGameName());
                eventReporter.setGameIcon(articleItem.gameInfo.getGameIcon());
                eventReporter.setContentType("0");
                eventReporter.report();
            } else if (itemType == 1) {
                EventReporter eventReporter = EventReporter.create(gameId, "4", "4", sourceId);
                eventReporter.setVideoKey(articleItem.gameInfo.getVideoKey());
                eventReporter.setPageGameId(String.valueOf(this.gameId));
                eventReporter.setGameName(articleItem.gameInfo.getGameName());
                eventReporter.setGameIcon(articleItem.gameInfo.getGameIcon());
                eventReporter.setContentType("1");
                eventReporter.report();
            }
        }
    }

    public final void reportPlayStart(VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            String videoKey = videoPlayer.getVideoKey();
            long duration = videoPlayer.getDuration();
            // A duration of 30 becomes "30000"; zero or negative durations are sent as an empty
            // string.
            String durationStr = duration > 0 ? (videoPlayer.getDuration() * 1000) + "" : "";

            if (!TextUtils.isEmpty(videoKey) && !TextUtils.isEmpty(videoKey)) {
                // The game info comes from the videoInfos entry that playVideo stored under this
                // key.
                GameInfo gameInfo = videoInfos.get(videoKey);
                String gameId = gameInfo != null ? String.valueOf(gameInfo.getGameId()) : "";
                String plan = gameInfo != null ? String.valueOf(gameInfo.getSourceId()) : "";
                EventReporter event = EventReporter.create(gameId, "6", "4", plan);
                event.setVideoDuration(durationStr);
                event.setVideoKey(videoKey);
                event.setPageGameId(String.valueOf(this.gameId));
                event.setGameName(gameInfo == null ? "" : gameInfo.getGameName());
                event.setGameIcon(gameInfo == null ? "" : gameInfo.getGameIcon());
                event.setContentType("1");
                event.report();
            }
        }
    }

    public final void reportPlayStop(VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            String videoKey = videoPlayer.getVideoKey();
            long duration = videoPlayer.getDuration();
            String durationStr = duration > 0 ? (videoPlayer.getDuration() * 1000) + "" : "";

            if (!TextUtils.isEmpty(videoKey)) {
                // Unlike the start event, the stop event also carries how long the video actually
                // played.
                long playDuration = videoPlayer.getPlayedDuration();
                GameInfo gameInfo = videoInfos.get(videoKey);
                String gameId = gameInfo != null ? String.valueOf(gameInfo.getGameId()) : "";
                String plan = gameInfo != null ? String.valueOf(gameInfo.getSourceId()) : "";
                EventReporter event = EventReporter.create(gameId, "7", "4", plan);
                event.setPageGameId(String.valueOf(this.gameId));
                event.setVideoKey(videoKey);
                event.setPlayDuration(playDuration + "");
                event.setVideoDuration(durationStr);
                event.setGameName(gameInfo == null ? "" : gameInfo.getGameName());
                event.setGameIcon(gameInfo == null ? "" : gameInfo.getGameIcon());
                event.setContentType("1");
                event.report();
            }
        }
    }

    /**
     * 填充播放器布局
     *
     * @param viewHolder
     * @param type
     */
    public final void bindVideoContainer(GameLibraryViewHolder viewHolder, int type) {
        FrameLayout videoContainer = (FrameLayout) viewHolder.findView(R.id.video_ufo_container);
        // Detaching first moves the single shared player out of any earlier row before it joins
        // this row's container.
        videoPlayer.detachView();
        videoPlayer.attachTo(videoContainer);
        videoContainer.setTag(1);
        // Type 1 rows show the volume icon at level 0, which the volume click handler treats as
        // muted, so it starts in step with the player.
        if(type == 1){
            viewHolder.setViewVisible(R.id.video_volume, true);
            DisplayUtil.setDrawableLevel((ImageView) viewHolder.findView(R.id.video_volume), 2131231124, 0);
        }

    }

    /**
     * 播放指定position的视频
     */
    public final void playVideo(ArticleItem item, GameLibraryViewHolder viewHolder, int pos) {
        if (!item.isPlayable()) {
            return;
        }
        // Returning to the row that is already paused resumes from the same spot instead of
        // rebinding and restarting the video.
        if (pos == videoPlayer.playingPosition && videoPlayer.isPaused()) {
            videoPlayer.resume();
            return;
        }
        Log.e("ArticleFragment", "playVideo");
        GameInfo gameInfo = item.gameInfo;
        String videoUrl = gameInfo.getVideoKey();
        // Stored before play so the prepared callback, which reports the start, can find this game
        // by its video key.
        videoInfos.put(videoUrl, gameInfo);

        FrameLayout videoContainer = (FrameLayout) viewHolder.findView(R.id.video_ufo_container);
        videoContainer.setTag(1);

        bindVideoContainer(viewHolder, item.type);
        // The row position is passed along with the URL; later calls compare playingPosition with
        // a row position to decide whether to resume or stop.
        videoPlayer.play(videoUrl, null, pos);

    }

    /**
     * 停止指定position的播放
     */
    public final void stopItemVideo(int pos) {
        ArticleAdapter adapter = (ArticleAdapter) getAdapter();
        // Stopping is left to ArticleAdapter, which handles the row at this position.
        adapter.stopVideoAt(pos);
    }

    public void openVideoPage(VideoPlayInfoBean videoPlayInfoBean) {
        long mPlayingVideoPlayPosition = videoPlayer.getCurrentPosition();
        // The current playback position is copied into the bean so the opened video page receives
        // it along with the rest of the bean.
        videoPlayInfoBean.playPosition = mPlayingVideoPlayPosition;
        String videoPath = CommonUtils.getInstance().toRouteUrl(JsonUtil.toJson(videoPlayInfoBean));
        // The bean is serialized to JSON, turned into a route URL and opened with a request code
        // derived from that URL.
        Router.build(videoPath)
                .requestCode(Router.getRequestCode(videoPath))
                .go(getContext());
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        videoPlayer.setVideoUrl(videoUrl);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ArticleItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.video_ufo_container:
                GameInfo gameInfo = item.gameInfo;
                if (gameInfo != null) {
                    VideoPlayInfoBean videoPlayInfoBean = new VideoPlayInfoBean("" + gameInfo.getGameId());
                    openVideoPage(videoPlayInfoBean);
                }
                break;
            case R.id.video_volume:
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();
                FragmentActivity activity = getActivity();
                // When the icon has no drawable yet and the activity is still attached, the
                // level-list resource is loaded and set; without an activity the click is ignored.
                if (drawable == null && activity != null) {
                    drawable = ContextCompat.getDrawable(activity, 2131231124);
                    imageView.setImageDrawable(drawable);
                }

                if (null == drawable) {
                    return;
                } else {
                    // Level 0 means muted: tapping then unmutes and sets level 1, and tapping
                    // again mutes and returns to level 0.
                    if (drawable.getLevel() == 0) {
                        Logger.info("video", "播放声音");
                        drawable.setLevel(1);
                        videoPlayer.setMute(false);

                    } else {
                        Logger.info("video", "静音");
                        drawable.setLevel(0);
                        videoPlayer.setMute(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemStop(int itemPosition) {
        // Stopping an item only pauses the shared player, so it stays ready for the next row.
        videoPlayer.pause();
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    public void loadMore() {
        // true asks the presenter for the next page of articles for the same game.
        presenter.getPresenter().requestArticles(gameId, true);
    }
}
