/*
 * Comment list response: total starts at 0 and rows stays null until set.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoCommentListBean implements Serializable {
    public int total = 0;
    public ArrayList<VideoCommentBaseBean> rows;
}
