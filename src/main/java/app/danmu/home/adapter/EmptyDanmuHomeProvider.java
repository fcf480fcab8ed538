/*
 * Maps view type 43 to the empty-home layout; convert binds nothing, so every row of this type
 * looks exactly as the layout file defines it, whatever HomeItem it carries.
 */
package app.danmu.home.adapter;

import com.tencent.mirora.R;

import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

/**
 * 首页没有数据的白屏
 */
public class EmptyDanmuHomeProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 43;
    }

    @Override
    public int layout() {
        return R.layout.item_danmu_home_empty;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem data, int position) {

    }
}
