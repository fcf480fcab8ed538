/*
 * Binds article rows (view type 2) for news and video entries: cover, title, author, date, and
 * heart, read and comment counts, all taken from the recommend bean. The header line appears only
 * on the first article, and in channel 1 only when no config rows precede it. Taps on sub-views
 * are registered with the holder, while a tap on the whole row goes to the RecommendClickListener.
 */
package app.article.provider;

import android.text.TextUtils;
import android.view.View;

import com.tencent.mirora.R;

import app.article.adapter.ArticleListAdapter;
import app.game.model.HomeItemEntity;
import app.game.model.RecommendBean;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

/**
 * 新闻资讯和视频的适配data数据
 *
 */
public class RecommendItemProvider extends HostedItemProvider<HomeItemEntity, GamerViewHolder> {
    /**
     * Read at click time, so it may be set after rows are bound.
     */
    public ArticleListAdapter.RecommendClickListener clickListener;

    @Override
    public int layout() {
        return R.layout.item_topic_recommend;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItemEntity item, int position) {
        // For example, the first article in channel 2 always shows the header line; in channel 1
        // it shows it only if no title, lane or top rows came before it.
        RecommendBean recommend = item.getRecommend();

        // 是列表首条，且tab不为1或是首个推荐时，显示头部标题
        boolean isFirstNewsInHome = item.isFirstInVideo() && (item.getTab() != 1 || item.isFirstInRecommend());

        // 图片封面
        String cover = "";
        // A video cover is preferred; otherwise the first image is used, or an empty string when
        // there are no images.
        if (recommend.hasVideoCover()) {
            cover = recommend.szVideoCover;
        } else {
            cover = recommend.getImageList().size() > 0 ? recommend.getImageList().get(0) : "";
        }

        // The date text is characters 5 to 9 of dtTime, so that field must hold at least 10
        // characters or substring throws. The volume, share, heart, menu and message taps are
        // registered with the holder rather than handled here, apart from the whole-row listener
        // at the end of the chain.
        holder.loadImageWithPlaceholder(holder.itemView.getContext(), R.id.game_cover, cover, 6)
                .setGone(R.id.head_line, !isFirstNewsInHome)
                .setText(R.id.game_name, recommend.szSimpleArticleTitle)
                .loadImageWithPlaceholder(holder.itemView.getContext(), R.id.user_head, recommend.userDisplayInfo.szHeaderUrl, 100)
                .setText(R.id.user_name, recommend.userDisplayInfo.szNickName)
                .setGone(R.id.icon_video, !TextUtils.isEmpty(recommend.szVID))
                .setText(R.id.publish_date, recommend.dtTime.substring(5, 10))
                .setCompoundDrawableLevel(R.id.topic_zan, recommend.iHasHeart)
                .setText(R.id.game_zan, "" + recommend.iHeartCnt)
                .setText(R.id.game_eye, "" + recommend.iReadCnt)
                .setGone(R.id.pop_menu, item.isRefreshPop())
                .setText(R.id.topic_message_count, "" + recommend.iCommentCnt)
                .addOnClickListener(R.id.video_volume)
                .addOnClickListener(R.id.topic_share)
                .addOnClickListener(R.id.topic_zan)
                .addOnClickListener(R.id.pop_menu)
                .addOnClickListener(R.id.topic_message)
                .itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(v, recommend);
                        }
                    }
                });
    }

    public void setClickListener(ArticleListAdapter.RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
