/*
 * Renders a section title card (view type 5) with a title, an optional subtitle and an extra
 * label. The sub_title and sub_title_enter views are both registered as child click targets.
 */
package app.home.minigame.card;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class TitleProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int layout() {
        return R.layout.item_minigame_title;
    }

    @Override
    public int viewType() {
        return 5;
    }

    public final boolean isTextEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        // Only items whose itemType is 5 are bound. Any other item reaching this provider keeps
        // whatever the holder showed before.
        if(item.itemType == 5) {
            holder.setText(com.qq.e.R.id.title, item.title)
                    .setGone(R.id.small_title, !isTextEmpty(item.subtitle))
                    .setText(R.id.small_title, item.subtitle)
                    .setGone(R.id.sub_title, false)
                    .setGone(R.id.sub_title_enter, !TextUtils.isEmpty(item.extraLabel))
                    .setText(R.id.sub_title, item.extraLabel)
                    .addOnClickListener(R.id.sub_title)
                    .addOnClickListener(R.id.sub_title_enter);
            // Bottom padding is typeIndex in dp, so a typeIndex of 12 gives 12 dp of space below
            // the title.
            holder.getItemView().setPadding(0,0,0, DisplayUtil.dip2px(mContext, item.typeIndex));
        }
    }
}
