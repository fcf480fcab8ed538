/*
 * Binds a title row, item type 3, by writing the row's title text into article_title; it attaches
 * no click handling.
 */
package com.tencent.mirora.home.topic.provider;

import com.tencent.mirora.R;
import com.tencent.mirora.home.topic.bean.UfoTopicMultiItem;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class TopicTitleProvider extends GamerItemProvider<UfoTopicMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_title;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoTopicMultiItem data, int position) {
        helper.setText(R.id.article_title, data.getmTitle());
    }
}
