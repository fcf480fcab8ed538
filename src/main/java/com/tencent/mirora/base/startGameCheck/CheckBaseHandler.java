/*
 * Chain of responsibility for checks done before a game starts. Each handler keeps its successor
 * in nextHandler and decides itself whether to pass the data on. Builder links handlers in the
 * order they are added, and build returns the first one.
 */
package com.tencent.mirora.base.startGameCheck;

import android.app.Activity;

import com.tencent.gamerevacommon.framework.log.UfoLog;

public abstract class CheckBaseHandler<T> {
    public CheckBaseHandler nextHandler;
    public void setNextHandler(CheckBaseHandler nextHandler) {
        this.nextHandler = nextHandler;
    }
    public abstract void handler(Activity activity, T data);

    public static class Builder<T> {
        private static final String TAG = "Builder";

        private CheckBaseHandler<T> head;
        private CheckBaseHandler<T> tail;

        public Builder<T> addHandler(CheckBaseHandler handler) {
            //如果此时head为null, 说明还没设置头结点
            if (this.head == null) {
                // The first handler added is both head and tail; later handlers are linked after
                // the current tail.
                this.head = this.tail = handler;
                return this;
            }

            UfoLog.i(TAG,"addHandler handler="+handler.getClass()+", tail="+this.tail.getClass());
            //设置下一个操作节点
            this.tail.setNextHandler(handler);
            //然后指向下一个移动到下一个操作节点
            this.tail = handler;

            return this;
        }

        /**
         * Returns null when no handler was added.
         */
        public CheckBaseHandler<T> build() {
            return this.head;
        }

    }
}
