/*
 * Binds an article card from the item's GameDetail with no mini-game handling. A click always
 * sends a content_click event, then the article report, then opens the post detail page.
 */
package app.home.cards;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import gamer.common.util.EventTracker;
import app.core.AppNavigation;
import app.core.DefaultValues;
import app.analytics.ArticleEventBuilder;
import app.home.card.HomeItem;
import game.info.model.GameDetail;

public class InformationProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        GameDetail gameDetail = item.asCardView();
        String defaultString = DefaultValues.getDefaultString();
        // Tag line goes to message_content, author to message_time, icon URL to message_zan_num,
        // version name to message_watch_num, color to item_information; the image gets a 6 dp
        // value, a placeholder and a 16/9 ratio.
        holder.setText(R.id.message_content, gameDetail.getTagLine())
                .loadImageResized(holder.itemView.getContext(), R.id.message_avatar, gameDetail.getCoverUrl(),DisplayUtil.DP2PX(6),R.mipmap.default_banner_cover,defaultString,16f/9)
                .setText(R.id.message_time, gameDetail.getAuthor())
                .setText(R.id.message_zan_num, gameDetail.getIconUrl())
                .setText(R.id.message_watch_num, gameDetail.getVersionName())
                .setBackgroundColor(R.id.item_information, gameDetail.getColor());
        holder.itemView.setOnClickListener(v -> {
            // The update time serves as content id here and, below, as article id and post detail
            // key.
            new EventTracker("content_click", "1")
                    .addParam("page_source", "1")
                    .addParam("extra_info", gameDetail.getTagLine())
                    .addParam("extra2_info", "1")
                    .addParam("content_id", String.valueOf(gameDetail.getUpdateTime()))
                    .track();
            //上报文章点击
            ArticleEventBuilder.create(String.valueOf(gameDetail.getUpdateTime()), "2", "1", String.valueOf(gameDetail.getPlayerCount()))
                    .setGameId(String.valueOf(gameDetail.getCreateTime()))
                    .setDocId(gameDetail.getSize())
                    .setBizId(gameDetail.getDescription())
                    .setConsume("0").report();

            // Wraps the post detail URL as a web page URL and routes from the item view's context.
            Router.build(AppNavigation.getUrlApi()
                    .openWebPage(AppNavigation.getUrlApi().openPostDetail(gameDetail.getUpdateTime() + "","tx.ufo.gamer.GameLastFragment_Article_Click","1"), "",false))
                    .go(holder.itemView.getContext());
        });
    }

    @Override
    public int layout() {
        return R.layout.item_home_information;
    }

    @Override
    public int viewType() {
        return 10;
    }
}
