/*
 * Carries a comment draft being published: its images, title, content and rating, plus the target
 * game and comment ids.
 */
package com.tencent.mirora.model.bean;

import com.tencent.mirora.gamedetail.comment.publish.PublishImageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishCommentInfoBean implements Serializable{

    public List<PublishImageBean> images;
    public String title;
    public String content;
    public float rating;
    public long gameId;
    public String gameName;
    public long commentId;

    { images = new ArrayList<>(); }

    /**
     * The instance initializer runs first, so images is an empty list unless a non-null list is
     * passed in.
     */
    public PublishCommentInfoBean(String title, String content, float rating, List<PublishImageBean> images) {
        this.title = title;
        this.content = content;
        this.rating = rating;
        if(images != null) this.images = images;
    }

    @Override
    public String toString() {
        return "PublishCommentInfoBean{" +
                "images=" + images +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", rating=" + rating +
                ", gameId=" + gameId +
                ", gameName='" + gameName + '\'' +
                ", commentId=" + commentId +
                '}';
    }

    /**
     * Creates a draft that is tied only to a game: title and content are null, rating is 0 and
     * images is the empty list.
     */
    public PublishCommentInfoBean(long gameId, String gameName) {
        this.gameId = gameId;
        this.gameName = gameName;
    }
}
