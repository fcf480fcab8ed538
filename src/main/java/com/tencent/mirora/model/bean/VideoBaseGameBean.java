/*
 * Serializable holder tying a video article and id to an optional game.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

import javax.annotation.Nullable;

public class VideoBaseGameBean implements Serializable {
    public VideoArticleBean article;
    @Nullable
    public VideoGameBean game;
    public String vid;
}
