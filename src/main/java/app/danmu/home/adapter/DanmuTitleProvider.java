/*
 * Binds section-title rows of view type 42 in the danmu home list from a HomeItem. It sets the
 * title text, passes a fixed false to setGone for small_title, and uses the item's label both to
 * toggle the sub_title_enter entry and as the route that entry opens.
 */
package app.danmu.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class DanmuTitleProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 42;
    }

    @Override
    public int layout() {
        return R.layout.item_danmu_title;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        holder.setText(com.qq.e.R.id.title, item.title)
                .setGone(R.id.small_title, false)
                .setGone(R.id.sub_title_enter, !TextUtils.isEmpty(item.label));

        // A listener is attached only when the label is non-empty, the same condition that drives
        // sub_title_enter's visibility above, and a click builds a route from the label and opens
        // it with the provider's mContext.
        if (!StringUtil.isEmpty(item.label)) {
            holder.getView(R.id.sub_title_enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.build(item.label).go(mContext);
                }
            });
        }
    }
}
