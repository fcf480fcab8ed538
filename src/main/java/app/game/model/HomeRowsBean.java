/*
 * Wraps the row lists of a home response and answers which of them hold rows.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

public class HomeRowsBean {

    public int total;
    public ListWrapper<GameTestInfo> testRows;
    public ListWrapper<SimpleArticleBean> simpleArticle;
    public ListWrapper<GameStoreBean> gameStore;
    public ListWrapper<GameReserveBean> gameReserve;

    /**
     * Only simple articles and game store rows count; testRows and gameReserve never affect the
     * result.
     */
    public boolean hasAnyRows() {
        return hasSimpleArticle() || hasGameStore();
    }

    public boolean hasSimpleArticle() {
        return simpleArticle != null && simpleArticle.hasRows();
    }

    public boolean hasGameStore() {
        // Copies the rows only to test the copy for emptiness, so the result is true only when
        // gameStore is present, hasRows() is true and rows has at least one element.
        List<GameStoreBean> rows = new ArrayList<>();
        if (gameStore != null && gameStore.hasRows()) {
            List<GameStoreBean> beanList = gameStore.rows;
            for (int i = 0; i < beanList.size(); i++) {
                rows.add(beanList.get(i));
            }
        }
        return !rows.isEmpty();
    }

    public boolean hasTestRows() {
        return testRows != null && testRows.hasRows();
    }

}
