/*
 * Wraps one content bean together with the card type that picks its view provider. The type is
 * either derived from the bean or given directly.
 */
package com.tencent.gamereva.home.gamecontent.latest;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.GameContentBean;

public class GameContentMultiItem implements MultiItemEntity {

    public static final int CARD_TYPE_BANNER = 0;
    public static final int CARD_TYPE_PICTURE = 1;
    public static final int CARD_TYPE_VIDEO = 2;

    private GameContentBean mData;

    public int cardType;

    @Override
    public int getItemType() {
        return cardType;
    }

    public GameContentMultiItem(GameContentBean data) {
        mData = data;
        cardType = convertType(data);
    }

    /**
     * Leaves the data null, so getData returns null for items built this way.
     */
    public GameContentMultiItem(int category) {
        this.cardType = category;
    }

    public GameContentBean getData() {
        return mData;
    }

    private int convertType(GameContentBean data) {
        // Picture is the default, and the banner check runs before the video check. A bean of type
        // 1 that also has video still becomes a banner card.
        int cardType = CARD_TYPE_PICTURE;
        // bean type 1 marks the banner entry
        if (data.getBeanType() == 1) {
            cardType = CARD_TYPE_BANNER;
        } else if (data.hasVideo()) {
            cardType = CARD_TYPE_VIDEO;
        }
        return cardType;
    }

}
