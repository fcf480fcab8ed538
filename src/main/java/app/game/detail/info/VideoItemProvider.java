/*
 * Binds video article rows (view type 1) with the same cover, time and count rules as the text
 * rows, with three differences. An empty time is logged as a warning and the time text is left
 * unset. Clicks on the video container and volume views are registered as child clicks for
 * adapter-level handlers. A row click opens the same detail route, but the report carries type
 * "5", the video id and consume "1".
 */
package app.game.detail.info;

import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.log.api.GULog;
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
 * @ 资讯视频
 */
public class VideoItemProvider extends HostedItemProvider<ArticleItem, GamerViewHolder> {

    @Override
    public int viewType() {
        // Must equal ArticleItem's videoFlag for video articles; the adapter also relies on this
        // type for its play and stop handling.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_game_detail_information_video;
    }

    @Override
    public void convert(GamerViewHolder holder, ArticleItem item, int position) {
        final ArticleInfo2 article = item.article;
        // The warning is the only reaction: binding continues with the same article.
        if (TextUtils.isEmpty(article.getTime())) {
            GULog.w("ufo", "异常的资讯数据：" + article.getType() + ", " + article.getArticleId());
        }
        // setTextIf skips the time text when the time is empty, but calcWeekTimeGapInStr still
        // runs first, because Java evaluates the arguments before the call. The two
        // addOnClickListener calls route container and volume taps to the adapter's child click
        // handling.
        holder.setText(R.id.message_content, article.getArticleTitle())
                .loadImageWithRadius(holder.itemView.getContext(), R.id.message_avatar,
                        !TextUtils.isEmpty(article.getVideoCover()) ? article.getVideoCover() :
                                ((article.getImageList() != null) && (article.getImageList().size() > 0)) ? article.getImageList().get(0) : "",
                        DisplayUtil.DP2PX(6), R.mipmap.default_banner_cover, 16f / 9f)
                .setTextIf(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(article.getTime()), !TextUtils.isEmpty(article.getTime()))
                .setVisible(R.id.message_zan_num, article.getHeartCount() != 0)
                .setText(R.id.message_zan_num, article.getHeartCount() > 9999 ? StringUtil.formatNumber(article.getHeartCount()) : article.getHeartCount() + "")
                .setVisible(R.id.message_watch_num, article.getReadCount() != 0)
                .setText(R.id.message_watch_num, article.getReadCount() > 9999 ? StringUtil.formatNumber(article.getReadCount()) : article.getReadCount() + "")
                .setImageLevel(R.id.img_zan, article.hasHeart).addOnClickListener(R.id.video_ufo_container).addOnClickListener(R.id.video_volume);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.tencent.gamematrix.gubase.router.IRouter router = Router.build(AppNavigation.getInstance().buildWebRoute(AppNavigation.getInstance().openPostDetailSimple(article.getArticleId() + "", "2"), "", false));
                router.go(holder.itemView.getContext());
                // Type "5", the video id and consume "1" distinguish this report from the text
                // row's report; the later content_click report sets extra2_info to "0".
                ArticleEventBuilder.create(String.valueOf(article.getArticleId()), "5", "2", String.valueOf(article.getSourceType()))
                        .setGameId(article.getGameId() + "").setVideoId(article.getVid()).setDocId(article.getDocId())
                        .setBizId(article.getDocBiz()).setConsume("1").report();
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
                        .addParam("extra2_info", "0")
                        .addParam("content_id", String.valueOf(article.getArticleId()))
                        .track();
            }
        });
    }

}
