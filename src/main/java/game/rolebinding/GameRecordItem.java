/*
 * Row model for GameRecordAdapter: a type plus an optional video entry and a text label with a
 * selected flag.
 */
package game.rolebinding;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.GameRecordBean;

public class GameRecordItem implements MultiItemEntity {
    public int itemType;
    public GameRecordBean.VideoEntry videoEntry;
    public RecordLabel extra;

    public GameRecordItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static class RecordLabel {
        public RecordLabel(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        public String text;
        /**
         * The field initializer runs before the constructor body, so the selected argument given
         * to the constructor always wins.
         */
        public boolean selected = false;
    }
}
