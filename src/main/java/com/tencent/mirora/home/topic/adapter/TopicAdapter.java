/*
 * Shows the topic list through four item providers, one per UfoTopicMultiItem row type, chosen by
 * the item's own type value. Click-listener setters are passed on to the matching provider, so
 * they only take effect after registerItemProvider has created the providers. For article rows,
 * the adapter drives an external video listener from attach and detach events. It keeps a small
 * state in the tag of each row's video_container view, using the three VIDEO_ constants. Attaching
 * requests a preload, and detaching stops playback if the tag says playing.
 */
package com.tencent.mirora.home.topic.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mirora.R;
import com.tencent.mirora.home.topic.bean.TopicTopBean;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.home.topic.bean.UfoTopicMultiItem;
import com.tencent.mirora.home.topic.provider.TopicActivityProvider;
import com.tencent.mirora.home.topic.provider.TopicRecommendProvider;
import com.tencent.mirora.home.topic.provider.TopicTitleProvider;
import com.tencent.mirora.home.topic.provider.TopicTopProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class TopicAdapter extends GamerNestedRvAdapter<UfoTopicMultiItem, GamerViewHolder> {
    /**
     * Values stored as the video_container tag; a null tag means the container has not been
     * preloaded yet.
     */
    public static final int VIDEO_CACHED = 0;
    public static final int VIDEO_PLAYING = 1;
    public static final int VIDEO_STOPPED = 2;

    private TopicRecommendProvider topicRecommendProvider;
    private TopicTopProvider topicTopProvider;
    private TopicActivityProvider topicActivityProvider;
    private OnVideoListener mOnVideoListener;


    public TopicAdapter() {
        finishInitialize();
    }

    @Override
    protected int getViewType(UfoTopicMultiItem item) {
        return item.getItemType();
    }

    /**
     * Three providers are kept in fields so the listener setters can reach them; the title
     * provider needs no listener and is not kept.
     */
    @Override
    public void registerItemProvider() {
        topicRecommendProvider = new TopicRecommendProvider();
        topicActivityProvider = new TopicActivityProvider();
        topicTopProvider = new TopicTopProvider();
        mProviderDelegate.registerProvider(topicRecommendProvider);
        mProviderDelegate.registerProvider(topicActivityProvider);
        mProviderDelegate.registerProvider(topicTopProvider);
        mProviderDelegate.registerProvider(new TopicTitleProvider());
    }

    /**
     * Calling this before providers exist silently drops the listener, and the same applies to the
     * two setters below.
     */
    public void setOnLaneClickListener(OnLaneClickListener clickListener) {
        if (topicActivityProvider != null) {
            topicActivityProvider.setOnLaneClickListener(clickListener);
        }
    }

    public void setOnTopClickListener(OnTopClickListener clickListener) {
        if (topicTopProvider != null) {
            topicTopProvider.setOnTopClickListener(clickListener);
        }
    }

    public void setOnArticleClickListener(OnArticleClickListener clickListener) {
        if (topicRecommendProvider != null) {
            topicRecommendProvider.setOnArticleClickListener(clickListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(GamerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // isPlayableType accepts only article rows, and getItemType returns mType, so
        // recommendBean is always assigned inside this branch.
        UfoTopicMultiItem item = getItem(holder.getAdapterPosition());
        if (isPlayableType(item)) {
            UfoRecommendBean recommendBean = null;
            if (item.getItemType() == UfoTopicMultiItem.ITEM_TYPE_TOPIC_ARTICLE) {
                recommendBean = item.getmRecommend();
            }
            FrameLayout videoFrame = holder.$(R.id.video_container);
            // Preload fires only while the container has no tag, so at most once per container
            // view until the tag is cleared. With no listener set, the tag stays null and a later
            // attach tries again.
            if (videoFrame.getTag() == null) {
                if (mOnVideoListener != null) {
                    mOnVideoListener.onPreload(recommendBean.szVID);
                    videoFrame.setTag(VIDEO_CACHED);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(GamerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        UfoTopicMultiItem item = getItem(holder.getAdapterPosition());
        if (isPlayableType(item)) {
            final FrameLayout playerContainer = holder.$(R.id.video_container);
            // Only a container tagged VIDEO_PLAYING triggers onStopPlay; CACHED or STOPPED
            // containers skip straight to the reset.
            if (playerContainer.getTag() != null &&
                    (int) playerContainer.getTag() == VIDEO_PLAYING) {
                if (mOnVideoListener != null) {
                    mOnVideoListener.onStopPlay(holder.getAdapterPosition());
                    playerContainer.setTag(VIDEO_STOPPED);
                }
            }
            // Runs for every article row on detach, whether or not a video was playing.
            resetPlayableItem(holder);
        }
    }

    public void setOnVideoListener(OnVideoListener listener) {
        mOnVideoListener = listener;
    }

    /**
     * Does nothing if the adapter is not attached to a RecyclerView, if the position has no bound
     * holder (for example, scrolled off screen), or if the row is not an article.
     */
    public void resetPlayableCard(int index) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        UfoTopicMultiItem item = getItem(index);
        if (holder != null && isPlayableType(item)) {
            resetPlayableItem(holder);
        }
    }

    /**
     * Unlike UfoTopicMultiItem.isPlayableItem, this ignores szVID, so every article row counts,
     * with or without a video.
     */
    private boolean isPlayableType(UfoTopicMultiItem item) {
        return item != null
                && item.mType == UfoTopicMultiItem.ITEM_TYPE_TOPIC_ARTICLE;
    }

    /**
     * Resetting touches only the video_volume view, through setGone with false.
     */
    private void resetPlayableItem(GamerViewHolder holder) {
        holder.setGone(R.id.video_volume, false);
    }

    /**
     * onPreload receives the row's szVID; onStopPlay receives the holder's adapter position at
     * detach time.
     */
    public interface OnVideoListener {
        void onPreload(String videoId);

        void onStopPlay(int itemIndex);
    }

    public interface OnLaneClickListener {
        void onItemClick(View v, TopicTopBean bean);
    }

    public interface OnTopClickListener {
        void onItemClick(View v, TopicTopBean bean);
    }

    public interface OnArticleClickListener {
        void onItemClick(View v, UfoRecommendBean bean);
    }

}
