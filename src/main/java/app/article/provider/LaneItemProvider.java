/*
 * Binds lane rows (view type 0) as a horizontal strip of picture links. Each bind builds a new
 * ListAdapter for the card_lane list, stores it in topicListAdapter and then fills it with the
 * item's picture links. Tapping a picture passes its LinkInfo to the listener given through
 * setClickListener.
 */
package app.article.provider;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;

import app.article.adapter.ArticleListAdapter;
import app.game.model.HomeItemEntity;
import app.game.model.LinkInfo;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.provider.HostedItemProvider;

/**
 * 配置和活动区域
 *
 */
public class  LaneItemProvider extends HostedItemProvider<HomeItemEntity, GamerViewHolder> {
    /**
     * Holds the adapter created by the most recent bind, so it refers only to the row bound last.
     */
    public ListAdapter<LinkInfo, GamerViewHolder> topicListAdapter;
    /**
     * Read when a picture is tapped, so a listener set after binding still receives the clicks.
     */
    public ArticleListAdapter.LaneItemClickListener clickListener;

    @Override
    public int layout() {
        return R.layout.item_game_lane;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItemEntity item, int position) {

        Context context = holder.itemView.getContext();
        // A new layout manager and a new adapter are installed on every bind, replacing whatever a
        // recycled holder carried.
        holder.setLayoutManager(R.id.card_lane, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                .setRecyclerAdapter(R.id.card_lane, topicListAdapter = new ListAdapter<LinkInfo, GamerViewHolder>(R.layout.item_topic_picture) {
                    @Override
                    public void convert(@NonNull GamerViewHolder holder, LinkInfo data) {
                        // The cover image is loaded from the link's text value.
                        holder.loadImageDefault(holder.itemView.getContext(), R.id.game_cover, data.getText())
                                .itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (clickListener != null) {
                                    clickListener.onItemClick(v, data);
                                }
                            }
                        });
                    }
                });
        ViewPagerRecyclerView recyclerView = holder.getView(R.id.card_lane);
        // A recycled holder already carries the spacing, so it is added only once; adding it again
        // would stack another 14 dp gap.
        if (recyclerView.getItemDecorationCount() == 0) {
            holder.addItemDecoration(R.id.card_lane, new SpacingItemDecoration(1, DisplayUtil.DP2PX(14f)));
        }
        // Must run after the assignment above so that it fills this row's new adapter.
        topicListAdapter.setNewData(item.getPictureBeans());
    }

    public void setClickListener(ArticleListAdapter.LaneItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
