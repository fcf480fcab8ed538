/*
 * Turns a list of GameInfo into the first, large horizontal row of a recommend card. Each row is
 * an AppointmentItemView 160dp wide that inflates the given layout. Binding waits for inflation
 * and is done by a RecommendGameBinder. The three static accessors all return the same inherited
 * mContext, which the binder uses for image loading, dp conversion and typeface assets.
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

public class RecommendGameAdapter extends ListAdapter<GameInfo, GamerViewHolder> {
    public final RecommendGameProvider provider;
    public final HomeItem homeItem;
    /**
     * Context passed in by the provider. It is kept separate from the base adapter's mContext.
     */
    public final Context context;

    public RecommendGameAdapter(RecommendGameProvider provider, @LayoutRes int layoutResId, HomeItem homeItem, Context context) {
        super(layoutResId);
        this.provider = provider;
        this.homeItem = homeItem;
        this.context = context;
    }

    /**
     * Returns the inherited mContext, not the context field.
     */
    public static Context getImageContext(RecommendGameAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getDensityContext(RecommendGameAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getTypefaceContext(RecommendGameAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        // 160dp matches the default itemWidth of RecommendGameProvider, which is also the
        // requested cover width.
        AppointmentItemView itemView = new AppointmentItemView(mContext,
                null, -1, DisplayUtil.dip2px(mContext, 160));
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
        view.runWhenInflated(new RecommendGameBinder(this, item, holder));
    }

    @NonNull
    @Override
    public GamerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
