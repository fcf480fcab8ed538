/*
 * Carries one article's ID string together with its integer read count.
 */
package com.tencent.mirora.model.bean;

public class ArticleReadCntBean {
    public String iArticleID;
    public int iReadCnt;
}
