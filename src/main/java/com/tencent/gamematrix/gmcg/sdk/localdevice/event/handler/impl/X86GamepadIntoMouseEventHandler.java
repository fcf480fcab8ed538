/*
 * Turns gamepad input into a virtual mouse pointer whose events are sent through a DcMsgSender and
 * reported to a VirtualMouseMovementListener. D-pad key events, hat axes and the left stick all
 * drive the same four direction flags. While any flag is set, a main-thread runnable moves the
 * pointer 10 pixels per axis every 33 ms, clamped to the render size. The A and B buttons send
 * mouse button down/up at the current pointer position. The RZ axis starts a second repeating
 * runnable that sends scroll events. getInstance must be called first, since it sets the sender,
 * listener and bounds and centres the pointer.
 */
package com.tencent.gamematrix.gmcg.sdk.localdevice.event.handler.impl;

import internal.sdk.core.local.device.event.handler.api.EventResult2;
import internal.sdk.core.local.device.event.handler.api.KeyEventHandler;
import internal.sdk.core.local.device.event.handler.api.MotionEventHandler;

import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualMouseMovementListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide singleton handler. It consumes d-pad and A/B key events and accepts every motion
 * event passed to it.
 */
public class X86GamepadIntoMouseEventHandler implements KeyEventHandler, MotionEventHandler {

    private static final String TAG = X86GamepadIntoMouseEventHandler.class.getSimpleName();
    /**
     * Upper bounds for the pointer, set by init; the pointer is clamped to 0..mRenderWidth and
     * 0..mRenderHeight inclusive.
     */
    private int mRenderWidth;
    private int mRenderHeight;

    /** 每次移动的像素数 */
    private final int mStepX = 10;
    private final int mStepY = 10;
    /**
     * Scroll amount per wheel tick: +2 for up, -2 for down.
     */
    private final int mWheelDelta = 2;
    /**
     * Repeat period for both runnables: at 10 px per tick that is roughly 300 px per second along
     * each axis.
     */
    private final int delayMills = 33;

    /** 当前虚拟鼠标位置 */
    private static final AtomicInteger mNowX = new AtomicInteger();
    private static final AtomicInteger mNowY = new AtomicInteger();

    /**
     * No-op defaults until init installs the real sender and listener, so events sent before
     * getInstance have no receiver.
     */
    private DcMsgSender dcMsgSender = DcMsgSender.NULL;
    private VirtualMouseMovementListener virtualMouseMovementListener = VirtualMouseMovementListener.NULL;
    /**
     * Both repeating runnables are posted here, so pointer and wheel updates run on the main
     * looper.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Combined pressed state from real d-pad keys, the hat axes and the left stick, indexed by the
     * constants below; the move runnable reads it on every tick.
     */
    private final boolean[] dpadDirections = new boolean[4];
    private final int dpadDirectionLeft = 0;
    private final int dpadDirectionUp = 1;
    private final int dpadDirectionRight = 2;
    private final int dpadDirectionDown = 3;
    /** mouseDpadDirection 左-上-右-下 */
    private final boolean[] mMouseDpadDirection = new boolean[4];

    /** mouseJoystickDirection 左-上-右-下 */
    private final boolean[] mMouseJoystickDirection = new boolean[4];

    /**
     * Indexes into mMouseWheelDirection; index 0 means scrolling up (positive delta), index 1
     * means down.
     */
    private final int wheelDirectionUp = 0;
    private final int wheelDirectionDown = 1;

    /** mouseWheelDirection 上-下 */
    private final boolean[] mMouseWheelDirection = new boolean[2];

    /**
     * Set once by getInstance; the same object is reused and re-initialised on later calls.
     */
    private volatile static X86GamepadIntoMouseEventHandler INSTANCE;

    private X86GamepadIntoMouseEventHandler() {
    }

