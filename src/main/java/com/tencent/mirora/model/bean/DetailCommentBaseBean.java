/*
 * Call normalize before reading gamescore_list, so a missing list becomes empty and each comment's
 * flat fields are filled from its nested ones.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏评分评论列表的返回
 */
public class DetailCommentBaseBean {
    public List<GameScoreCommentBean> gamescore_list;

    /**
     * 列表为空时换成空列表，并把每条评论的嵌套字段（计数、用户信息）展开到平铺字段上
     */
    public void normalize() {
        if (gamescore_list == null) {
            gamescore_list = new ArrayList<>();
        }
        for (GameScoreCommentBean comment : gamescore_list) {
            comment.updateFromNested();
        }
    }
}
