/*
 * Holds one board class's list state: hot and ordinary articles, a sort label, a page counter and
 * a load-finished flag.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.List;

public class BBSClassBeanWrapper {
    public List<ArticleInfoBean> hotArticles;
    public List<ArticleInfoBean> articles;
    public String classID;
    public Boolean isContestants = false;
    public String sortTitle = "排序";
    public int pageNum = 0;
    public Boolean loadFinished = false;


    public static BBSClassBeanWrapper createEmptyBean() {
        BBSClassBeanWrapper bbsClassBeanWrapper = new BBSClassBeanWrapper();
        bbsClassBeanWrapper.articles = new ArrayList<>();
        bbsClassBeanWrapper.hotArticles = new ArrayList<>();
        return bbsClassBeanWrapper;
    }

    /**
     * Needs both lists non-null, as createEmptyBean gives; restores its defaults but keeps classID
     * and isContestants.
     */
    public void clearData() {
        hotArticles.clear();
        articles.clear();
        sortTitle = "排序";
        pageNum = 0;
        loadFinished = false;
    }
}
