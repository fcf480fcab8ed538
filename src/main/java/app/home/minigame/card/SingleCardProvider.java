/*
 * Renders a home card (view type 19) that features only the item's first game. The cover image's
 * palette colors tint the card and a shadow gradient, and the card also shows icon, name, category
 * text and brief. Tapping the card opens the game's detail page, and the play button starts the
 * game. Both taps send click reports, while a show report is sent only for items with hasMore.
 */
package app.home.minigame.card;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.core.AppNavigation;
import app.game.model.GameCardInfo;
import app.home.card.HomeItem;
import app.login.GlideColorLoader;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class SingleCardProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    public int cardWidth = DisplayUtil.DP2PX(340);

    @Override
    public int layout() {
        return R.layout.item_minigame_single_card;
    }

    @Override
    public int viewType() {
        return 19;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        // With no tabs there is no game to show, so the holder is left as it was.
        if(item.tabs.size() == 0)
            return;

        int padding = DisplayUtil.dip2px(mContext,25);

        GameCardInfo game = item.tabs.get(0);
        if(item.hasMore) {
            MiniGameUtil.INSTANCE.reportIssueShow(item, item.collectionInfo);
        }

        final ImageView coverView = holder.getView(R.id.game_cover);
        // The placeholder goes in first so a reused holder does not keep the previous cover while
        // the new banner loads.
        coverView.setImageResource(R.mipmap.app_minigame_card_placeorder);
        GlideColorLoader.loadPaletteLight(mContext, game.banner, coverView, null, new GlideColorLoader.OnColorBack() {
            @Override
            public void onColorBack(Bitmap loadedImage, int backgroundColorInt, int titleColorInt, int contentColorInt) {
                // A null bitmap leaves the placeholder in place, but the colors still apply. The
                // gradient runs from backgroundColorInt to titleColorInt, top to bottom, which is
                // GradientDrawable's default orientation.
                if(loadedImage != null) {
                    coverView.setImageBitmap(loadedImage);
                }
                holder.setBackgroundColor(R.id.card_layout, titleColorInt);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColors(new int[]{backgroundColorInt, titleColorInt});
                holder.getView(R.id.shadow_bg_view).setBackground(gradientDrawable);
            }
        });

        holder.loadImageWithPlaceholder(
                holder.itemView.getContext(),
                R.id.game_icon, game.logo, padding
        ).setText(
                R.id.game_name, game.app_name
        ).setText(
                R.id.game_tags, game.getCategoryText()
        ).setText(
                R.id.game_brief, game.brief_intro
        );
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(AppNavigation.getUrlApi().openMiniGameDetail(game.app_id)).go(mContext);
                // Card taps pass false here. The play button below passes true and also sends a
                // play report with code "6".
                MiniGameUtil.INSTANCE.reportIssueClick(item, item.collectionInfo, false);
            }
        });

        holder.setOnClickListener(R.id.game_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniGameUtil.INSTANCE.playGame(game, mContext);
                MiniGameUtil.INSTANCE.reportIssueClick(item, item.collectionInfo, true);
                MiniGameUtil.INSTANCE.reportMiniGamePlay("6", item.pageState, item.timestamp, game.app_id);
            }
        });

    }
}
