/*
 * Handles taps in the bottom sheet opened for a reply row, holding the activity, the tapped
 * CommentItem and its ReplyCommentBean. Index 0 toggles the like through the activity's presenter.
 * Index 1 opens a ReplyDialog whose listener replies to the same item. Index 2 opens the report
 * page through the view's refreshCommentState. Indices 0 and 2 also send a tracking event.
 */
package com.tencent.mirora.comment;

import com.tencent.gamermm.ui.widget.ReplyDialog;
import com.tencent.gamermm.ui.widget.bottomsheet.GamerBottomSheet;

import gamer.common.util.EventTracker;
import app.game.model.ReplyCommentBean;
import app.comment.CommentItem;

public class CommentDetailActivity$BottomSheetActionListener implements GamerBottomSheet.OnItemClickListener {

    public final CommentDetailActivity activity;
    public final CommentItem item;
    public final ReplyCommentBean replyComment;

    public CommentDetailActivity$BottomSheetActionListener(CommentDetailActivity activity,
                                                    CommentItem item,
                                                    ReplyCommentBean replyComment) {
        this.activity = activity;
        this.item = item;
        this.replyComment = replyComment;
    }

    @Override
    public void onItemClick(GamerBottomSheet.Item gamerItem,
                            int i,
                            Object action) {
        // The indices follow the item order built in showCommentMenu: like toggle, reply, report;
        // any other index does nothing.
        if (i == 0) {
            activity.presenter.obtainPresenter().toggleCommentLike(this.item);
            // Tracking reports the page's commentId and gameId with extra_info 2, not the reply's
            // own id; the main-comment actions in the activity use extra_info 1 instead.
            new EventTracker("game_like_report_comment", "1")
                    .addParam("action", "1")
                    .addParam("page_source", "0")
                    .addParam("comment_id", String.valueOf(activity.commentId))
                    .addParam("game_id", String.valueOf(activity.gameId))
                    .addParam("extra_info", "2")
                    .track();
        } else if (i == 1) {
            // The reply listener gets this object so its send button can reach the same item and
            // the activity.
            ReplyDialog.create(activity, new CommentDetailActivity$BottomSheetActionListener$CommentReplyListener(this)).show();
        } else if (i == 2) {
            // Reports the reply by its iID, with its iCommentID as the parent id.
            activity.presenter.obtainView().refreshCommentState(replyComment.iID, replyComment.iCommentID, 1);
            new EventTracker("game_like_report_comment", "1")
                    .addParam("action", "2")
                    .addParam("page_source", "0")
                    .addParam("comment_id", String.valueOf(activity.commentId))
                    .addParam("game_id", String.valueOf(activity.gameId))
                    .addParam("extra_info", "2")
                    .track();
        }
    }
}
