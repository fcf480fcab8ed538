/*
 * Pairs a video article with collections of games and message state: an unread count, a last
 * message time and a conversation id.
 */
package com.tencent.mirora.model.bean;

import app.feed.model.GameInfo;

import java.io.Serializable;
import java.util.List;

public class VideoDetailArticleBean implements Serializable {
    public VideoBaseArticleBean article;
    public List<CollectionInfo> collList;
    public int unreadMsg;
    public long lastMsgTime;
    public String conversationID;

    /**
     * An int flag rather than a boolean, starting at 0.
     */
    public int has_focus = 0;

    public static class CollectionInfo implements Serializable {
        public List<GameInfo> gameList;
    }
}
