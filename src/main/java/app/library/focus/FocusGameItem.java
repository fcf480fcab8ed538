/*
 * Row model for the followed-games list. ofGame wraps a game card as type 0, and empty makes the
 * type-1 placeholder, which has no game.
 */
package app.library.focus;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.GameCardBean;

public class FocusGameItem implements MultiItemEntity {

    // 0: game card, 1: empty placeholder
    public int itemType;
    public GameCardBean game;
    /**
     * Set from the presenter's isSelf and used by FocusGameItemProvider to decide the follow
     * button's visibility.
     */
    public boolean showFollowButton;

    public static FocusGameItem ofGame(GameCardBean game, boolean showFollowButton) {
        FocusGameItem item = new FocusGameItem();
        item.itemType = 0;
        item.game = game;
        item.showFollowButton = showFollowButton;
        return item;
    }

    public static FocusGameItem empty() {
        FocusGameItem item = new FocusGameItem();
        item.itemType = 1;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