    /**
     * Repeating pointer-move loop, started by the first d-pad press and rescheduling itself every
     * delayMills until no direction flag is set.
     */
    private final Runnable sendMouseMoveRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop: once every flag is clear, returning without reposting stops the
            // repetition.
            if (hasNoDpadDirectionPressed()) {
                return;
            }
            //每隔33ms更新一次鼠标位置
            int oldX = mNowX.get();
            int oldY = mNowY.get();
            // Up takes precedence over down when both are held. Each tick steps 10 px and clamps,
            // for example y = 5 moving up gives -5, which becomes 0. At y = 0 nothing changes.
            if (dpadDirections[dpadDirectionUp]) {
                if (mNowY.get() > 0) {
                    mNowY.set(mNowY.get() - mStepY);
                    if (mNowY.get() < 0) {
                        mNowY.set(0);
                    }
                }
            } else if (dpadDirections[dpadDirectionDown]) {
                if (mNowY.get() < mRenderHeight) {
                    mNowY.set(mNowY.get() + mStepY);
                    if (mNowY.get() > mRenderHeight) {
                        mNowY.set(mRenderHeight);
                    }
                }
            }

            // Left takes precedence over right; same step and clamp as the vertical axis, using
            // mRenderWidth as the upper limit.
            if (dpadDirections[dpadDirectionLeft]) {
                if (mNowX.get() > 0) {
                    mNowX.set(mNowX.get() - mStepX);
                    if (mNowX.get() < 0) {
                        mNowX.set(0);
                    }
                }
            } else if (dpadDirections[dpadDirectionRight]) {
                if (mNowX.get() < mRenderWidth) {
                    mNowX.set(mNowX.get() + mStepX);
                    if (mNowX.get() > mRenderWidth) {
                        mNowX.set(mRenderWidth);
                    }
                }
            }

            // Relative motion is the clamped change, not the raw step: with width 1920 and x =
            // 1915 moving right, x becomes 1920 and offsetX is 5. At an edge it is 0.
            int offsetX = mNowX.get() - oldX;
            int offsetY = mNowY.get() - oldY;
            CGLog.d(TAG, "[mouse] oldx = " + oldX + ", oldY = " + oldY + ", nowX = " + mNowX.get() + ", nowY = " + mNowY.get() + ",offsetX" + offsetX + ",offsetY = " + offsetY);

