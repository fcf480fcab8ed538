/*
 * Handles the buttons of the reply dialog opened from a reply row's bottom sheet. Cancel only
 * closes the dialog. Send closes it, then asks the presenter to reply to the sheet's item using
 * the page's game name and the typed text.
 */
package com.tencent.mirora.comment;

import com.tencent.gamermm.ui.widget.ReplyDialog;

import app.comment.CommentView;

public class CommentDetailActivity$BottomSheetActionListener$CommentReplyListener implements ReplyDialog.ReplyListener {

    public final CommentDetailActivity$BottomSheetActionListener bottomSheetListener;

    public CommentDetailActivity$BottomSheetActionListener$CommentReplyListener(CommentDetailActivity$BottomSheetActionListener bottomSheetListener) {
        this.bottomSheetListener = bottomSheetListener;
    }

    @Override
    public void onCancelButtonClick(ReplyDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSendButtonClick(ReplyDialog dialog, String text) {
        dialog.dismiss();
        // The presenter is reached through the sheet listener's activity, so the activity's
        // PageDelegate must already be connected.
        CommentView commentView = bottomSheetListener.activity.presenter.obtainPresenter();
        commentView.replyToComment(bottomSheetListener.item, bottomSheetListener.activity.gameName, text);
    }
}
