/*
 * Wraps one non-null Dialog and registers itself as that dialog's dismiss listener, so every
 * dismissal is forwarded to the optional DismissListener. The cancelable and dismissible flags are
 * only stored and returned; nothing here applies them to the dialog.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * 基础dialog,通过持有dialog引用管理
 */
public class DialogManager implements DialogInterface.OnDismissListener {

    /**
     * 能否取消dialog
     */
    public boolean cancelable;
    /**
     * 能否dismiss
     */
    public boolean dismissible = true;
    /**
     * 持有当前dialog的引用
     */
    public Dialog mDialog;
    /**
     * dialog被dismiss的监听，
     */
    public DismissListener dismissListener;

    /**
     * setOnDismissListener keeps only one listener, so setting another on mDialog later would stop
     * the forwarding in onDismiss.
     */
    public DialogManager(Dialog dialog) {
        if (dialog == null) {
            throw new RuntimeException("dialog==null");
        }
        mDialog = dialog;
        //监听dialog自己dismiss
        mDialog.setOnDismissListener(this);

    }

    /**
     * 用户调用dismiss
     */
    public void dismiss(){
        // This does not check dismissible, and the dialog's own dismissal then triggers onDismiss.
        mDialog.dismiss();
    }

    /**
     * 判断dialog是否show
     */
    public boolean isShowing(){
        return mDialog.isShowing();
    }
    /**
     * 管理dialog能否dismiss
     */
    public boolean isDismissible() {
        return dismissible;
    }

    public DialogManager setCancelable(boolean touchOutsideClickDismiss) {
        cancelable = touchOutsideClickDismiss;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * The listener is read when the dismissal happens, so it can still be set after show().
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * 监听dialog自己dismiss，通过dismissListener通知
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no listener, a dismissal is neither forwarded nor logged.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            GULog.i("DialogManager","alertDialog: 监听setOnDismissListener");
        }
    }
}
