/*
 * Converts Android mouse MotionEvents into GmCgMotionEvent messages and hands them to DcMsgSender.
 * onMotionEvent filters by mouse source and picks a converter by controlMode. Modes 1 and 2 report
 * the absolute position plus the delta from the previous event. Mode 3 passes the raw event
 * coordinates through as offsets. Both converters share the last button state, so a press or
 * release is reported as the button bit that changed since the previous press or release. State is
 * kept per instance across calls and assumes events arrive in order, while the two public static
 * fields affect every instance.
 */
package com.tencent.gamematrix.gmcg.sdk.localdevice.event.handler.impl;

import zennorio.sdk.internal.device.input.event.handler.motion.MotionEventHandler;
import zennorio.sdk.internal.device.input.event.handler.motion.MotionEventResult;
import zennorio.sdk.internal.device.input.event.util.InputSourceUtil;

import android.view.MotionEvent;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;

public class X86MouseMotionEventHandler implements MotionEventHandler {
    private static final String TAG = "[X86MouseMotionEventHandler]";

    private final DcMsgSender dcMsgSender;
    /**
     * Button bitmask seen at the last press or release; XOR with the new state gives the bits that
     * changed. Both converters read and write it.
     */
    private int preClickMotionEventButtonState = 0;
    //取上次移动位置
    private float preMoveMotionEventAxisX = 0;
    /**
     * Both coordinates are written after every recognised event in the absolute path, not only
     * after moves. A value of 0 on either axis is treated as having no earlier position.
     */
    private float preMoveMotionEventAxisY = 0;
    /**
     * True between the synthetic DOWN and UP produced while right-click conversion is on; only
     * hover moves change it.
     */
    private boolean isBackPressed = false;

    public X86MouseMotionEventHandler(DcMsgSender dcMsgSender) {
        this.dcMsgSender = dcMsgSender;
    }

    public static int Velocity = 10;

    /**
     * Static, so setting it changes every handler instance at once. It turns on hover-move button
     * tracking in the absolute path and reports BACK as SECONDARY in the relative path.
     */
    public static boolean isNeedChangeRightClickIntoBackClick;

