/*
 * Maps touch, key and gamepad input on a local view onto a remote desktop, and sizes the video
 * surface to match that desktop. Touches pass from handleMotion through doScalingView, which
 * pinch-zooms and pans the view itself, to mouseMove, which keeps per-pointer history in
 * mTouchEvents and mStartEvents. From there doMouseAction picks absolute (movePosTo) or relative
 * (moveRelativeTo) moves and clicks by mCursorType. Tap, double-tap and long-press timing runs
 * through delayed messages on mTouchHandler, so a button press can reach mSDK after the touch that
 * caused it. Remote geometry from onDesktop feeds calculateLocalRect, whose local rectangle is
 * then the basis of every coordinate conversion. setSDK registers this view and restores a
 * GameViewStatus that onDetachedFromWindow stored.
 */
package com.tencent.tcgsdk.api;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.tencent.tcgsdk.R;
import com.tencent.tcgsdk.TLog;
import com.tencent.tcgsdk.a.r;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.twebrtc.EglRenderer;

/**
 * Receives cursor bitmaps, remote desktop geometry and remote cursor visibility through the three
 * listener interfaces. setSDK registers each of them and onDetachedFromWindow removes them again.
 */
public class GameView extends r implements ICursorBitmapListener, IDesktopListener, IRemoteCursorVisibleListener {
    private static final String TAG = "GameView";

    /**
     * The what codes of the messages on mTouchHandler; its callback handles each of them.
     */
    private static final int LONG_PRESS = 1, SINGLE_TAP_DOWN = 2, SINGLE_TAP_UP = 3;
    /**
     * Upper bound of a tap for isConsideredTap, read once from the platform defaults when the
     * class loads.
     */
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * Lower bound of a tap in milliseconds; with a TAP_TIMEOUT of 100, a touch lasting 15 ms is
     * rejected and one lasting 60 ms is a tap.
     */
    private static final int TAP_MIN_TIME = 20;

    /**
     * 属性
     **/
    private int mHotSpotX, mHotSpotY;
    /**
     * Local view that draws the cursor bitmap. It is created on the first non-null bitmap in
     * onGetCursor and placed through its RelativeLayout margins.
     */
    private View mCursor;
    private Bitmap mCursorBitmap;
    /**
     * Cursor position in view pixels for the relative modes. It moves by scaled deltas and is
     * clamped to the view. In TOUCH and NO_CURSOR_TOUCH it jumps to the raw lift point on
     * TOUCH_END.
     */
    private float mAccumulatedX;
    private float mAccumulatedY;
    /**
     * Gets onTap and onLongPress callbacks from RELATIVE_TOUCH handling; may be null.
     */
    private IOnGameViewTouchListener mRelativeTouchModeListener;
    /**
     * When set, TOUCH and NO_CURSOR_TOUCH clicks go through the delayed tap and double-tap path.
     * When null, the down and the lift press and release the button directly.
     */
    private IOnGameViewTapListener mTouchModeListener;
    private IPinchZoomListener mPinchZoomListener;
    /**
     * True once setOnTouchListener is called from outside init; handleMotion then maps events
     * through the inverse view matrix.
     */
    private boolean mSetOnTouchListenerByUser;
    /**
     * 远程开启鼠标，作为更新Cursor 显示的依据
     **/
    private boolean mRemoteCursorShowing = true;
    /**
     * 默认用单击方式
     **/
    private CursorType mCursorType = CursorType.TOUCH;
    /**
     * 默认单击鼠标左键
     **/
    private CursorType.TouchClickKey mTouchKey = CursorType.TouchClickKey.MOUSE_LEFT;
    /**
     * Multiplier on relative movement, kept within 0.01 to 10 by setMoveSensitivity.
     */
    private float mMoveSensitivity = 1.0f;
    /**
     * Latest MoveEvent per pointer id. The entry is removed on TOUCH_END and the map is cleared
     * when a pinch ends.
     */
    private final Map<Integer, MoveEvent> mTouchEvents = new HashMap<Integer, MoveEvent>();
    /**
     * 第一个 触屏点
     **/
    private final Map<Integer, MoveEvent> mStartEvents = new HashMap<Integer, MoveEvent>();
    /**
     * 最后一个触屏点
     **/
    private final Map<Integer, MoveEvent> mLastStartEvents = new HashMap<Integer, MoveEvent>();

    /**
     * 远程渲染的区域
     **/
    protected int mRemoteLeft, mRemoteTop, mRemoteWidth, mRemoteHeight;

    /**
     * 默认适应view
     **/
    protected ScaleType mScaleType = ScaleType.ASPECT_FIT;

    /**
     * 本地计算的要显示区域
     **/
    protected int mLocalWidth = 0, mLocalHeight = 0;
    /**
     * -1 means no touch has happened yet. mouseMove then seeds the first event's movement with
     * half the view size and sets both fields to 0 afterward.
     */
    private int mInitMovementX = -1;//视图内的中点x
    private int mInitMovementY = -1;//视图内的中点y

    /**
     * tcgsdk
     **/
    protected ITcgSdk mSDK;

    /**
     * 双指缩放
     **/

    /**
     * 是否开始缩放view，ture表示开启
     **/
    private boolean mEnableScaling = true;
    /**
     * 缩放范围
     **/
    private float mMinScale = 1.0f, mMaxScale = 5.0f;
    /**
     * 是否已经缩放过
     **/
    private boolean mStartScaled;
    /**
     * Set while more than one pointer is down, so the single-finger moves and lift left after a
     * pinch are swallowed by doScalingView.
     */
    private boolean mSkipMove = false;
    /**
     * True from the second finger's down until a pointer lifts; gates the pinch handling on
     * ACTION_MOVE.
     */
    private boolean mPressSecondFinger = false;
    /**
     * Finger distance when the second finger went down; the baseline for the scale change.
     */
    private float mSpacing;
    /**
     * Positions of both fingers at ACTION_POINTER_DOWN, used to compute the pan while zoomed.
     */
    private float downX1 = 0, downX2 = 0, downY1 = 0, downY2 = 0;

    /**
     * 默认不偏移
     **/
    private Rect mPinchOffset = new Rect();
    /**
     * 第一次双指缩放，需要居中
     **/
    private boolean mNeedPivoted = false;
    /**
     * Runs the delayed tap and long-press steps on the looper of the thread that built the view.
     * SINGLE_TAP_DOWN and SINGLE_TAP_UP are posted only from branches where mTouchModeListener was
     * non-null. The listener returns true to take over the press or release itself.
     */
    private final Handler mTouchHandler = new LongPressHandler(msg -> {
        switch (msg.what) {
            case SINGLE_TAP_UP: {
                // Clearing the flag closes the tap window, so the next down starts a new pending
                // tap instead of a double tap.
                mIsTapping = false;
                if (!mTouchModeListener.onTapReleased()) {
                    clickUp();
                }
                break;
            }
            case SINGLE_TAP_DOWN: {
                if (!mTouchModeListener.onTapPressed()) {
                    clickDown();
                }
                break;
            }
            case LONG_PRESS:
                // Recorded so TOUCH_END knows it must release the button that this long press
                // pressed.
                mIsLongPressed = true;
                TLog.d(TAG, "Long press.");
                clickDown();
                if (mRelativeTouchModeListener != null) {
                    mRelativeTouchModeListener.onLongPress();
                }
                break;
        }
        return true;
    });
    /**
     * True from a TOUCH or NO_CURSOR_TOUCH down until the pending up runs, or until a second down
     * turns the tap into a double tap.
     */
    private boolean mIsTapping = false;
    /**
     * Point of the first down of a possible double tap; the double tap moves the cursor back here
     * before notifying the listener.
     */
    private float mMarkX4doubleTap;
    private float mMarkY4doubleTap;
    /**
     * Set when movement forced the pending down out early, so later moves do not send it again and
     * the lift sends the up at once.
     */
    private boolean mStopPendingTap = false;
    private boolean mIsLongPressed;
    /**
     * Last gamepad values that sendEvents sent; a new value goes out only when it differs from the
     * stored one.
     */
    private float mDpadX = 0;
    private float mDpadY = 0;
    private float mAxisLx = 0;
    private float mAxisLy = 0;
    private float mAxisRx = 0;
    private float mAxisRY = 0;
    private float mLt = 0;
    private float mRt = 0;

