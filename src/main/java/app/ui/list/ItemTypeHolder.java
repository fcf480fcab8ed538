package app.ui.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list row that carries its own view type, for the multi-type list adapters.
 */
public class ItemTypeHolder implements MultiItemEntity {
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
