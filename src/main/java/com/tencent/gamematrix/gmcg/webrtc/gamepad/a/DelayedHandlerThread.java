/*
 * Runs a named HandlerThread whose looper delivers delayed empty messages to a MessageCallback.
 * ensureStarted must run before sendDelayed; until the CallbackHandler exists, sendDelayed drops
 * messages silently. The handler reaches the callback through a WeakReference and skips delivery
 * once it has been cleared. The boolean returned by onMessage is not used.
 */
package com.tencent.gamematrix.gmcg.webrtc.gamepad.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DelayedHandlerThread extends HandlerThread
{
    private MessageCallback callback;
    private CallbackHandler handler;

    public DelayedHandlerThread(String threadName,  MessageCallback callback) {
        super(threadName);
        this.callback = callback;
        this.handler = null;
    }

    /**
     * Both steps are guarded, so repeated calls are harmless. HandlerThread.getLooper waits until
     * the started thread has prepared its looper, so the handler is bound to this thread.
     */
    public void ensureStarted() {
        if (!isAlive()) {
            start();
        }

        if (handler == null) {
            handler = new CallbackHandler(getLooper(), callback);
        }
    }

    public void sendDelayed(int what, long delayMs) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMs);
        }
    }

    public static interface MessageCallback {
        boolean onMessage(int what);
    }

    public static class CallbackHandler extends Handler {
        private WeakReference<MessageCallback> callbackRef;

        public CallbackHandler(Looper looper, MessageCallback callback) {
            super(looper);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callbackRef != null) {
                MessageCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onMessage(msg.what);
                }
            }
        }
    }
}
