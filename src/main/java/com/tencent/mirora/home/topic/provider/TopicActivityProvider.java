/*
 * Binds a feed row as a horizontal strip of picture cards, forwarding a tapped card's bean to an
 * optional lane click listener. Each bind installs a new layout manager and a new card adapter on
 * card_lane. It stores that adapter in mLaneAdapter and then fills it with the row's picture
 * beans.
 */
package com.tencent.mirora.home.topic.provider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.topic.adapter.TopicAdapter;
import com.tencent.mirora.home.topic.bean.TopicTopBean;
import com.tencent.mirora.home.topic.bean.UfoTopicMultiItem;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class TopicActivityProvider extends GamerItemProvider<UfoTopicMultiItem, GamerViewHolder> {

    public TopicAdapter.OnLaneClickListener onLaneClickListener;
    private GamerQuickAdapter<TopicTopBean, GamerViewHolder> mLaneAdapter;

    public void setOnLaneClickListener(TopicAdapter.OnLaneClickListener onLaneClickListener) {
        this.onLaneClickListener = onLaneClickListener;
    }


    @Override
    public int viewType() {
        // Item type 0, distinct from the 1, 2 and 3 returned by the other topic providers.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_game_lane;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoTopicMultiItem data, int position) {
        Context context = helper.itemView.getContext();
        // A fresh adapter replaces whatever an earlier bind left on a recycled holder.
        // mLaneAdapter is overwritten on every bind, so setNewData below must follow in the same
        // call.
        helper.setRecycleViewLayoutManager(R.id.card_lane, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)).setRecycleViewAdapter(R.id.card_lane, mLaneAdapter = new GamerQuickAdapter<TopicTopBean, GamerViewHolder>(R.layout.item_topic_picture) {
            @Override
            protected void convert(GamerViewHolder helper, TopicTopBean item) {
                helper.displayImage(helper.itemView.getContext(), R.id.game_cover, item.getText()).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at tap time, so a listener set after binding
                        // still applies; with none set, taps are ignored.
                        if (onLaneClickListener != null) {
                            onLaneClickListener.onItemClick(v, item);
                        }
                    }
                });
            }
        });
        // The 14 dp spacing is added only when none exists, so rebinding a recycled holder does
        // not stack decorations.
        if (helper.<ViewPagerRecyclerView>getView(R.id.card_lane).getItemDecorationCount() == 0)
            helper.setRecycleViewItemDecoration(R.id.card_lane, new GamerSpaceItemDecoration(1, DisplayUtil.DP2PX(14f)));
        mLaneAdapter.setNewData(data.getmPictureBean());
    }
}
