/*
 * Wraps one row of the elsavia list for a multi-type adapter. A row either carries only a card
 * type, or carries a game bean whose own type code picks the card type, and getItemType reports
 * that type so the adapter can choose the matching provider.
 */
package com.tencent.mirora.home.gameplay.elsavia;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.ElsaViaGameBean;

public class ElsaViaMultiItem implements MultiItemEntity {

    public static final int CARD_TYPE_HEADER = 0; //header
    public static final int CARD_TYPE_ITEM = 1; //游戏item
    public static final int CARD_TYPE_TITLE = 2; //section header
    public static final int CARD_TYPE_BANNER = 3;//banner
    public static final int CARD_TYPE_GUIDE = 4;
    public static final int CARD_TYPE_MANAGER = 5;//设备管理
    public static final int CARD_TYPE_APPOINTMENT = 6;//游戏预约

    public int cardType;
    private ElsaViaGameBean mData;

    /**
     * Rows built this way hold no bean, so getData returns null for them.
     */
    public ElsaViaMultiItem(int cardType) {
        this.cardType = cardType;
    }

    public ElsaViaMultiItem(ElsaViaGameBean data) {
        this.mData = data;
        cardType = convertType(data);
    }

    public ElsaViaGameBean getData() {
        return mData;
    }

    @Override
    public int getItemType() {
        return cardType;
    }

    // unknown bean types fall back to a plain game item
    private int convertType(ElsaViaGameBean elsaViaGameBean) {
        // Codes 0, 1, 2, 3, 5 and 6 map to the card constant of the same value; code 4 falls to
        // the default, so CARD_TYPE_GUIDE comes only from the int constructor.
        int type = elsaViaGameBean.getType();
        switch (type) {
            case 3:
                return CARD_TYPE_BANNER;
            case 2:
                return CARD_TYPE_TITLE;
            case 1:
                return CARD_TYPE_ITEM;
            case 0:
                return CARD_TYPE_HEADER;
            case 6:
                return CARD_TYPE_APPOINTMENT;
            case 5:
                return CARD_TYPE_MANAGER;
            default:
                return CARD_TYPE_ITEM;
        }
    }

}
