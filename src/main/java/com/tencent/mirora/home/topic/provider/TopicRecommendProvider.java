/*
 * Binds one recommendation row: cover, title, author, date, like, read and comment counts, and an
 * optional head line. It registers clicks on the volume, share, like, menu and message views. A
 * tap on the whole row goes to an optional article listener.
 */
package com.tencent.mirora.home.topic.provider;

import android.text.TextUtils;
import android.view.View;

import com.tencent.mirora.R;
import com.tencent.mirora.home.topic.adapter.TopicAdapter;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.home.topic.bean.UfoTopicMultiItem;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class TopicRecommendProvider extends GamerItemProvider<UfoTopicMultiItem, GamerViewHolder> {

    public TopicAdapter.OnArticleClickListener onArticleClickListener;

    public void setOnArticleClickListener(TopicAdapter.OnArticleClickListener onArticleClickListener) {
        this.onArticleClickListener = onArticleClickListener;
    }


    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_recommend;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoTopicMultiItem data, int position) {
        UfoRecommendBean item = data.getmRecommend();
        // The head line shows only on the first recommendation. For tab 1 it also needs
        // firstInRecommend, which is false when header rows sit above it, so there the line stays
        // hidden.
        boolean isLineGone = true;
        if (data.isFirstInVideo()) {
            if (data.getmTab() == 1) {
                if (data.isFirstInRecommend()) {
                    isLineGone = false;
                }
            } else {
                isLineGone = false;
            }
        }
        // The cover falls back from the video cover to the first image, then to an empty string.
        helper.displayImage(helper.itemView.getContext(), R.id.game_cover, item.hasVideo() ? item.szVideoCover : item.getImageList().size() > 0 ? item.getImageList().get(0) : "", 6)
                .setGone(R.id.head_line, isLineGone)
                .setText(R.id.game_name, item.szSimpleArticleTitle)
                .displayImage(helper.itemView.getContext(), R.id.user_head, item.userDisplayInfo.szHeaderUrl, 100)
                .setText(R.id.user_name, item.userDisplayInfo.szNickName)
                .setGone(R.id.icon_video, !TextUtils.isEmpty(item.szVID))
                .setText(R.id.publish_date, item.dtTime.substring(5, 10))
                .setTextDrawableLevel(R.id.topic_zan, item.iHasHeart)
                .setText(R.id.game_zan, "" + item.iHeartCnt)
                .setText(R.id.game_eye, "" + item.iReadCnt)
                .setGone(R.id.pop_menu, data.isRefreshPop())
                .setText(R.id.topic_message_count, "" + item.iCommentCnt).addOnClickListener(R.id.video_volume)
                .addOnClickListener(R.id.topic_share)
                .addOnClickListener(R.id.topic_zan)
                .addOnClickListener(R.id.pop_menu)
                .addOnClickListener(R.id.topic_message).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onArticleClickListener != null) {
                    onArticleClickListener.onItemClick(v, item);
                }
            }
        });
    }
}
