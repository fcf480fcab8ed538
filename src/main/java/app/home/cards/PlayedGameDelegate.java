/*
 * Binds the home-feed row of recently played and recommended games as a horizontal list of icons.
 * convert computes a shared horizontal padding from the screen width, builds an inline list
 * adapter and feeds it the card's recommend list. Each entry is bound in one of three ways: a
 * regular game, a mini game, or a banner game, each with its own icon source, tag, click action
 * and show report. The static log methods route to the instance report methods, which send show
 * events with "2" and click events with "1" as the tracker's second argument.
 */
package app.home.cards;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.mirora.home.usercenter.setting.PrivacyAuthorizationDialog;

import app.image.ImageLoader2;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.provider.HostedItemProvider;
import app.game.model.NewUserGameBean;
import app.zennorio.session.ZennoRioRouter;
import app.home.card.HomeItem;

/**
 * 最近玩过的游戏item
 */
public class PlayedGameDelegate extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.layout_home_played_game;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        Context context = holder.itemView.getContext();
        RecyclerView playedRv = holder.getView(R.id.played_rv);
        playedRv.setNestedScrollingEnabled(false);
        // Counted but not used below.
        int count = item.getRecommendList().size();
        // Space left after five 64dp icons, 30dp and 2dp is split into ten slices, two per icon;
        // e.g. at density 3 a 1080px screen gives (1080 - 960 - 90 - 6) / 10 = 2px.
        int padding = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 8 * 8) * 5 - DisplayUtil.dip2px(mContext, 30)
                - DisplayUtil.dip2px(mContext, 2)) / 10;
        // On screens too narrow for five icons the padding is clamped to zero rather than going
        // negative.
        if (padding < 0) {
            padding = 0;
        }
        // A separate variable is needed because padding is reassigned, and the anonymous adapter
        // can only capture an effectively final local.
        int itemPadding = padding < 0 ? 0 : padding;
        ListAdapter<NewUserGameBean.PlayedGameEntry, GamerViewHolder> playedAdapter = new ListAdapter<NewUserGameBean.PlayedGameEntry, GamerViewHolder>(R.layout.item_home_played_item) {
            // Reports the frequent-game click with the entry's start position, then opens the game
            // with cloud type 2 and tracks a played-click event.
            private void launchPlayedGame(NewUserGameBean.PlayedGameEntry entry, Context context) {
                logFrequentClick(PlayedGameDelegate.this, "" + entry.playStartPos, entry.getGameId());
                ZennoRioRouter.openFromContext(context, entry.getGameId(), 0, 2, 0, "");
                new EventTracker("frame_played_click", "1").addParam("page_source", "1").addParam("game_id", String.valueOf(entry.getGameId())).track();
            }
            // Regular played games go through the privacy authorization dialog first; the game is
            // launched only from its complete listener.
            private void showPrivacyDialog(Context context, NewUserGameBean.PlayedGameEntry entry, View v) {
                PrivacyAuthorizationDialog dialog = new PrivacyAuthorizationDialog(context, PrivacyAuthorizationDialog.Location.RecentPlay, entry.getGameId());
                dialog.setCompleteListener(() ->{
                    launchPlayedGame(entry, context);
                });
                dialog.show();
            }
            private void launchMiniGame(NewUserGameBean.PlayedGameEntry entry, View v) {
                logFrequentClick(PlayedGameDelegate.this, "" + entry.playStartPos, entry.getGameId());
                MiniGameUtil.INSTANCE.playGame(entry.miniGameBean, mContext);
            }

            // Banner games report their 1-based adapter position instead of a stored start
            // position.
            private void launchBannerGame(GamerViewHolder holder, NewUserGameBean.PlayedGameEntry entry, Context context, View v) {
                logRecommendClick(PlayedGameDelegate.this, "" + (holder.getAdapterPosition() + 1), entry.getGameId());
                ZennoRioRouter.openFromContext(context, entry.getGameId(), 0, 2, 0, "");
            }

            @Override
            public void convert(@NonNull GamerViewHolder holder, NewUserGameBean.PlayedGameEntry item) {
                ImageView img = holder.getView(R.id.game_icon);
                // An entry with no game, no mini game and no banner game gets no padding and none
                // of the branches below, so it shows no name, icon or click action.
                boolean empty = item.getGame() == null && (null == item.miniGameBean) && (null == item.bannerGamer);
                if (empty) {
                    holder.getItemView().setPadding(0, 0, 0, 0);
                } else if (itemPadding > 0) {
                    if (item.isFirst) {
                        holder.getItemView().setPadding(0, 0, itemPadding, 0);
                    } else if (item.isLast) {
                        holder.getItemView().setPadding(itemPadding, 0, 0, 0);
                    } else {
                        holder.getItemView().setPadding(itemPadding, 0, itemPadding, 0);
                    }
                }
                holder.setGone(R.id.item_bg, false);
                holder.setGone(R.id.game_tag, true);
                // Regular games need store info for their name and icon; a game without it falls
                // through to the mini game and banner checks.
                if (item.getGame() != null && item.getGame().getGameStore() != null) {
                    holder.setGone(R.id.game_tag, true);
                    holder.setGone(R.id.item_bg, true);
                    // The later setGone call with showTag is the one that decides the played tag's
                    // state.
                    holder.setGone(R.id.game_tag, item.showTag);
                    holder.setImageResource(R.id.game_tag, R.mipmap.app_home_icon_tag_played);
                    holder.setText(R.id.game_name, item.getGame().getGameStore().getName());
                    ImageLoader2.getInstance().loadWithOptions(context,
                            new ImageLoader2.ImageUrlBuilder(item.getGame().getGameStore().getIcon())
                                    .setFormat("").setQuality(0, 70).setWidth(DisplayUtil.DP2PX(10)), img);
                    img.setOnClickListener(v -> showPrivacyDialog(context, item, v));
                    logFrequentShow(PlayedGameDelegate.this, "" + item.playStartPos, item.getGameId());
                } else if (item.miniGameBean != null) {
                    holder.setGone(R.id.game_tag, true);
                    holder.setGone(R.id.item_bg, true);
                    holder.setGone(R.id.game_tag, item.showTag);
                    holder.setImageResource(R.id.game_tag, R.mipmap.app_home_icon_tag_played);
                    holder.setText(R.id.game_name, item.miniGameBean.app_name);
                    ImageLoader2.getInstance().loadWithOptions(context,
                            new ImageLoader2.ImageUrlBuilder(item.miniGameBean.logo)
                                    .setFormat("").setQuality(0, 70).setWidth(DisplayUtil.DP2PX(25)), img);
                    img.setOnClickListener(v -> launchMiniGame(item, v));
                    logFrequentShow(PlayedGameDelegate.this, "" + item.playStartPos, item.getGameId());
                } else if (item.bannerGamer != null) {
                    // Banner entries use the hot tag, whose setGone state is decided by whether
                    // the entry is at adapter position 0.
                    holder.setGone(R.id.game_tag, holder.getAdapterPosition() == 0);
                    holder.setGone(R.id.item_bg, true);
                    holder.setImageResource(R.id.game_tag, R.mipmap.app_home_icon_tag_hot);
                    holder.setText(R.id.game_name, item.bannerGamer.szGameName);
                    ImageLoader2.getInstance().loadWithOptions(context,
                            new ImageLoader2.ImageUrlBuilder(item.bannerGamer.szGameIcon)
                                    .setFormat("").setQuality(0, 70).setWidth(DisplayUtil.DP2PX(10)), img);
                    img.setOnClickListener(v -> launchBannerGame(holder, item, context, v));
                    logRecommendShow(PlayedGameDelegate.this, "" + (holder.getAdapterPosition() + 1), item.getGameId());
                }
                super.convert(holder, item);
            }
        };
        // A new horizontal layout manager and adapter are attached on each bind, so rows never
        // keep items from another card.
        playedRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        playedRv.setAdapter(playedAdapter);
        playedAdapter.setNewData(item.recommendList);
        playedAdapter.notifyDataSetChanged();
    }

    /**
     * Static entry points let the anonymous adapter report through a given delegate instance.
     */
    public static void logFrequentShow(PlayedGameDelegate delegate, String action, long gameId) {
        delegate.reportFrequentShow(action, gameId);
    }

    public static void logRecommendShow(PlayedGameDelegate delegate, String action, long gameId) {
        delegate.reportRecommendShow(action, gameId);
    }

    public static void logRecommendClick(PlayedGameDelegate delegate, String action, long gameId) {
        delegate.reportRecommendClick(action, gameId);
    }

    public static void logFrequentClick(PlayedGameDelegate delegate, String action, long gameId) {
        delegate.reportFrequentClick(action, gameId);
    }


    public final void reportRecommendClick(String action, long gameId) {
        new EventTracker("recommend_game_click", "1").addParam("action", action).addParam("gm_game_id", gameId + "").track();
    }

    public final void reportRecommendShow(String action, long gameId) {
        new EventTracker("recommend_game_show", "2").addParam("action", action).addParam("gm_game_id", gameId + "").track();
    }

    public final void reportFrequentClick(String action, long gameId) {
        new EventTracker("frequent_game_click", "1").addParam("action", action).addParam("gm_game_id", gameId + "").track();
    }

    public final void reportFrequentShow(String action, long gameId) {
        new EventTracker("frequent_game_show", "2").addParam("action", action).addParam("gm_game_id", gameId + "").track();
    }
}
