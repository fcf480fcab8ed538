/*
 * Groups an article with a conversation id, last message time, unread count, a focus flag and
 * lists of collected games, all as public fields with no logic of their own.
 */
package com.tencent.xfcg.biz.danmu.bean;

import com.tencent.xfcg.biz.util.model.Game;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable article detail holder; the nested game-list class is Serializable too.
 */
public class VideoDetailArticleBean implements Serializable {

    public VideoBaseArticleBean article;
    public String conversationID;

    public long lastMsgTime;
    public int unreadMsg;
    public int has_focus;
    public List<ArticleCollectGameBean> collList;

    public static class ArticleCollectGameBean implements Serializable {
        public List<Game> gameList;
    }

}
