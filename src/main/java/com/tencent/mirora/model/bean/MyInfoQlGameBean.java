/*
 * Groups favourite articles with the played and subscribed game lists.
 */
package com.tencent.mirora.model.bean;

public class MyInfoQlGameBean{
    public ArticleFavList articleFavList;
    public Rows<MyInfoGameBaseBean> playedGameList;
    public Rows<MyInfoGameBaseBean> subsGameList;
}
