/*
 * Represents one row of the game library list, where cardType picks the layout and decides which
 * fields carry data. Each static factory sets a type together with its matching payload: a title
 * string, one favorite with its my-account flag, a list of played games, or nothing for the two
 * no-data placeholders. getItemType returns cardType, and the adapter uses it to pick the provider
 * with the same viewType.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.mirora.model.bean.MyGamePlayedBean;

import java.util.List;

public class GameLibraryMultiItem implements MultiItemEntity {
    public static final int CARD_TYPE_PLAY_RECORD = 0;
    public static final int CARD_TYPE_GAME_COLLECTION = 1;
    public static final int CARD_TYPE_TITLE = 2;
    public static final int CARD_TYPE_FOCUS_NODATA = 3;
    public static final int CARD_TYPE_PLAYED_NODATA = 4;

    /**
     * This field is public and mutable. The factories set it, and changing it later changes which
     * provider binds the row.
     */
    public int cardType;
    public List<MyGamePlayedBean> mMyGamePlayedBean;
    public GameFavoriteBean mFavorite;
    /**
     * Read by GameLibraryFocusProvider to set the start button's visibility.
     */
    public boolean mIsMyAccount;
    public String titleName;

    @Override
    public int getItemType() {
        return cardType;
    }

    public static GameLibraryMultiItem createTitleItem(String name) {
        GameLibraryMultiItem bean = new GameLibraryMultiItem();
        bean.cardType = CARD_TYPE_TITLE;
        bean.titleName = name;
        return bean;
    }

    public static GameLibraryMultiItem createFavoriteItem(GameFavoriteBean favoriteBean, boolean myisMyAccount) {
        GameLibraryMultiItem bean = new GameLibraryMultiItem();
        bean.cardType = CARD_TYPE_GAME_COLLECTION;
        bean.mFavorite = favoriteBean;
        bean.mIsMyAccount = myisMyAccount;
        return bean;
    }

    public static GameLibraryMultiItem createPlayedItem(List<MyGamePlayedBean> playedBean) {
        GameLibraryMultiItem bean = new GameLibraryMultiItem();
        bean.cardType = CARD_TYPE_PLAY_RECORD;
        bean.mMyGamePlayedBean = playedBean;
        return bean;
    }

    public static GameLibraryMultiItem createFoucsNodataItem() {
        GameLibraryMultiItem bean = new GameLibraryMultiItem();
        bean.cardType = CARD_TYPE_FOCUS_NODATA;
        return bean;
    }

    public static GameLibraryMultiItem createPlayedNodataItem() {
        GameLibraryMultiItem bean = new GameLibraryMultiItem();
        bean.cardType = CARD_TYPE_PLAYED_NODATA;
        return bean;
    }
}
