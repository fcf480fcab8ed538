/*
 * Handles the play button on a game row: it starts the game with the adapter's context, then
 * reports the click the same way a row tap does, keyed on hasMore.
 */
package app.home.minigame.card;

import android.view.View;

import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.game.model.GameCardInfo;

public class PlayClickListener implements View.OnClickListener{
    public final GameItemAdapter adapter;
    public final GameCardInfo game;

    public PlayClickListener(GameItemAdapter adapter, GameCardInfo game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        MiniGameUtil.INSTANCE.playGame(game, GameItemAdapter.getClickContext(adapter));
        // Reports take hasMore, page state and timestamp from adapter.item, and the collection
        // click from adapter.cardItem.
        if(adapter.item.hasMore) {
            MiniGameUtil.INSTANCE.reportIssueClick(adapter.cardItem, adapter.cardItem.collectionInfo, true);
            MiniGameUtil.INSTANCE.reportMiniGamePlay("8", adapter.item.pageState, adapter.item.timestamp, game.app_id);
        } else {
            MiniGameUtil.INSTANCE.reportGameIssueClick(adapter.item);
            MiniGameUtil.INSTANCE.reportMiniGamePlay("4", adapter.item.pageState, adapter.item.timestamp, game.app_id);
        }
    }
}
