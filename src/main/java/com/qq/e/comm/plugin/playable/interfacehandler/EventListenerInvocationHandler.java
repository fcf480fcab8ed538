/*
 * Forwards calls made on a dynamic proxy of an event-listener interface to the matching method of
 * a TADPlayableADListener.EventListener given at construction. Calls are routed by method name
 * alone, and each argument is cast from the Object[] to its boxed type before being handed to the
 * listener. Every call returns null. Anything thrown, such as a failed cast or a too-short
 * argument array, is logged and swallowed, so it never reaches the proxy's caller.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.playable.TADPlayableADListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class EventListenerInvocationHandler implements InvocationHandler {

    private static final String TAG = "TGPlayableAdDelegate EventListenerInvocationHandler ";

    /**
     * May be null; invoke then drops every event, though toString still answers.
     */
    private final TADPlayableADListener.EventListener mListenerOut;

    public EventListenerInvocationHandler(TADPlayableADListener.EventListener listenerOut) {
        this.mListenerOut = listenerOut;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if (method.getName().equals("toString")) {
                return "Proxy@" + Integer.toHexString(hashCode());
            }
            final String methodName = method.getName();
            GDTLogger.i(TAG + "EventListener invoke method :" + methodName);

            if (mListenerOut == null) {
                return null;
            }

            // Unknown names fall to default and are ignored, so a new interface method has no
            // effect until a case is added here.
            switch (methodName) {
                case "onPageSwitch":
                    mListenerOut.onPageSwitch((Integer) args[0]);
                    break;
                case "onAdShowSuccess":
                    mListenerOut.onAdShowSuccess();
                    break;
                case "onCountdown":
                    // onCountdown expects two Long arguments; an Integer here would fail the cast
                    // and be logged instead of forwarded.
                    mListenerOut.onCountdown((Long) args[0], (Long) args[1]);
                    break;
                case "onCountdownFinish":
                    mListenerOut.onCountdownFinish();
                    break;
                case "onAdRewardEarned":
                    mListenerOut.onAdRewardEarned();
                    break;
                case "onAdCloseClick":
                    mListenerOut.onAdCloseClick((Boolean) args[0]);
                    break;
                case "onAdDialogShow":
                    mListenerOut.onAdDialogShow((Integer) args[0]);
                    break;
                case "onAdDialogClick":
                    mListenerOut.onAdDialogClick((Integer) args[0], (Integer) args[1]);
                    break;
                case "onAdDialogClose":
                    mListenerOut.onAdDialogClose((Integer) args[0]);
                    break;
                default:
                    break;
            }

        } catch (Throwable throwable) {
            GDTLogger.e(TAG + "EventListenerInvocationHandler Throwable", throwable);
        }
        return null;
    }
}
