/*
 * Item provider for view type 26 that shows a HomeItem's games as a horizontally scrolling two-row
 * grid. convert passes the games, or an empty list, to bindLane, which installs a fresh
 * GridLayoutManager and a fresh anonymous ListAdapter on the row's nested RecyclerView each time.
 * The inner adapter's span lookup makes the first card fill both rows at a larger size, while
 * later cards take one row each at a smaller size. Each card is reported as shown, and its clicks
 * go to the shared listener. Payload updates only ask the existing lane adapter to rebind.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.core.DefaultValues;
import app.feed.model.GameInfo;
import app.home.card.HomeItem;
import app.home.card.UfoHomeAdapter;
import app.login.GameCardTransformation;
import game.info.model.GameListInfoBase;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.adapter.NestedRvAware;
import ui.recycler.provider.HostedItemProvider;

import java.util.ArrayList;
import java.util.List;

public class TopicHoriListAdapter extends HostedItemProvider<HomeItem, GamerViewHolder> implements NestedRvAware<GamerViewHolder>{

    /**
     * Overwritten with the HomeItem's name on every convert, so it holds the name of the item
     * bound last.
     */
    public String itemKey="";

    public  TopicHoriListAdapter(){

    }

    @Override
    public void setupNestedRv(GamerViewHolder holder) {

    }

    /**
     * Replaced on every bindLane call, so it points at the lane of the last bound holder. Payload
     * refreshes notify the lane adapter of the holder being updated.
     */
    public ListAdapter<GameInfo, GamerViewHolder> gameAdapter;

    /**
     * Read when a card is clicked, not when it is bound. While it is null, taps neither reach a
     * listener nor send a tracking event.
     */
    public UfoHomeAdapter.ViewClickListener listener;


    public void setListener(UfoHomeAdapter.ViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * With no games list the lane is bound empty, so it drops what the recycled holder last
     * showed.
     */
    @Override
    public void convert(GamerViewHolder holder, final HomeItem item, int position) {
        super.convert(holder, item, position);
        GameListInfoBase base = item.asPlain();
        this.itemKey = item.getName();
        if (base.getGames() == null) {
            bindLane(holder, new ArrayList<>(), item.pageState, item.timestamp, item);
            return;
        }
        bindLane(holder, item.getGames(), item.pageState, item.timestamp, item);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void convertPayloads(@NonNull GamerViewHolder holder, HomeItem item, int position, @NonNull List<Object> payloads) {

        super.convertPayloads(holder, item, position, payloads);

        // Takes the adapter from this holder's own RecyclerView instead of gameAdapter, which may
        // belong to another row. notifyDataSetChanged rebinds every card with the data already
        // set.
        RecyclerView laneView = holder.getView(R.id.rv_card_lane);
        if (laneView.getAdapter() != null) {
            laneView.getAdapter().notifyDataSetChanged();
        }
    }

    public final void bindLane(GamerViewHolder holder, List<GameInfo> games, int pageState, long timestamp, HomeItem item) {
        final Context context = holder.itemView.getContext();
        RecyclerView laneView = holder.getView(R.id.rv_card_lane);
        // Disabled on every bind, so the inner grid does not dispatch nested scroll events to a
        // scrolling parent.
        laneView.setNestedScrollingEnabled(false);

        // Two spans in a horizontal grid means two rows. Each bind builds a new layout manager and
        // adapter, so nothing from the holder's previous adapter carries over.
        holder.setLayoutManager(R.id.rv_card_lane, new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false))
                .setRecyclerAdapter(R.id.rv_card_lane, gameAdapter =
                        new ListAdapter<GameInfo, GamerViewHolder>(R.layout.item_home_grid_game) {
                            @Override
                            public void convert(@NonNull GamerViewHolder holder3, GameInfo item3) {
                                if (item3 == null) {
                                    return;
                                }
                                GameListInfoBase.GameRange game = item3.asCloudSource();

                                DefaultValues.getDefaultString();

                                // first card is large, the rest are small
                                if(holder3.getAdapterPosition()==0) {
                                    // Both branches reset width and height, so a recycled card
                                    // that moves to or from position 0 gets its new slot's size:
                                    // 153×196 dp for the first card and 166×94 dp for the rest.
                                    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)holder3.getView(R.id.card_layout).getLayoutParams();
                                    layoutParams3.width = DisplayUtil.dip2px(mContext, 153);
                                    layoutParams3.height = DisplayUtil.dip2px(mContext, 196);
                                    holder3.getView(R.id.card_layout).setLayoutParams(layoutParams3);
                                }else{
                                    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)holder3.getView(R.id.card_layout).getLayoutParams();
                                    layoutParams3.width = DisplayUtil.dip2px(mContext, 166);
                                    layoutParams3.height = DisplayUtil.dip2px(mContext, 94);
                                    holder3.getView(R.id.card_layout).setLayoutParams(layoutParams3);
                                }

                                // Reported as shown with action "16" on every bind, so a card
                                // scrolled back into view is reported again.
                                MiniGameUtil.INSTANCE.reportGameIssueShow(item,"16",game.getTimestamp());

                                // pageState and timestamp are the values passed to bindLane, so
                                // clicks report the row state from when the lane was built.
                                holder3.itemView.setOnClickListener(v -> {
                                    if (listener != null) {
                                        listener.onClick(v, game);
                                        new EventTracker("content_gameissue_click", "1")
                                                .addParam("action", "16")
                                                .addParam("game_id", game.getTimestamp() + "")
                                                .addParam("extra_info", pageState + "")
                                                .addParam("extra_info", timestamp + "")
                                                .track();
                                    }
                                });
                                holder3.getView(R.id.game_parent_layout);
                                holder3.getItemView().setVisibility(View.VISIBLE);

                                // The hot-count view's visibility goes through setGone with begin
                                // > 0. Counts above 9999 are passed to StringUtil.formatNumber,
                                // e.g. 12000 is formatted while 9999 shows as "9999".
                                int begin = item3.getBegin();
                                holder3.setGone(R.id.game_hot_cart,begin>0);
                                holder3.setText(R.id.game_hot_count_tv, begin > 9999 ? StringUtil.formatNumber(begin) : begin + "");

                                // Cover priority, from lowest to highest: the store cover, then
                                // (for position 0 only) the first entry of getGamePics, then a
                                // non-empty app_game.vertical_cover. For example, position 0 with
                                // pics ["a"] and vertical_cover "v" loads "v". Position 3 with an
                                // empty vertical_cover loads the store cover.
                                String pic = item3.gameStore.szGameCover;
                                    if(holder3.getAdapterPosition()==0) {

                                        if (item3.getGamePics() != null && item3.getGamePics().length > 0) {
                                            pic = item3.getGamePics()[0];
                                        }
                                    }

                                    GameInfo.AppGameInfo appGameInfo = item3.app_game;
                                    if (appGameInfo != null && !StringUtil.isEmpty(appGameInfo.vertical_cover)) {
                                        pic = item3.app_game.vertical_cover;
                                    }


                                    // The first card loads with one GameCardTransformation
                                    // parameter set and every other card with a second set, both
                                    // applied through bitmapTransform.
                                    if(holder3.getAdapterPosition()==0) {
                                        MultiTransformation multi3 = new MultiTransformation<>(new GameCardTransformation(DisplayUtil.dip2px(mContext, 80), 165, 228, DisplayUtil.dip2px(mContext, 34))
                                        );
                                        Glide.with(mContext).load(pic).apply(RequestOptions.bitmapTransform(multi3)).into((ImageView) holder3.getView(R.id.game_cover));
                                    }else {
                                        MultiTransformation multi3 = new MultiTransformation<>(new GameCardTransformation(DisplayUtil.dip2px(mContext, 54), 166, 94, DisplayUtil.dip2px(mContext, 25))
                                        );
                                        Glide.with(mContext).load(pic).apply(RequestOptions.bitmapTransform(multi3)).into((ImageView) holder3.getView(R.id.game_cover));
                                    }

                                // addOnClickListener registers game_parent_layout for
                                // BaseQuickAdapter's child-click callback, separately from the
                                // itemView listener set above.
                                holder3.addOnClickListener(R.id.game_parent_layout)
                                        .setText(R.id.game_name, item3.gameStore.szGameName)
                                        .setText(R.id.game_pv, game.getBegin() > 9999 ? StringUtil.formatNumber(game.getBegin()) : game.getBegin() + "")
                                        .loadImageWithPlaceholder(holder3.itemView.getContext(), R.id.game_icon, item3.gameStore.szGameIcon, DisplayUtil.dip2px(mContext, 6));

                            }
                        });
        // Position 0 spans both rows and every other card takes one. With five games the columns
        // are [0], [1, 2], [3, 4], so the large card sits alone in the first column.
        gameAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {

                if(position==0){
                    return 2;
                }else {
                    return 1;
                }
            }
        });
        // Hands the list to the newly built adapter; the empty list from convert clears the lane.
        gameAdapter.setNewData(games);
    }


    @Override
    public int layout() {
        return R.layout.item_home_topic_hori_list;
    }

    @Override
    public int viewType() {
        // Identifies this provider's rows; TryFreshAdapter uses 6.
        return 26;
    }
    public int minWidthPx = DisplayUtil.DP2PX(160);


}
