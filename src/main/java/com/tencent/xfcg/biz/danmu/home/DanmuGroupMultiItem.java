/*
 * Wraps a single article bean as one list item.
 */
package com.tencent.xfcg.biz.danmu.home;

import com.tencent.xfcg.biz.danmu.bean.VideoBaseArticleBean;

public class DanmuGroupMultiItem {
    public VideoBaseArticleBean articleBean;
}
