/*
 * Holds the comment, like and read counts of an article, each zero by default.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class VideoCommentCountBean implements Serializable {
    public int commentCnt;
    public int heartCnt; // 点赞数

    public int readCnt;

}
