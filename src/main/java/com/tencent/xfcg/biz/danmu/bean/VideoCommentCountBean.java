/*
 * Three int counters for one video, each zero until set.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.io.Serializable;

public class VideoCommentCountBean implements Serializable {
    public int heartCnt; //视频点赞数
    public int readCnt; //视频播放数
    public int commentCnt; //视频评论数
}
