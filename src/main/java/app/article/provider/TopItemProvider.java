/*
 * Binds a pinned link row (view type 1): it shows the top link's text and, on a tap, passes that
 * same LinkInfo to the TopItemClickListener.
 */
package app.article.provider;

import android.view.View;

import com.tencent.mirora.R;

import app.article.adapter.ArticleListAdapter;
import app.game.model.HomeItemEntity;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

/**
 * 置顶区域
 *
 */
public class TopItemProvider extends HostedItemProvider<HomeItemEntity, GamerViewHolder> {
    /**
     * Checked at click time; a tap made while no listener is set is ignored.
     */
    public ArticleListAdapter.TopItemClickListener clickListener;

    @Override
    public int layout() {
        return R.layout.item_topic_top;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItemEntity item, int position) {
        holder.setText(R.id.article_title, item.getTopBean().getText())
                .itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, item.getTopBean());
                    }
                }
            });
    }

    public void setClickListener(ArticleListAdapter.TopItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
