/*
 * A list row model for chat entries: the item type given at construction is what getItemType
 * reports to pick the row's view, and callers set message and marker directly.
 */
package app.chat.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.FocusAccountBean;

public class ChatItemEntity implements MultiItemEntity {
    public int itemType;
    public FocusAccountBean message;
    public char marker;

    public ChatItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
