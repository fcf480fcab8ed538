package app.game.model;

import java.util.List;

public class MergedListBean {

    public List<GameTestInfo> testList;
    public List<GameTestInfo> applyList;

    public GameStoreList gameStore;
    public SimpleArticleList simpleArticle;

    /**
     * Appends applyList into testList itself, so the returned rows are the same list instance as
     * testList, and total counts both lists.
     */
    public ListWrapper<GameTestInfo> mergeTestList() {
        ListWrapper<GameTestInfo> listWrapper = new ListWrapper<>();
        testList.addAll(applyList);
        listWrapper.rows = testList;
        listWrapper.total = testList.size();
        return listWrapper;
    }

    public static class GameStoreList {
        public List<GameStoreBean> rows;
        public int total;

        /**
         * Copies the reference to rows, not the elements.
         */
        public ListWrapper<GameStoreBean> toListWrapper() {
            ListWrapper<GameStoreBean> listWrapper = new ListWrapper<>();
            listWrapper.rows = rows;
            listWrapper.total = total;
            return listWrapper;
        }
    }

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
