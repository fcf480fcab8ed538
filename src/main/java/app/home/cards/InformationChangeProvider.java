/*
 * Binds a control card that reads no item data: it calls setGone(bg_change, false) and registers
 * information_change as a click target through the holder.
 */
package app.home.cards;

import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import app.home.card.HomeItem;

public class InformationChangeProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        holder.setGone(R.id.bg_change,false)
                .addOnClickListener(R.id.information_change);
    }

    @Override
    public int layout() {
        return R.layout.item_home_information_change;
    }

    @Override
    public int viewType() {
        return 15;
    }
}