            // The event carries both the absolute position and the offset; it is recycled only
            // after it has been sent, and the listener gets the new absolute position.
            GmCgMotionEvent motionEvent = getGmCgMotionEventMouseMove(mNowX.get(), mNowY.get(), offsetX, offsetY);
            dcMsgSender.send(motionEvent);
            virtualMouseMovementListener.onMove(mNowX.get(), mNowY.get());
            motionEvent.recycle();
            // Reposts itself, so the loop continues for as long as a direction stays held.
            mMainHandler.postDelayed(this, delayMills);
        }
    };


    /**
     * Repeating scroll loop started by handleGamepadIntoMouseWheel; it ends when both wheel flags
     * are cleared.
     */
    private final Runnable sendMouseWheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Both flags clear means the wheel was released, so the loop stops by not reposting.
            if (!mMouseWheelDirection[0] && !mMouseWheelDirection[1]) {
                return;
            }
            // Up sends +mWheelDelta and down sends -mWheelDelta, each at the current pointer
            // position, and the listener is told the position each tick.
            if (mMouseWheelDirection[0]) {
                GmCgMotionEvent motionEvent = getGmCgMotionEventMouseScroll(mNowX.get(), mNowY.get(), mWheelDelta);
                dcMsgSender.send(motionEvent);
                virtualMouseMovementListener.onMove(mNowX.get(), mNowY.get());
                motionEvent.recycle();
            } else if (mMouseWheelDirection[1]) {
                GmCgMotionEvent motionEvent = getGmCgMotionEventMouseScroll(mNowX.get(), mNowY.get(), -mWheelDelta);
                dcMsgSender.send(motionEvent);
                virtualMouseMovementListener.onMove(mNowX.get(), mNowY.get());
                motionEvent.recycle();
            }
            mMainHandler.postDelayed(this, delayMills);
        }
    };

    /**
     * Returns the axis value, or 0 when it lies inside the device's flat (dead) zone. For example,
     * with flat 0.1 a reading of 0.05 becomes 0, while -0.4 passes through unchanged.
     */
    private float getCenteredAxis(MotionEvent event, int axis) {
        // Without a device there is no motion range to check, so the axis counts as centred.
        if (event.getDevice() == null) {
            return 0;
        }
        InputDevice.MotionRange range = event.getDevice().getMotionRange(axis, event.getSource());
        if (range != null) {
            float flat = range.getFlat();
            float value = event.getAxisValue(axis);
            // Ignore axis values that are within the 'flat' region of the joystick axis center.
            // A joystick at rest does not always report an absolute position of
            // (0,0). Use the getFlat() method to determine the range of values bounding the
            // 'rest' or 'center' position of the joystick.
            if (Math.abs(value) > flat) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Builds a mouse button event at the given absolute position, with zero offsets and no wheel
     * movement.
     */
    private GmCgMotionEvent getGmCgMotionEventMouseClick(int motionAction, int motionButtonType, int x, int y) {
        return new GmCgMotionEvent.Builder()
                .setDeviceSource(GmCgInputDeviceSource.SOURCE_MOUSE)
                .setMotionAction(motionAction)
                .setMotionButtonType(motionButtonType)
                .setAxisX(x)
                .setAxisY(y)
                .setOffsetX(0)
                .setOffsetY(0)
                .setWheelDelta(0)
                .build();
    }

    /**
     * Builds a mouse move event that carries both the absolute position and the relative offset of
     * this step.
     */
    private GmCgMotionEvent getGmCgMotionEventMouseMove(int x, int y, int xRel, int yRel) {
        return new GmCgMotionEvent.Builder()
                .setDeviceSource(GmCgInputDeviceSource.SOURCE_MOUSE)
                .setMotionAction(MotionEvent.ACTION_MOVE)
                .setAxisX(x)
                .setAxisY(y)
                .setOffsetX(xRel)
                .setOffsetY(yRel)
                .setWheelDelta(0)
                .build();
    }

    /**
     * Builds a scroll event at the pointer position; only the wheel delta is non-zero.
     */
    private GmCgMotionEvent getGmCgMotionEventMouseScroll(int x, int y, int wheel) {
        return new GmCgMotionEvent.Builder()
                .setDeviceSource(GmCgInputDeviceSource.SOURCE_MOUSE)
                .setMotionAction(MotionEvent.ACTION_SCROLL)
                .setAxisX(x)
                .setAxisY(y)
                .setOffsetX(0)
                .setOffsetY(0)
                .setWheelDelta(wheel)
                .build();
    }

    /**
     * Creates the singleton on first use, then re-initialises it on every call. Each call replaces
     * the sender and listener, re-centres the pointer and cancels any pending repeat runnables.
     */
    public static synchronized X86GamepadIntoMouseEventHandler getInstance(int width, int height, DcMsgSender dcMsgSender, VirtualMouseMovementListener virtualMouseMovementListener) {
        if (INSTANCE == null) {
            synchronized (X86GamepadIntoMouseEventHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new X86GamepadIntoMouseEventHandler();
                }
            }
        }
        INSTANCE.init(width, height, dcMsgSender, virtualMouseMovementListener);
        return INSTANCE;
    }

    /**
     * Key down and key up share one handler, which reads the action from the event itself. Only
     * d-pad and A/B keys report HANDLED.
     */
    @Override
    public EventResult2 onKeyDown(int keyCode, KeyEvent event) {
        if (handleGamepadIntoMouse(event)) {
            return EventResult2.HANDLED;
        }
        return EventResult2.UNHANDLED;
    }

    @Override
    public EventResult2 onKeyUp(int keyCode, KeyEvent event) {
        if (this.handleGamepadIntoMouse(event)) {
            return EventResult2.HANDLED;
        }
        return EventResult2.UNHANDLED;
    }

    /**
     * Always reports HANDLED, even for events that leave every axis at rest.
     */
    @Override
    public EventResult2 onMotionEvent(MotionEvent event, int deviceId) {
        this.supplementMouse(event);
        return EventResult2.HANDLED;
    }

    /**
     * Maps keys to mouse actions and updates the direction flags. The flag changes here are what
     * the move runnable sees on its later ticks.
     */
    private boolean handleGamepadIntoMouse(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Pressing a second direction only logs, because the loop is already running and
                // will pick up the new flag.
                if (!hasNoDpadDirectionPressed()) {
                    for (int i = 0; i < dpadDirections.length; i++) {
                        if (dpadDirections[i]) {
                            CGLog.d(TAG, "[mouse] has " + i + " press");
                        }
                    }
                } else {
                    CGLog.d(TAG, "[mouse]start thread");
                    // The first press sends a zero-offset move at the current position before any
                    // stepping begins.
                    GmCgMotionEvent motionEvent = getGmCgMotionEventMouseMove(
                            mNowX.get(), mNowY.get(), 0, 0);
                    dcMsgSender.send(motionEvent);
                    motionEvent.recycle();

                    // Removing the runnable before posting it keeps a single instance of the loop
                    // queued.
                    mMainHandler.removeCallbacks(sendMouseMoveRunnable);
                    mMainHandler.postDelayed(sendMouseMoveRunnable, delayMills);
                }

                // The flag is set after the post; the runnable only reads it delayMills later.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    dpadDirections[dpadDirectionUp] = true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    dpadDirections[dpadDirectionDown] = true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    dpadDirections[dpadDirectionLeft] = true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    dpadDirections[dpadDirectionRight] = true;
                }
            } else if (action == KeyEvent.ACTION_UP) {
                // Releasing only clears the flag; the runnable notices on its next tick and stops
                // once no flag remains.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    dpadDirections[dpadDirectionUp] = false;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    dpadDirections[dpadDirectionDown] = false;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    dpadDirections[dpadDirectionLeft] = false;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    dpadDirections[dpadDirectionRight] = false;
                }
            }
            // D-pad keys are consumed whatever their action.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
            // 左键
            if (action == KeyEvent.ACTION_DOWN) {
                // A sends button type 1 at the pointer; only the press also notifies the listener
                // of the position.
                GmCgMotionEvent motionEvent = getGmCgMotionEventMouseClick(
                        MotionEvent.ACTION_DOWN, 1, mNowX.get(), mNowY.get());
                dcMsgSender.send(motionEvent);
                virtualMouseMovementListener.onMove(mNowX.get(), mNowY.get());
                motionEvent.recycle();
            } else if (action == KeyEvent.ACTION_UP) {
                GmCgMotionEvent motionEvent = getGmCgMotionEventMouseClick(
                        MotionEvent.ACTION_UP, 1, mNowX.get(), mNowY.get());
                dcMsgSender.send(motionEvent);
                motionEvent.recycle();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            // 右键
            if (action == KeyEvent.ACTION_DOWN) {
                // B does the same with button type 2.
                GmCgMotionEvent motionEvent = getGmCgMotionEventMouseClick(
                        MotionEvent.ACTION_DOWN, 2, mNowX.get(), mNowY.get());
                dcMsgSender.send(motionEvent);
                virtualMouseMovementListener.onMove(mNowX.get(), mNowY.get());
                motionEvent.recycle();
            } else if (action == KeyEvent.ACTION_UP) {
                GmCgMotionEvent motionEvent = getGmCgMotionEventMouseClick(
                        MotionEvent.ACTION_UP, 2, mNowX.get(), mNowY.get());
                dcMsgSender.send(motionEvent);
                motionEvent.recycle();
            }
            return true;
        }
        // All other keys return false, so onKeyDown and onKeyUp report UNHANDLED.
        return false;
    }

    /**
     * A positive argument selects up, a negative one down, and zero releases the wheel; the scroll
     * loop reads these flags.
     */
    private void handleGamepadIntoMouseWheel(int wheel) {
        CGLog.d(TAG, "handleGamepadIntoMouseWheel direction:" + wheel + mMouseWheelDirection[0] + mMouseWheelDirection[1]);
        // The loop is scheduled only on the transition from idle. Switching straight from up to
        // down keeps the running loop and just changes its direction.
        if (!mMouseWheelDirection[0] && !mMouseWheelDirection[1]) {
            mMainHandler.removeCallbacks(sendMouseWheelRunnable);
            mMainHandler.postDelayed(sendMouseWheelRunnable, delayMills);
        }

        if (wheel > 0) {
            mMouseWheelDirection[1] = false;
            mMouseWheelDirection[0] = true;
        } else if (wheel < 0) {
            mMouseWheelDirection[1] = true;
            mMouseWheelDirection[0] = false;
        } else {
            mMouseWheelDirection[1] = false;
            mMouseWheelDirection[0] = false;
        }
    }

    private boolean hasNoDpadDirectionPressed() {
        for (boolean direction : dpadDirections) {
            if (direction) {
                return false;
            }
        }
        return true;
    }

    private void init(int width, int height, DcMsgSender dcMsgSender, VirtualMouseMovementListener virtualMouseMovementListener) {
        CGLog.d(TAG, "updateParams w:" + width + " h:" + height);
        this.dcMsgSender = dcMsgSender;
        this.virtualMouseMovementListener = virtualMouseMovementListener;
        mRenderWidth = width;
        mRenderHeight = height;

        mNowX.set(width / 2);
        mNowY.set(mRenderHeight / 2);
        mMainHandler.removeCallbacks(sendMouseMoveRunnable);
        mMainHandler.removeCallbacks(sendMouseWheelRunnable);
    }

    /**
     * Translates one gamepad motion event into synthetic d-pad and wheel input. The hat axes, the
     * left stick and RZ are each tracked separately, so a direction is pressed or released only
     * when that source's own state changes.
     */
    private void supplementMouse(MotionEvent event) {
        // Events without a device are ignored, which also guards the getCenteredAxis calls below.
        if (event.getDevice() == null) {
            return;
        }
        float axisX = getCenteredAxis(event, MotionEvent.AXIS_X);
        float axisY = getCenteredAxis(event, MotionEvent.AXIS_Y);
        float wheelUP = getCenteredAxis(event, MotionEvent.AXIS_RZ);
        // Hat values are read raw, without the dead-zone filter, and compared exactly with -1 and
        // 1.
        float axisHX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float axisHY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        CGLog.d(TAG, "[mouse] axisX = " + axisX + ", axisY = " + axisY + ", hatX = " + axisHX + ", hatY = " + axisHY);
        // Releases are processed first: any hat direction no longer at its extreme sends a
        // synthetic key up before new presses are applied.
        if (axisHX != -1) {
            if (mMouseDpadDirection[0]) {
                mMouseDpadDirection[0] = false;
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
            }
        }
        if (axisHX != 1) {
            if (mMouseDpadDirection[2]) {
                mMouseDpadDirection[2] = false;
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            }
        }
        if (axisHY != -1) {
            if (mMouseDpadDirection[1]) {
                mMouseDpadDirection[1] = false;
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
            }
        }
        if (axisHY != 1) {
            if (mMouseDpadDirection[3]) {
                mMouseDpadDirection[3] = false;
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            }
        }
        //模拟方向键
        //左
        if (axisHX == -1 && !mMouseDpadDirection[0]) {
            // A hat press is recorded in mMouseDpadDirection and forwarded as a synthetic d-pad
            // key down. Left and right, and up and down, are exclusive because a hat reports one
            // value per axis.
            mMouseDpadDirection[0] = true;
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
            handleGamepadIntoMouse(keyEvent);
        } else if (axisHX == 1 && !mMouseDpadDirection[2]) {
            mMouseDpadDirection[2] = true;
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
            handleGamepadIntoMouse(keyEvent);
        }
        if (axisHY == -1 && !mMouseDpadDirection[1]) {
            mMouseDpadDirection[1] = true;
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
            handleGamepadIntoMouse(keyEvent);
        } else if (axisHY == 1 && !mMouseDpadDirection[3]) {
            mMouseDpadDirection[3] = true;
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            handleGamepadIntoMouse(keyEvent);
        }

        // A centred X stick releases whichever horizontal direction the stick was holding.
        if (axisX == 0) {
            CGLog.d(TAG, "[mouse] supplementMouse axisX == 0 left = " + mMouseJoystickDirection[0] + ", right = " + mMouseJoystickDirection[2]);
            if (mMouseJoystickDirection[0]) {
                mMouseJoystickDirection[0] = false;
                KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
                CGLog.d(TAG, "[mouse] supplementMouse now send left up");
                handleGamepadIntoMouse(keyEvent1);
            }

            if (mMouseJoystickDirection[2]) {
                mMouseJoystickDirection[2] = false;
                KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
                CGLog.d(TAG, "[mouse] supplementMouse now send right up");
                handleGamepadIntoMouse(keyEvent1);
            }
        } else {
            CGLog.d(TAG, "[mouse] supplementMouse axisX != 0 left = " + mMouseJoystickDirection[0] + ", right = " + mMouseJoystickDirection[2]);
            // Pushing left presses left and then releases a held right, so the stick never holds
            // both horizontal directions.
            if (axisX < 0 && !mMouseJoystickDirection[0]) {
                mMouseJoystickDirection[0] = true;
                KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                CGLog.d(TAG, "[mouse] supplementMouse now send left down");
                handleGamepadIntoMouse(keyEvent1);
                //左右方向不能同时有
                if (mMouseJoystickDirection[2]) {
                    mMouseJoystickDirection[2] = false;
                    KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
                    CGLog.d(TAG, "[mouse] supplementMouse now send right up");
                    handleGamepadIntoMouse(keyEvent2);
                }
            } else if (axisX > 0) {
                if (!mMouseJoystickDirection[2]) {
                    mMouseJoystickDirection[2] = true;
                    KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                    CGLog.d(TAG, "[mouse] supplementMouse now send right down");
                    handleGamepadIntoMouse(keyEvent1);
                    //左右方向不能同时有
                    if (mMouseJoystickDirection[0]) {
                        mMouseJoystickDirection[0] = false;
                        KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
                        CGLog.d(TAG, "[mouse] supplementMouse now send left up");
                        handleGamepadIntoMouse(keyEvent2);
                    }
                }
            }
        }

        // The Y stick follows the same rules: negative means up and positive means down, with
        // release on centre and mutual exclusion.
        if (axisY == 0) {
            CGLog.d(TAG, "[mouse] supplementMouse axisY == 0 up = " + mMouseJoystickDirection[1] + ", down = " + mMouseJoystickDirection[3]);
            if (mMouseJoystickDirection[1]) {
                mMouseJoystickDirection[1] = false;
                KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
                CGLog.d(TAG, "[mouse] supplementMouse now send up up");
                handleGamepadIntoMouse(keyEvent1);
            }

            if (mMouseJoystickDirection[3]) {
                mMouseJoystickDirection[3] = false;
                KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
                CGLog.d(TAG, "[mouse] supplementMouse now send down up");
                handleGamepadIntoMouse(keyEvent1);
            }
        } else {
            CGLog.d(TAG, "[mouse] supplementMouse axisY != 0 up = " + mMouseJoystickDirection[1] + ", down = " + mMouseJoystickDirection[3]);
            if (axisY < 0 && !mMouseJoystickDirection[1]) {
                mMouseJoystickDirection[1] = true;
                KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
                CGLog.d(TAG, "[mouse] supplementMouse now send up down");
                handleGamepadIntoMouse(keyEvent1);
                //上下方向不能同时有
                if (mMouseJoystickDirection[3]) {
                    mMouseJoystickDirection[3] = false;
                    KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
                    CGLog.d(TAG, "[mouse] supplementMouse now send up down");
                    handleGamepadIntoMouse(keyEvent2);
                }
            } else if (axisY > 0) {
                if (!mMouseJoystickDirection[3]) {
                    mMouseJoystickDirection[3] = true;
                    KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
                    CGLog.d(TAG, "[mouse] supplementMouse now send down down");
                    handleGamepadIntoMouse(keyEvent1);
                    //上下方向不能同时有
                    if (mMouseJoystickDirection[1]) {
                        mMouseJoystickDirection[1] = false;
                        KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
                        CGLog.d(TAG, "[mouse] supplementMouse now send up up");
                        handleGamepadIntoMouse(keyEvent2);
                    }
                }
            }
        }

        CGLog.d(TAG, "supplementMouse axisRZ:" + wheelUP + mMouseWheelDirection[0] + mMouseWheelDirection[1]);
        // A centred RZ value stops scrolling, but only if a wheel direction is active.
        if (wheelUP == 0) {
            //松手了都需要抬起
            if (mMouseWheelDirection[0] || mMouseWheelDirection[1]) {
                handleGamepadIntoMouseWheel(0);
            }
        }

        // A negative RZ value maps to wheel up, that is flag 0 and a positive delta, and it is
        // applied only when up is not already active.
        if (wheelUP < 0 && !mMouseWheelDirection[wheelDirectionUp]) {
            handleGamepadIntoMouseWheel(1);
        }

        // A positive RZ value maps to wheel down, that is flag 1 and a negative delta. Going
        // straight from negative to positive switches the direction without restarting the loop.
        if (wheelUP > 0 && !mMouseWheelDirection[wheelDirectionDown]) {
            handleGamepadIntoMouseWheel(-1);
        }
    }
}
