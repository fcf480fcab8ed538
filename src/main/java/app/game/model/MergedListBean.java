/*
 * Holds two lists of test info and two paged lists, one of store entries and one of articles, and
 * turns each into a ListWrapper with rows and a total. The test lists are merged into a new list,
 * while the paged lists pass their own rows and total through unchanged.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

public class MergedListBean {

    public List<GameTestInfo> testList;
    public List<GameTestInfo> applyList;

    public GameStoreList gameStore;
    public SimpleArticleList simpleArticle;

    /**
     * Joins testList and applyList into a new list, leaving both as they are; a missing list adds
     * nothing, and total counts both lists.
     */
    public ListWrapper<GameTestInfo> mergeTestList() {
        ListWrapper<GameTestInfo> listWrapper = new ListWrapper<>();
        List<GameTestInfo> list = new ArrayList<>();
        if (testList != null) list.addAll(testList);
        if (applyList != null) list.addAll(applyList);
        listWrapper.rows = list;
        // For example, a testList of 3 and a null applyList give rows of 3 and a total of 3.
        listWrapper.total = list.size();
        return listWrapper;
    }

    /**
     * toListWrapper shares this rows list rather than copying it, and copies total as stored, so
     * total can differ from rows.size().
     */
    public static class GameStoreList {
        public List<GameStoreBean> rows;
        public int total;

        public ListWrapper<GameStoreBean> toListWrapper() {
            ListWrapper<GameStoreBean> listWrapper = new ListWrapper<>();
            listWrapper.rows = rows;
            listWrapper.total = total;
            return listWrapper;
        }
    }

    /**
     * Works the same way as GameStoreList, sharing rows and copying the stored total.
     */
    public static class SimpleArticleList {
        public List<SimpleArticleBean> rows;
        public int total;

        public ListWrapper<SimpleArticleBean> toListWrapper() {
            ListWrapper<SimpleArticleBean> listWrapper = new ListWrapper<>();
            listWrapper.rows = rows;
            listWrapper.total = total;
            return listWrapper;
        }
    }
}
