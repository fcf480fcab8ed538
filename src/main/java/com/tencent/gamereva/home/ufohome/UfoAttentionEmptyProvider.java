/*
 * Item provider for the empty state of the attention list. It only supplies a view type and a
 * layout, so the layout is shown unchanged with no data bound.
 */
package com.tencent.gamereva.home.ufohome;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoAttentionEmptyProvider extends GamerItemProvider<UfoAttentionMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        // Type 7 is the key that matches this provider to list items of the same type, so it must
        // not clash with other providers in the same adapter.
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_attention_empty;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoAttentionMultiItem data, int position) {
    }
}
