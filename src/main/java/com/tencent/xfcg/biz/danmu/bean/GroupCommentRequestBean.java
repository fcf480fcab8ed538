/*
 * Request body that holds a list of comment IDs.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.util.List;

public class GroupCommentRequestBean {
    /**
     * The list is stored by reference, so later changes to it show in the request.
     */
    public GroupCommentRequestBean(List<Long> commentIds) {
        comment_id_list = commentIds;
    }

    List<Long> comment_id_list;
}
