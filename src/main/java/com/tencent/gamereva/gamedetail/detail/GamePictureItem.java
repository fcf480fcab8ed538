/*
 * List entry for the gallery adapter. createPicture makes a type-1 item that holds a
 * GamePictureInfo. createNoMore makes a type-0 item with no picture, which the adapter binds
 * without calling getPictureInfo.
 */
package com.tencent.gamereva.gamedetail.detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GamePictureItem implements MultiItemEntity {
    /**
     * Defaults to 1, so an item built without a factory counts as a picture.
     */
    private int mType = 1;
    private GamePictureInfo mPictureInfo;

    public static GamePictureItem createPicture(GamePictureInfo pictureUrl) {
        GamePictureItem item = new GamePictureItem();
        item.mType = 1;
        item.mPictureInfo = pictureUrl;
        return item;
    }

    public static GamePictureItem createNoMore() {
        GamePictureItem item = new GamePictureItem();
        item.mType = 0;
        return item;
    }

    public GamePictureInfo getPictureInfo() {
        return mPictureInfo;
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
