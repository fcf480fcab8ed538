/*
 * Shows a paged list of one game's articles and plays video cards inline. A PageDelegate wires
 * GamerApi, this view and an InformationPresenter: loadPageData and onListLoadMore ask the
 * presenter for articles, and showArticles puts the results into the list or shows the empty page.
 * A single UfoPlayer is moved between card containers. When scrolling stops, the first visible
 * video card that is more than 80% on screen plays and other video cards are reset; dragging
 * pauses playback. Item exposure and the player's prepared and stopping callbacks send analytics
 * events, and mVideoItemMap links each video id back to its article.
 */
package com.tencent.mirora.detail.article;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;

import app.core.AppConfig;
import app.core.AppNavigation;
import app.analytics.ArticleEventBuilder;
import app.api.GamerApi;
import app.game.model.ArticleInfo2;
import app.game.detail.info.ArticleItem;
import app.game.detail.info.InformationAdapter;
import app.game.detail.info.InformationListView;
import app.game.detail.info.InformationLoadView;
import app.game.detail.info.InformationPresenter;
import app.gamer.media.video.player.UfoPlayer;
import video.player.VideoPlayerListener;
import ui.page.base.BaseListFragment2;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(value = "mirora://native.page.gamedetail.ArticlePage", longParams = "gameId", booleanParams = "enableLazy")
public class ArticleFragment extends BaseListFragment2<ArticleItem, GamerViewHolder> implements InformationListView, InformationAdapter.PlayListener {

    private static final String TAG = "ArticleFragment";
    /**
     * Created in connectMVP. Its presenter serves first-page loads (loadArticles with false) and
     * next-page loads (true).
     */
    public PageDelegate<GamerApi, InformationListView, InformationLoadView> mInformationPresenter;
    public RecyclerView mRecyclerView;

    /**
     * Maps video id to article. playVideo fills it before playing, and the play start and stop
     * reports read it for the article id, type, doc and biz fields. Entries pile up as more videos
     * play.
     */
    public final Map<String, ArticleInfo2> mVideoItemMap = new HashMap<>();

    @InjectParam(keys = "gameId")
    public long gameId = 0;
    @InjectParam(keys = "enableLazy")
    public boolean enableLazy = true;

    /**
     * Created by initVideoPlayer and released in onDestroy. The methods that use it assume
     * setupContentView has already run.
     */
    public UfoPlayer ufoPlayer;
    //屏幕内可见条目数，初始化为 -1 为无效状态
    public int visibleCount = -1;

    /**
     * Recomputed on every onResume. It gates findAndPlayVisibleVideo and picks the branch taken in
     * onFragmentResume.
     */
    public boolean isAutoPlay = false;

    /**
     * Read and cleared through isPendingLoad and setPendingLoad. While it is true, an idle list at
     * its top triggers a first-page reload.
     */
    public boolean loadingMore = false;

    /**
     * The id goes into the arguments bundle, which Android keeps across fragment recreation and
     * which initParam injects back into gameId.
     */
    public static ArticleFragment newInstance(long gameId) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("gameId", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * ****** 接口override ********
     */
    @Override
    public void showArticles(List<ArticleItem> items, boolean loadingMore, boolean loadMoreEnabled) {
        // 非加载更多且无结果时, 显示空页面
        if (loadingMore == false && items.size() == 0) {
            // The empty page is shown only for a first-page load with zero items. An empty next
            // page goes to showData, so rows already shown stay.
            showPageEmpty(true);
        } else {
            showData(items, loadingMore, loadMoreEnabled);
        }
    }

    @Override
    public void connectMVP() {
        // The delegate takes the model, this fragment as the view and a new presenter, and
        // attachPresenter links them.
        mInformationPresenter = new PageDelegate<>(getContext());
        mInformationPresenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new InformationPresenter())
                .attachPresenter();
    }

    @Override
    public BaseQuickAdapter<ArticleItem, GamerViewHolder> createListAdapter() {
        return new InformationAdapter();
    }

