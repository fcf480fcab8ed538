/*
 * Wraps one comment with its reply and like counts and its base comment body, plus an optional app
 * comment carrying a star rating, review texts and game data.
 */
package com.tencent.mirora.model.bean;

import app.feed.model.GameInfo;

import java.io.Serializable;
import java.util.List;

public class VideoCommentBaseBean implements Serializable {
    public long id;
    public int commentCnt;
    public int heartCnt;
    public VideoCommentBean baseComment;
    public AppCommentInfo app_comment;

    public static class AppCommentInfo implements Serializable {
        public int star;
        public List<String> review_list;
        public GameInfo game;
        public int is_played;
        public long game_id;
    }
}
