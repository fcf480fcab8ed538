/*
 * Item provider for view type 5 that fills a title row. It sets the title, shows a small subtitle
 * only when it is not blank, and shows an enter button only when extraLabel is non-empty. The
 * button's clicks are registered through addOnClickListener for the hosting adapter to handle.
 */
package app.home.cards;

import android.text.TextUtils;

import com.tencent.mirora.R;

import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class TitleProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {

    @Override
    public int layout() {
        return R.layout.item_home_title;
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        // Binds only items whose itemType is 5. Any other item leaves the holder as it was.
        if (item.itemType == 5) {
            holder.setText(R.id.title, item.title)
                    .setGone(R.id.small_title, !isBlank(item.subtitle))
                    .setText(R.id.small_title, item.subtitle)
                    .setGone(R.id.sub_title_enter, !TextUtils.isEmpty(item.extraLabel))
                    .addOnClickListener(R.id.sub_title_enter);
        }
    }

    /**
     * True for null, empty or whitespace-only text. Example: "  " gives true and " a " gives
     * false, because trim strips characters up to U+0020.
     */
    public final boolean isBlank(String anyString) {
        boolean flag;
        if (TextUtils.isEmpty(anyString)) {
            flag = true;
        } else {
            flag = anyString.trim().length() == 0;
        }
        return flag;
    }
}
