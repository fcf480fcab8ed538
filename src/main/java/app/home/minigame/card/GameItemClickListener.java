/*
 * Handles a tap on a game row: it opens that game's detail page by app_id, then sends click
 * reports that depend on whether the item has more.
 */
package app.home.minigame.card;

import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.core.AppNavigation;
import app.game.model.GameCardInfo;

public class GameItemClickListener implements View.OnClickListener {
    public final GameItemAdapter adapter;
    public final GameCardInfo game;

    public GameItemClickListener(GameItemAdapter adapter, GameCardInfo game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        Router.build(AppNavigation.getUrlApi().openMiniGameDetail(game.app_id)).go(GameItemAdapter.getHostContext(adapter));
        // With hasMore, the click is reported against the card item's collection with play code
        // "8". Otherwise a plain game-issue click is sent with code "4".
        if(adapter.item.hasMore) {
            MiniGameUtil.INSTANCE.reportIssueClick(adapter.cardItem, adapter.cardItem.collectionInfo, true);
            MiniGameUtil.INSTANCE.reportMiniGamePlay("8", adapter.item.pageState, adapter.item.timestamp, game.app_id);
        } else {
            MiniGameUtil.INSTANCE.reportGameIssueClick(adapter.item);
            MiniGameUtil.INSTANCE.reportMiniGamePlay("4", adapter.item.pageState, adapter.item.timestamp, game.app_id);
        }
    }
}
