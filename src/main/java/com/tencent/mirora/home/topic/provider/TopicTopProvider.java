/*
 * Binds a feed row of item type 1 that shows its top bean's text. A tap on the row forwards that
 * bean to an optional top click listener.
 */
package com.tencent.mirora.home.topic.provider;

import android.view.View;

import com.tencent.mirora.R;
import com.tencent.mirora.home.topic.adapter.TopicAdapter;
import com.tencent.mirora.home.topic.bean.UfoTopicMultiItem;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class TopicTopProvider extends GamerItemProvider<UfoTopicMultiItem, GamerViewHolder> {

    public TopicAdapter.OnTopClickListener onTopClickListener;

    public void setOnTopClickListener(TopicAdapter.OnTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_top;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoTopicMultiItem data, int position) {
        // getmTopBean must be non-null, or binding throws. The listener field is read at tap time,
        // so one set after binding still receives taps; with none set, the tap is ignored.
        helper.setText(R.id.article_title, data.getmTopBean().getText()).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopClickListener != null) {
                    onTopClickListener.onItemClick(v, data.getmTopBean());
                }
            }
        });
    }
}
