/*
 * Pairs a list of article records with a list of article ID strings.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class ArticleInfoBeanWrapper {
    public List<ArticleInfoBean> articleInfo;
    public List<String> iArticleID;
}
