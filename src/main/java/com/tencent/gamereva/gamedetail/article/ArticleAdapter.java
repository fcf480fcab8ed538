/*
 * Drives a RecyclerView list of game articles in which each item's card type picks one of two item
 * providers. Video cards carry a playback marker as the tag of their video container. When a video
 * card comes on screen with no tag, the listener is asked to preload its video id and the tag
 * becomes VIDEO_CACHED. When a card leaves the screen tagged VIDEO_PLAYING, the listener is told
 * to stop and the tag becomes VIDEO_STOPPED. Set the listener with setOnVideoListener before cards
 * attach. Otherwise preload is skipped and the tag stays null, so a later attach tries again.
 */
package com.tencent.gamereva.gamedetail.article;

import android.util.Log;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.R;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class ArticleAdapter extends GamerNestedRvAdapter<ArticleMultiItem, GamerViewHolder> {

    @Override
    protected int getViewType(ArticleMultiItem item) {
        return item.getItemType();
    }

    public ArticleAdapter() {
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        // ArticleInformationProvider handles CARD_TYPE_ARTICLE_INFORMATION (0), and
        // ArticleInformationVideoProvider handles CARD_TYPE_ARTICLE_INFORMATION_VIDEO (1).
        mProviderDelegate.registerProvider(new ArticleInformationProvider());
        mProviderDelegate.registerProvider(new ArticleInformationVideoProvider());
    }

    @Override
    public void onViewAttachedToWindow(GamerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ArticleMultiItem item = getItem(holder.getAdapterPosition());
        if (isPlayableType(item) && item.cardType == ArticleMultiItem.CARD_TYPE_ARTICLE_INFORMATION_VIDEO) {
            UfoRecommendBean ufoRecommendBean = item.ufoRecommendBean;
            FrameLayout layout = holder.$(R.id.video_ufo_container);
            // A null tag means this container was never preloaded, so a card that scrolls off and
            // back only triggers onPreload once while its tag survives.
            if (layout != null && layout.getTag() == null) {
                if (mOnVideoListener != null) {
                    mOnVideoListener.onPreload(ufoRecommendBean.szVID);
                    layout.setTag(VIDEO_CACHED);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(GamerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ArticleMultiItem item = getItem(holder.getAdapterPosition());
        if (isPlayableType(item)) {
            FrameLayout layout = holder.$(R.id.video_ufo_container);
            // The null check comes before the cast because an untagged container would fail on
            // unboxing.
            if (layout.getTag() != null && (int) layout.getTag() == VIDEO_PLAYING) {
                if (mOnVideoListener != null) {
                    mOnVideoListener.onStopPlay(holder.getAdapterPosition());
                    layout.setTag(VIDEO_STOPPED);
                    GULog.i(TAG, "onViewDetachedFromWindow: onStopPlay Position： " + holder.getAdapterPosition());
                }
            }
            // Runs for every detached video card, whether or not it was playing.
            resetPlayableItem(holder, item);
        }

    }

    /**
     * Values stored as the video container's tag: 0 after preload, 1 while playing, 2 after a stop
     * triggered by detach.
     */
    public static final int VIDEO_CACHED = 0;
    public static final int VIDEO_PLAYING = 1;
    public static final int VIDEO_STOPPED = 2;

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        mOnVideoListener = onVideoListener;
    }

    public void resetPlayableCard(int currentPlayingPosition) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        // Returns null when that position is not currently laid out, and then there is no view to
        // reset.
        GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPlayingPosition);
        ArticleMultiItem item = getItem(currentPlayingPosition);
        Log.i(TAG, "resetPlayableCard:Position： " + currentPlayingPosition);
        if (holder == null || !isPlayableType(item)) {
            return;
        }
        resetPlayableItem(holder, item);
    }

    private boolean isPlayableType(ArticleMultiItem item) {
        return item != null && item.cardType == ArticleMultiItem.CARD_TYPE_ARTICLE_INFORMATION_VIDEO;
    }

    private void resetPlayableItem(GamerViewHolder holder, ArticleMultiItem item) {
        if (item.cardType == ArticleMultiItem.CARD_TYPE_ARTICLE_INFORMATION_VIDEO) {
            // Only the volume control is touched, through setGone with false.
            holder.setGone(R.id.video_volume, false);
        }
    }

    private OnVideoListener mOnVideoListener;

    /**
     * onPreload receives the item's szVID, and onStopPlay receives the adapter position of the
     * detached card.
     */
    public interface OnVideoListener {

        void onPreload(String szVid);

        void onStopPlay(int position);
    }
}
