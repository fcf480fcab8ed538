/*
 * One page of comments: rows may be null, while total defaults to zero.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoCommentListBean implements Serializable {
    public ArrayList<VideoCommentBaseBean> rows;
    public int total = 0;
}
