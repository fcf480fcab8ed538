/*
 * Models one row of the device list for an adapter that picks a layout per row type. Each row is
 * built by a static factory that sets its type and at most one payload. getData hands back that
 * payload according to the type. Rows of other types carry no data, and the adapter renders them
 * from the type alone.
 */
package com.tencent.mirora.zennorio.elsavia;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserElsaViaItem implements MultiItemEntity {
    public static final int TYPE_TIME = 0;
    public static final int TYPE_DEVICE = 1;

    public static final int TYPE_TIPS_LABEL = 2;
    public static final int TYPE_RECENT = 3;
    public static final int TYPE_EMPTY = 4;
    public static final int TYPE_SECTION = 5;
    public static final int TYPE_SEPARATOR = 6;

    /**
     * 分类标题
     */
    private String mSectionTitle;
    /**
     * 云主机设备
     */
    private ZennoRioDevice mElsaViaDevice;

    /**
     * Item 类别
     */
    private int mType;

    /**
     * 第一个显示的Item，增加间隔距离
     */
    private boolean isFirst;

    private String mSeparatorTitle;

    /**
     * The adapter reads this value to choose the row layout. It is fixed by whichever factory
     * created the item.
     */
    @Override
    public int getItemType() {
        return this.mType;
    }

    /**
     * 按类别返回对应数据，其余类别返回 null
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // The cast is unchecked, so the caller must ask for the type that matches the row. A
        // device row yields a ZennoRioDevice, and section and separator rows yield a String. A
        // mismatched assignment throws ClassCastException at the call site.
        switch (getItemType()) {
            case TYPE_DEVICE:
                return (T) mElsaViaDevice;
            case TYPE_SECTION:
                return (T) mSectionTitle;
            case TYPE_SEPARATOR:
                return (T) mSeparatorTitle;
                default:
        }
        return null;
    }

    /**
     * The constructor is private, so every item comes from a factory and always has a type.
     */
    private UserElsaViaItem() {
        // Empty
    }


    /**
     * The presenter sets this on the first online device and on the first abnormal-offline device,
     * so each group can add leading spacing.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }


    public static UserElsaViaItem createSectionItem(String sectionTitle) {
        UserElsaViaItem item = new UserElsaViaItem();
        item.mType = TYPE_SECTION;
        item.mSectionTitle = sectionTitle;
        return item;
    }

    public static UserElsaViaItem createDeviceItem(ZennoRioDevice elsaViaDevice) {
        UserElsaViaItem item = new UserElsaViaItem();
        item.mType = TYPE_DEVICE;
        item.mElsaViaDevice = elsaViaDevice;
        return item;
    }

    public static UserElsaViaItem createEmptyItem() {
        UserElsaViaItem item = new UserElsaViaItem();
        item.mType = TYPE_EMPTY;
        return item;
    }

    public static UserElsaViaItem createTipsItem() {
        UserElsaViaItem item = new UserElsaViaItem();
        item.mType = TYPE_TIPS_LABEL;
        return item;
    }

    /**
     * The separator title is returned by getData for TYPE_SEPARATOR rows. The presenter uses this
     * to head the abnormal-offline group.
     */
    public static UserElsaViaItem createSeparator(String s) {
        UserElsaViaItem item = new UserElsaViaItem();
        item.mType = TYPE_SEPARATOR;
        item.mSeparatorTitle = s;
        return item;
    }
}