    // ========================================
    // 构造函数
    // ========================================
    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init installs the built-in touch listener, so all constructors route touches to
        // handleMotion.
        init();
    }

    // ===================================
    // 内部方法块
    // ===================================

    private void calculateLocalRect(int remoteWidth, int remoteHeight) {
        // 宽高为0时，改用DisplayMetrics
        int orientation = getContext().getResources().getConfiguration().orientation;
        int width = getWidth(), height = getHeight();
        if (width == 0 || height == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            TLog.e(TAG, "GameView width:" + width + ",height:" + height + " is incorrect! Use DisplayMetrics width:" + dm.widthPixels +
                    ",height:" + dm.heightPixels);
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        TLog.d(TAG, "calculate orientation " + orientation + " remote[" + remoteWidth + "," + remoteHeight + "]");
        // Swaps width and height so the longer side is horizontal in landscape and vertical
        // otherwise; for example, 1080x2340 in landscape becomes 2340x1080.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (height > width) {
                int tmp = height;
                height = width;
                width = tmp;
            }
        } else if (height < width) {
            int tmp = height;
            height = width;
            width = tmp;
        }
        // Remote-to-local factor per axis. The only caller, updateSurfaceViewLayout, returns early
        // on a zero remote size, which keeps the integer divisions below from dividing by zero.
        double rateX = (1.0 * width) / remoteWidth;
        double rateY = (1.0 * height) / remoteHeight;
        switch (mScaleType) {
            // FIT follows the smaller factor so the whole remote image fits. A 2340x1080 view and
            // a 1920x1080 remote give rateX 1.21875 >= rateY 1.0, so the local rect is 1920x1080.
            // The integer math truncates.
            case ASPECT_FIT:
                if (rateX >= rateY) {
                    mLocalHeight = height;
                    mLocalWidth = remoteWidth * height / remoteHeight;
                    TLog.d(TAG, "rateX>=rateY use->" + rateX + " " + rateY);
                } else {
                    mLocalWidth = width;
                    mLocalHeight = remoteHeight * width / remoteWidth;
                    TLog.d(TAG, "rateX<rateY use->" + rateX + " " + rateY);
                }
                break;
            // CROP follows the larger factor so the image covers the view and overflows on one
            // axis. The same 2340x1080 view and 1920x1080 remote give 2340x1316.
            case ASPECT_CROP:
                if (rateX >= rateY) {
                    mLocalWidth = width;
                    mLocalHeight = remoteHeight * width / remoteWidth;
                    TLog.d(TAG, "rateX>=rateY use->" + rateX + " " + rateY);
                } else {
                    mLocalHeight = height;
                    mLocalWidth = remoteWidth * height / remoteHeight;
                    TLog.d(TAG, "rateX<rateY use->" + rateX + " " + rateY);
                }
                break;
            // FILL takes the view size on both axes, so the aspect ratio is not kept.
            case ASPECT_FILL:
                mLocalHeight = height;
                mLocalWidth = width;
                break;
            default:
                break;
        }
    }

    /**
     * Sends a complete press and release for a short RELATIVE_TOUCH touch. A pointer with no
     * recorded start event is ignored.
     */
    private void causeTap(MoveEvent start, MoveEvent end) {
        if (start != null && isConsideredTap(start, end)) {
            TLog.d(TAG, "Tap.");
            clickDown();
            clickUp();
            if (mRelativeTouchModeListener != null) {
                mRelativeTouchModeListener.onTap();
            }
        }
    }

    /**
     * Presses the button that mTouchKey selects; any key other than MOUSE_LEFT means the right
     * button.
     */
    private void clickDown() {
        if (mTouchKey == CursorType.TouchClickKey.MOUSE_LEFT) {
            TLog.d(TAG, "mouse left down");
            mSDK.sendMouseLeft(true);
        } else {
            TLog.d(TAG, "mouse right down");
            mSDK.sendMouseRight(true);
        }
    }

    /**
     * Releases the button that mTouchKey selects now. If mTouchKey changed since the matching
     * clickDown, the other button is the one released.
     */
    private void clickUp() {
        if (mTouchKey == CursorType.TouchClickKey.MOUSE_LEFT) {
            TLog.i(TAG, "mouse left up");
            mSDK.sendMouseLeft(false);
        } else {
            TLog.i(TAG, "mouse right up");
            mSDK.sendMouseRight(false);
        }
    }

    /**
     * 描述 Cursor 当前状态，便于打印
     */
    private String cursorState() {
        return mRemoteCursorShowing ? (mCursor != null ? "[" + mCursor.getWidth() + "," + mCursor.getHeight() + "]" : " null") : "hide";
    }

    /**
     * Turns one clamped touch sample into mouse output. While the remote cursor shows, starts and
     * moves are absolute moves to (x, y). Otherwise only moves send relative deltas. Clicks and
     * tap timing depend on mCursorType.
     */
    private void doMouseAction(int pointerID, TouchEvent type, float x, float y, MoveEvent event) {
        switch (type) {
            case TOUCH_START: {
                if (mRemoteCursorShowing) {
                    movePosTo(x, y);
                }
                mouseClickDownIfNeeded(x, y);
                if (mCursorType == CursorType.RELATIVE_TOUCH) {
                    TLog.d(TAG, "pending long press in RELATIVE_TOUCH");
                    mIsLongPressed = false;
                    // Arms the long press. A move beyond touch slop or the lift cancels it;
                    // otherwise LONG_PRESS presses the button after the platform long-press
                    // timeout.
                    mTouchHandler.sendEmptyMessageDelayed(LONG_PRESS, ViewConfiguration.getLongPressTimeout());
                }
                break;
            }
            case TOUCH_MOVE: {
                if (mRemoteCursorShowing) {
                    movePosTo(x, y);
                } else {
                    // event.movementX is the raw finger delta; moveRelativeTo applies the remote
                    // ratio and the sensitivity.
                    moveRelativeTo(event.movementX, event.movementY);
                }
                // Movement is measured from the pointer's recorded start event, not from the
                // previous sample.
                if (mCursorType == CursorType.RELATIVE_TOUCH && isMoved(mStartEvents.get(pointerID), event)) {
                    TLog.v(TAG, "is moved from " + mStartEvents.get(pointerID) + " to " + event);
                    mTouchHandler.removeMessages(LONG_PRESS);
                }
                // 触屏点是否移动，移动则不是tap
                if (mCursorType == CursorType.TOUCH && isMoved(mStartEvents.get(pointerID), event)) {
                    TLog.v(TAG, "is moved from " + mStartEvents.get(pointerID) + " to " + event);
                    // Moving during a pending tap turns it into a drag: the delayed down is sent
                    // immediately, so the button is held while the finger moves.
                    if (mIsTapping && !mStopPendingTap) {
                        mStopPendingTap = true;
                        mTouchHandler.removeMessages(SINGLE_TAP_DOWN);
                        mTouchHandler.sendEmptyMessage(SINGLE_TAP_DOWN);
                    }
                }
                break;
            }
            case TOUCH_END: {
                // RELATIVE_MOVE has no break, so after removing LONG_PRESS it continues into the
                // RELATIVE_TOUCH branch.
                switch (mCursorType) {
                    case TOUCH:
                        //fall through
                    case NO_CURSOR_TOUCH:
                        // In absolute modes the accumulator takes the lift point, so a later
                        // switch to a relative mode starts from there.
                        mAccumulatedX = x;
                        mAccumulatedY = y;
                        break;
                    case RELATIVE_MOVE:
                        mTouchHandler.removeMessages(LONG_PRESS);
                    case RELATIVE_TOUCH:
                        mAccumulatedX = Math.min(Math.max(mAccumulatedX, 0), getWidth());
                        mAccumulatedY = Math.min(Math.max(mAccumulatedY, 0), getHeight());

                        mTouchHandler.removeMessages(LONG_PRESS);
                        // The LONG_PRESS message pressed the button, so this lift releases it.
                        if (mIsLongPressed) {
                            clickUp();
                        }
                        break;
                }
                mouseClickUpIfNeeded();
                if (mCursorType == CursorType.RELATIVE_TOUCH) {
                    causeTap(mStartEvents.get(pointerID), event);
                }

                // With its entry gone, the next down on this pointer has no previous sample, and
                // its movement stays at the seed of 0.
                mTouchEvents.remove(pointerID);
                break;
            }
        }
    }

    /**
     * Runs pinch zoom and pan directly on the view's scale and pivot. Returns true when the event
     * belongs to the gesture and must not move the mouse. That covers two-finger moves, the lift
     * that ends a pinch, any event with more than one pointer, and the single-finger moves and
     * lift that follow until the next down.
     */
    private boolean doScalingView(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mPressSecondFinger = true;
                mSpacing = getSpacing(event);
                downX1 = event.getX(0);
                downX2 = event.getX(1);
                downY1 = event.getY(0);
                downY2 = event.getY(1);
                // The pivot is recentered only on the first pinch from an unzoomed view. The check
                // uses a tolerance because the scale is a float.
                if (Math.abs(getScaleX() - 1) < 0.00000001)
                    mNeedPivoted = true;
                break;
            case MotionEvent.ACTION_UP:
                // A final ACTION_UP clears the recorded finger positions and then goes on as a
                // pointer lift.
                downX1 = 0;
                downY1 = 0;
                downX2 = 0;
                downY2 = 0;
                //fall through
            case MotionEvent.ACTION_POINTER_UP:
                if (mPressSecondFinger) {
                    mPressSecondFinger = false;
                    // Ending a pinch drops all pointer history, so the remaining finger is not
                    // read as a move from its position before the pinch.
                    mTouchEvents.clear();
                    mStartEvents.clear();
                    mStartScaled = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mPressSecondFinger) {
                    mTouchHandler.removeMessages(LONG_PRESS);
                    // The scale changes by the spacing change divided by the view width, and
                    // closing by more than 1% of the width is amplified 1.5x. In a 1000 px view,
                    // fingers 200 px closer give an offset of -0.2 and then -0.3.
                    float space = getSpacing(event) - mSpacing;
                    float offset = space / getWidth();
                    if (space < 0 && Math.abs(offset) > 0.01f) {
                        offset = (float) (offset * 1.5);
                    }
                    float scale = getScaleX() + offset;
                    // Scaling starts only after the fingers spread more than 100 px, or close more
                    // than 50 px while already zoomed past 1.1. Before that, a zoomed view pans
                    // instead. Because && binds tighter than ||, the 1.1 check applies only to the
                    // closing case.
                    if (space > 100 || space < -50 && (getScaleX() > 1.1 && getScaleY() > 1.1)) {
                        mStartScaled = true;
                    }
                    if (mStartScaled) {
                        // 第一次分开两指时，设置中心点，没必要每次都设置中心点
                        if (mNeedPivoted && space > 100) {
                            setPivot((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                            mNeedPivoted = false;
                        }
                        // Clamps the scale to mMinScale..mMaxScale, 1 to 5 by default.
                        float temp = Math.min(Math.max(scale, mMinScale), mMaxScale);
                        setScale(temp, temp);
                    } else if (getScaleX() > 1 && getSpacing(event) < 250) {
                        setSelfPivot(-((event.getX(0) + event.getX(1) - downX1 - downX2) / 2),
                                -((event.getY(0) + event.getY(1) - downY1 - downY2) / 2));
                    }
                    return true;
                }
                break;
            }
        }

        // Any multi-pointer event not handled above is swallowed, and the single-pointer moves
        // that follow are marked for skipping.
        if (event.getPointerCount() > 1) {
            mSkipMove = true;
            return true;
        }
        // Swallows the single-finger moves and the lift left over from a multi-finger gesture; the
        // next down clears the flag.
        if ((event.getActionMasked() == MotionEvent.ACTION_MOVE ||
                event.getActionMasked() == MotionEvent.ACTION_UP) && mSkipMove) {
            return true;
        }
        mSkipMove = false;
        return false;
    }

    /**
     * Modes in which touching presses a mouse button. mouseClickDownIfNeeded handles TOUCH and
     * NO_CURSOR_TOUCH, while RELATIVE_TOUCH clicks through long press and causeTap.
     */
    private boolean enableTouchClick() {
        return mCursorType == CursorType.TOUCH || mCursorType == CursorType.NO_CURSOR_TOUCH
                || mCursorType == CursorType.RELATIVE_TOUCH;
    }

    /**
     * NO_CURSOR turns off touch-to-mouse completely, but handleMotion still runs pinch zoom before
     * this check.
     */
    private boolean enableTouchEvent() {
        return mCursorType != CursorType.NO_CURSOR;
    }

    private float getDegree(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
     */
    private float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void init() {
        TLog.d(TAG, "init GameView");
        setupDebugView();
        setFocusable(true);
        setEnabled(true);
        // Every touch goes to handleMotion and is consumed.
        setOnTouchListener((v, event) -> {
            handleMotion(event);
            return true;
        });
        // The overridden setOnTouchListener just set the flag, so it is cleared for the built-in
        // listener; only later calls from outside leave it true.
        mSetOnTouchListenerByUser = false;
    }

    /**
     * Uses the wall-clock times set in mouseMove. A start at 1000 and an end at 1090 is a tap when
     * 20 <= 90 <= TAP_TIMEOUT.
     */
    private boolean isConsideredTap(MoveEvent start, MoveEvent end) {
        long delta = end.eventTime - start.eventTime;
        return delta <= TAP_TIMEOUT && delta >= TAP_MIN_TIME;
    }

    /**
     * Compares squared distances to avoid a square root. With a touch slop of 8 px the limit is
     * 64, so a 6,6 move (72) counts as moved and 5,5 (50) does not. The catch makes a null start
     * event count as not moved.
     */
    private boolean isMoved(MoveEvent event, MoveEvent curEvent) {
        final int touchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
        int slop = touchSlop * touchSlop;
        try {
            int distanceX = (int) (event.x - curEvent.x);
            int distanceY = (int) (event.y - curEvent.y);
            int dis = distanceX * distanceX
                    + distanceY * distanceY;
            return dis > slop;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when any tracked pointer's latest sample is still its TOUCH_START.
     */
    private boolean isPressDown() {
        for (Map.Entry<Integer, MoveEvent> entry : mTouchEvents.entrySet()) {
            if (entry.getValue().type == TouchEvent.TOUCH_START)
                return true;
        }
        return false;
    }

    /**
     * Runs one second after the remote cursor becomes visible. If no bitmap has arrived by then,
     * the bundled cursor drawable is used with hotspot 0,0.
     */
    private void loadLocalCursor() {
        if (mRemoteCursorShowing && mCursorBitmap == null) {
            TLog.i(TAG, "cannot get remote cursor, load local cursor.");
            onGetCursor(BitmapFactory.decodeResource(getResources(), R.drawable.cursor), 0, 0);
        }
    }

    /**
     * Restores the fields that saveStatus recorded when a GameView was detached from the same SDK.
     * Geometry, cursor bitmap and cursor position are applied in a posted task, since they depend
     * on the view's size.
     */
    private void loadStatus(GameViewStatus status) {
        TLog.d(TAG, "loadStatus:" + status);
        mRemoteCursorShowing = status.remoteCursorShowing;
        mCursorType = status.cursorType;
        mScaleType = status.scaleType;
        mTouchKey = status.touchKey;
        mMoveSensitivity = status.moveSensitivity;
        mRemoteWidth = status.remoteWidth;
        mRemoteHeight = status.remoteHeight;
        mRemoteTop = status.remoteTop;
        mRemoteLeft = status.remoteLeft;
        enableDebugView(status.enableDebugView);
        post(() -> {
            updateSurfaceViewLayout();
            onGetCursor(status.cursorBitmap, status.hotSpotX, status.hotSpotY);
            updateCursorPos(status.cursorX, status.cursorY);
            // Sends a 1,1 move in the mode that matches the remote cursor state: absolute while it
            // shows, relative otherwise.
            if (mRemoteCursorShowing) {
                mSDK.mouseMove(1, 1);
            } else {
                mSDK.mouseDeltaMove(1, 1);
            }
        });
    }

    /**
     * For TOUCH and NO_CURSOR_TOUCH with a tap listener, the first down only schedules the press
     * after the double-tap timeout. A second down inside that window cancels both pending messages
     * and reports a double tap instead of clicking.
     */
    private void mouseClickDownIfNeeded(float moveX, float moveY) {
        if (enableTouchClick()) {
            switch (mCursorType) {
                case NO_CURSOR_TOUCH:
                case TOUCH:
                    // 重新按下屏幕，取消tapping
                    mStopPendingTap = false;
                    if (mTouchModeListener != null) {
                        if (mIsTapping) {
                            TLog.i(TAG, "cause double tap.");
                            mTouchHandler.removeMessages(SINGLE_TAP_DOWN);
                            mTouchHandler.removeMessages(SINGLE_TAP_UP);
                            mIsTapping = false;
                            // The double tap is reported at the first tap's point, since this down
                            // may already have moved the cursor.
                            movePosTo(mMarkX4doubleTap, mMarkY4doubleTap);
                            mTouchModeListener.onDoubleTap();
                        } else {
                            TLog.i(TAG, "pending single tap down.");
                            mIsTapping = true;
                            // 双击，要发送第一次同一点单击，当前位置可能被改变，记住位置信息
                            mMarkX4doubleTap = moveX;
                            mMarkY4doubleTap = moveY;
                            mTouchHandler.sendEmptyMessageDelayed(SINGLE_TAP_DOWN, ViewConfiguration.getDoubleTapTimeout());
                        }
                    } else {
                        clickDown();
                    }
                    break;
            }
        }
    }

    /**
     * Counterpart of mouseClickDownIfNeeded; in the relative modes the lift releases nothing here.
     */
    private void mouseClickUpIfNeeded() {
        if (enableTouchClick()) {
            switch (mCursorType) {
                case NO_CURSOR_TOUCH:
                case TOUCH:
                    if (mTouchModeListener != null) {
                        if (mIsTapping) {
                            TLog.i(TAG, "pending single tap up.");
                            // Once the pending down has already gone out (forced by movement or
                            // after its timeout), the up is sent immediately. Otherwise it waits
                            // the same double-tap timeout, which keeps it ordered after the
                            // delayed down.
                            mTouchHandler.sendEmptyMessageDelayed(SINGLE_TAP_UP, mStopPendingTap || !mTouchHandler.hasMessages(SINGLE_TAP_DOWN) ? 0 : ViewConfiguration.getDoubleTapTimeout());
                        }
                    } else {
                        clickUp();
                    }
                    break;
            }
        }
    }

    // ===================================
    // 触屏方式和鼠标移动，点击
    // ===================================

    private void mouseMove(int pointerID, TouchEvent type, float x, float y) {
        if (mInitMovementX == -1 || mInitMovementY == -1) {
            // 第一次触屏时以视图中点作为初始移动值
            mInitMovementX = getWidth() / 2;
            mInitMovementY = getHeight() / 2;
        }
        // The event carries wall-clock time for tap timing. Its movement starts as the seed: half
        // the view size on the very first sample, 0 afterward.
        MoveEvent event = new MoveEvent(type, x, y, mInitMovementX, mInitMovementY, System.currentTimeMillis());
        mInitMovementX = 0;
        mInitMovementY = 0;
        //计算移动的值
        MoveEvent last = mTouchEvents.get(pointerID);
        // Movement is the delta from this pointer's previous sample; last (100,200) and now
        // (130,190) give (30,-10).
        if (last != null) {
            event.movementX = x - last.x;
            event.movementY = y - last.y;
            TLog.d(TAG, "movement movementX:" + event.movementX + " movementY:" + event.movementY + " (" + x + "," + y + ") last(" + last.x + "," + last.y);

            MoveEvent remove = mTouchEvents.remove(pointerID);
            // When the replaced sample was a down, it becomes the pointer's start event and the
            // previous start moves to mLastStartEvents. So mStartEvents holds the down only from
            // the second sample on.
            if (remove.type == TouchEvent.TOUCH_START) {
                mLastStartEvents.remove(pointerID);
                mLastStartEvents.put(pointerID, mStartEvents.remove(pointerID));
                mStartEvents.put(pointerID, remove);
            }
        }
        mTouchEvents.put(pointerID, event);
        // In relative modes the finger position is ignored: the accumulator moves by the scaled
        // delta and becomes x, y. An accumulator at 500 with movement 30 and sensitivity 2 gives
        // 560, clamped to the view width.
        if (relativeMove()) {
            // TOUCH_START 不乘灵敏度
            float sensitivity = type == TouchEvent.TOUCH_START ? 1.0f : mMoveSensitivity;
            mAccumulatedX += event.movementX * sensitivity;
            mAccumulatedY += event.movementY * sensitivity;
            x = mAccumulatedX = Math.min(Math.max(mAccumulatedX, 0), getWidth());
            y = mAccumulatedY = Math.min(Math.max(mAccumulatedY, 0), getHeight());

        }
        // Absolute positions are clamped to the view, so a finger that drifts past an edge pins
        // the cursor there.
        if (x < 0) {
            x = 0;
        }
        if (x > getWidth()) {
            TLog.d(TAG, "x:" + x + " parent width:" + getWidth());
            x = getWidth();
        }
        if (y < 0) {
            y = 0;
        }
        if (y > getHeight()) {
            TLog.d(TAG, "y:" + y + " parent height:" + getHeight());
            y = getHeight();
        }

        TLog.d(TAG, "mouse " + (relativeMove() ? "relative move" : "absolute move") + " to (" + x + "," + y + ") remote cursor " + cursorState());
        doMouseAction(pointerID, type, x, y, event);
    }

    private void printTouchInfo(int localx, int localy, int remotex, int remoteY) {
        // Builds the text only while the debug view is shown.
        if (mDebugView != null && mDebugView.getVisibility() == VISIBLE) {
            String text = "local: " + localx + "," + localy + "\n";
            text += "remote: " + remotex + "," + remoteY + "\n";
            text += "cursor type:" + mCursorType + "\n";
            text += "cursor view: " + cursorState() + "\n";
            text += "remove cursor:" + (mRemoteCursorShowing ? "visible" : "gone") + "\n";
            text += "scale: " + mScaleType + "\n";
            mDebugView.setOtherText(text);
        }
    }

    /**
     * Modes in which the cursor follows accumulated finger deltas instead of the finger position.
     */
    private boolean relativeMove() {
        return mCursorType == CursorType.RELATIVE_TOUCH || mCursorType == CursorType.RELATIVE_MOVE;
    }

    /**
     * Centers the cursor view. Before layout the size is 0, so it reposts itself until the view
     * has a size.
     */
    private void resetCursorPos() {
        if (getWidth() == 0 || getHeight() == 0) {
            post(this::resetCursorPos);
        } else {
            updateCursorPos(getWidth() / 2, getHeight() / 2);
        }
    }

    /**
     * Snapshot taken on detach. The cursor position comes from the cursor view's layout margins
     * and stays 0,0 when no cursor view exists.
     */
    private GameViewStatus saveStatus() {
        GameViewStatus status = new GameViewStatus();
        status.enableDebugView = mEnableDebugView;
        status.remoteCursorShowing = mRemoteCursorShowing;
        status.cursorType = mCursorType;
        status.touchKey = mTouchKey;
        status.moveSensitivity = mMoveSensitivity;
        status.cursorBitmap = mCursorBitmap;
        status.hotSpotX = mHotSpotX;
        status.hotSpotY = mHotSpotY;
        status.scaleType = mScaleType;
        status.remoteLeft = mRemoteLeft;
        status.remoteTop = mRemoteTop;
        status.remoteWidth = mRemoteWidth;
        status.remoteHeight = mRemoteHeight;
        if (mCursor != null) {
            status.cursorX = ((RelativeLayout.LayoutParams) mCursor.getLayoutParams()).leftMargin;
            status.cursorY = ((RelativeLayout.LayoutParams) mCursor.getLayoutParams()).topMargin;
        }
        return status;
    }

    private void sendEvents(float dpadX, float dpadY, float axisLx, float axisLy, float axisRx, float axisRY,
                            float lt, float rt) throws JSONException {
        // Both D-pad axes are handled in one motion event, and stick and trigger values are sent
        // only when the vertical D-pad axis did not change in that event. The last sent values
        // are kept in fields so that only changes go out.
        if (dpadX != mDpadX) {
            // The horizontal D-pad is sent as key presses. Leaving 0 presses key 8 for positive or
            // key 4 for negative, and returning to 0 releases the one that was held; only moves to
            // and from 0 send anything.
            if (mDpadX == 0) {
                if (dpadX > 0) {
                    JSONObject ev = new JSONObject();
                    ev.put("type", "gamepadkey");
                    ev.put("key", 8);
                    ev.put("down", true);
                    mSDK.sendRawEvent(ev.toString());
                } else {
                    JSONObject ev = new JSONObject();
                    ev.put("type", "gamepadkey");
                    ev.put("key", 4);
                    ev.put("down", true);
                    mSDK.sendRawEvent(ev.toString());
                }
            }
            if (mDpadX > 0 && dpadX == 0) {
                JSONObject ev = new JSONObject();
                ev.put("type", "gamepadkey");
                ev.put("key", 8);
                ev.put("down", false);
                mSDK.sendRawEvent(ev.toString());
            }
            if (mDpadX < 0 && dpadX == 0) {
                JSONObject ev = new JSONObject();
                ev.put("type", "gamepadkey");
                ev.put("key", 4);
                ev.put("down", false);
                mSDK.sendRawEvent(ev.toString());
            }
            mDpadX = dpadX;
        }
        if (dpadY != mDpadY) {
            // Same scheme for the vertical D-pad, with key 2 for positive and key 1 for negative.
            if (mDpadY == 0) {
                if (dpadY > 0) {
                    JSONObject ev = new JSONObject();
                    ev.put("type", "gamepadkey");
                    ev.put("key", 2);
                    ev.put("down", true);
                    mSDK.sendRawEvent(ev.toString());
                } else {
                    JSONObject ev = new JSONObject();
                    ev.put("type", "gamepadkey");
                    ev.put("key", 1);
                    ev.put("down", true);
                    mSDK.sendRawEvent(ev.toString());
                }
            }
            if (mDpadY > 0 && dpadY == 0) {
                JSONObject ev = new JSONObject();
                ev.put("type", "gamepadkey");
                ev.put("key", 2);
                ev.put("down", false);
                mSDK.sendRawEvent(ev.toString());
            }
            if (mDpadY < 0 && dpadY == 0) {
                JSONObject ev = new JSONObject();
                ev.put("type", "gamepadkey");
                ev.put("key", 1);
                ev.put("down", false);
                mSDK.sendRawEvent(ev.toString());
            }
            mDpadY = dpadY;
        } else {
            // Stick values from -1 to 1 become integers up to ±32767 with Y negated; axisLy 0.5
            // sends y -16383.
            if (axisLx != mAxisLx || axisLy != mAxisLy) {
                mAxisLx = axisLx;
                mAxisLy = axisLy;
                JSONObject ev = new JSONObject();
                ev.put("type", "axisleft");
                ev.put("x", (int) (mAxisLx * 32767));
                ev.put("y", (int) (-mAxisLy * 32767));
                mSDK.sendRawEvent(ev.toString());
            }

            if (axisRx != mAxisRx || axisRY != mAxisRY) {
                mAxisRx = axisRx;
                mAxisRY = axisRY;

                JSONObject ev = new JSONObject();
                ev.put("type", "axisright");
                ev.put("x", (int) (mAxisRx * 32767));
                ev.put("y", (int) (-mAxisRY * 32767));
                mSDK.sendRawEvent(ev.toString());
            }

            // Trigger values from 0 to 1 scale to 0..255, and down is true for any positive value;
            // 0.4 sends x 102.
            if (lt != mLt) {
                mLt = lt;
                JSONObject ev = new JSONObject();
                ev.put("type", "lt");
                ev.put("x", (int) (mLt * 255));
                ev.put("down", mLt > 0);

                mSDK.sendRawEvent(ev.toString());
            }

            if (rt != mRt) {
                mRt = rt;

                JSONObject ev = new JSONObject();
                ev.put("type", "rt");
                ev.put("x", (int) (mRt * 255));
                ev.put("down", mRt > 0);

                mSDK.sendRawEvent(ev.toString());
            }
        }
    }

    /**
     * Moves the zoom pivot and reports it to the pinch listener, if one is set.
     */
    private void setPivot(float x, float y) {
        setPivotX(x);
        setPivotY(y);
        if (mPinchZoomListener != null) {
            mPinchZoomListener.onPivot(x, y);
        }
    }

    private void setRemoteCursorType(RemoteCursorType type) {
        TLog.d(TAG, "set Remote Cursor type " + type);
        mSDK.setRemoteCursorType(type.value);
    }

    /**
     * Applies the same scale on both axes and reports it to the pinch listener, if one is set.
     */
    private void setScale(float x, float y) {
        setScaleX(x);
        setScaleY(y);
        if (mPinchZoomListener != null) {
            mPinchZoomListener.onScale(x, y);
        }
    }

    /**
     * Shifts the pivot by one pan step, clamped by the quadrant of the new pivot. Negative
     * coordinates are limited by the offset's left and top, positive ones by width plus right and
     * height plus bottom. With an empty offset and width 1000, (1200, -30) becomes (1000, 0).
     */
    private void setSelfPivot(float movementX, float movementY) {
        float x = getPivotX();
        x += movementX;
        float y = getPivotY();
        y += movementY;

        // 防止超出边界
        int speRight = mPinchOffset.right + getWidth();
        int speBottom = mPinchOffset.bottom + getHeight();
        if (x < 0 && y < 0) {
            x = Math.max(-mPinchOffset.left, x);
            y = Math.max(-mPinchOffset.top, y);
        } else if (x > 0 && y < 0) {
            y = Math.max(-mPinchOffset.top, y);
            x = Math.min(speRight, x);
        } else if (x < 0 && y > 0) {
            x = Math.min(Math.max(-mPinchOffset.left, x), 0);
            y = Math.min(speBottom, y);
        } else {
            x = Math.min(speRight, x);
            y = Math.min(speBottom, y);
        }
        // The listener is notified only when the pivot actually changes.
        if (x != getPivotX() || y != getPivotY())
            setPivot(x, y);
    }

    /**
     * setLeft and setTop move only the current frame of the cursor view, not its layout margins,
     * so the next layout pass puts it back at its margins.
     */
    private void updateCursorBy(float movementX, float movementY) {
        if (mCursor != null) {
            mCursor.setLeft((int) (mCursor.getLeft() + movementX));
            mCursor.setTop((int) (mCursor.getTop() + movementY));
        }
    }

    /**
     * Places the cursor view's top-left corner at (x, y) through its margins. The hotspot is not
     * subtracted locally.
     */
    private void updateCursorPos(float x, float y) {
        if (mCursor != null) {
            ((RelativeLayout.LayoutParams) mCursor.getLayoutParams()).leftMargin = (int) x;
            ((RelativeLayout.LayoutParams) mCursor.getLayoutParams()).topMargin = (int) y;
            mCursor.setLayoutParams(mCursor.getLayoutParams());
        }
    }

    /**
     * The cursor view shows only in modes that have a cursor, and in those only while the remote
     * cursor is visible.
     */
    private void updateCursorVisibility(CursorType mode) {
        if (mCursor != null) {
            switch (mode) {
                case NO_CURSOR:
                case NO_CURSOR_TOUCH:
                    mCursor.setVisibility(GONE);
                    break;
                case TOUCH:
                case RELATIVE_MOVE:
                case RELATIVE_TOUCH:
                    mCursor.setVisibility(mRemoteCursorShowing ? VISIBLE : GONE);
                    break;
            }
        }
    }

    private void updateSurfaceViewLayout() {
        // Skipped until the remote size is known, which also keeps calculateLocalRect from
        // dividing by zero.
        if (mRemoteWidth == 0 || mRemoteHeight == 0) {
            return;
        }
        calculateLocalRect(mRemoteWidth, mRemoteHeight);
        TLog.d(TAG, "update surface " + mScaleType + ",local[" + mLocalWidth + "," + mLocalHeight + "] remote[" + mRemoteWidth + "," + mRemoteHeight + "] parent[" + getWidth() + "," + getHeight() + "]");
        RelativeLayout.LayoutParams layoutParams;
        // FIT and CROP center a surface of the computed local size, which for CROP is larger than
        // the view on one axis. FILL matches the view.
        switch (mScaleType) {
            case ASPECT_FIT:
                //fall through
            case ASPECT_CROP:
                layoutParams = new RelativeLayout.LayoutParams(mLocalWidth, mLocalHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mSurfaceView.setLayoutParams(layoutParams);
                break;
            case ASPECT_FILL:
                layoutParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mSurfaceView.setLayoutParams(layoutParams);
                break;
        }
        // CROP selects the renderer's crop mode; FIT and FILL use its fill mode.
        switch (mScaleType) {
            case ASPECT_CROP:
                mSurfaceView.setScaleType(EglRenderer.ScaleType.SCALE_CROP);
                break;
            case ASPECT_FIT:
                //fall through
            case ASPECT_FILL:
                mSurfaceView.setScaleType(EglRenderer.ScaleType.SCALE_FILL);
                break;
        }
    }

    // ===========
    // 重写的方法
    // ===========

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Gamepad buttons are consumed here and sent as gamepadkey events; other keys go the
        // normal dispatch route to onKeyDown and onKeyUp.
        if (mSDK == null) {
            TLog.e(TAG, "tcgsdk is null!");
            return false;
        } else if (KeyEvent.isGamepadButton(event.getKeyCode())) {
            TLog.d(TAG, "isGamepad dispatchKeyEvent->" + event + "\n" + event.getRepeatCount());
            try {
                JSONObject ev = new JSONObject();
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BUTTON_A:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 4096);
                        // Compares with MotionEvent.ACTION_DOWN, which shares the value 0 with
                        // KeyEvent.ACTION_DOWN, so auto-repeats also send down true.
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_B:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 8192);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_X:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 16384);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_Y:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 32768);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_L1:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 256);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_R1:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 512);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_SELECT:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 32);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_START:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 16);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_THUMBL:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 128);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                    case KeyEvent.KEYCODE_BUTTON_THUMBR:
                        ev.put("type", "gamepadkey");
                        ev.put("key", 64);
                        ev.put("down", event.getAction() == MotionEvent.ACTION_DOWN);
                        break;
                }
                ((TcgSdk2) mSDK).sendRawEvent(true, ev.toString(), null);
            } catch (Exception exception) {
                TLog.e(TAG, exception.getMessage());
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void enableScaling(boolean enable) {
        // Uses the default range of 1 to 5.
        enableScaling(enable, 1, 5);
    }

    /**
     * 可调用此方法配置缩放范围mMinScale ~ mMaxScale，例如缩小1 放大5
     *
     * @param enable       否可以缩放
     * @param minimumScale 最小值
     * @param maximumScale 最大值
     */
    public void enableScaling(boolean enable, float minimumScale, float
            maximumScale) {
        TLog.i(TAG, "enable scaling [" + minimumScale + "," + maximumScale + "]");
        // An invalid range is ignored and the old limits are kept, while enable is still applied;
        // (true, 0, 3) keeps the previous limits.
        if (minimumScale > 0 && maximumScale > 1) {
            mMinScale = minimumScale;
            mMaxScale = maximumScale;
        }
        mEnableScaling = enable;
    }

    public CursorType getCurrentCursorType() {
        return mCursorType;
    }

    public float getMoveSensitivity() {
        return mMoveSensitivity;
    }

    /**
     * 由于通过setOnTouchListener 注册touch事件后，触摸事件会向Matrix.pre(float dx, float dy)一样，接收到触屏点x，y
     * 要自己计算出去scale和pivot后的坐标，会导致缩放和移动（视图中心位置改变）之后点到最初的四个角上，触屏点x，y强转）
     *
     * @param event motionevent
     */
    public void handleMotion(MotionEvent event) {
        // A copy is made only when the event is transformed. That copy is the one recycled at the
        // end; the caller's event is never recycled here.
        MotionEvent localEvent = null;
        MotionEvent eventTmp;
        // An outside touch listener receives coordinates in the view's scaled frame. Applying the
        // inverse view matrix maps them back to unscaled view coordinates.
        if (mSetOnTouchListenerByUser) {
            eventTmp = MotionEvent.obtain(event);
            Matrix matrix = new Matrix();
            getMatrix().invert(matrix);
            eventTmp.transform(matrix);
            localEvent = eventTmp;
        } else
            eventTmp = event;
        // With scaling enabled, any multi-finger event goes only to the pinch logic and never
        // moves the mouse, nor do the moves of the finger left after a pinch; its lift still
        // goes on, so a button pressed before the pinch is released.
        if (mEnableScaling && doScalingView(eventTmp)
                && eventTmp.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        if (!enableTouchEvent()) {
            return;
        }

        // Only pointer 0 is read. ACTION_POINTER_DOWN counts as a start, and every other action,
        // such as CANCEL or POINTER_UP, is treated as TOUCH_END.
        TouchEvent type = TouchEvent.TOUCH_END;
        int pointerID = 0;
        float moveX, moveY;
        switch (eventTmp.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                type = TouchEvent.TOUCH_START;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                type = TouchEvent.TOUCH_START;
                break;
            case MotionEvent.ACTION_MOVE:
                type = TouchEvent.TOUCH_MOVE;
                break;
            case MotionEvent.ACTION_UP:
                type = TouchEvent.TOUCH_END;
                break;
            default:
                break;
        }

        moveX = eventTmp.getX(pointerID);
        moveY = eventTmp.getY(pointerID);

        TLog.d(TAG, "touch:" + eventTmp + " [" + getWidth() + "," + getHeight() + "] accumulate:[" + mAccumulatedX + "," + mAccumulatedY + "]"
                + "move pointerID:" + pointerID + " (" + moveX + "," + moveY + ") type:" + type);
        mouseMove(pointerID, type, moveX, moveY);
        if (localEvent != null)
            localEvent.recycle();
    }

    /**
     * Requires both the gamepad and the joystick source bits; a device that reports only one is
     * not treated as a gamepad.
     */
    boolean isGamepad(InputDevice inputDevice) {
        if (inputDevice == null) {
            return false;
        }
        int source = inputDevice.getSources();
        int mask = InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK;
        return ((source & mask) == mask);
    }

    /**
     * 发送相对移动事件，主要是RELATIVE_MOVE 将起移动距离乘灵敏度
     *
     * @param deltaX 相对移动值
     * @param deltaY 相对移动值
     */
    public void moveDelta(float deltaX, float deltaY) {
        // Shares the accumulator with the touch-driven relative moves but does not clamp it here.
        // movePosTo clamps only the resulting remote coordinates.
        mAccumulatedX += deltaX * mMoveSensitivity;
        mAccumulatedY += deltaY * mMoveSensitivity;
        movePosTo(mAccumulatedX, mAccumulatedY);
    }

    /**
     * 移动到指定位置
     *
     * @param x localx
     * @param y localy
     */
    protected void movePosTo(float x, float y) {
        // Converts a view point to remote coordinates. l and t shift from the view origin to the
        // centered surface, then the ratio of remote to local size scales the point. With a
        // 2340x1080 view, a 1920x1080 local rect and a 1920x1080 remote, l is -210, so x 1170 maps
        // to 960.
        updateCursorPos(x, y);
        int l = (mLocalWidth - getWidth()) / 2;
        int t = (mLocalHeight - getHeight()) / 2;
        // 新位置
        float newX = (x + l) * mRemoteWidth / mLocalWidth;
        float newY = (y + t) * mRemoteHeight / mLocalHeight;

        TLog.d(TAG, "x:" + newX + ",y:" + newY + " old(" + x + "," + y + ")"
                + "offset[" + l + "," + t + "] "
                + "remote[" + mRemoteWidth + "," + mRemoteHeight + "],"
                + "local[" + mLocalWidth + "," + mLocalHeight + "],"
                + "parent[" + getWidth() + "," + getHeight() + "]");
        // Clamped into the remote rectangle, then shifted by the desktop origin and the cursor
        // hotspot, and truncated to whole pixels.
        newX = Math.min(Math.max(0, newX), mRemoteWidth - 1.0f);
        newY = Math.min(Math.max(0, newY), mRemoteHeight - 1.0f);
        //修正鼠标所在的地方到实际的位置
        newX = (int) (newX + mRemoteLeft + mHotSpotX);
        newY = (int) (newY + mRemoteTop + mHotSpotY);
        TLog.d(TAG, "remote left " + mRemoteLeft + " remote top " + mRemoteTop +
                " hotspot[" + mHotSpotX + "," + mHotSpotY + "] calculated:(" + newX +
                "," + newY + ")");
        TLog.d(TAG, "move to calculated (" + (int) newX + "," + (int) newY + ")," +
                "origin:[" + x + "," + y + "]offset:[" + l + "," + t + "]");
        printTouchInfo((int) x, (int) y, (int) newX, (int) newY);
        if (mSDK != null) {
            mSDK.mouseMove((int) newX, (int) newY);
        } else {
            TLog.e(TAG, "tcgsdk is null!");
        }
    }

    /**
     * 相对移动
     *
     * @param movementX 相对移动值
     * @param movementY 相对移动值
     */
    protected void moveRelativeTo(float movementX, float movementY) {
        // The local cursor view moves by the raw delta, while the remote gets it scaled by
        // remote/local size and by the sensitivity. With a local width of 960, a remote width of
        // 1920 and sensitivity 1.5, a 10 px move sends 30.
        updateCursorBy(movementX, movementY);
        float x = movementX * mRemoteWidth / mLocalWidth * mMoveSensitivity;
        float y = movementY * mRemoteHeight / mLocalHeight * mMoveSensitivity;
        TLog.d(TAG, "move calculated delta (" + (int) x + "," + (int) y + ")");
        printTouchInfo((int) movementX, (int) movementY, (int) x, (int) y);
        if (mSDK == null) {
            TLog.e(TAG, "tcgsdk is null!");
            return;
        }
        mSDK.mouseDeltaMove((int) x, (int) y);
    }

    @Override
    public void onConnectionSuccess() {
        super.onConnectionSuccess();
        // After connecting, asks the remote for REMOTE_SRC cursor mode and posts a one-pixel
        // relative move.
        setRemoteCursorType(RemoteCursorType.REMOTE_SRC);
        post(() -> {
            if (mSDK != null) {
                mSDK.mouseDeltaMove(1, 1);
            }
        });
    }

    @Override
    public void onCursorVisibility(boolean show) {
        // Stores the remote cursor state and updates the cursor view. When the cursor becomes
        // visible, the local bitmap fallback is checked one second later.
        mRemoteCursorShowing = show;
        updateCursorVisibility(mCursorType);
        if (show) {
            postDelayed(this::loadLocalCursor, 1000);
        }
    }

    @Override
    public void onDesktop(int left, int top, int width, int height, boolean closing) {
        // Only changed fields are stored. The surface is resized only when the remote size
        // changes; a change of origin alone affects only later coordinate mapping.
        int oLeft = mRemoteLeft, oTop = mRemoteTop, oWidth = mRemoteWidth, oHeight = mRemoteHeight;
        if (left != oLeft) {
            mRemoteLeft = left;
        }
        if (top != oTop) {
            mRemoteTop = top;
        }
        if (oWidth != width) {
            mRemoteWidth = width;
        }
        if (oHeight != height) {
            mRemoteHeight = height;
        }
        if (oWidth != mRemoteWidth || oHeight != mRemoteHeight) {
            // Before layout the view has no size, so the resize and the cursor centering are
            // deferred by 300 ms.
            if (getWidth() == 0 || getHeight() == 0) {
                TLog.w(TAG, "rect[" + getWidth() + "," + getHeight() + "]!! update SurfaceView later");
                postDelayed(() -> {
                    updateSurfaceViewLayout();
                    resetCursorPos();
                }, 300);
            } else {
                updateSurfaceViewLayout();
            }
        }
        TLog.d(TAG, "old desktop:[" + oLeft + "," + oTop + "," + oWidth + "," + oHeight
                + "]");
        TLog.d(TAG, "new desktop:[" + mRemoteLeft + "," + mRemoteTop + "," + mRemoteWidth
                + "," + mRemoteHeight + "]");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters every listener that setSDK registered and stores the view state on the SDK
        // under TAG, so a new GameView given the same SDK restores it in setSDK.
        if (mSDK != null) {
            mSDK.unRegisterTcgListener(this);
            mSDK.unRegisterStatsListener(this);
            mSDK.unRegisterCursorVisibilityChangeListener(this);
            mSDK.unRegisterRemoteDesktopChangeListener(this);
            mSDK.unRegisterCursorBitmapListener(this);
            mSDK.unRegisterReconnectListener(this);
            mSDK.setObj(TAG, saveStatus());
        }
    }

    @Override
    public void onDrawFirstFrame() {
        // Requests a cursor visibility check when the first frame is drawn; mSDK is used here
        // without a null check.
        mSDK.checkCursorVisibility();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        InputDevice hid = null;
        // getDevice is wrapped in a try, so a failure only leaves hid null.
        try {
            hid = event.getDevice();
        } catch (Exception e) {
            TLog.d(TAG, e.getMessage());
        }
        if (mSDK == null) {
            TLog.e(TAG, "tcgsdk is null!");
            return false;
        } else {
            TLog.i(TAG, "event:" + event + " isGamepad:" + isGamepad(hid) + "　source:" + (hid != null ? hid.getSources() : 0));
            if (isGamepad(hid)) {
                TLog.d(TAG, "isGamepad onGenericMotionEvent->" + event);
                try {
                    float dpadX = event.getAxisValue(MotionEvent.AXIS_HAT_X);//-1 - 1
                    float dpadY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);//-1 - 1

                    float axisLx = event.getAxisValue(MotionEvent.AXIS_X);
                    float axisLy = event.getAxisValue(MotionEvent.AXIS_Y);
                    float axisRx = event.getAxisValue(MotionEvent.AXIS_Z);
                    float axisRY = event.getAxisValue(MotionEvent.AXIS_RZ);
                    float lt = event.getAxisValue(MotionEvent.AXIS_BRAKE);
                    float rt = event.getAxisValue(MotionEvent.AXIS_GAS);

                    // Any exception, including JSON errors from sendEvents, is logged, and the
                    // event still counts as handled.
                    sendEvents(dpadX, dpadY, axisLx, axisLy, axisRx, axisRY, lt, rt);

                } catch (Exception e) {
                    TLog.e(TAG, e.getMessage());
                }
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onGetCursor(Bitmap bitmap, int x, int y) {
        if (bitmap != null) {
            mCursorBitmap = bitmap;
            TLog.d(TAG, "get cursor[" + bitmap.getHeight() + "," + bitmap.getHeight() + "] hotspot(" + x + "," + y + ")");
            // The cursor is square, with the bitmap height scaled by local/remote height. A 32 px
            // cursor on a 1080-high remote shown 1440 high gives 42 px.
            int size = (int) (1.0 * bitmap.getHeight() / mRemoteHeight * mLocalHeight);
            if (mCursor == null) {
                TLog.d(TAG, "add Cursor to GameView[" + size + "]");
                mCursor = new View(getContext());
                mCursor.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
                // A new cursor view is centered before it is added; later bitmaps only change its
                // image, size and hotspot.
                resetCursorPos();
                addView(mCursor);
            }
            mHotSpotX = x;
            mHotSpotY = y;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCursor.getLayoutParams();
            updateCursorVisibility(mCursorType);
            mCursor.setBackgroundDrawable(new BitmapDrawable(bitmap));
            layoutParams.width = size;
            layoutParams.height = size;
            mCursor.setLayoutParams(layoutParams);
        } else {
            TLog.e(TAG, "bitmap is null!!!");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TLog.d(TAG, "onKeyDown->" + event);
        if (mSDK == null) {
            TLog.e(TAG, "tcgsdk is null!");
            return false;
        } else {
            // Events whose source equals 8194 are sent as right-button presses instead of keys and
            // consumed.
            if (event.getSource() == 8194) {
                ((TcgSdk2) mSDK).sendRawEvent(true, "{\"type\":\"mouseright\", \"down\":true}", null);
                return true;
            } else {
                // Other keys go out as keyboard events with the platform key code and still pass
                // on to the superclass.
                sendKey(keyCode, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        TLog.d(TAG, "onKeyUp->" + event);
        if (mSDK == null) {
            TLog.e(TAG, "tcgsdk is null!");
            return false;
        } else {
            if (event.getSource() == 8194) {
                ((TcgSdk2) mSDK).sendRawEvent(true, "{\"type\":\"mouseright\", \"down\":false}", null);
                return true;
            } else {
                sendKey(keyCode, false);
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    public void resetScaling() {
        // 保留偏移位置
        Rect temp = mPinchOffset;
        // The pinch offset is cleared around the scale reset and then restored, so later pans use
        // the caller's offset again. The pivot stays where it was.
        setPinchOffset(new Rect());
        setScale(1.0f, 1.0f);
        mPinchOffset = temp;
    }

    public void sendKey(int keyboard, boolean down) {
        if (mSDK == null) {
            TLog.e(TAG, "tcgsdk is null!");
        } else {
            try {
                // Sends the platform key code unchanged as a keyboard event; JSON errors are only
                // logged.
                JSONObject ev = new JSONObject();
                ev.put("type", "keyboard");
                ev.put("key", keyboard);
                ev.put("down", down);
                ((TcgSdk2) mSDK).sendRawEvent(true, ev.toString(), null);
            } catch (Exception e) {
                TLog.e(TAG, "mouseDown->" + e.getMessage());
            }
        }
    }

    public void setCursorType(CursorType mode) {
        TLog.d(TAG, "set Cursor type " + mode);
        // Only a real change does anything. Visibility is computed from the new mode passed in,
        // before the field is updated.
        if (mode != mCursorType) {
            updateCursorVisibility(mode);
            mCursorType = mode;
            if (mDebugView != null && mDebugView.getVisibility() == VISIBLE) {
                mDebugView.setOtherText("cursor:" + mCursorType);
            }
        }
    }

    // 默认鼠标移动距离为触屏移动距离相同
    public void setMoveSensitivity(float sensitivity) {
        // Clamps to 0.01..10, so 20 becomes 10 and 0 becomes 0.01; the log shows the requested
        // value, not the clamped one.
        mMoveSensitivity = (float) Math.max(0.01, Math.min(10.0, sensitivity));
        TLog.d(TAG, " set move sensitivity " + sensitivity);
    }

    /**
     * 双击监听，获取双击后的操作
     */
    public void setOnGameViewTapListener(IOnGameViewTapListener
                                                 mode) {
        this.mTouchModeListener = mode;
    }

    /**
     * 手势监听，获取点击和长按的动作
     */
    public void setOnGameViewTouchListener(IOnGameViewTouchListener
                                                   listener) {
        this.mRelativeTouchModeListener = listener;
    }

    /**
     * 双指缩放监听，获取这些变化，对应IPinchZoomListener
     */
    public void setOnPinchZoomListener(IPinchZoomListener listener) {
        this.mPinchZoomListener = listener;
    }

    /**
     * 重写父类方法，为了知道有没有用户设置OnTouchListener
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Marks the listener as external so handleMotion undoes the view's scale and pivot; init
        // clears the flag for its own listener.
        mSetOnTouchListenerByUser = true;
        super.setOnTouchListener(l);
    }

    /**
     * 调整偏移值
     *
     * @param rect 上下左右
     */
    public void setPinchOffset(Rect rect) {
        // Kept by reference and read by setSelfPivot when it bounds the pivot.
        mPinchOffset = rect;
    }

    public void setSDK(ITcgSdk sdk) {
        // Expected before touch input arrives, since clicks use mSDK without a null check.
        // Registers this view for stats, reconnect, cursor and desktop callbacks, then restores
        // any status a detached GameView stored under TAG.
        mSDK = sdk;
        mSDK.registerStatsListener(this);
        mSDK.registerReconnectListener(this);
        mSDK.registerCursorVisibilityChangeListener(this);
        mSDK.registerCursorBitmapListener(this);
        mSDK.registerTcgListener(this);
        mSDK.registerRemoteDesktopChangeListener(this);
        Object obj = mSDK.getObj(TAG);
        if (obj != null) {
            loadStatus((GameViewStatus) obj);
        }
    }

    /**
     * 设置控件的缩放方式
     *
     * @param scale 适合view,填充，裁剪
     */
    public void setScaleType(ScaleType scale) {
        TLog.d(TAG, "set scale type:" + scale);
        if (scale != mScaleType) {
            // Changing the type recomputes the surface layout at once.
            mScaleType = scale;
            updateSurfaceViewLayout();
        }
    }

    /**
     * 设置触屏模式下，点击被当成的键位，默认是鼠标左键
     */
    public void setTouchClickKey(CursorType.TouchClickKey mode) {
        TLog.d(TAG, "set touch click key " + mode);
        mTouchKey = mode;
    }

    /**
     * Phases of a touch sample as used by mouseMove and doMouseAction; toString pads the names so
     * log lines line up.
     */
    enum TouchEvent {
        /**
         * 三个事件
         */
        TOUCH_START {
            @Override
            public final String toString() {
                return "Touch Start";
            }
        },
        TOUCH_MOVE {
            @Override
            public final String toString() {
                return "Touch Move ";
            }
        },
        TOUCH_END {
            @Override
            public final String toString() {
                return "Touch End  ";
            }
        }
    }

    /**
     * Remote cursor modes. value is what setRemoteCursorType passes to the SDK; this class only
     * ever sets REMOTE_SRC.
     */
    enum RemoteCursorType {
        /**
         * 四种
         */
        NONE(-1), LOCAL(0), REMOTE_SRC(1), REMOTE_DRAW(2);

        public final int value;

        RemoteCursorType(int value) {
            this.value = value;
        }
    }

    /**
     * Plain Handler subclass that passes every message to the callback it is given.
     */
    static class LongPressHandler extends Handler {
        LongPressHandler(Callback callback) {
            super(callback);
        }
    }

    /**
     * One touch sample: position in view pixels, delta from the pointer's previous sample, phase,
     * and wall-clock time in milliseconds.
     */
    static class MoveEvent {
        long eventTime;
        float movementX;
        float movementY;
        TouchEvent type;
        float x;
        float y;

        MoveEvent(TouchEvent type, float x, float y, float movementX, float movementY, long
                eventTime) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.movementX = movementX;
            this.movementY = movementY;
            this.eventTime = eventTime;
        }

        @Override
        public String toString() {
            return type.toString() + "(" + x + "," + y + ")"
                    + "[" + movementX + "," + movementY + "]"
                    + eventTime;
        }
    }

    /**
     * State passed from a detached GameView to the next one through the SDK's object store. As a
     * non-static inner class, each instance also holds a reference to its GameView.
     */
    class GameViewStatus {
        public Bitmap cursorBitmap;
        public CursorType cursorType;
        public int cursorX;
        public int cursorY;
        public boolean enableDebugView;
        public int hotSpotX;
        public int hotSpotY;
        public float moveSensitivity;
        public boolean remoteCursorShowing;
        public int remoteHeight;
        public int remoteLeft;
        public int remoteTop;
        public int remoteWidth;
        public ScaleType scaleType;
        public CursorType.TouchClickKey touchKey;

        /**
         * Only GameView creates instances, in saveStatus.
         */
        private GameViewStatus() {
        }

        @Override
        public String toString() {
            return "GameViewStatus{" +
                    "enableDebugView=" + enableDebugView +
                    ", remoteCursorShowing=" + remoteCursorShowing +
                    ", cursorType=" + cursorType +
                    ", cursorBitmap=" + cursorBitmap +
                    ", cursorX=" + cursorX +
                    ", cursorY=" + cursorY +
                    ", touchKey=" + touchKey +
                    ", moveSensitivity=" + moveSensitivity +
                    ", hotSpotX=" + hotSpotX +
                    ", hotSpotY=" + hotSpotY +
                    ", scaleType=" + scaleType +
                    ", remoteLeft=" + remoteLeft +
                    ", remoteTop=" + remoteTop +
                    ", remoteWidth=" + remoteWidth +
                    ", remoteHeight=" + remoteHeight +
                    '}';
        }
    }
}
