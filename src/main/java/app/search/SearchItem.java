/*
 * Wraps one row of the search list as a MultiItemEntity. Each factory fills one payload field and
 * fixes itemType, and getContent and getJumpUrl switch on that type to return the payload or its
 * route. The types are 0 header, 1 game, 2 article, 3 hint, 4 and 6 apply, 5 more, and 7 a whole
 * result list.
 */
package app.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.core.AppNavigation;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import app.game.model.SimpleArticleBean;
import app.game.model.GameInfo2;
import app.game.model.GameStoreBean;
import app.game.model.GameInfoBean;
import app.game.model.GameTestInfo;

import java.util.List;

public class SearchItem implements MultiItemEntity {

    public int itemType;

    public GameInfo2 gameItem;
    public SimpleArticleBean articleItem;
    public GameTestInfo applyItem;
    public String headerText;
    public String hintText;
    public List<GameInfoBean> resultList;

    public boolean visibleFlag;
    public boolean enabledFlag;

    public static SearchItem ofGame(GameInfo2 bean) {
        SearchItem item = new SearchItem();
        item.gameItem = bean;
        item.itemType = 1;
        return item;
    }

    /**
     * A game row of the merged search: its fields are GameInfo2's (same names), so it is read
     * again as one and shown as a game item.
     */
    public static SearchItem ofGame(GameStoreBean bean) {
        return ofGame(JsonUtil.fromJson(JsonUtil.toJson(bean), GameInfo2.class));
    }

    public static SearchItem ofArticle(SimpleArticleBean bean) {
        SearchItem item = new SearchItem();
        item.articleItem = bean;
        item.itemType = 2;
        return item;
    }

    public static SearchItem ofApply(GameTestInfo gameTestInfo) {
        SearchItem item = new SearchItem();
        item.applyItem = gameTestInfo;
        // An empty szApplyTitle gives type 4 and any other title gives type 6; a null title throws
        // a NullPointerException here.
        boolean noMore = gameTestInfo.szApplyTitle.isEmpty();
        item.itemType = noMore ? 4 : 6;
        return item;
    }

    /**
     * SearchFragment uses this for types 0 and 1 to show every result in a single row.
     */
    public static SearchItem ofResults(List<GameInfoBean> resultList) {
        SearchItem item = new SearchItem();
        item.resultList = resultList;
        item.itemType = 7;
        return item;
    }

    public static SearchItem ofHint(String hint) {
        SearchItem item = new SearchItem();
        item.hintText = hint;
        item.itemType = 3;
        return item;
    }

    public static SearchItem ofMore() {
        SearchItem item = new SearchItem();
        item.itemType = 5;
        return item;
    }

    public static SearchItem ofHeader(String headerText) {
        SearchItem item = new SearchItem();
        item.headerText = headerText;
        item.itemType = 0;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The cast is unchecked, so the caller's target type must match this item type's payload, or a
     * ClassCastException appears where the value is used; type 5 and unknown types return null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getContent() {
        switch (itemType) {
            case 0:
                return (T) headerText;
            case 2:
                return (T) articleItem;
            case 4:
            case 6:
                return (T) applyItem;
            case 1:
                return (T) gameItem;
            case 3:
                return (T) hintText;
            case 7:
                return (T) resultList;
            case 5:
                return null;
        }
        return null;
    }

    /**
     * Types 1, 2, 4 and 6 build a route from their payload, which must be non-null; header, hint,
     * more and result rows give an empty string.
     */
    public String getJumpUrl() {
        switch (itemType) {
            case 1:
                return AppNavigation.getUrlApi().openGameDetail(gameItem.getGameId());
            case 2:
                return AppNavigation.getUrlApi().openPostDetail(articleItem.iSimpleArticleID, "tx.ufo.gamer.SearchMultiItem_Article_Click", "5");
            case 4:
            case 6:
                return AppNavigation.getUrlApi().openVersionDetail(applyItem.iProductID, applyItem.iVerID);
        }
        return "";
    }
}
