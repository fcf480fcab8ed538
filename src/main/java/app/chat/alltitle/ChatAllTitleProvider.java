/*
 * Binds chat title rows (view type 1) from a ChatGroupItem by setting the title text and tying the
 * title_iv icon's visibility to showIcon through setGone.
 */
package app.chat.alltitle;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.chat.model.ChatGroupItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class ChatAllTitleProvider extends HostedItemProvider<ChatGroupItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_chat_all_title;
    }

    @Override
    public void convert(GamerViewHolder holder, ChatGroupItem data, int position) {
        // With a null or empty title, neither view is updated, so both keep the state the layout
        // or an earlier bind left.
        if (!StringUtil.isEmpty(data.title)) {
            holder.setText(com.qq.e.R.id.title, data.title)
                    .setGone(R.id.title_iv, data.showIcon);
        }

    }
}
