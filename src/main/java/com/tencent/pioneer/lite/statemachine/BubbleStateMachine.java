/*
 * Drives a floating bubble through hierarchical states on the main looper, with WakeUpState as the
 * parent of the hide, expand and gone states. Callers send MSG_* codes, with an optional delay in
 * milliseconds in arg1. The hide and gone states post hideTimer or goneTimer on the machine's
 * handler; these later call setBubbleState with 2 or 4. Entering ExpandState sets 3 at once.
 * Before scheduling a timer, the hide and gone states cancel any pending one, so a new request
 * replaces an older one.
 */
package com.tencent.pioneer.lite.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.pioneer.lite.play.ZennoRioPlayBubble;

/**
 * bubble状态机
 * WakeUpState
 * -| HideState
 * -| ExpandState
 * -| GoneState
 */
public class BubbleStateMachine extends StateMachine {
    private static final String TAG = "BubbleStateMachine";
    /**
     * 状态机消息值
     * MSG_WAKEUP：唤醒气泡
     * MSG_HIDE：气泡半隐藏
     * MSG_EXPAND：气泡展开
     * MSG_GONE：气泡完全隐藏
     */
    public static final int MSG_WAKEUP = 1;
    public static final int MSG_HIDE = 2;
    public static final int MSG_EXPAND = 3;
    public static final int MSG_GONE = 4;
    /**
     * 对应状态节点
     */
    // 唤醒状态
    private final State mWakeUpState;
    // 半隐藏状态
    private final State mHideState;
    // 展开状态
    private final State mExpandState;
    // 完全隐藏状态
    private final State mGoneState;
    // handler，用于投递计时器
    private final Handler handler;

    /**
     * Holds no state of its own here beyond the bubble: every decision reads getCurState and every
     * effect goes through setBubbleState.
     */
    private final ZennoRioPlayBubble mBubble;

    public BubbleStateMachine(String name, ZennoRioPlayBubble bubble) {
        // The main looper is passed to the base machine, and getHandler below supplies the handler
        // that both timers are posted on.
        super(name, Looper.getMainLooper());
        GULog.i(TAG, "BubbleStateMachine init");
        mBubble = bubble;
        handler = getHandler();
        mWakeUpState = new WakeUpState();
        mHideState = new HideState();
        mExpandState = new ExpandState();
        mGoneState = new GoneState();
        // WakeUpState is the root and the other three are registered as its children, so a message
        // a child returns NOT_HANDLED for falls back to WakeUpState.
        addState(mWakeUpState, null);
        addState(mExpandState, mWakeUpState);
        addState(mHideState, mWakeUpState);
        addState(mGoneState, mWakeUpState);
        setInitialState(mWakeUpState);
    }

    /**
     * Calls start before returning, so callers get a machine already running in WakeUpState.
     */
    public static BubbleStateMachine makeBubble(ZennoRioPlayBubble bubble) {
        GULog.i(TAG, "build BubbleStateMachine");
        BubbleStateMachine bubbleStateMachine = new BubbleStateMachine("BubbleStateMachine", bubble);
        bubbleStateMachine.start();
        return bubbleStateMachine;
    }

    /**
     * 清除计时器
     */
    public void removeBubbleTimer() {
        // Cancels both timers together; the hide and gone states call it before posting a new
        // delay, so a stale hide cannot fire after a later expand or gone.
        if (handler != null) {
            handler.removeCallbacks(hideTimer);
            handler.removeCallbacks(goneTimer);
        }
    }

    /**
     * 唤醒状态
     * 首次进入
     * 可进入到半隐藏、展开两种状态
     */
    public class WakeUpState extends State {

        @Override
        public boolean processMessage(Message msg) {
            // MSG_GONE is not handled in this state and returns false, so gone is reached only by
            // way of HideState.
            switch (msg.what) {
                case MSG_WAKEUP:
                    GULog.i(TAG, "WakeUpState : Dragging Bubble . . .");
                    break;
                case MSG_HIDE:
                    GULog.i(TAG, "WakeUpState -> HideState \uff1a MSG_HIDE -- msg.arg1: " + msg.arg1);
                    transitionTo(mHideState);
                    // The message is re-sent with the same arg1 so that HideState, once active,
                    // receives it and schedules the actual hiding.
                    sendMessage(MSG_HIDE, msg.arg1);
                    break;
                case MSG_EXPAND:
                    GULog.i(TAG, "HideState -> ExpandState :  MSG_EXPAND");
                    transitionTo(mExpandState);
                    break;
                default:
                    return false;
            }
            return HANDLED;
        }

        @Override
        public void enter() {
            GULog.i(TAG, "enter WakeUpState");
        }
    }

