/*
 * Multi-type adapter for the attention detail list. It hands each card to the provider registered
 * for its item type: info, recent activity, title, information, video, empty, live stream or gift.
 * Video cards are tracked through a tag on the video_ufo_container view. On attach, a type-5 card
 * is preloaded once and tagged as cached. On detach, a container tagged as playing is reported as
 * stopped and retagged. Gift and video click listeners are passed straight to the providers kept
 * in fields.
 */
package com.tencent.mirora.home.ufohome;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class UfoAttentionDetailAdapter extends GamerNestedRvAdapter<UfoAttentionMultiItem, GamerViewHolder> {

    /**
     * Values stored as the video container's tag. A null tag means the container has not been
     * preloaded yet.
     */
    public static final int VIDEO_CACHED = 0;
    public static final int VIDEO_PLAYING = 1;
    public static final int VIDEO_STOPPED = 2;

    private UfoAttentionInformationVideoProvider mUfoAttentionTopicVideoProvider;
    private UfoAttentionGiftProvider mUfoAttentionGiftProvider;
    private OnVideoListener mOnVideoListener;

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        mOnVideoListener = onVideoListener;
    }

    /**
     * Takes effect only once registerItemProvider has created the gift provider; before that, the
     * listener is dropped.
     */
    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        if (mUfoAttentionGiftProvider != null) {
            mUfoAttentionGiftProvider.setOnGiftClickListener(onGiftClickListener);
        }
    }

    public UfoAttentionDetailAdapter() {
        finishInitialize();
    }

    @Override
    protected int getViewType(UfoAttentionMultiItem item) {
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new UfoAttentionInfoProvider());
        mProviderDelegate.registerProvider(new UfoAttentionRecentActivityProvider());
        mProviderDelegate.registerProvider(new UfoAttentionTitleProvider());
        mProviderDelegate.registerProvider(new UfoAttentionInformationProvider());
        mProviderDelegate.registerProvider(mUfoAttentionTopicVideoProvider = new UfoAttentionInformationVideoProvider());
        mProviderDelegate.registerProvider(new UfoAttentionEmptyProvider());
        mProviderDelegate.registerProvider(new UfoAttentionLiveStreamProvider());
        mProviderDelegate.registerProvider(mUfoAttentionGiftProvider = new UfoAttentionGiftProvider());
    }

    @Override
    public void onViewAttachedToWindow(GamerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //预加载
        UfoAttentionMultiItem item = getItem(holder.getAdapterPosition());
        if (!isPlayableType(item)) {
            return;
        }
        // Only type 5 preloads here; type 6 counts as playable but gets no preload. The null-tag
        // check limits preloading to once per container view, since this class never clears the
        // tag.
        if (item.cardType == 5) {
            UfoRecommendBean mInformation = item.mInformation;
            FrameLayout videoContainer = (FrameLayout) holder.$(R.id.video_ufo_container);
            if (videoContainer != null && videoContainer.getTag() == null && mOnVideoListener != null) {
                mOnVideoListener.onPreload(mInformation.szVID);
                videoContainer.setTag(VIDEO_CACHED);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(GamerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // 停止正在播放的视频
        UfoAttentionMultiItem item = getItem(holder.getAdapterPosition());
        if (!isPlayableType(item)) {
            return;
        }
            FrameLayout videoContainer = (FrameLayout) holder.$(R.id.video_ufo_container);
            // Only a container tagged VIDEO_PLAYING triggers onStopPlay; cached or stopped
            // containers are left alone. The tag is changed only when a video listener is set.
            if (videoContainer.getTag() != null && (int) videoContainer.getTag() == VIDEO_PLAYING) {
                if (mOnVideoListener != null) {
                    mOnVideoListener.onStopPlay(holder.getAdapterPosition());
                    videoContainer.setTag(VIDEO_STOPPED);
                    GULog.i(TAG, "onViewDetachedFromWindow: onStopPlay Position： " + holder.getAdapterPosition());
                }
            }
        // Runs for every playable card on detach, whether or not a video was stopped, so the mute
        // label is hidden when the view is shown again.
        resetPlayableItem(holder, item);
    }

    /**
     * Resets the card at the given adapter position. Nothing happens when the list is not attached
     * or that position has no bound holder.
     */
    public void resetPlayableCard(int position) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        UfoAttentionMultiItem item = getItem(position);
        Log.i(TAG, "resetPlayableCard:Position： " + position);
        if (holder != null && isPlayableType(item)) {
            resetPlayableItem(holder, item);
        }
    }

    /**
     * Types 5 and 6 are the playable cards, and a null item counts as not playable.
     */
    private boolean isPlayableType(UfoAttentionMultiItem item) {
        return item != null && (item.cardType == 5 ||item.cardType == 6);
    }

    /**
     * Only type 5 cards have a mute label to hide; type 6 cards are left unchanged.
     */
    private void resetPlayableItem(GamerViewHolder holder, UfoAttentionMultiItem item) {
        if (item.cardType == 5) {
            // 隐藏静音标签
            holder.setGone(R.id.video_volume, false);
        }
    }

    public void setOnVideoClickListener(OnVideoClickListener clickListener) {
        if (mUfoAttentionTopicVideoProvider != null) {
            mUfoAttentionTopicVideoProvider.setOnVideoListener(clickListener);
        }
    }

    public interface OnGiftClickListener {
        void onItemButtonClick(View view, GiftListBean.GiftBean giftBean, int position);
    }

    public interface OnVideoClickListener {
        void onItemClick(VideoPlayInfoBean playInfo);
    }

    public interface OnVideoListener {
        void onPreload(String videoId);
        void onStopPlay(int adapterPosition);
    }
}
