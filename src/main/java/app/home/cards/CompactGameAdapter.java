/*
 * Turns a list of GameInfo into the compact second horizontal row of a recommend card. Each row
 * view is an AppointmentItemView 70dp tall that inflates the given layout. Binding waits until
 * inflation finishes, through runWhenInflated, and is done by a CompactGameBinder that reads the
 * provider, homeItem, context and position fields kept here.
 */
package app.home.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import app.feed.model.GameInfo;
import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import d.g.d.u0.b0.page.AppointmentItemView;

public class CompactGameAdapter extends ListAdapter<GameInfo, GamerViewHolder> {

    public final RecommendGameProvider provider;
    public final HomeItem homeItem;
    public final Context context;
    /**
     * Offset added to rank numbers. RecommendGameProvider passes the size of the first list, so
     * with 5 games above, this row's first item shows NO.6.
     */
    public final int position;

    public CompactGameAdapter(RecommendGameProvider provider, @LayoutRes int layoutResId, HomeItem homeItem, int position, Context context) {
        super(layoutResId);
        this.provider = provider;
        this.homeItem = homeItem;
        this.position = position;
        this.context = context;
    }

    /**
     * Returns the inherited mContext of the base adapter, which is separate from the context field
     * passed to the constructor. CompactGameBinder uses it for dp conversion.
     */
    public static Context getContext(CompactGameAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        // The row view is built in code instead of being inflated against parent. The layout goes
        // into it here, and runWhenInflated binds it later.
        AppointmentItemView itemView = new AppointmentItemView(mContext,
                null, -1, DisplayUtil.dip2px(mContext, 70));
        itemView.inflateLayout(layoutResId);
        return itemView;
    }

    @Override
    public void convert(@NonNull GamerViewHolder holder, GameInfo item) {
        // A null item is skipped without binding or clearing the view.
        if (item == null) {
            return;
        }

        // The cast relies on getItemView building every row as an AppointmentItemView.
        AppointmentItemView view = (AppointmentItemView) holder.getItemView();
        view.runWhenInflated(new CompactGameBinder(this, item, holder));
    }

    @NonNull
    @Override
    public GamerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
