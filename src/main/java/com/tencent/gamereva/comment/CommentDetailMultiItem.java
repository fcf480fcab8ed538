/*
 * Wraps one row of the comment detail list: a comment, a game name, a reply count or a reply. Each
 * kind is built through its own factory, which fixes the row type and sets only the matching
 * payload field. getItemType lets the adapter pick a provider, and getData hands back that single
 * payload.
 */
package com.tencent.gamereva.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.GameCommentDetailQlBean;
import com.tencent.mirora.model.bean.GameCommentReplyQlBean;

public class CommentDetailMultiItem implements MultiItemEntity {
    /**
     * These type values are returned by getItemType and matched against each provider's viewType.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_GAME = 1;
    public static final int TYPE_REPLY_COUNT = 2;
    public static final int TYPE_REPLY = 3;
    // 对应每个条目
    private int mType;
    private GameCommentDetailQlBean mComment;
    private String mGameName;
    private Integer mReplyCount;
    private GameCommentReplyQlBean mReply;
    private boolean mIsAttention;

    public static CommentDetailMultiItem createCommentItem(GameCommentDetailQlBean comment) {
        return new CommentDetailMultiItem(comment);
    }

    public static CommentDetailMultiItem createReplyCountItem(int replyCount) {
        return new CommentDetailMultiItem(replyCount);
    }

    public static CommentDetailMultiItem createGameItem(String gameName) {
        return new CommentDetailMultiItem(gameName);
    }

    public static CommentDetailMultiItem createReplyItem(GameCommentReplyQlBean reply) {
        return new CommentDetailMultiItem(reply);
    }

    private CommentDetailMultiItem(GameCommentDetailQlBean comment) {
        this.mComment = comment;
        this.mType = TYPE_COMMENT;
    }

    private CommentDetailMultiItem(GameCommentReplyQlBean reply) {
        this.mReply = reply;
        this.mType = TYPE_REPLY;
    }

    /**
     * replyCount is boxed into mReplyCount, so getData for this row yields an Integer.
     */
    private CommentDetailMultiItem(int replyCount) {
        this.mReplyCount = replyCount;
        this.mType = TYPE_REPLY_COUNT;
    }

    private CommentDetailMultiItem(String gameName) {
        this.mGameName = gameName;
        this.mType = TYPE_GAME;
    }


    /**
     * The generic cast is unchecked, so the caller's target type must match the row type, such as
     * GameCommentReplyQlBean for TYPE_REPLY; otherwise a ClassCastException is thrown where the
     * result is assigned. The default branch is not reached, because only the private constructors
     * set mType.
     */
    public <T> T getData() {
        switch (mType) {
            case TYPE_COMMENT:
                return (T) mComment;

            case TYPE_GAME:
                return (T) mGameName;

            case TYPE_REPLY_COUNT:
                return (T) mReplyCount;

            case TYPE_REPLY:
                return (T) mReply;

            default:
                return null;
        }
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
