/*
 * Pairs one page of article rows with an integer total.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class BBSListArticleBeanWrapper {
    public List<ArticleInfoBean> rows;
    public int total;
}