    /**
     * 半隐藏状态
     * 可进入到展开、完全隐藏两种状态
     */
    public class HideState extends State {
        @Override
        public boolean processMessage(Message msg) {
            // MSG_WAKEUP and MSG_EXPAND cancel the timers here and then return NOT_HANDLED,
            // letting WakeUpState act; for example, MSG_EXPAND then moves to ExpandState.
            switch (msg.what) {
                case MSG_WAKEUP:
                case MSG_EXPAND:
                    GULog.i(TAG, "HideState : stop hiding Bubble");
                    removeBubbleTimer();
                    return NOT_HANDLED;
                case MSG_HIDE:
                    GULog.i(TAG, "HideState : Hiding Bubble -- msg.arg1: " + msg.arg1);
                    removeBubbleTimer();
                    // 当前已完全隐藏，则直接切换为半隐藏
                    if (mBubble.getCurState() == 4) {
                        // A bubble already at 4, the value goneTimer sets, is moved straight to 2
                        // without any delay.
                        mBubble.setBubbleState(2);
                    } else if (handler != null) {
                        if (msg.arg1 != 0) { // 有配置隐藏时间，则根据配置时间进行隐藏
                            // For example, arg1 = 1500 fires hideTimer 1.5 s later, while arg1 = 0
                            // takes the 3000 ms default below.
                            handler.postDelayed(hideTimer, msg.arg1);
                        } else {// 没有配置隐藏时间，则默认3秒后再隐藏
                            handler.postDelayed(hideTimer, 3 * 1000);
                        }
                    }
                    break;
                case MSG_GONE:
                    GULog.i(TAG, "HideState -> GoneState : MSG_GONE -- msg.arg1: " + msg.arg1);
                    transitionTo(mGoneState);
                    // The re-send passes arg1 on, so GoneState uses the same delay when it
                    // schedules goneTimer.
                    sendMessage(MSG_GONE, msg.arg1);
                    break;
                default:
                    return NOT_HANDLED;
            }
            return HANDLED;
        }

        @Override
        public void enter() {
            GULog.i(TAG, "enter HideState");
        }
    }

    /**
     * 完全隐藏状态
     * 可进入到半隐藏、展开两种状态
     */
    public class GoneState extends State {

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAKEUP:
                case MSG_EXPAND:
                    GULog.i(TAG, "GoneState : stop Bubble Gone");
                    removeBubbleTimer();
                    return NOT_HANDLED;
                case MSG_HIDE:
                    GULog.i(TAG, "GoneState -> HideState : MSG_HIDE -- msg.arg1: " + msg.arg1);
                    transitionTo(mHideState);
                    sendMessage(MSG_HIDE, msg.arg1);
                    break;
                case MSG_GONE:
                    GULog.i(TAG, "GoneState :  Bubble disappearing  -- msg.arg1: " + msg.arg1);
                    if (handler != null) {
                        removeBubbleTimer();
                        // 当前已半隐藏，则直接切换为完全隐藏
                        if (mBubble.getCurState() == 2) {
                            // A bubble already at 2, the value hideTimer sets, goes straight to 4;
                            // otherwise the delay follows the same arg1 rule as HideState.
                            mBubble.setBubbleState(4);
                        } else if (msg.arg1 != 0) { // 有配置隐藏时间，则根据配置时间进行隐藏
                            handler.postDelayed(goneTimer, msg.arg1);
                        } else {// 没有配置隐藏时间，则默认3秒后再隐藏
                            handler.postDelayed(goneTimer, 3 * 1000);
                        }
                    }
                    break;
                default:
                    return NOT_HANDLED;
            }
            return HANDLED;
        }

        @Override
        public void enter() {
            GULog.i(TAG, "enter GoneState");
        }
    }

    /**
     * 展开状态
     */
    public class ExpandState extends State {
        @Override
        public boolean processMessage(Message msg) {
            // Every message is left unhandled, so WakeUpState decides; for example, MSG_HIDE moves
            // from here back into HideState.
            return false;
        }

        @Override
        public void enter() {
            GULog.i(TAG, "enter ExpandState");
            // The expanded value 3 is applied on entry with no timer, so expansion is immediate.
            mBubble.setBubbleState(3);
        }

    }

    /**
     * 气泡半隐藏计时器
     */
    private final Runnable hideTimer = () -> {
        // Runs on the handler after the delay posted in HideState, unless removeBubbleTimer
        // cancels it first.
        BubbleStateMachine.this.mBubble.setBubbleState(2);
        GULog.i(TAG, "HideState : Bubble has Hidden");
    };
    /**
     * 气泡完全隐藏计时器
     */
    private final Runnable goneTimer = () -> {
        // Runs on the handler after the delay posted in GoneState, unless removeBubbleTimer
        // cancels it first.
        BubbleStateMachine.this.mBubble.setBubbleState(4);
        GULog.i(TAG, "GoneState : Bubble has Gone");
    };
}
