/*
 * Holds one global search response as separate result groups for articles, games, test products
 * and reservations, each wrapped in Rows, plus a total. The has* checks guard each group against
 * null and emptiness so callers can test a group before reading it.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchGlobalWrapperBean {

    /**
     * 文章列表
     */
    public Rows<SimpleArticleBean> simpleArticle;
    /**
     * 游戏列表
     */
    public Rows<GameStoreBean> gameStore;
    public Rows<TestProductBean> testRows;
    /**
     * 预约信息列表
     */
    public Rows<AppointmentBean> gameReserve;

    public int total;

    public boolean hasArticles(){
        return simpleArticle != null && simpleArticle.notEmpty();
    }

    /**
     * Copies each game row into a temporary list and then tests that list. The result is true only
     * when gameStore is non-null, notEmpty() is true and rows holds at least one element.
     */
    public boolean hasGames(){
        List<Object> list = new ArrayList<>();
        if(gameStore != null && gameStore.notEmpty()){
            List<GameStoreBean> gameStoreBeanList = gameStore.rows;
            for(int i = 0; i < gameStoreBeanList.size(); i++){
                list.add(gameStoreBeanList.get(i));
            }
        }
        return !list.isEmpty();
    }

    public boolean hasTestList(){
        return testRows != null && testRows.notEmpty();
    }

    public boolean hasAppointments(){
        return gameReserve != null && gameReserve.notEmpty();
    }

    /**
     * Only articles and games count here. A response that holds only test rows or reservations
     * returns false.
     */
    public boolean hasAny() {
        return hasArticles() || hasGames();
    }
}
