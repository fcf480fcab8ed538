/*
 * Feeds a RecyclerView home list whose rows are drawn by item providers, chosen by each item's
 * type. registerItemProvider creates the providers and keeps some in fields, so the setters can
 * pass listeners to them later. For six playable item types, attaching a row asks UfoListener to
 * play and detaching may ask it to stop. The video container's tag serves as a marker. Null means
 * play not yet requested, 0 means requested, and 2 means stopped. Stop is sent only at tag 1,
 * which this class never writes.
 */
package app.home.card;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.R;
import com.tencent.gamereva.home.ufohome.provider.UfoHomeLivePlayProvider;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;

import app.feed.model.GameInfo;
import app.home.cards.AppointmentProvider;
import app.home.cards.BulletinBoardProvider;
import app.home.cards.DanmuCardItem;
import app.home.cards.EmptyBannerProvider;
import app.home.cards.HeadBannerProvider;
import app.home.cards.HomeTopicDelegate;
import app.home.cards.InformationCenterProvider;
import app.home.cards.InformationChangeProvider;
import app.home.cards.InformationFirstProvider;
import app.home.cards.InformationProvider;
import app.home.cards.KingAreaProvider;
import app.home.cards.HomeVideoCard;
import app.home.cards.LiveCategoryItem;
import app.home.cards.PlayedGameDelegate;
import app.home.cards.RecommendGameProvider;
import app.home.cards.RecommendLiveProvider;
import app.home.cards.RecruitCardBinder;
import app.home.cards.TestHoriListCard;
import app.home.cards.TitleProvider;
import app.home.cards.TopicHoriListAdapter;
import app.home.cards.TopicVideoItem;
import app.home.cards.TryFreshAdapter;
import app.home.cards.VideoCenterProvider;
import app.home.cards.VideoFirstProvider;
import app.home.cards.VideoLaneCard;
import app.home.cards.VideoProvider;
import app.home.minigame.card.CardGroupProvider;
import app.home.minigame.card.HoriListProvider;
import app.home.minigame.card.MiniGameListCardProvider;
import app.home.minigame.card.SingleCardProvider;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ThrottledClickProviderAdapter;
import game.info.model.GameListInfoBase;

public class UfoHomeAdapter extends ThrottledClickProviderAdapter<HomeItem, GamerViewHolder> {

    /**
     * These fields hold the registered provider instances for the listener setters. They stay null
     * until registerItemProvider assigns them.
     */
    public VideoProvider sectionProvider;
    public VideoFirstProvider liveProvider;
    public VideoCenterProvider actionProvider;
    public RecommendGameProvider footerProvider;
    public HomeTopicDelegate tagProvider;
    public PlayedGameDelegate videoProvider;

    public AppointmentProvider ufoCardProvider;

    public TryFreshAdapter bannerProvider;
    public TopicHoriListAdapter infoProvider;

    /**
     * Also handed to tagProvider as its viewModel in setPlayerInfo.
     */
    public LivePreviewReporter playerInfo;
    /**
     * May be null. Attach then does nothing, and detach only hides the video controls.
     */
    public UfoListener listener;

    public UfoHomeAdapter() {
        finishInitialize();
    }

    @Override
    public int getViewType(HomeItem item) {
        // Returns the item's own type, so each registered provider draws the items of its type.
        return item.getItemType();
    }

    /**
     * True only for a non-null item whose itemType is 9, 7, 29, 17, 11 or 13. Every other type,
     * and null, gives false.
     */
    public final boolean isPlayableCard(HomeItem item) {
        if (item != null && (item.itemType == 9
                || item.itemType == 7
                || item.itemType == 29
                || item.itemType == 17
                || item.itemType == 11
                || item.itemType == 13)) {

            return true;
        }
        return false;
    }

