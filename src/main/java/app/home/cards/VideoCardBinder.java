/*
 * Binds one article card in the horizontal video lane once its AppointmentItemView has inflated;
 * VideoLaneAdapter passes it to runWhenInflated. invoke sets the card click to open the article's
 * video page, loads the cover with colour extraction through VideoCoverColorCallback, shows the
 * related game's icon when there is one, and fills in the title and like/comment counts. The
 * owning adapter supplies the contexts, and the lane card supplies the cover width.
 */
package app.home.cards;

import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;

import app.core.AppNavigation;
import app.core.DefaultValues;
import app.feed.model.ArticleBean;
import app.feed.model.ArticleItem;
import app.feed.model.GameInfo;
import app.login.GlideColorLoader;
import app.text.span.GamerViewHolder;
import d.g.d.u0.b0.page.AppointmentItemView;

public class VideoCardBinder implements kotlin.jvm.functions.Function1<AppointmentItemView, kotlin.Unit> {
    public final VideoLaneAdapter outer;
    public final ArticleItem article;
    public final GamerViewHolder holder;

    public VideoCardBinder(VideoLaneAdapter outer, ArticleItem article, GamerViewHolder holder) {
        this.outer = outer;
        this.article = article;
        this.holder = holder;
    }

    /**
     * The target URL carries a JSON VideoPlayInfoBean holding the article id as a string. The
     * request code is derived from that same URL before navigating from the adapter's context.
     */
    private void openArticle(ArticleItem item, View view) {
        String videoUrl =
                AppNavigation.getUrlApi().openVideoTabDetail(JsonUtil.toJson(
                        new VideoPlayInfoBean(0L, item.id + "", 0L)));

        Router.build(videoUrl)
                .requestCode(Router.getRequestCode(videoUrl))
                .go(VideoLaneAdapter.getBindContext(outer));
    }

    @Override
    public kotlin.Unit invoke(AppointmentItemView itemView) {
        String defaultImg = DefaultValues.getDefaultString();

        ArticleItem item = article;

        holder.itemView.setOnClickListener(view -> {
            openArticle(item, view);
        });

        String coverUrl = item.getCoverUrl();

        ImageView bgView = holder.getView(R.id.game_cover);

        // The cover is loaded at the lane's card width (VideoLaneCard.cardWidth). The callback
        // gets this binder so it can recolour views in the same holder.
        GlideColorLoader.loadImage(
                VideoLaneAdapter.getOwnerContext(outer), coverUrl, bgView,
                VideoLaneCard.getCardWidth(outer.owner), null,
                new VideoCoverColorCallback(this, bgView));

        ArticleBean baseArticle = item.baseArticle;
        // The game icon is loaded only when the article has a base article with a game. The
        // placeholder call is given 12dp converted to pixels.
        if (baseArticle != null) {
            GameInfo game = baseArticle.game;
            if (game != null) {
                holder.loadImageWithPlaceholder(
                        outer.context, R.id.game_icon_iv,
                        game.getSubtitle(), DisplayUtil.dip2px(VideoLaneAdapter.getDisplayContext(outer), 12));
            }
        }

        // The title and both counts are written only when cnt is present. Counts above 9999 go
        // through StringUtil.formatNumber, and smaller ones are shown as plain digits.
        if (item.cnt != null) {
            holder.setText(R.id.game_name, item.getTitle())
                    .setText(R.id.up_tv, item.cnt.heartCnt > 9999 ? StringUtil.formatNumber(item.cnt.heartCnt) : "" + item.cnt.heartCnt)
                    .setText(R.id.comment_tv, item.cnt.commentCnt > 9999 ? StringUtil.formatNumber(item.cnt.commentCnt) : "" + item.cnt.commentCnt);
        }

        return null;
    }
}
