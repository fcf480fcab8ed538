/*
 * Item provider for view type 6 that shows a HomeItem's games in a single horizontal row. Each
 * convert calls bindLane, which installs a new LinearLayoutManager and a new GameLaneItemAdapter
 * carrying the item, page state, timestamp and context. The cards it binds read listener and
 * minWidthPx back from this provider. Payload updates only rebind the cards already in the
 * holder's lane.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.feed.model.GameInfo;
import app.home.card.HomeItem;
import app.home.card.UfoHomeAdapter;
import game.info.model.GameListInfoBase;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.adapter.NestedRvAware;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.provider.HostedItemProvider;

import java.util.ArrayList;
import java.util.List;

public class TryFreshAdapter extends HostedItemProvider<HomeItem , GamerViewHolder> implements NestedRvAware<GamerViewHolder> {
    @Override
    public void setupNestedRv(GamerViewHolder holder) {

    }

    public String itemKey="";

    /**
     * Replaced on every bindLane call, so it refers to the lane bound last rather than to any
     * particular holder.
     */
    public ListAdapter<GameInfo, GamerViewHolder> laneAdapter;

    public UfoHomeAdapter.ViewClickListener listener;

    /**
     * Exposed through getCardWidth and passed by GameCardBinder into its cover load. DP2PX(180)
     * converts 180 dp to pixels.
     */
    public int minWidthPx = DisplayUtil.DP2PX(180);

    public void setListener(UfoHomeAdapter.ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        GameListInfoBase base = item.asPlain();
        this.itemKey = item.getName();
        // With no games list the lane is bound empty so it drops its recycled content.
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

        // Takes the adapter from this holder's own RecyclerView, because laneAdapter may belong to
        // another row.
        RecyclerView.Adapter<?> holderLaneAdapter = ((RecyclerView) holder.getView(R.id.rv_card_lane)).getAdapter();
        if (holderLaneAdapter!=null){
            holderLaneAdapter.notifyDataSetChanged();
        }
    }
    public final void bindLane(GamerViewHolder holder, List<GameInfo> games, int pageState, long timestamp, HomeItem item) {

        final Context context = holder.itemView.getContext();

        RecyclerView laneView = holder.getView(R.id.rv_card_lane);

        laneView.setNestedScrollingEnabled(false);

        holder.setLayoutManager(R.id.rv_card_lane, new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                .setRecyclerAdapter(R.id.rv_card_lane,laneAdapter = new GameLaneItemAdapter(this, R.layout.item_home_topic_item, item, pageState, timestamp,context));

        // bindLane runs on every bind of a recycled holder, so the count check adds the 8 dp
        // spacing once instead of stacking another decoration each time.
        if (laneView.getItemDecorationCount() == 0) {
            holder.addItemDecoration(R.id.rv_card_lane, new SpacingItemDecoration(1, DisplayUtil.DP2PX(8)));
        }
        // An empty list, passed when the item has no games, leaves the lane with no cards.
        laneAdapter.setNewData(games);
    }


    public static int getCardWidth(TryFreshAdapter adapter) {
        return adapter.minWidthPx;
    }

    @Override
    public int layout() {
        return R.layout.item_home_try_fresh;
    }


    @Override
    public int viewType() {
        return 6;
    }


}