    /**
     * Returns null for any action other than button press, button release, hover move, move and
     * scroll, leaving all state untouched.
     */
    private GmCgMotionEvent getGmCgMotionEventForMouse(MotionEvent motionEvient) {
        int motionAction;
        int motionButtonType = 0;
        int switchedButtons = 0;
        int action = motionEvient.getAction();
        final float mouseAxisX = motionEvient.getX();
        final float mouseAxisY = motionEvient.getY();
        final float offsetX;
        final float offsetY;
        if (action == MotionEvent.ACTION_BUTTON_PRESS) {
            int curButtonState = motionEvient.getButtonState();
            // Example: previous state 1, current state 3 gives 2, so the reported button is the
            // one that just changed.
            switchedButtons = curButtonState ^ preClickMotionEventButtonState;
            preClickMotionEventButtonState = curButtonState;
            // 0 and 1 are the values of ACTION_DOWN and ACTION_UP, so press and release go out as
            // down and up.
            motionAction = 0;
            offsetX = 0;
            offsetY = 0;
        } else if (action == MotionEvent.ACTION_BUTTON_RELEASE) {
            int curButtonState = motionEvient.getButtonState();
            switchedButtons = curButtonState ^ preClickMotionEventButtonState;
            preClickMotionEventButtonState = curButtonState;
            motionAction = 1;
            offsetX = 0;
            offsetY = 0;
        } else if (action == MotionEvent.ACTION_HOVER_MOVE) {
            float curAxisX = motionEvient.getX();
            // Both offsets stay 0 when there is no earlier position, as in the plain move branch.
            float offsetX_tmp = 0;
            float offsetY_tmp = 0;
            // Example: previous (100, 50) and current (110, 45) give offset (10, -5).
            if (preMoveMotionEventAxisX > 0 && preMoveMotionEventAxisY > 0) {
                offsetX_tmp = (float) (motionEvient.getX() - preMoveMotionEventAxisX);
                offsetY_tmp = (float) (motionEvient.getY() - preMoveMotionEventAxisY);
            }
            offsetX = offsetX_tmp;
            offsetY = offsetY_tmp;
            if (isNeedChangeRightClickIntoBackClick) {       //鼠标的右键和移动完全是一个事件，所以这里需要特殊处理右键为两次ACTION move的事件回调
                int curButtonState = motionEvient.getButtonState();
                // Only a state of exactly 8 matches; if any other bit is also set the event falls
                // through to an ordinary move.
                if (curButtonState == 8) {    //是否按在了鼠标右键上
                    // The first matching hover becomes DOWN and later ones become MOVE, so one
                    // hold yields exactly one DOWN.
                    if (!isBackPressed) {
                        //由抬起状态变为按下状态
                        isBackPressed = true;
                        motionAction = MotionEvent.ACTION_DOWN;
                    } else {
                        motionAction = MotionEvent.ACTION_MOVE;
                    }
                    motionButtonType = MotionEvent.BUTTON_SECONDARY;
                } else if (curButtonState == 0 && isBackPressed) {
                    isBackPressed = false;
                    motionAction = MotionEvent.ACTION_UP;
                    motionButtonType = MotionEvent.BUTTON_SECONDARY;
                } else {
                    motionAction = MotionEvent.ACTION_MOVE;
                    motionButtonType = 0;
                }
            } else {
                motionAction = MotionEvent.ACTION_MOVE;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (preMoveMotionEventAxisX > 0 && preMoveMotionEventAxisY > 0) {
                offsetX = (float) (motionEvient.getX() - preMoveMotionEventAxisX);
                offsetY = (float) (motionEvient.getY() - preMoveMotionEventAxisY);
            } else {
                offsetX = 0;
                offsetY = 0;
            }
            motionAction = MotionEvent.ACTION_MOVE;
            motionButtonType = 0;
        } else if (action == MotionEvent.ACTION_SCROLL) {
            offsetX = 0;
            offsetY = 0;
            motionAction = MotionEvent.ACTION_SCROLL;
        } else {
            CGLog.i("ignore mouse event: " + motionEvient);
            return null;
        }

        // Placed after the branch so press, release and scroll also move the reference point; the
        // next move's offset is measured from that event's position.
        preMoveMotionEventAxisX = mouseAxisX;
        preMoveMotionEventAxisY = mouseAxisY;

        // Checked in this order, so if several bits changed in one event only the first listed is
        // reported. For moves switchedButtons is 0, so the button value set in the branch stays.
        if ((switchedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
            motionButtonType = MotionEvent.BUTTON_PRIMARY;
        } else if ((switchedButtons & MotionEvent.BUTTON_SECONDARY) != 0) {
            motionButtonType = MotionEvent.BUTTON_SECONDARY;
        } else if ((switchedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
            motionButtonType = MotionEvent.BUTTON_TERTIARY;
        } else if ((switchedButtons & MotionEvent.BUTTON_FORWARD) != 0) {
            motionButtonType = MotionEvent.BUTTON_FORWARD;
        } else if ((switchedButtons & MotionEvent.BUTTON_BACK) != 0) {
            motionButtonType = MotionEvent.BUTTON_BACK;
        }
        float wheelDelta = motionEvient.getAxisValue(MotionEvent.AXIS_VSCROLL);    //取滚轮事件
        // Rounds away from zero so small wheel steps are not lost: 0.3 becomes 1, -0.3 becomes -1,
        // and 2.0 stays 2.
        if (wheelDelta >= 0) {
            wheelDelta = (int) Math.ceil(wheelDelta);
        } else {
            //wheelDelta为负数的向上取整
            wheelDelta = -(int) Math.ceil(-wheelDelta);
        }


        int deviceSource = GmCgInputDeviceSource.SOURCE_MOUSE;
        return new GmCgMotionEvent.Builder()
                .setDeviceSource(deviceSource)
                .setMotionAction(motionAction)
                .setMotionButtonType(motionButtonType)
                .setAxisX(mouseAxisX)
                .setAxisY(mouseAxisY)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .setWheelDelta((int) wheelDelta)
                .build();
    }

    /**
     * In relative mode the offsets carry the raw event X and Y, and the absolute axes are sent as
     * 0. This path neither reads nor writes the previous position, and it ignores hover moves.
     */
    private GmCgMotionEvent getGmCgMotionEventForRelativeMouse(MotionEvent motionEvient) {
        int motionAction;
        int motionButtonType = 0;
        int switchedButtons = 0;
        int action = motionEvient.getAction();
        final float mouseAxisX = motionEvient.getX();
        final float mouseAxisY = motionEvient.getY();
        if (action == MotionEvent.ACTION_BUTTON_PRESS) {
            int curButtonState = motionEvient.getButtonState();
            switchedButtons = curButtonState ^ preClickMotionEventButtonState;
            preClickMotionEventButtonState = curButtonState;
            motionAction = 0;
        } else if (action == MotionEvent.ACTION_BUTTON_RELEASE) {
            int curButtonState = motionEvient.getButtonState();
            switchedButtons = curButtonState ^ preClickMotionEventButtonState;
            preClickMotionEventButtonState = curButtonState;
            motionAction = 1;
        } else if (action == MotionEvent.ACTION_MOVE) {
            motionAction = MotionEvent.ACTION_MOVE;
        } else if (action == MotionEvent.ACTION_SCROLL) {
            motionAction = MotionEvent.ACTION_SCROLL;
        } else {
            CGLog.i("ignore mouse event: " + motionEvient);
            return null;
        }

        if ((switchedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
            motionButtonType = MotionEvent.BUTTON_PRIMARY;
        } else if ((switchedButtons & MotionEvent.BUTTON_SECONDARY) != 0) {
            motionButtonType = MotionEvent.BUTTON_SECONDARY;
        } else if ((switchedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
            motionButtonType = MotionEvent.BUTTON_TERTIARY;
        } else if ((switchedButtons & MotionEvent.BUTTON_FORWARD) != 0) {
            motionButtonType = MotionEvent.BUTTON_FORWARD;
        } else if ((switchedButtons & MotionEvent.BUTTON_BACK) != 0) {
            // With right-click conversion on, a change in the BACK bit is reported as SECONDARY.
            if (isNeedChangeRightClickIntoBackClick) {
                motionButtonType = MotionEvent.BUTTON_SECONDARY;
            } else {
                motionButtonType = MotionEvent.BUTTON_BACK;
            }
        }
        float wheelDelta = motionEvient.getAxisValue(MotionEvent.AXIS_VSCROLL);
        if (wheelDelta >= 0) {
            wheelDelta = (int) Math.ceil(wheelDelta);
        } else {
            //wheelDelta为负数的向上取整
            wheelDelta = -(int) Math.ceil(-wheelDelta);
        }

        int deviceSource = GmCgInputDeviceSource.SOURCE_MOUSE;
        return new GmCgMotionEvent.Builder()
                .setDeviceSource(deviceSource)
                .setMotionAction(motionAction)
                .setMotionButtonType(motionButtonType)
                .setAxisX(0)
                .setAxisY(0)
                .setOffsetX(mouseAxisX)
                .setOffsetY(mouseAxisY)
                .setWheelDelta((int) wheelDelta)
                .build();
    }

    @Override
    public MotionEventResult onMotionEvent(MotionEvent motionEvient, int controlMode) {
        CGLog.d("onMotionEvent " + motionEvient + controlMode);
        // Events from other sources are returned UNHANDLED before any state is touched.
        if (!InputSourceUtil.isMouseSource(motionEvient.getSource())) {
            return MotionEventResult.UNHANDLED;
        }

        if (controlMode == 2 || controlMode == 1) {
            GmCgMotionEvent gmCgMotionEvent = getGmCgMotionEventForMouse(motionEvient);

            // IGNORED marks a mouse event whose action the converter skipped, unlike UNHANDLED for
            // other sources or modes.
            if (gmCgMotionEvent == null) {
                return MotionEventResult.IGNORED;
            }

            dcMsgSender.send(gmCgMotionEvent);
            // The event is recycled as soon as send returns, so it must not be used after this
            // line.
            gmCgMotionEvent.recycle();
            return MotionEventResult.HANDLED;
        } else if (controlMode == 3) {
            GmCgMotionEvent gmCgMotionEvent = getGmCgMotionEventForRelativeMouse(motionEvient);
            if (gmCgMotionEvent == null) {
                return MotionEventResult.IGNORED;
            }

            dcMsgSender.send(gmCgMotionEvent);
            gmCgMotionEvent.recycle();
            return MotionEventResult.HANDLED;
        } else {
            // Any controlMode other than 1, 2 or 3 gets UNHANDLED.
            return MotionEventResult.UNHANDLED;
        }
    }
}
