/*
 * Response for a page of collections: a total plus a list of collections, each with an id, title,
 * card_type and an object that wraps its article list. The articles sit at
 * page_coll_list.collList[i].object.articleList.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.util.List;

public class HomeCollectionResponseBean{
    public int total;
    public HomeCollectionListBean page_coll_list;

    public static class HomeCollectionListBean{
        public List<HomeCollectionDetailBean> collList;
    }

    public static class HomeCollectionDetailBean{
       public int id;
       public String title;
       public int card_type;
       public HomeCollectionArticleBean object;
    }

    public static class HomeCollectionArticleBean{
        public List<VideoBaseArticleBean> articleList;
    }
}
