/*
 * Binds a type-100 game entry in a mini-game category list. It fills the icon, name, tags and
 * brief, makes a row tap open the game's detail page, and makes the play button start the game and
 * report a play with source 9, the bound position and item.time.
 */
package app.home.minigame.item;

import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.core.AppNavigation;
import app.game.model.GameCardInfo;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class MiniGameItemProvider extends HostedItemProvider<MiniGameItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.item_minigame_category_item;
    }

    @Override
    public void convert(GamerViewHolder helper, final MiniGameItem item, int pos) {
        final GameCardInfo game = item.game;
        // A null game, which the two-argument constructor can store, leaves the view unbound.
        if (game == null) {
            return;
        }
        // Icon target size of 25dp, converted with this item view's context.
        int height = DisplayUtil.dip2px(helper.getItemView().getContext(), 25);

        helper.loadImageWithPlaceholder(helper.itemView.getContext(), R.id.game_icon, item.game.logo, height)
                .setText(R.id.game_name, item.game.app_name)
                .setText(R.id.game_tags, item.game.getCategoryText())
                .setText(R.id.game_brief, item.game.brief_intro);

        //item click
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //jump to the game page
                Router.build(AppNavigation.getUrlApi().openMiniGameDetail(game.app_id)).go(mContext);
            }
        });

        // play click
        helper.setOnClickListener(R.id.game_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniGameUtil.INSTANCE.playGame(game, mContext);
                // pos and item.time are captured when the row is bound and reported as they were
                // then.
                MiniGameUtil.INSTANCE.reportMiniGamePlay("9", pos, item.time, game.app_id);
            }
        });
    }
}
