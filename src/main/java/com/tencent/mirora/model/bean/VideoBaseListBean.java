/*
 * Carries the list of video detail articles in videoRecList, which is null when not set.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoBaseListBean implements Serializable {
    public ArrayList<VideoDetailArticleBean> videoRecList;

}
