/*
 * Binds text and image article rows (view type 0). The cover is the video cover when present, else
 * the first image, else an empty string, drawn with a 6dp radius, a 16:9 ratio and a placeholder.
 * Relative time, like and read counts are set, and each count is hidden when zero. A click opens
 * the article's detail web route and sends three analytics reports.
 */
package app.game.detail.info;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.core.AppNavigation;
import app.analytics.ArticleEventBuilder;
import app.game.model.ArticleInfo2;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

/**
 * @ 资讯图文
 */
public class TextItemProvider extends HostedItemProvider<ArticleItem, GamerViewHolder> {

    @Override
    public int viewType() {
        // Must equal ArticleItem's videoFlag for non-video articles so the adapter routes those
        // rows here.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_game_detail_information;
    }

    @Override
    public void convert(GamerViewHolder holder, ArticleItem item, int position) {
        final ArticleInfo2 article = item.article;
        // Counts above 9999 go through StringUtil.formatNumber; smaller ones are plain decimals,
        // so 12 shows as "12".
        holder.setText(R.id.message_content, article.getArticleTitle())
                .loadImageWithRadius(holder.itemView.getContext(), R.id.message_avatar, !TextUtils.isEmpty(article.getVideoCover()) ? article.getVideoCover() :
                        ((article.getImageList() != null) && (article.getImageList().size() > 0)) ? article.getImageList().get(0) : "",
                        DisplayUtil.DP2PX(6), R.mipmap.default_banner_cover, 16f / 9f)
                .setText(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(article.getTime()))
                .setVisible(R.id.message_zan_num, article.getHeartCount() != 0)
                .setText(R.id.message_zan_num, article.getHeartCount() > 9999 ? StringUtil.formatNumber(article.getHeartCount()) : article.getHeartCount() + "")
                .setVisible(R.id.message_watch_num, article.getReadCount() != 0)
                .setText(R.id.message_watch_num, article.getReadCount() > 9999 ? StringUtil.formatNumber(article.getReadCount()) : article.getReadCount() + "")
                .setImageLevel(R.id.img_zan, article.hasHeart);
        // The listener is replaced on every bind, so a recycled row always opens its current
        // article. The reports here use type "2", consume "0" and extra2_info "1", which differ
        // from the video row's values.
        holder.itemView.setOnClickListener(v -> {
            com.tencent.gamematrix.gubase.router.IRouter router = Router.build(AppNavigation.getInstance().buildWebRoute(AppNavigation.getInstance().openPostDetailSimple(article.getArticleId() + "", "2"), "", false));
            router.go(holder.itemView.getContext());
            ArticleEventBuilder.create(String.valueOf(article.getArticleId()), "2", "2", String.valueOf(article.getSourceType()))
                    .setGameId(article.getGameId() + "").setDocId(article.getDocId()).setBizId(article.getDocBiz()).setConsume("0").report();
            //码表上报
            new EventTracker("frame_follow_click", "1")
                    .addParam("action", "4")
                    .addParam("game_id", String.valueOf(article.getGameId()))
                    .addParam("content_id", String.valueOf(article.getArticleId()))
                    .track();
            //资讯点击上报
            new EventTracker("content_click", "1")
                    .addParam("page_source", "6")
                    .addParam("extra_info", article.getArticleTitle())
                    .addParam("extra2_info", "1")
                    .addParam("content_id", String.valueOf(article.getArticleId()))
                    .track();
        });
    }
}