    @Override
    public boolean enableExposureMonitor() {
        return true;
    }

    @Override
    public void onExposure(List<Integer> items) {
        // Each exposed adapter position sends one event chosen by videoFlag. For example, flag 0
        // sends type "1" with consume "0", flag 1 sends type "4" with the video id and consume
        // "1", and any other flag sends nothing.
        for (Integer index : items) {
            ArticleItem articleItem = getAdapter().getItem(index);
            // Skips positions with no item or no article, such as indexes outside the adapter's
            // data.
            if (articleItem != null && articleItem.article != null) {
                ArticleInfo2 articleInfo2 = articleItem.article;
                String objectId = String.valueOf(articleInfo2.getArticleId());
                String objectType = String.valueOf(articleInfo2.getSourceType());
                switch (articleItem.videoFlag) {
                    case 0: {
                        ArticleEventBuilder.create(objectId, "1", "4", objectType)
                                .setGameId(String.valueOf(gameId))
                                .setDocId(articleInfo2.getDocId())
                                .setBizId(articleInfo2.getDocBiz())
                                .setConsume("0")
                                .report();
                    }
                    break;
                    case 1: {
                        ArticleEventBuilder.create(objectId, "4", "4", objectType)
                                .setVideoId(articleInfo2.getVid())
                                .setGameId(String.valueOf(gameId))
                                .setDocId(articleInfo2.getDocId())
                                .setBizId(articleInfo2.getDocBiz())
                                .setConsume("1")
                                .report();
                    }
                    break;
                    default: {
                        break;
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        // Any exception thrown while laying out children is caught and logged instead of crashing
        // the page.
        return new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                }
                catch (Exception e) {
                    GULog.e(TAG, e.getMessage(), e);
                }
            }
        };
    }

    @Override
    public boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    public void onManualListRefresh() {
    }

    @Override
    public boolean enableManualListRefresh() {
        // Manual refresh is off, which is why onManualListRefresh does nothing.
        return false;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableLazyLoad() {
        // Taken from the router param, which defaults to true when the arguments do not set it.
        return enableLazy;
    }

    @Override
    public void initParam() {
        // Injection runs first, so initExtraData (a hook that is empty here) already sees gameId
        // and enableLazy.
        Router.injectParams(this);
        initExtraData();
    }

    public void initExtraData() {

    }

    @Override
    public void onPlayUrl(String source) {
        // Called by the adapter as its PlayListener; it needs ufoPlayer, which initVideoPlayer
        // creates.
        ufoPlayer.loadVideo(source);
    }

    @Override
    public void loadPageData() {
        // Does nothing until connectMVP has created the delegate and its presenter.
        if (mInformationPresenter != null && mInformationPresenter.obtainPresenter() != null) {
            mInformationPresenter.obtainPresenter().loadArticles(gameId, false);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ArticleItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // A tap on the video container opens the full player with the article id. A tap on the
        // volume icon toggles mute. Other child views are ignored.
        switch (view.getId()) {
            case R.id.video_ufo_container: {
                ArticleInfo2 playData = item.article;
                if (playData != null) {
                    // The article id is turned into a string by concatenating it with an empty
                    // string.
                    openVideoPlayer(new VideoPlayInfoBean("" + playData.getArticleId()));
                }
            }
            break;

            case R.id.video_volume: {
                ImageView imageView = ((ImageView) view);
                Drawable drawable = imageView.getDrawable();
                FragmentActivity activity = getActivity();
                // If the icon has no drawable, icon_volume is loaded first. A new drawable starts
                // at level 0, so the first tap unmutes.
                if (drawable == null && activity != null) {
                    drawable = ContextCompat.getDrawable(activity, R.drawable.icon_volume);
                    imageView.setImageDrawable(drawable);
                }
                if (drawable != null) {
                    // The drawable level holds the mute state. Level 0 means muted, so a tap sets
                    // level 1 and unmutes; level 1 means sound on, so a tap sets level 0 and
                    // mutes.
                    if (drawable.getLevel() == 0) {
                        GULog.i("video", "播放声音");
                        drawable.setLevel(1);
                        ufoPlayer.setMute(false);
                    }
                    else {
                        GULog.i("video", "静音");
                        drawable.setLevel(0);
                        ufoPlayer.setMute(true);
                    }
                }
            }
            break;
            default: {
                break;
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onListLoadMore() {
        // true asks the presenter for the next page after what is already loaded.
        mInformationPresenter.obtainPresenter().loadArticles(gameId, true);
    }

    @Override
    public void setupContentView() {
        // The base class builds the list first. Then the recycler is fetched, its scroll listener
        // is added and the player is created; the player methods depend on this order.
        super.setupContentView();
        mRecyclerView = getRecyclerView();
        initRecyclerView();
        initVideoPlayer();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.layout_detail_simple_article_list;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.id_rv_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play is on when AppConfig enables it by default, or otherwise only while Wi-Fi is
        // connected, and this is checked again on each resume.
        isAutoPlay = AppConfig.isEnabledByDefault() || NetworkUtil.isWifiConnected(getContext());
    }

    public final void initRecyclerView() {
        mRecyclerView = getRecyclerView();
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When the list settles at its very top (it cannot scroll up any further) with a
                // pending load, the flag is cleared before the first page is requested again, so
                // it fires only once.
                if (layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        !recyclerView.canScrollVertically(-1) && isPendingLoad(ArticleFragment.this)) {
                    setPendingLoad(ArticleFragment.this, false);
                    mInformationPresenter.obtainPresenter().loadArticles(gameId, false);
                }
                if (layoutManager != null) {
                    // RecyclerView scroll states: 0 is idle, 1 is dragging, 2 is settling. Idle
                    // looks for a video to play; any movement pauses a playing video.
                    if (newState == 0) {
                        handleScrollIdle(ArticleFragment.this, recyclerView, layoutManager);
                    }
                    else if (newState == 1 || newState == 2) {
                        if (getVideoPlayer(ArticleFragment.this).isPlaying()) {
                            getVideoPlayer(ArticleFragment.this).pause();
                        }
                    }
                }
            }
        });
        ((InformationAdapter) getAdapter()).setListener(this);
    }

    public final void initVideoPlayer() {
        // Only one player is kept, so a previous instance is released before the field is
        // overwritten.
        if (ufoPlayer != null) {
            ufoPlayer.release();
        }
        ufoPlayer = new UfoPlayer(getContext());
        ufoPlayer.init();
        // Prepared callbacks send the play-start event, and prepare-stopping callbacks send the
        // play-stop event.
        ufoPlayer.setListener(new VideoPlayerListener() {
            @Override
            public void onVideoPrepareStopping() {
                super.onVideoPrepareStopping();
                onPlayerPrepareStopping(ArticleFragment.this, getVideoPlayer(ArticleFragment.this));
            }

            @Override
            public void onVideoPrepared() {
                super.onVideoPrepared();
                onPlayerPrepared(ArticleFragment.this, getVideoPlayer(ArticleFragment.this));
            }
        });
        ufoPlayer.stop();
    }

    public final void playVideo(@NonNull ArticleItem item, GamerViewHolder holder, int position) {
        if (!item.isVideo()) {
            return;
        }
        // Coming back to the card that is already loaded but paused resumes it, instead of
        // reattaching and restarting the video.
        if (position == ufoPlayer.playingPosition && ufoPlayer.isPaused()) {
            ufoPlayer.resume();
            return;
        }
        Log.e(TAG, "playVideo");

        ArticleInfo2 articleInfo2 = item.article;
        String vid = articleInfo2.getVid();
        // Recorded before play starts, so the prepared callback's report can find the article for
        // this vid.
        mVideoItemMap.put(vid, articleInfo2);

        FrameLayout frameLayout = holder.findView(R.id.video_ufo_container);
        frameLayout.setTag(1);
        // Moves the player into this holder's container before the vid is played there with its
        // adapter position.
        bindVideoHolder(holder, item.videoFlag);
        ufoPlayer.play(vid, null, position);
    }

    public final void bindVideoHolder(GamerViewHolder holder, int videoFlag) {
        FrameLayout frameLayout = holder.findView(R.id.video_ufo_container);
        // Stops whatever video was playing before the shared player is moved into this card's
        // container.
        ufoPlayer.stop();
        //再把Player放到当前的父View中去
        ufoPlayer.attachContainer(frameLayout);
        frameLayout.setTag(1);

        // For videoFlag 1, the volume icon is reset to level 0, which onItemChildClick treats as
        // muted.
        if (videoFlag == 1) {
            holder.setGone(R.id.video_volume, true);
            ImageView imageView = holder.findView(R.id.video_volume);
            DisplayUtil.setDrawableLevel(imageView, R.drawable.icon_volume, 0);
        }
    }

    public final void pausePlayer() {
        ufoPlayer.pause();
    }

    public final void findAndPlayVisibleVideo(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        // Does nothing while auto-play is off, so scrolling never starts a video on its own in
        // that state.
        if (!isAutoPlay) {
            return;
        }
        Log.e(TAG, "findVideoAndPlay");
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // Both positions are -1 when nothing is laid out, for example when the list is empty.
        if (firstVisibleItem == -1 || lastVisibleItem == -1) {
            return;
        }

        // Set only on the first successful call. For example, first 3 and last 6 gives 4.
        if (visibleCount == -1) {
            visibleCount = lastVisibleItem - firstVisibleItem + 1;
        }

        // Only the first qualifying video in the visible range plays. For example, with positions
        // 3 to 6, a video at 4 that is 90% visible plays, and a video at 6 that is 95% visible is
        // reset.
        boolean isPlayed = false;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // 只要视频露出80%就播放
            ArticleItem item = getAdapter().getItem(i);
            GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            // Skips rows that have no item, or whose holder is not bound on screen at this moment.
            if (item == null || holder == null) {
                continue;
            }
            if (!item.isVideo()) {
                continue;
            }
            float visibleRate = DisplayUtil.getViewVisiblePercent(holder.itemView);
            // The threshold is strict, so a card exactly 80% visible counts as not visible and is
            // reset.
            if (visibleRate > 0.80f) {
                if (isPlayed) {
                    refreshItemState(i);
                }
                else {
                    playVideo(item, holder, i);
                }
                isPlayed = true;
            }
            else {
                refreshItemState(i);
            }
        }
    }

    public final void refreshItemState(int position) {
        ((InformationAdapter) getAdapter()).resetPlayableCard(position);
    }

    @Override
    public void onStopPlay(int position) {
        ufoPlayer.pause();
    }

    public void openVideoPlayer(VideoPlayInfoBean playInfoBean) {
        // Passes the current playback position on, so the full-screen player can continue from
        // that point.
        playInfoBean.playPosition = ufoPlayer.getCurrentPosition();
        String url = AppNavigation.getUrlApi().getVideoPlayUrl(JsonUtil.toJson(playInfoBean));
        // The request code is derived from the URL, so any result comes back to onActivityResult,
        // which only calls super.
        Router.build(url).requestCode(Router.getRequestCode(url)).go(getContext());
    }

    /**
     * 报告开始播放打点事件
     */
    public final void reportPlayStart(@Nullable UfoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return;
        }
        String vid = videoPlayer.getVid();
        // The player duration in seconds is sent as milliseconds; for example, 95 becomes "95000".
        // A duration of zero or less is sent as an empty string.
        String duration = videoPlayer.getDurationSec() > 0 ? String.valueOf(videoPlayer.getDurationSec() * 1000L) : "";
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(vid)) {
            return;
        }
        // If no article was recorded for this vid, the event still goes out, with an empty article
        // id, type, doc and biz.
        ArticleInfo2 item = mVideoItemMap.get(vid);
        String objectType = String.valueOf(item != null ? item.getSourceType() : "");
        ArticleEventBuilder.create(item != null ? String.valueOf(item.getArticleId()) : "", "6", "4", objectType)
                .setVideoLength(duration)
                .setVideoId(vid)
                .setGameId(String.valueOf(gameId))
                .setDocId(item == null ? "" : item.getDocId())
                .setBizId(item == null ? "" : item.getDocBiz())
                .setConsume("1")
                .report();
    }

