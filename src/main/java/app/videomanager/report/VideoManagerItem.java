/*
 * Row model for VideoManagerAdapter: the constructor fixes only the type, and callers fill
 * whichever public payload fields that row needs, leaving the rest null.
 */
package app.videomanager.report;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.VideoManagerBean;

import app.ufo.attention.bean.RoleInfo;

public class VideoManagerItem implements MultiItemEntity {
    public int itemType;
    public ItemPayload payload;
    public VideoManagerBean videoBean;
    public RoleEntry roleInfo;

    public VideoManagerItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static class RoleEntry {
        public RoleInfo roleDetail;
        public int sortOrder;

        /**
         * roleDetail stays null until a caller assigns it.
         */
        public RoleEntry(int sort) {
            this.sortOrder = sort;
        }
    }

    /**
     * Each constructor sets one field; the other keeps its default, 0 for code or null for
     * message.
     */
    public static class ItemPayload {
        public int code;
        public String message;

        public ItemPayload(String message) {
            this.message = message;
        }

        public ItemPayload(int code) {
            this.code = code;
        }
    }
}
