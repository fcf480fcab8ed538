/*
 * Adapter for the horizontal lane of a TryFreshAdapter row. Each item view is an
 * AppointmentItemView built here, and convert hands binding to a GameCardBinder through
 * runWhenInflated. The HomeItem, page state, timestamp and context fields exist for that binder to
 * read.
 */
package app.home.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import app.feed.model.GameInfo;
import app.home.card.HomeItem;
import d.g.d.u0.b0.page.AppointmentItemView;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;

public class GameLaneItemAdapter extends ListAdapter<GameInfo, GamerViewHolder> {

    public final HomeItem item;
    public final int pageState;
    public final long timestamp;
    public final Context context;
    public final TryFreshAdapter outer;

    public GameLaneItemAdapter(TryFreshAdapter adapter, int item_home_topic_item, HomeItem item, int pageState, long timestamp, Context context) {
        super(item_home_topic_item);
        this.outer = adapter;
        this.item = item;
        this.pageState = pageState;
        this.timestamp = timestamp;
        this.context = context;
    }

    /**
     * Static accessor the binder uses to reach mContext. getAdapterContext returns the same value.
     */
    public static Context getContext(GameLaneItemAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getAdapterContext(GameLaneItemAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public View getItemView(int position, ViewGroup viewGroup) {
        AppointmentItemView cardView = new AppointmentItemView(mContext, null, -1, DisplayUtil.dip2px(mContext, 166));
        cardView.inflateLayout(position);
        return cardView;
    }

    @Override
    public void convert(@NonNull GamerViewHolder holder, GameInfo item) {
        // A null item returns early, leaving the recycled card's previous content in place.
        if (item == null) {
            return;
        }
        // The cast relies on the item view being the AppointmentItemView created in getItemView.
        AppointmentItemView cardView = (AppointmentItemView) holder.getItemView();
        cardView.runWhenInflated(new GameCardBinder(this, item, holder));

    }


    @NonNull
    @Override
    public GamerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }
}
