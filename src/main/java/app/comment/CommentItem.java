/*
 * Holds one comment-list row as a tagged record: a constructor or its matching static factory
 * stores one payload and sets itemType to 0 for a game score header, 2 for a comment count or 3
 * for a reply, and getData later returns whichever field that type selects.
 */
package app.comment;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.GameScoreBean2;
import app.game.model.ReplyCommentBean;

public class CommentItem implements MultiItemEntity {

    public int itemType;

    /**
     * 游戏点评信息
     */
    public GameScoreBean2 gameScore;
    /**
     * 评论
     */
    public ReplyCommentBean comment;
    /**
     * 评论数
     */
    public Integer commentCount;

    public String text;

    public CommentItem(GameScoreBean2 gameScore) {
        this.gameScore = gameScore;
        itemType = 0;
    }

    public CommentItem(int commentCount) {
        this.commentCount = commentCount;
        itemType = 2;
    }

    public CommentItem(ReplyCommentBean commentBean) {
        this.comment = commentBean;
        itemType = 3;
    }

    public static CommentItem fromGameScore(@NonNull GameScoreBean2 bean) {
        return new CommentItem(bean);
    }

    public static CommentItem fromCommentCount(int commentCount) {
        return new CommentItem(commentCount);
    }

    public static CommentItem fromComment(@NonNull ReplyCommentBean bean) {
        return new CommentItem(bean);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * T is chosen by the caller and the cast is unchecked, so asking for the wrong type fails with
     * ClassCastException where the result is used; an unmatched type gives null.
     */
    public <T> T getData() {
        switch (itemType) {
            case 0:
                return (T) gameScore;
            case 1:
                return (T) text;
            case 2:
                return (T) commentCount;
            case 3:
                return (T) comment;
            default:
                return null;
        }
    }

}
