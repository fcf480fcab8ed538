/*
 * Runs a floating bubble's expand and auto-hide behaviour as a hierarchical state machine on the
 * main looper. WakeUpState is the parent of ExpandState and HideState, so a message a child does
 * not handle passes up to WakeUpState, which makes the transition. MSG_HIDE moves the machine into
 * HideState and sends itself again; HideState then arms a delayed timer, and when it fires the
 * bubble slides toward an edge with the hide margin. MSG_EXPAND or MSG_WAKEUP in HideState cancels
 * that timer before the parent handles the message. Entering ExpandState slides the bubble flush
 * against the nearest edge.
 */
package com.tencent.gamereva.zennorio.play.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.customview.widget.ViewDragHelper;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayBubble;
import com.tencent.gamereva.zennorio.play.ZennoRioPlaySessionView;

public class BubbleStateMachine extends StateMachine {

    private static final String TAG = "BubbleStateMachine";

    private ViewDragHelper mViewDragHelper;
    private ZennoRioPlayBubble mBubble;
    private ZennoRioPlaySessionView mParentView;

    /**
     * There is at most one pending hide, because the timer's callbacks are removed every time
     * before it is posted again.
     */
    private Handler handler;
    private Runnable timer;

    private BubbleStateMachine.HideState mHideState;
    private BubbleStateMachine.ExpandState mExpandState;

    public static final int MSG_EXPAND = 3;
    public static final int MSG_HIDE = 2;
    public static final int MSG_WAKEUP = 1;

    /**
     * start() runs before the machine is returned, so callers can send messages to it right away.
     */
    public static BubbleStateMachine makeBubble(ViewDragHelper viewDragHelper, ZennoRioPlayBubble mBubble, ZennoRioPlaySessionView zennoRioPlaySessionView) {
        GULog.i(TAG, "build BubbleStateMachine");
        BubbleStateMachine mBubbleStateMachine = new BubbleStateMachine("BubbleStateMachine", viewDragHelper, mBubble, zennoRioPlaySessionView);
        mBubbleStateMachine.start();
        return mBubbleStateMachine;
    }

    BubbleStateMachine(String name, ViewDragHelper viewDragHelper, ZennoRioPlayBubble mBubble, ZennoRioPlaySessionView zennoRioPlaySessionView) {
        super(name, Looper.getMainLooper());
        GULog.i(TAG, "BubbleStateMachine init");
        mViewDragHelper = viewDragHelper;
        this.mBubble = mBubble;
        this.mParentView = zennoRioPlaySessionView;
        handler = getHandler();

        WakeUpState wakeUpState = new WakeUpState();
        mHideState = new HideState();
        mExpandState = new ExpandState();

        // WakeUpState is the root, so it is the fallback for any message the two child states
        // return as NOT_HANDLED.
        addState(wakeUpState, null);
        addState(mExpandState, wakeUpState);
        addState(mHideState, wakeUpState);

        setInitialState(wakeUpState);

        // The timer calls setBubbleState directly instead of sending a message, so firing it moves
        // the bubble without changing the current state.
        timer = () -> {
            setBubbleState(MSG_HIDE);
            GULog.i(TAG, "HideState : Bubble Hided");
        };
    }

    private void setBubbleState(int state) {
        int currentLeft = 0, currentTop = 0;

        // The hide margin is measured from the chosen edge, while expand uses 0. Example: parent
        // width 1080, bubble width 120, margin 40 gives left = 1080 - 160 = 920 when hiding and
        // 960 when expanded.
        int margin = state == MSG_HIDE ? ZennoRioPlayBubble.BUBBLE_HIDE_WIDTH : 0;

        // The code returned for the bubble's current top and left picks the edge; any other value
        // lands in the default case, which uses the left edge at 100 dp from the top.
        int bubbleFinalPosition = this.mBubble.calBubbleFinalPosition(mBubble.getCurrentTop(), mBubble.getCurrentLeft());
        // 0: left edge, 1: right edge, 2: top edge, 3: bottom edge
        switch (bubbleFinalPosition) {
            case 0: {
                currentLeft = margin;
                currentTop = this.mBubble.getTop();
            }
            break;
            case 1: {
                currentLeft = mParentView.getWidth() - (margin + mBubble.getWidth());
                currentTop = this.mBubble.getTop();
            }
            break;
            case 2: {
                currentLeft = this.mBubble.getCurrentLeft();
                currentTop = margin;
            }
            break;
            case 3: {
                int bottomLimit = mParentView.getHeight();
                currentLeft = this.mBubble.getCurrentLeft();
                currentTop = bottomLimit - (margin + mBubble.getHeight());
            }
            break;
            default:
                currentLeft = margin;
                currentTop = DisplayUtil.DP2PX(100f);
        }
        // Only the slide is started here; invalidating the parent makes it redraw so the animation
        // can move forward.
        mViewDragHelper.smoothSlideViewTo(mBubble, currentLeft, currentTop);
        mParentView.invalidate();
    }

    /**
     * This cancels a pending hide but leaves the current state unchanged.
     */
    public void removeBubbleTimer() {
        if (handler == null)
            return;
        handler.removeCallbacks(timer);
        GULog.i(TAG, "is bubble timer exist:" + handler.hasCallbacks(timer));
    }

    class WakeUpState extends State {

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXPAND:
                    GULog.i(TAG, "HideState -> ExpandState :  MSG_OPEN");
                    transitionTo(mExpandState);
                    break;
                case MSG_HIDE:
                    GULog.i(TAG, "ExpandState -> HideState ： MSG_HIDE");
                    // The repeated MSG_HIDE is what arms the timer, because HideState handles it
                    // once it has become the current state.
                    transitionTo(mHideState);
                    sendMessage(obtainMessage(MSG_HIDE));
                    break;
                case MSG_WAKEUP:
                    // Only logged; WakeUpState makes no transition here, so a bubble that is being
                    // dragged keeps its current state.
                    GULog.i(TAG, "HideState : Dragging Bubble . . .");
                    break;
                default:
                    return NOT_HANDLED;
            }
            return HANDLED;
        }
    }

    class HideState extends State {

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    GULog.i(TAG, "HideState : Hiding Bubble . . .");
                    if (handler != null) {
                        handler.removeCallbacks(timer);
                        // The threshold is in seconds. Example: 5 gives a delay of 5000 ms, and
                        // each new MSG_HIDE restarts the countdown.
                        handler.postDelayed(timer, UfoAppConfig.getGlobalConstantValue().iZennoRioPlayMenuFoldThreshold * 1000L);
                    }
                    return HANDLED;
                case MSG_WAKEUP:
                case MSG_EXPAND:
                    if (handler != null) {
                        GULog.i(TAG, "HideState : stop hiding Bubble");
                        handler.removeCallbacks(timer);
                    }
                // There is no return after the timer is cancelled, so the code falls into default
                // and returns NOT_HANDLED, letting WakeUpState decide the transition.
                default:
                    return NOT_HANDLED;
            }
        }

        @Override
        public void enter() {
            GULog.i(TAG, "keeping HideState");
        }
    }

    class ExpandState extends State {

        @Override
        public void enter() {
            GULog.i(TAG, "keeping ExpandState");
            setBubbleState(MSG_EXPAND);
        }

        @Override
        public boolean processMessage(Message msg) {
            // Every message is passed up, so a MSG_HIDE leaves ExpandState through WakeUpState.
            return NOT_HANDLED;
        }
    }


}
