/*
 * Wraps one row of a mixed search result list so a multi-type list adapter can pick a layout
 * through getItemType. Each static factory sets the row type and fills only the one payload field
 * that matches it, and getData later returns that same field by switching on the type. getRouteUrl
 * builds the page route for the row types that have one. isLast and isGql are plain public flags
 * that the presenter's converters set after creating an item.
 */
package com.tencent.mirora.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.model.bean.SimpleArticleBean;
import com.tencent.mirora.model.bean.TestProductBean;

import java.util.List;

public class SearchMultiItem implements MultiItemEntity {

    /**
     * Search modes: the presenter compares the view's search type against these values to pick
     * which request to send.
     */
    public static final int SEARCH_ALL = 0;
    public static final int SEARCH_GAME = 1;
    public static final int SEARCH_HAO_KAN = 2;

    /**
     * Row types returned by getItemType; the factory used decides which value an item gets.
     */
    public static final int TYPE_TITLE = 0; // 标题，如 【游戏】
    public static final int TYPE_GAME = 1; // 游戏item
    public static final int TYPE_HAO_KAN = 2; // 文章信息item
    public static final int TYPE_MORE = 3; // 更多如：更多游戏，更多文章
    public static final int TYPE_TEST = 4; // 测试产品item
    public static final int TYPE_SPACE = 5; // 间隔item
    public static final int TYPE_APPLY = 6; // 报名游戏item
    public static final int TYPE_EMPTY = 7; // 当所有游戏都无匹配结果时，给出推荐

    /**
     * Set by the converters on the final data row of a section, or of a plain list.
     */
    public boolean isLast; //是否是最后一个元素
    private int mType;
    private String mTitle; // Type 为 标题时才有，要显示的标题，如：游戏  文章
    private String mMore;  // Type 为 标题更多结果时才有，如：更多游戏
    private GameStoreBean mGame;
    private SimpleArticleBean mHaoKan;
    private TestProductBean mTest;
    private List<GameRankBean> mRecommendGameList;
    /**
     * Set to true only by the global search converter, for rows built from the combined
     * multi-section result.
     */
    public boolean isGql;

    public static SearchMultiItem createTitle(String title) {
        SearchMultiItem searchItem = new SearchMultiItem();
        searchItem.mTitle = title;
        searchItem.mType = TYPE_TITLE;
        return searchItem;
    }

    public static SearchMultiItem createMore(String more) {
        SearchMultiItem searchItem = new SearchMultiItem();
        searchItem.mMore = more;
        searchItem.mType = TYPE_MORE;
        return searchItem;
    }

    /**
     * Builds the fallback row that holds a list of recommended games, shown when nothing matched.
     */
    public static SearchMultiItem create(List<GameRankBean> list) {
        SearchMultiItem searchItem = new SearchMultiItem();
        searchItem.mRecommendGameList = list;
        searchItem.mType = TYPE_EMPTY;
        return searchItem;
    }

    public static SearchMultiItem create(GameStoreBean game) {
        SearchMultiItem searchItem = new SearchMultiItem();
        searchItem.mGame = game;
        searchItem.mType = TYPE_GAME;
        return searchItem;
    }

    public static SearchMultiItem create(SimpleArticleBean haoKan) {
        SearchMultiItem searchItem = new SearchMultiItem();
        searchItem.mHaoKan = haoKan;
        searchItem.mType = TYPE_HAO_KAN;
        return searchItem;
    }

    /**
     * szApplyTitle must be non-null because isEmpty is called on it: an empty title gives
     * TYPE_TEST, and any other text gives TYPE_APPLY.
     */
    public static SearchMultiItem create(TestProductBean testProductBean) {
        SearchMultiItem searchItem = new SearchMultiItem();
        searchItem.mTest = testProductBean;
        searchItem.mType = testProductBean.szApplyTitle.isEmpty() ? TYPE_TEST : TYPE_APPLY;
        return searchItem;
    }

    /**
     * Spacer rows carry no payload, so getData returns null for them.
     */
    public static SearchMultiItem createSpace() {
        SearchMultiItem searchMultiItem = new SearchMultiItem();
        searchMultiItem.mType = TYPE_SPACE;
        return searchMultiItem;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    /**
     * T is inferred from the caller's target, so the caller must ask for the type stored for this
     * row; TYPE_TEST and TYPE_APPLY both return the TestProductBean, and a mismatch fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        switch (mType) {
            case TYPE_TITLE:
                return (T) mTitle;
            case TYPE_MORE:
                return (T) mMore;
            case TYPE_GAME:
                return (T) mGame;
            case TYPE_HAO_KAN:
                return (T) mHaoKan;
            case TYPE_TEST:
            case TYPE_APPLY:
                return (T) mTest;
            case TYPE_EMPTY:
                return (T) mRecommendGameList;
        }
        return null;
    }

    /**
     * Only article, test, apply and game rows have a route; title, more, spacer and recommendation
     * rows fall through and get an empty string.
     */
    public String getRouteUrl() {
        switch (mType) {
            case TYPE_HAO_KAN:
                return UfoHelper.route().urlOfHaoKanPage(mHaoKan.iSimpleArticleID, "tx.ufo.gamer.SearchMultiItem_Article_Click",
                        "5");
            case TYPE_TEST:
            case TYPE_APPLY:
                return UfoHelper.route().urlOfVersionDetail(mTest.iProductID, mTest.iVerID);
            case TYPE_GAME:
                return UfoHelper.route().urlOfGameDetailPage(mGame.getIGameID());
        }
        return "";
    }
}
