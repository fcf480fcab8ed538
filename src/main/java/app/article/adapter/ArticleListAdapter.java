/*
 * Feeds HomeItemEntity rows to a RecyclerView through four registered providers, choosing each
 * row's provider from the entity's item type, which must match one provider's viewType (0 lane, 1
 * top, 2 recommend, 3 title). The three click-listener setters hand their listener to the stored
 * provider fields, so they have no effect while those fields are still null. Video rows keep their
 * playback state in a tag on the video_container view. Attaching an untagged row asks the
 * VideoListener to play and tags it 0; detaching a row tagged 1 asks it to stop and retags it 2.
 */
package app.article.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mirora.R;

import app.article.provider.LaneItemProvider;
import app.article.provider.RecommendItemProvider;
import app.article.provider.TitleItemProvider;
import app.article.provider.TopItemProvider;
import app.game.model.HomeItemEntity;
import app.game.model.LinkInfo;
import app.game.model.RecommendBean;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ThrottledClickProviderAdapter;

/**
 * 文章列表item数据适配器
 *
 */
public class ArticleListAdapter extends ThrottledClickProviderAdapter<HomeItemEntity, GamerViewHolder>{

    /**
     * Kept as fields so the click setters below reach the same instances the delegate uses; they
     * stay null until registerItemProvider runs.
     */
    public RecommendItemProvider recommendProvider;
    public LaneItemProvider laneProvider;
    public TopItemProvider topProvider;
    /**
     * Receives play and stop requests for video rows; while it is null, attach and detach leave
     * the container tag unchanged.
     */
    public VideoListener videoListener;

    public ArticleListAdapter() {
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        // Three providers are both stored and registered so that listeners set later reach the
        // registered instances. The title provider takes no listener, so it is registered without
        // being kept.
        recommendProvider = new RecommendItemProvider();
        mProviderDelegate.registerProvider(recommendProvider);
        laneProvider = new LaneItemProvider();
        mProviderDelegate.registerProvider(laneProvider);
        topProvider = new TopItemProvider();
        mProviderDelegate.registerProvider(topProvider);
        mProviderDelegate.registerProvider(new TitleItemProvider());
    }

    @Override
    public int getViewType(HomeItemEntity item) {
        // The returned value selects the provider whose viewType equals it; for example, 2 selects
        // RecommendItemProvider.
        return item.getItemType();
    }

    @Override
    public void onViewAttachedToWindow(GamerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        HomeItemEntity item = getItem(position);
        if (isVideoItem(item)) {
            // The recommend bean, and with it the video id, is only read when the item type is 2.
            RecommendBean bean = item.getItemType() == 2 ? item.getRecommend() : null;
            FrameLayout rootView = holder.findView(R.id.video_container);
            // A null tag means play has not been requested for this container yet. Once it is
            // tagged 0 or 2, re-attaching the same view does not request play again.
            if (rootView.getTag() == null) {
                if (videoListener != null) {
                    videoListener.onVideoPlay(bean.szVID);
                    rootView.setTag(0);
                }
            }
        }
    }

    /**
     * Checks the mType field and treats a null item, such as a position with no item, as not a
     * video.
     */
    public final boolean isVideoItem(HomeItemEntity item) {
        return item != null && item.mType == 2;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GamerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        HomeItemEntity item = getItem(holder.getAdapterPosition());
        if (isVideoItem(item)) {
            FrameLayout rootView = holder.findView(R.id.video_container);
            // Only a container tagged 1 is stopped. The stop call receives the holder's adapter
            // position, and the tag becomes 2, so a later detach does not stop it a second time.
            if (rootView.getTag() != null && (Integer) rootView.getTag() == 1) {
                if (videoListener != null) {
                    videoListener.onVideoStop(holder.getAdapterPosition());
                    rootView.setTag(2);
                }
            }
            // The volume control is hidden on every detach of a video row, whether or not playback
            // was stopped.
            hideVolume(holder);
        }
    }

    /**
     * 隐藏音量按钮
     */
    public void hideVolumeAt(int position) {
        // Returns quietly when the adapter is not attached to a RecyclerView.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) return;
        // Null when the row at this position is not currently laid out; in that case nothing is
        // hidden.
        GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        HomeItemEntity item = getItem(position);
        if (holder != null && isVideoItem(item)) {
            hideVolume(holder);
        }
    }

    /**
     * 隐藏音量按钮
     */
    public final void hideVolume(GamerViewHolder holder) {
        holder.setGone(R.id.video_volume, false);
    }

    /**
     * 近期必看绑定
     */
    public void setRecommendClickListener(RecommendClickListener listener) {
        // Does nothing when called before the providers have been registered.
        if (recommendProvider != null) {
            recommendProvider.setClickListener(listener);
        }
    }

    /**
     * 配置、活动绑定
     */
    public void setLaneClickListener(LaneItemClickListener listener) {
        if (laneProvider != null) {
            laneProvider.setClickListener(listener);
        }
    }

    /**
     * 置顶绑定
     */
    public void setTopClickListener(TopItemClickListener listener) {
        if (topProvider != null) {
            topProvider.setClickListener(listener);
        }
    }

    /**
     * 视频播放监听
     */
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     *  配置、活动点击事件
     */
    public interface LaneItemClickListener {
        void onItemClick(View view, LinkInfo info);
    }


    /**
     *  置顶点击事件
     */
    public interface TopItemClickListener {
        void onItemClick(View view, LinkInfo info);
    }

    /**
     *  近期必看点击事件（资讯列表/视频列表）
     */
    public interface RecommendClickListener {
        void onItemClick(View view, RecommendBean info);
    }

    /**
     * 视频的播放和停止监听
     */
    public interface VideoListener {
        /**
         * Receives the szVID of the bean bound to the attached row.
         */
        void onVideoPlay(String videoId);
        /**
         * Receives the adapter position of the detached row rather than a video id.
         */
        void onVideoStop(int pos);
    }
}
