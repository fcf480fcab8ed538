/*
 * List entry for the followed-accounts page. The two-argument constructor wraps an account bean as
 * type 1, and the no-argument constructor makes the type-0 empty placeholder, whose data stays
 * null.
 */
package app.library.focus;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.FocusAccountBean;

public class FocusAccountMultiItem implements MultiItemEntity {

    public boolean selected;

    public FocusAccountMultiItem(FocusAccountBean data,boolean selected) {
        mData = data;
        this.selected = selected;
        itemType = 1;
    }

    // 1: account entry, 0: empty placeholder
    public int itemType;

    /**
     * Null for the placeholder item, so readers such as the fragment's click handlers check it
     * before use.
     */
    public FocusAccountBean mData;


    public FocusAccountBean getData() {
        return mData;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public FocusAccountMultiItem() {
        itemType = 0;
    }

    @Override
    public String toString() {
        return "FocusAccountMultiItem{" +
                "mData=" + mData +
                '}';
    }
}
