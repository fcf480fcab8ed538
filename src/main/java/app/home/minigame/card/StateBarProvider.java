/*
 * Renders a spacer card (view type 24) whose main layout height is taken directly from the item's
 * pageIndex.
 */
package app.home.minigame.card;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mirora.R;

import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class StateBarProvider extends HostedItemProvider<HomeItem,GamerViewHolder> {
    @Override
    public int layout() {
        return R.layout.item_minigame_statebar;
    }

    @Override
    public int viewType() {
        return 24;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);

        View mainLayoutView = holder.getView(R.id.main_layout);

        ViewGroup.LayoutParams params = mainLayoutView.getLayoutParams();
        // LayoutParams height is in pixels, so pageIndex acts as a pixel count. setLayoutParams
        // reapplies the params so the new height triggers a layout pass.
        params.height = item.pageIndex;
        mainLayoutView.setLayoutParams(params);
    }
}
