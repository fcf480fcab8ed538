/*
 * Home-feed row of view type 44 that shows a horizontal lane of video articles. convert reads the
 * row's name into cardTag and passes the article list to bindLane, which installs a fresh
 * VideoLaneAdapter with a horizontal layout manager on the inner RecyclerView. Payload updates
 * only refresh whatever adapter is already attached. cardWidth (180dp in pixels) is read by
 * VideoCardBinder, through getCardWidth, as the cover load width.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.feed.model.ArticleItem;
import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.adapter.NestedRvAware;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.provider.HostedItemProvider;

import java.util.List;

public class VideoLaneCard extends HostedItemProvider<HomeItem, GamerViewHolder>
        implements NestedRvAware<GamerViewHolder> {
    public int cardWidth = DisplayUtil.DP2PX(180);
    public String cardTag = "";

    public ListAdapter<ArticleItem, GamerViewHolder> adapter;

    public static int getCardWidth(VideoLaneCard card) {
        return card.cardWidth;
    }

    @Override
    public int viewType() {
        return 44;
    }

    @Override
    public int layout() {
        return R.layout.item_home_video_list;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeItem item, int position) {
        super.convert(helper, item, position);
        // asPlain is called for its side effect. Its result is not used.
        item.asPlain();
        cardTag = item.getName();
        List<ArticleItem> itemList = item.itemList;
        // A row without an item list is left as previously bound, without touching the inner lane.
        if (itemList == null) return;
        bindLane(helper, itemList, item.pageState, item.timestamp, item);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convertPayloads(@NonNull GamerViewHolder holder, HomeItem data, int position,
                                @NonNull List<Object> payloads) {
        super.convertPayloads(holder, data, position, payloads);
        // A partial update does not rebuild the lane; it redraws every item of the inner adapter
        // that is already attached, if any.
        RecyclerView.Adapter adapter = ((RecyclerView) holder.getView(R.id.rv_card_lane)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupNestedRv(GamerViewHolder helper) {
    }

    public final void bindLane(GamerViewHolder helper, List<ArticleItem> itemList, int pageState, long timestamp, HomeItem item) {
        Context context = helper.itemView.getContext();

        RecyclerView rvTabGames = helper.getView(R.id.rv_card_lane);
        // Nested scrolling is turned off on the inner horizontal list.
        rvTabGames.setNestedScrollingEnabled(false);
        // A new adapter is created on every full bind and stored in the adapter field, replacing
        // the previous one.
        adapter =
                new VideoLaneAdapter(this, R.layout.item_game_library_video, context);
        helper.setLayoutManager(R.id.rv_card_lane, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                .setRecyclerAdapter(R.id.rv_card_lane, adapter);

        // Holders are recycled, so the spacing decoration is added only when none exists;
        // otherwise each rebind would stack another 8dp gap.
        if (rvTabGames.getItemDecorationCount() == 0) {
            helper.addItemDecoration(R.id.rv_card_lane,
                    new SpacingItemDecoration(1, DisplayUtil.DP2PX(8)));
        }

        adapter.setNewData(itemList);
    }
}