    /**
     * 报告停止播放打点事件
     */
    public final void reportPlayStop(@Nullable UfoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return;
        }
        String vid = videoPlayer.getVid();
        String duration = videoPlayer.getDurationSec() > 0 ? String.valueOf(videoPlayer.getDurationSec() * 1000L) : "";
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // Played time is sent with the duration, so the report carries both how long the video ran
        // and how long it is.
        long playTime = videoPlayer.getPlayedTime();
        ArticleInfo2 item = mVideoItemMap.get(vid);
        String objectType = String.valueOf(item != null ? item.getSourceType() : "");
        ArticleEventBuilder.create(item != null ? String.valueOf(item.getArticleId()) : "", "7", "4", objectType)
                .setGameId(String.valueOf(gameId))
                .setVideoId(vid)
                .setTimeLong(String.valueOf(playTime))
                .setVideoLength(duration)
                .setDocId(item == null ? "" : item.getDocId())
                .setBizId(item == null ? "" : item.getDocBiz())
                .setConsume("1")
                .report();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "GameNewRankFragment onFragmentPause");
        // The player is paused before the base class handles the pause.
        pausePlayer();
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // With auto-play on, a video is picked again only when the list has visible rows.
        // Otherwise the card at the player's playingPosition is reset, and -1 there means no card
        // is playing.
        if (isAutoPlay) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItem > -1) {
                findAndPlayVisibleVideo(getRecyclerView(), layoutManager);
            }
        }
        else {
            int playingPos = ufoPlayer.playingPosition;
            if (playingPos != -1) {
                refreshItemState(playingPos);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Child views of the root are removed, and any adapter is detached from the RecyclerView.
        // Setting the adapter to null unregisters the view from that adapter.
        if (getView() != null) {
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) (getView())).removeAllViews();
            }
        }
        else {
            GULog.i("ufo", "getView= null");
        }

        if (getAdapter() != null) {
            getRecyclerView().setAdapter(null);
        }

    }

    @Override
    public void onDestroy() {
        if (ufoPlayer != null) {
            // Released here, not in onDestroyView; a player from an earlier view is released when the view is recreated.
            ufoPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Static forwarders that take the fragment explicitly. The anonymous scroll and player
     * listeners call them with ArticleFragment.this.
     */
    public static boolean isPendingLoad(ArticleFragment self) {
        return self.loadingMore;
    }

    public static boolean setPendingLoad(ArticleFragment self, boolean loadingMore) {
        self.loadingMore = loadingMore;
        return loadingMore;
    }

    /**
     * Forwards to findAndPlayVisibleVideo, so the auto-play check and the 80% rule both apply.
     */
    public static void handleScrollIdle(ArticleFragment self, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        self.findAndPlayVisibleVideo(recyclerView, layoutManager);
    }

    public static UfoPlayer getVideoPlayer(ArticleFragment self) {
        return self.ufoPlayer;
    }

    /**
     * Runs when the player reports prepared, and sends the play-start event for its current vid.
     */
    public static void onPlayerPrepared(ArticleFragment self, UfoPlayer videoPlayer) {
        self.reportPlayStart(videoPlayer);
    }

    /**
     * Runs when the player reports it is about to stop, and sends the play-stop event with the
     * played time.
     */
    public static void onPlayerPrepareStopping(ArticleFragment self, UfoPlayer videoPlayer) {
        self.reportPlayStop(videoPlayer);
    }

}
