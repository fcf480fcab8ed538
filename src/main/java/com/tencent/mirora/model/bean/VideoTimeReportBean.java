/*
 * Playback report payload: the constructor sets the action code and the article id together.
 */
package com.tencent.mirora.model.bean;

/**
 * 视频播放时长上报
 */
public class VideoTimeReportBean {
    public int action;   // 0: 上报开始  1:5秒上报一次  2:停止播放 上报完成
    public String simpleArticleID;  //  文章ID
    public VideoTimeReportBean(int action, String simpleArticleID) {
        this.action = action;
        this.simpleArticleID = simpleArticleID;
    }
}
