/*
 * Gathers the dialogs to queue for one screen into two insertion-ordered lists, one for ordinary
 * dialogs and one for exit dialogs. A context and a red-bag value are fixed at build time through
 * the nested Builder. A failure reason with an optional payload can be recorded once, so a
 * consumer can use getFailReason to tell a failed setup apart from an empty queue. The add methods
 * return this so calls can be chained.
 */
package com.tencent.gamermm.dialog.bean;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.dialog.DialogManager;

import java.util.LinkedList;

public class QueueDialogParams {
    /**
     * Both lists are created here and the class never reassigns them, so the null checks in add
     * and addExit never skip an insert.
     */
    private LinkedList<DialogManager> commonDialogWrappers = new LinkedList<>();
    private LinkedList<DialogManager> exitDialogWrappers = new LinkedList<>();
    private Context mContext;
    private Failure mFailure;
    private Object mFailurePayload;
    private int mShowRedBag;

    /**
     * Copies only the context and the red-bag value; the lists start empty and the failure fields
     * start null.
     */
    public QueueDialogParams(Builder builder) {
        this.mContext = builder.pContext;
        this.mShowRedBag = builder.pShowRedBag;
    }

    public QueueDialogParams add(DialogManager commonDialogWrapper) {
        LinkedList<DialogManager> linkedList = this.commonDialogWrappers;
        if (linkedList != null) {
            linkedList.add(commonDialogWrapper);
        }
        return this;
    }

    public QueueDialogParams addExit(DialogManager commonDialogWrapper) {
        LinkedList<DialogManager> linkedList = this.exitDialogWrappers;
        if (linkedList != null) {
            linkedList.add(commonDialogWrapper);
        }
        return this;
    }

    /**
     * Throws a RuntimeException if a reason is already set, even the same one. The payload is
     * stored as given and may be null.
     */
    public QueueDialogParams fail(@NonNull Failure failure, @Nullable Object failurePayload) {
        Failure failure2 = this.mFailure;
        if (failure2 != null) {
            throw new RuntimeException("the reason of failure has already been set!");
        }
        this.mFailure = failure;
        this.mFailurePayload = failurePayload;
        return this;
    }

    /**
     * Returns the field itself rather than a copy, so changes the caller makes to the list change
     * this object's queue.
     */
    public LinkedList<DialogManager> getCommonDialogWrappers() {
        return this.commonDialogWrappers;
    }

    public Context getContext() {
        return this.mContext;
    }

    public LinkedList<DialogManager> getExitDialogWrappers() {
        return this.exitDialogWrappers;
    }

    @Nullable
    public Object getFailPayload() {
        return this.mFailurePayload;
    }

    public Failure getFailReason() {
        return this.mFailure;
    }

    public int getShowRedBag() {
        return this.mShowRedBag;
    }

    /**
     * NetError is the only reason available for fail.
     */
    public enum Failure {
        NetError
    }

    public static class Builder {
        private Context pContext;
        private int pShowRedBag;

        public QueueDialogParams build() {
            return new QueueDialogParams(this);
        }

        public Builder setContext(Context context) {
            this.pContext = context;
            return this;
        }

        public Builder setShowRedBag(int showRedBag) {
            this.pShowRedBag = showRedBag;
            return this;
        }
    }
}
