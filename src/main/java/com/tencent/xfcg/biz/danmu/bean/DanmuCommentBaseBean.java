/*
 * Response wrapper whose only field is a list of comment entries.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.util.List;

//评论
public class DanmuCommentBaseBean {
   public List<VideoCommentBaseBean> comment_list;
}
