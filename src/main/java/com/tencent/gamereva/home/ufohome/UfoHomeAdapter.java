/*
 * Multi-type adapter for the home feed. Each item's type selects one of the providers registered
 * in `registerItemProvider`. Several providers are kept in fields so the `set...` methods can
 * forward click listeners to them. The adapter also drives video preloading for playable cards
 * through an integer state stored as the tag of their `video_ufo_container` view. A null tag
 * triggers a preload and becomes `VIDEO_CACHED`. On detach, a `VIDEO_PLAYING` tag is stopped and
 * becomes `VIDEO_STOPPED`. This class only reads `VIDEO_PLAYING`; it never sets it.
 */
package com.tencent.gamereva.home.ufohome;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameListBean;
import com.tencent.mirora.model.bean.MyGamePlayedBean;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

/**
 * ufo 首页 Adapter
 */
public class UfoHomeAdapter extends GamerNestedRvAdapter<UfoHomeMultiItem, GamerViewHolder> {

    /**
     * These values live in the container view's tag. A null tag means the card has not been
     * preloaded yet.
     */
    public static final int VIDEO_CACHED = 0;
    public static final int VIDEO_PLAYING = 1;
    public static final int VIDEO_STOPPED = 2;
    private static final String TAG = "UfoHomeFragment";


    /**
     * Assigned only in `registerItemProvider`. Until then they are null, and the `set...` listener
     * methods silently do nothing.
     */
    private UfoHomeTryFreshProvider mUfoHomeTryFreshProvider;
    private UfoHomeTopicProvider mUfoHomeTopicProvider;
    private UfoHomeAppointmentProvider mUfoHomeAppointmentProvider;
    private UfoHomeInformationVideoProvider mUfoHomeInformationVideoProvider;
    private UfoHomeTopicVideoProvider mUfoHomeTopicVideoProvider;
    private UfoHomeInformationVideoFirstProvider mUfoHomeInformationVideoFirstProvider;
    private UfoHomeInformationVideoCenterProvider mUfoHomeInformationVideoCenterProvider;
    private OnAppointmentListener mOnAppointmentListener;
    private OnVideoListener mOnVideoListener;
    private UfoHomePlayedProvider mUfoHomePlayedProvider;

    public interface OnPlayedGameListener {
        void onItemClick(int position, MyGamePlayedBean myGamePlayedBean);
    }


    public UfoHomeAdapter() {
        finishInitialize();
    }

    public void setOnFreshClickListener(OnFreshClickListener onFreshClickListener) {
        if (mUfoHomeTryFreshProvider != null) {
            mUfoHomeTryFreshProvider.setOnFreshClickListener(onFreshClickListener);
        }
    }

    public void setOnTopicClickListener(OnTopicClickListener onTopicClickListener) {
        if (mUfoHomeTopicProvider != null) {
            mUfoHomeTopicProvider.setOnTopicClickListener(onTopicClickListener);
        }
    }

    public void setOnAppointmentListener(OnAppointmentListener appointmentListener) {
        if (mUfoHomeAppointmentProvider != null) {
            mUfoHomeAppointmentProvider.setOnAppointmentClickListener(appointmentListener);
        }
    }

    /**
     * One listener is shared by all four video providers, so video taps from any of those card
     * kinds reach the same callback.
     */
    public void setOnVideoListener(OnVideoClickListener onVideoClickListener) {
        if (mUfoHomeInformationVideoProvider != null) {
            mUfoHomeInformationVideoProvider.setOnVideoListener(onVideoClickListener);
        }
        if (mUfoHomeTopicVideoProvider != null) {
            mUfoHomeTopicVideoProvider.setOnVideoListener(onVideoClickListener);
        }
        if (mUfoHomeInformationVideoFirstProvider != null) {
            mUfoHomeInformationVideoFirstProvider.setOnVideoListener(onVideoClickListener);
        }
        if (mUfoHomeInformationVideoCenterProvider != null) {
            mUfoHomeInformationVideoCenterProvider.setOnVideoListener(onVideoClickListener);
        }
    }

