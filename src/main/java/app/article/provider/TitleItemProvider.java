/*
 * Binds title rows (view type 3) by showing the item's title, such as the section header row the
 * presenter adds before the config links.
 */
package app.article.provider;

import com.tencent.mirora.R;

import app.game.model.HomeItemEntity;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

/**
 * 标题适配器
 *
 */
public class TitleItemProvider extends HostedItemProvider<HomeItemEntity, GamerViewHolder> {

    @Override
    public int layout() {
        return R.layout.item_topic_title;
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItemEntity item, int position) {
        holder.setText(R.id.article_title, item.getTitle());
    }
}
