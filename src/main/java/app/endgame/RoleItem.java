/*
 * Row model for RoleAdapter: itemType picks the provider, while detail, extra and header are
 * optional payloads filled after construction.
 */
package app.endgame;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.GameHighlightData;

public class RoleItem implements MultiItemEntity {
    public int itemType;
    public GameHighlightData.BattleRecord detail;
    public GameHighlightData.EndgameItem extra;

    public RoleItemHeader header;

    public RoleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Carries no fields, so a header only marks the row.
     */
    public static class RoleItemHeader {

    }
}
