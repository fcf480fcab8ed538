/*
 * Holds one list row: an item type together with the one payload that type uses. Static factories
 * set both in a single step, and getContent returns the payload matching the type.
 */
package elsavia.user.play;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ElsaViaItem implements MultiItemEntity {
    public int itemType;
    public PlayDeviceInfo deviceInfo;
    public String label;
    public String title;

    /**
     * Marks the head of a group. The adapter shows the gap line only on rows where this is true.
     */
    public boolean first;

    public static ElsaViaItem ofDevice(PlayDeviceInfo deviceInfo) {
        ElsaViaItem item = new ElsaViaItem();
        item.itemType = 1;
        item.deviceInfo = deviceInfo;
        return item;
    }

    public static ElsaViaItem ofEmpty() {
        ElsaViaItem item = new ElsaViaItem();
        item.itemType = 4;
        return item;
    }

    public static ElsaViaItem ofTitle(String title) {
        ElsaViaItem item = new ElsaViaItem();
        item.itemType = 5;
        item.title = title;
        return item;
    }

    public static ElsaViaItem ofLabel(String label) {
        ElsaViaItem item = new ElsaViaItem();
        item.itemType = 6;
        item.label = label;
        return item;
    }

    /**
     * Type 1 yields the PlayDeviceInfo, 5 the title and 6 the label. Any other type, such as 4
     * from ofEmpty, yields null. The cast is unchecked, so asking for the wrong T fails with
     * ClassCastException where the result is used.
     */
    public <T> T getContent() {
        switch (getItemType()) {
            case 1:
                return (T) deviceInfo;
            case 5:
                return (T) title;
            case 6:
                return (T) label;
            default:
                return null;
        }
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