    @Override
    public void onViewAttachedToWindow(GamerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final int position = holder.getAdapterPosition();
        final HomeItem item = getItem(position);
        if (isPlayableCard(item)) {
            FrameLayout container = holder.findView(R.id.video_ufo_container);
            // A null tag means play was never requested for this container. After the callback,
            // tag 0 stops later attaches from asking again. With no listener the tag stays null,
            // so a later attach can still request play.
            if (container != null && container.getTag() == null) {
                if (listener != null) {
                    listener.onCardPlay(item.getRoomId());
                    container.setTag(0);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GamerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int position = holder.getAdapterPosition();
        final HomeItem item = getItem(position);
        if (isPlayableCard(item)) {
            FrameLayout container = holder.findView(R.id.video_ufo_container);

            // Acts only on tag 1. Containers tagged 0 or 2 are left alone, and setting 2
            // afterwards keeps a second detach from stopping again.
            if (container != null && container.getTag() != null && (Integer) container.getTag() == 1) {
                if (listener != null) {
                    listener.onCardStop(holder.getAdapterPosition());
                    container.setTag(2);
                    GULog.i("UfoHomeFragment", "onViewDetachedFromWindow: onStopPlay Position： " + holder.getAdapterPosition());
                }
            }

            // Runs on every detach of a playable card, whether or not a stop was sent.
            hideVideoControls(holder);
        }
    }

    /**
     * Only rows currently laid out have a holder. For an off-screen index the lookup gives null
     * and nothing is changed.
     */
    public void resetPlayableCard(int index) {
        RecyclerView ufoListView = getRecyclerView();
        if (ufoListView == null) {
            return;
        }
        GamerViewHolder holder = (GamerViewHolder) ufoListView.findViewHolderForAdapterPosition(index);
        HomeItem item = getItem(index);
        Log.i("UfoHomeFragment", "resetPlayableCard:Position： " + index);
        if (holder != null && isPlayableCard(item)) {
            hideVideoControls(holder);
        }
    }

    /**
     * 隐藏音效和全屏按钮
     */
    public final void hideVideoControls(GamerViewHolder holder) {
        // Each view is checked first because a playable layout need not contain the volume or
        // fullscreen view.
        if (holder.getView(R.id.video_volume) != null) {
            holder.setGone(R.id.video_volume, false);
        }

        if (holder.getView(R.id.img_video_fullscreen) != null) {
            holder.setGone(R.id.img_video_fullscreen, false);
        }



//        处理卡片中的轮播情况,先获取卡片,再获取viewpager的容器,获取当前展示的容器后取得音效和全屏视图,最后隐藏这些视图
        ViewPager viewPager = holder.getView(R.id.appointment_vp);
        if (viewPager == null) return;
        // Any appointment_vp pager must carry a TopicPagerAdapter here, or the cast throws.
        HomeTopicDelegate.TopicPagerAdapter pagerAdapter = (HomeTopicDelegate.TopicPagerAdapter) viewPager.getAdapter();
        // Without an adapter or a current page there is nothing inside the carousel to hide.
        if (pagerAdapter == null || pagerAdapter.getCurrentView() == null) return;
        ViewGroup currentV = pagerAdapter.getCurrentView();
        if (currentV.findViewById(R.id.video_volume) != null) {
            currentV.findViewById(R.id.video_volume).setVisibility(View.GONE);
        }

        if (currentV.findViewById(R.id.img_video_fullscreen) != null) {
            currentV.findViewById(R.id.img_video_fullscreen).setVisibility(View.GONE);
        }
    }

    /**
     * Like the other setters below, this passes the listener only to a provider that already
     * exists. Before registration the listener is dropped without notice.
     */
    public void setCardListener(ItemHolder listener) {
        if (ufoCardProvider != null) {
            ufoCardProvider.setCallback(listener);
        }
    }

    /**
     * Only the RecommendGameProvider kept in footerProvider gets this click listener.
     */
    public void setAppointmentListener(ItemChangeListener listener) {
        if (footerProvider != null) {
            footerProvider.setClickListener(listener);
        }
    }

    /**
     * The same listener is shared by the TryFreshAdapter and TopicHoriListAdapter providers.
     */
    public void setVideoListener(ViewClickListener listener) {
        if (bannerProvider != null) {
            bannerProvider.setListener(listener);
        }
        if (infoProvider != null) {
            infoProvider.setListener(listener);
        }
    }

    /**
     * One play listener goes to all three video providers, so onPlay alone does not reveal which
     * card started.
     */
    public void setPlayListener(PlayStartListener listener) {
        if (sectionProvider != null) {
            sectionProvider.setListener(listener);
        }
        if (liveProvider != null) {
            liveProvider.setListener(listener);
        }
        if (actionProvider != null) {
            actionProvider.setListener(listener);
        }
    }

    public void setUfoListener(UfoListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the other setters, this one doesn't check tagProvider for null, so it must run after
     * registerItemProvider.
     */
    public void setPlayerInfo(LivePreviewReporter playerInfo) {
        this.playerInfo = playerInfo;
        tagProvider.viewModel = playerInfo;
    }

    /**
     * Each provider is created once here. Nine of them are also stored in fields, which is how
     * later calls reach them.
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TitleProvider());
        mProviderDelegate.registerProvider(new InformationProvider());

        mProviderDelegate.registerProvider(new InformationFirstProvider());
        mProviderDelegate.registerProvider(new InformationCenterProvider());

        mProviderDelegate.registerProvider(sectionProvider = new VideoProvider());

        mProviderDelegate.registerProvider(liveProvider = new VideoFirstProvider());

        mProviderDelegate.registerProvider(actionProvider = new VideoCenterProvider());

        mProviderDelegate.registerProvider(new HeadBannerProvider());
        mProviderDelegate.registerProvider(tagProvider = new HomeTopicDelegate());
        mProviderDelegate.registerProvider(new TopicVideoItem());
        mProviderDelegate.registerProvider(new KingAreaProvider());
        mProviderDelegate.registerProvider(bannerProvider = new TryFreshAdapter());
        mProviderDelegate.registerProvider(ufoCardProvider = new AppointmentProvider());
        mProviderDelegate.registerProvider(videoProvider = new PlayedGameDelegate());
        mProviderDelegate.registerProvider(new EmptyBannerProvider());
        mProviderDelegate.registerProvider(new InformationChangeProvider());
        mProviderDelegate.registerProvider(new BulletinBoardProvider());

        mProviderDelegate.registerProvider(footerProvider = new RecommendGameProvider());

        mProviderDelegate.registerProvider(new SingleCardProvider());
        mProviderDelegate.registerProvider(new CardGroupProvider());
        mProviderDelegate.registerProvider(new MiniGameListCardProvider());

        mProviderDelegate.registerProvider(new HoriListProvider());
        mProviderDelegate.registerProvider(infoProvider = new TopicHoriListAdapter());

        mProviderDelegate.registerProvider(new TestHoriListCard());
        mProviderDelegate.registerProvider(new RecruitCardBinder());
        mProviderDelegate.registerProvider(new LiveCategoryItem());
        mProviderDelegate.registerProvider(new UfoHomeLivePlayProvider());
        mProviderDelegate.registerProvider(new RecommendLiveProvider());
        mProviderDelegate.registerProvider(new DanmuCardItem(false));
        mProviderDelegate.registerProvider(new VideoLaneCard());
        mProviderDelegate.registerProvider(new HomeVideoCard());
    }

    /**
     * Has no methods. It is only the type AppointmentProvider accepts as its callback.
     */
    public interface ItemHolder {

    }

    public interface ItemChangeListener {
        /**
         * Reaches RecommendGameProvider through setAppointmentListener.
         */
        void onItemChanged(int index, GameInfo info, int position);
    }

    public interface ViewClickListener {
        /**
         * Receives the clicked view together with the game range item it belongs to.
         */
        void onClick(View view, GameListInfoBase.GameRange item);
    }

    public interface PlayStartListener {
        void onPlay(VideoPlayInfoBean item);
    }

    /**
     * onCardPlay gets the item's room id, while onCardStop gets the adapter position of the row
     * being detached.
     */
    public interface UfoListener {
        void onCardPlay(String roomId);

        void onCardStop(int position);
    }
}
