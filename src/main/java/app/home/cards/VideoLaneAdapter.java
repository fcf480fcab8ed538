/*
 * Adapter for the article cards inside one horizontal video lane. getItemView wraps each card
 * layout in an AppointmentItemView built with 212dp converted to pixels, and convert defers the
 * actual binding to a VideoCardBinder that the view runs once its layout is inflated. The owning
 * VideoLaneCard and a constructor-supplied context are kept for the binder, alongside the
 * inherited mContext.
 */
package app.home.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import app.feed.model.ArticleItem;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import d.g.d.u0.b0.page.AppointmentItemView;

public class VideoLaneAdapter extends ListAdapter<ArticleItem, GamerViewHolder> {

    public final VideoLaneCard owner;
    public final Context context;

    public VideoLaneAdapter(VideoLaneCard owner, int layRes, Context context) {
        super(layRes);
        this.owner = owner;
        this.context = context;
    }

    // Accessors that let the item binder reach the adapter's context
    public static Context getOwnerContext(VideoLaneAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getDisplayContext(VideoLaneAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getBindContext(VideoLaneAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    @NonNull
    public GamerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void convert(@NonNull GamerViewHolder gamerViewHolder, ArticleItem item) {
        // Null entries are skipped and leave the holder's previous contents in place.
        if (item == null) return;
        // The cast holds because getItemView below creates every item view as an
        // AppointmentItemView.
        AppointmentItemView itemView = (AppointmentItemView) gamerViewHolder.getItemView();
        itemView.runWhenInflated(new VideoCardBinder(
                this, item, gamerViewHolder
        ));
    }

    @NonNull
    @Override
    public View getItemView(int layRes, ViewGroup viewGroup) {
        AppointmentItemView appointmentItemView = new AppointmentItemView(mContext, null, -1, DisplayUtil.dip2px(mContext, 212));
        // The layout resource given to the adapter's constructor arrives here as layRes and is
        // inflated into the wrapper view.
        appointmentItemView.inflateLayout(layRes);
        return appointmentItemView;
    }
}