    @Override
    protected int getViewType(UfoHomeMultiItem multiItem) {
        // Dispatch uses the item's own type, so each item type needs a registered provider whose
        // `viewType` matches it.
        return multiItem.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new UfoHomeTitleProvider());
        mProviderDelegate.registerProvider(new UfoHomeInformationProvider());
        mProviderDelegate.registerProvider(new UfoHomeInformationFirstProvider());
        mProviderDelegate.registerProvider(new UfoHomeInformationCenterProvider());
        mProviderDelegate.registerProvider(mUfoHomeInformationVideoProvider = new UfoHomeInformationVideoProvider());
        mProviderDelegate.registerProvider(mUfoHomeInformationVideoFirstProvider = new UfoHomeInformationVideoFirstProvider());
        mProviderDelegate.registerProvider(mUfoHomeInformationVideoCenterProvider = new UfoHomeInformationVideoCenterProvider());
        mProviderDelegate.registerProvider(new UfoHomeBannerProvider());
        mProviderDelegate.registerProvider(new UfoHomeSpecialProvider());
        mProviderDelegate.registerProvider(new UfoHomeInnerTestProvider());
        mProviderDelegate.registerProvider(mUfoHomeTopicVideoProvider = new UfoHomeTopicVideoProvider());
        mProviderDelegate.registerProvider(new UfoHomeTopicImageProvider());
        mProviderDelegate.registerProvider(new UfoHomeTopKingPositionProvider());
        mProviderDelegate.registerProvider(mUfoHomeTopicProvider = new UfoHomeTopicProvider());
        mProviderDelegate.registerProvider(mUfoHomeTryFreshProvider = new UfoHomeTryFreshProvider());
        mProviderDelegate.registerProvider(mUfoHomeAppointmentProvider = new UfoHomeAppointmentProvider());
        mProviderDelegate.registerProvider(new UfoHomeLiveProvider());
        mProviderDelegate.registerProvider(mUfoHomePlayedProvider = new UfoHomePlayedProvider());
        mProviderDelegate.registerProvider(new UfoHomeTopBannerEmptyProvider());
        mProviderDelegate.registerProvider(new UfoHomeInformationChangeProvider());
        mProviderDelegate.registerProvider(new UfoHomeBulletinBoardProvider());
    }

    @Override
    public void onViewAttachedToWindow(GamerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        UfoHomeMultiItem item = getItem(holder.getAdapterPosition());
        if (!isPlayableType(item)) {
            return;
        }
        // Card type 8 takes its video id from `GameListBean.szGameVideo`. The other playable
        // types, 4, 14, 16 and 18, use `DataBean.szVID`.
        if (isTopicPlayableType(item)) {
            GameListBean gameListBean = item.getGameListBean();
            FrameLayout flContainer = holder.$(R.id.video_ufo_container);
            // The null-tag check makes the preload happen once per container: `VIDEO_CACHED`
            // blocks repeats on later attaches. With no listener set, the tag stays null, so the
            // preload is tried again on the next attach.
            if (flContainer != null && flContainer.getTag() == null) {
                // 预加载视频
                if (mOnVideoListener != null) {
                    mOnVideoListener.onPreload(gameListBean.szGameVideo);
                    flContainer.setTag(VIDEO_CACHED);
                }
            }
        } else {
            UfoHomeBean.DataBean dataBean = item.getItemBean();
            FrameLayout flContainer = holder.$(R.id.video_ufo_container);
            if (flContainer != null && flContainer.getTag() == null) {
                // 预加载视频
                if (mOnVideoListener != null) {
                    mOnVideoListener.onPreload(dataBean.szVID);
                    flContainer.setTag(VIDEO_CACHED);
                }
            }
        }

    }

    @Override
    public void onViewDetachedFromWindow(GamerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        UfoHomeMultiItem item = getItem(holder.getAdapterPosition());
        if (!isPlayableType(item)) {
            return;
        }
        FrameLayout video = holder.$(R.id.video_ufo_container);
        // Only a playing card gets `onStopPlay`; `CACHED` and `STOPPED` cards are left as they
        // are. The cast expects the tag to be one of the `Integer` states above.
        if (video.getTag() != null) {
            int state = (int) video.getTag();
            if (state == VIDEO_PLAYING)  {
                if (mOnVideoListener != null) {
                    mOnVideoListener.onStopPlay(holder.getAdapterPosition());
                    video.setTag(VIDEO_STOPPED);
                    GULog.i(TAG, "onViewDetachedFromWindow: onStopPlay Position： " + holder.getAdapterPosition());
                }

            }
        }
        // Runs for every playable card that detaches, whatever its video state, so the volume
        // control is hidden before the holder is reused.
        resetPlayableItem(holder);
    }

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        mOnVideoListener = onVideoListener;
    }

    /**
     * Does nothing when the adapter is not attached to a `RecyclerView`, when the position has no
     * bound holder (for example, it is off screen), or when the item is not a playable type.
     */
    public void resetPlayableCard(int position) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        UfoHomeMultiItem item = getItem(position);
        Log.i(TAG, "resetPlayableCard:Position： " + position);
        if (holder == null || !isPlayableType(item)) {
            return;

        }
        resetPlayableItem(holder);
    }

    private boolean isPlayableType(UfoHomeMultiItem item) {
        // Playable card types are exactly 4, 8, 14, 16 and 18; a null item counts as not playable.
        return item != null && (item.cardType == 4 || item.cardType == 8 || item.cardType == 14 || item.cardType == 16 || item.cardType == 18);
    }

    private boolean isTopicPlayableType(UfoHomeMultiItem item) {
        return item != null && (item.cardType == 8);
    }

    private void resetPlayableItem(GamerViewHolder holder) {
        // Passing `false` hides `video_volume`, since `setGone` treats its flag as visibility.
        holder.setGone(R.id.video_volume, false);
    }

    public interface OnTopicClickListener {
        void onItemClick(View view, GameListBean gameListBean);
        void onItemChildClick(View view, GameListBean gameListBean, int position);
    }

    public interface OnFreshClickListener {
        void onItemClick(View view, UfoHomeBean.DataBean dataBean);
        void onItemChildClick(View view, UfoHomeBean.DataBean dataBean);
    }

    public interface OnAppointmentListener {
        void onItemClick(int position, GameListBean gameListBean);
    }

    public interface OnVideoClickListener {
        void onItemClick(VideoPlayInfoBean videoPlayInfoBean);
    }

    /**
     * `onPreload` receives a video id before play, and `onStopPlay` receives the adapter position
     * of the card that detached while playing.
     */
    public interface OnVideoListener {
        void onPreload(String vid);

        void onStopPlay(int position);
    }

}
