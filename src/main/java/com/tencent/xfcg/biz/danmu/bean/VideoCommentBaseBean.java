/*
 * Serializable comment entry that pairs the base comment with counts and app-specific extras:
 * game, played flag, review list and star value. Comment list responses and AppArticleBean hold
 * lists of these.
 */
package com.tencent.xfcg.biz.danmu.bean;

import com.tencent.xfcg.biz.util.model.Game;

import java.io.Serializable;
import java.util.List;

public class VideoCommentBaseBean implements Serializable {
    public AppComment app_comment;
    public VideoCommentBean baseComment;
    public int commentCnt; //子评论数
    public int heartCnt;
    public long id;

    public static class AppComment implements Serializable {
        public Game game;
        public long game_id;
        public int is_played;
        public List<String> review_list;
        public int star;

    }
}
