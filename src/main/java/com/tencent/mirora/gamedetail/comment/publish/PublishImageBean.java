/*
 * Describes one tile of the review image grid: type 1 is the add button, 2 a remote image and 0 a
 * local file, and failed marks an image the server rejected on publish.
 */
package com.tencent.mirora.gamedetail.comment.publish;

import java.io.Serializable;

/**
 * 评论图片信息
 */
public class PublishImageBean implements Serializable {
    public String remoteUrl;//网络图片完整地址
    public String localPath;//本地路径
    public int type;//1，添加按钮，2网络图片，0本地图片
    public boolean failed = false;//发布审核是否通过，true不通过，false通过，默认false，评论发布时服务端返回的字段

    public PublishImageBean(String path, String remoteUrl, int type) {
        this.localPath = path;
        this.remoteUrl = remoteUrl;
        this.type = type;
    }

    public PublishImageBean(int type) {
        this.type = type;
    }
}
