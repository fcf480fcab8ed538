package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchQlBean {

    public GameQlBean gameStore;

    public ArticleQlBean simpleArticle;

    public List<TestProductBean> testList;

    public List<TestProductBean> applyList;

    public static class GameQlBean {
        public List<GameStoreBean> rows;
        public int total;

        public boolean notEmpty() {
            return rows != null && rows.size() > 0;
        }

        public Rows<GameStoreBean> toRows() {
            Rows<GameStoreBean> result = new Rows<>();
            result.rows = rows;
            result.total = total;
            return result;
        }
    }

    public static class ArticleQlBean {
        public List<SimpleArticleBean> rows;
        public int total;

        public boolean notEmpty() {
            return rows != null && rows.size() > 0;
        }

        public Rows<SimpleArticleBean> toRows() {
            Rows<SimpleArticleBean> result = new Rows<>();
            result.rows = rows;
            result.total = total;
            return result;
        }
    }

    public Rows<TestProductBean> testListToRows() {
        Rows<TestProductBean> result = new Rows<>();
        List<TestProductBean> list = new ArrayList<>();
        if (testList != null) list.addAll(testList);
        if (applyList != null) list.addAll(applyList); // 把测试和申请的数据整合成一个list
        result.rows = list;
        result.total = list.size();
        return result;
    }

}
