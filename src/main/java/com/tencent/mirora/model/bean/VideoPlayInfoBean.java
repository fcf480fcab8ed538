/*
 * Records a play position for an article, stored together with a game id and the article id.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

/**
 * desc : 视频播放记录
 */
public class VideoPlayInfoBean implements Serializable {

    public long iGameID;
    public String articleId;
    public long playPosition;

    public VideoPlayInfoBean(long itemId, String articleID, long playPosition) {
        super();
        this.iGameID = itemId;
        this.playPosition = playPosition;
        this.articleId = articleID;
    }

    /**
     * Leaves iGameID and playPosition at zero, so the bean identifies only the article.
     */
    public VideoPlayInfoBean(String articleID) {
        super();
        this.articleId = articleID;
    }
}
