/*
 * Groups one game score comment with its replies, the game name and the hasAttentScoreCommentUser
 * flag.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class ScoreCommentWithRepliesBean{
    public GameRecommendScoreCommentBean comment;
    public List<ScoreCommentReplyBean> replies;
    public String gameName;
    public boolean hasAttentScoreCommentUser;
}
