/*
 * Binds a spacer row of viewType 20 whose height is set in code to cover the status bar plus a
 * 44dp bar.
 */
package com.tencent.gamereva.home.ufohome;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoHomeTopBannerEmptyProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 20;
    }

    @Override
    public int layout() {
        return R.layout.item_home_empty_banner;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        super.convert(helper, item, position);
        View emptyView = helper.getView(R.id.home_empty_banner);
        // The cast assumes a FrameLayout parent; any other parent type makes it throw
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        // Example: a 72px status bar at density 3 gives 72 + 132 = 204px, recomputed on every
        // bind.
        lp.height = HomeCommonHeaderLayout.getStatusBarHeight(mContext) + DisplayUtil.dip2px(mContext, 44);
        emptyView.setLayoutParams(lp);
    }

}
