/*
 * Item provider for view type 1 that renders an empty spacer view. On every bind, its height is
 * set to the status bar height plus 44dp, computed with the provider's context.
 */
package app.home.cards;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;

import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class EmptyBannerProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_home_empty_banner;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        View view = holder.getView(R.id.home_empty_banner);
        // The cast requires the banner's parent in item_home_empty_banner to be a FrameLayout; any
        // other parent throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The existing params object is modified and set again, so the view requests a new layout
        // with the new height.
        params.height = HomeCommonHeaderLayout.getStatusBarHeight(mContext) + DisplayUtil.dip2px(mContext, 44);
        view.setLayoutParams(params);
    }
}
