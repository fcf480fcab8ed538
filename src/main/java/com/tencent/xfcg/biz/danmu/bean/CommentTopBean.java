/*
 * Pairs a comment ID with an int top flag, stored as passed.
 */
package com.tencent.xfcg.biz.danmu.bean;

//评论置顶
public class CommentTopBean {
    public long commentID;
    public int top;

    public CommentTopBean(long id, int isTop) {
        this.commentID = id;
        top = isTop;
    }
}
