/*
 * A four-way directional pad view turns a touch-down on one arm into a key-down and the matching
 * release into a key-up. onSizeChanged builds four arm-shaped paths around the center and their
 * bounding rectangles. onTouchEvent tests the touch point against those rectangles, picks a
 * keycode from the key code list by direction index, switches the level-list background to that
 * arm's pressed image and forwards the key to the KeyEventHandler. Background images come from
 * bundled resources in init and can be replaced by URL loads, each of which rebuilds the whole
 * background.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

import gmcg.image.loader.core.internal.view.remote.ImageLoader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGVibratorUtil;
import com.tencent.gamematrix.gmcg.sdk.R;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.KeyEventHandler;

import java.util.ArrayList;
import java.util.List;

public class ControlDpad extends View {

    private static final String TAG = "ControlDpad";

    /**
     * level: normal (default)
     */
    private static final int LEVEL_NORMAL = 0;
    /**
     * level: up
     */
    private static final int LEVEL_UP = 1;
    /**
     * level: down
     */
    private static final int LEVEL_DOWN = 2;
    /**
     * level: left
     */
    private static final int LEVEL_LEFT = 3;
    /**
     * level: right
     */
    private static final int LEVEL_RIGHT = 4;

    /**
     * index: up
     */
    private static final int INDEX_UP = 0;

    /**
     * index: down
     */
    private static final int INDEX_DOWN = 1;
    /**
     * index: left
     */
    private static final int INDEX_LEFT = 2;
    /**
     * index: right
     */
    private static final int INDEX_RIGHT = 3;

    /**
     * Entries are ordered by the INDEX constants (up, down, left, right); setKeyCodesMap replaces
     * this list, and any list given there must keep the same order.
     */
    private List<Integer> mKeyCodesMap = new ArrayList<Integer>() {{
        add(KeyEvent.KEYCODE_DPAD_UP);
        add(KeyEvent.KEYCODE_DPAD_DOWN);
        add(KeyEvent.KEYCODE_DPAD_LEFT);
        add(KeyEvent.KEYCODE_DPAD_RIGHT);
    }};

    /**
     * Holds the five images at levels 0 to 4; onImageLoaded replaces it with a new instance
     * whenever any image changes.
     */
    private LevelListDrawable mBackgroundDrawable;

    private Drawable mNormalDrawable;
    private Drawable mUpDrawable;
    private Drawable mDownDrawable;
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;

    /**
     * Keycode sent by the last touch-down, or 0 when none was sent; read on up or cancel so the
     * release matches the press.
     */
    private int mDownKeycode;

    /**
     * Arm outlines, drawn only in debug mode; hit testing uses their bounding boxes, not the
     * outlines themselves.
     */
    private final Path mPathLeft = new Path();
    private final Path mPathUp = new Path();
    private final Path mPathRight = new Path();
    private final Path mPathDown = new Path();
    private final Paint mDebugPaint = new Paint();
    private boolean mDebug = false;

    /**
     * Bounding boxes of the paths, recomputed on every size change; before the first layout they
     * are empty, so no touch hits any arm.
     */
    private final RectF mRectLeft = new RectF();
    private final RectF mRectUp = new RectF();
    private final RectF mRectRight = new RectF();
    private final RectF mRectDown = new RectF();

    private KeyEventHandler mKeyEventHandler;

    /******
     *  震动参数：震动时间与震动强度
     ******/
    private long mVibrateTime;
    private int mVibrateAmplitude;
    private Vibrator mVibrator;

    public ControlDpad(Context context) {
        super(context);
        // Runs during construction, so the default background is set before the first layout or
        // touch.
        init(context);
    }

    public void debug(boolean debug) {
        mDebug = debug;
    }

    /**
     * Calling this again reloads the bundled images and discards any images loaded from URLs.
     */
    public void init(Context context) {
        mDebugPaint.setStyle(Paint.Style.FILL);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // background
        mNormalDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_normal_dpad);
        mUpDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_pressed_dpad_up);
        mDownDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_pressed_dpad_down);
        mLeftDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_pressed_dpad_left);
        mRightDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_pressed_dpad_right);
        onImageLoaded();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mDebug) {
            mDebugPaint.setColor(Color.RED);
            canvas.drawPath(mPathLeft, mDebugPaint);
            mDebugPaint.setColor(Color.WHITE);
            canvas.drawPath(mPathUp, mDebugPaint);
            mDebugPaint.setColor(Color.BLACK);
            canvas.drawPath(mPathRight, mDebugPaint);
            mDebugPaint.setColor(Color.YELLOW);
            canvas.drawPath(mPathDown, mDebugPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 200x200 view, cx = cy = 100 and ox = oy = 50, giving bounds left x 0..100 y
        // 50..150, up x 50..150 y 0..100, right x 100..200 y 50..150, down x 50..150 y 100..200;
        // the left and right arms use oy for their horizontal inset, so non-square views give arms
        // of differing widths.
        final int cx = w / 2;
        final int cy = h / 2;
        final int ox = cx / 2;
        final int oy = cy / 2;
        mPathLeft.reset();
        mPathUp.reset();
        mPathRight.reset();
        mPathDown.reset();
        mPathLeft.moveTo(cx, cy);
        mPathLeft.lineTo(cx - oy, oy);
        mPathLeft.lineTo(0, oy);
        mPathLeft.lineTo(0, cy + oy);
        mPathLeft.lineTo(cx - oy, cy + oy);
        mPathLeft.lineTo(cx, cy);
        mPathLeft.computeBounds(mRectLeft, true);

        mPathUp.moveTo(cx, cy);
        mPathUp.lineTo(ox, cy - ox);
        mPathUp.lineTo(ox, 0);
        mPathUp.lineTo(cx + ox, 0);
        mPathUp.lineTo(cx + ox, cy - ox);
        mPathUp.lineTo(cx, cy);
        mPathUp.computeBounds(mRectUp, true);

        mPathRight.moveTo(cx, cy);
        mPathRight.lineTo(cx + oy, cy - oy);
        mPathRight.lineTo(w, cy - oy);
        mPathRight.lineTo(w, cy + oy);
        mPathRight.lineTo(cx + oy, cy + oy);
        mPathRight.lineTo(cx, cy);
        mPathRight.computeBounds(mRectRight, true);

        mPathDown.moveTo(cx, cy);
        mPathDown.lineTo(cx + ox, cy + ox);
        mPathDown.lineTo(cx + ox, h);
        mPathDown.lineTo(cx - ox, h);
        mPathDown.lineTo(cx - ox, cy + ox);
        mPathDown.lineTo(cx, cy);
        mPathDown.computeBounds(mRectDown, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CGLog.v(TAG, "onTouchEvent: " + event.getActionMasked());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (WidgetOptions.isVibrateEnabled()) {
                // 增加震动提示
                CGVibratorUtil.vibrate(mVibrator, mVibrateTime, mVibrateAmplitude);
            }

            // Only the first pointer's position is tested.
            final float x = event.getX(0);
            final float y = event.getY(0);
            // -1 means no arm was hit, which later gives background level 0.
            int index = -1;
            int keycode = 0;
            // The rectangles overlap near the center, so test order decides ties: the point
            // (60,60) in a 200x200 view lies in both the left and up boxes and counts as left.
            if (mRectLeft.contains(x, y)) {
                index = INDEX_LEFT;
                // A shorter list installed by setKeyCodesMap leaves keycode at 0 for arms it has
                // no entry for, so that press sends no key.
                if (mKeyCodesMap.size() > INDEX_LEFT) {
                    keycode = mKeyCodesMap.get(index);
                }
            } else if (mRectUp.contains(x, y)) {
                index = INDEX_UP;
                if (mKeyCodesMap.size() > INDEX_UP) {
                    keycode = mKeyCodesMap.get(index);
                }
            } else if (mRectRight.contains(x, y)) {
                index = INDEX_RIGHT;
                if (mKeyCodesMap.size() > INDEX_RIGHT) {
                    keycode = mKeyCodesMap.get(index);
                }
            } else if (mRectDown.contains(x, y)) {
                index = INDEX_DOWN;
                if (mKeyCodesMap.size() > INDEX_DOWN) {
                    keycode = mKeyCodesMap.get(index);
                }
            }
            // level = index + 1 (no area hit gives LEVEL_NORMAL)
            if (mBackgroundDrawable != null) {
                mBackgroundDrawable.setLevel(index + 1);
            }
            // 0 means no area was hit or the map had no entry. mDownKeycode is then cleared so the
            // release sends no key-up.
            mDownKeycode = keycode;
            if (keycode != 0) {
                if (mKeyEventHandler != null) {
                    mKeyEventHandler.onKeyDown(keycode);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mBackgroundDrawable != null) {
                mBackgroundDrawable.setLevel(LEVEL_NORMAL);
            }
            if (mKeyEventHandler != null && mDownKeycode != 0) {
                // The key-up uses the keycode stored by this press's key-down, and is skipped when
                // no key-down was sent.
                mKeyEventHandler.onKeyUp(mDownKeycode);
            }
        } else {
            // Moves and other actions are not consumed; sliding onto another arm changes neither
            // the key nor the background.
            return false;
        }
        return true;
    }

    private void onImageLoaded() {
        // background
        mBackgroundDrawable = new LevelListDrawable();
        mBackgroundDrawable.addLevel(LEVEL_NORMAL, LEVEL_NORMAL, mNormalDrawable);
        mBackgroundDrawable.addLevel(LEVEL_UP, LEVEL_UP, mUpDrawable);
        mBackgroundDrawable.addLevel(LEVEL_DOWN, LEVEL_DOWN, mDownDrawable);
        mBackgroundDrawable.addLevel(LEVEL_LEFT, LEVEL_LEFT, mLeftDrawable);
        mBackgroundDrawable.addLevel(LEVEL_RIGHT, LEVEL_RIGHT, mRightDrawable);
        setBackground(mBackgroundDrawable);
    }

    public void setImageUrls(String normal, String up, String down, String left, String right) {
        // background
        if (!TextUtils.isEmpty(normal)) {
            ImageLoader.getInstance().load(this, normal, drawable -> {
                mNormalDrawable = drawable;
                onImageLoaded();
            });
        }
        if (!TextUtils.isEmpty(up)) {
            ImageLoader.getInstance().load(this, up, drawable -> {
                mUpDrawable = drawable;
                onImageLoaded();
            });
        }
        if (!TextUtils.isEmpty(down)) {
            ImageLoader.getInstance().load(this, down, drawable -> {
                mDownDrawable = drawable;
                onImageLoaded();
            });
        }
        if (!TextUtils.isEmpty(left)) {
            ImageLoader.getInstance().load(this, left, drawable -> {
                mLeftDrawable = drawable;
                onImageLoaded();
            });
        }
        if (!TextUtils.isEmpty(right)) {
            ImageLoader.getInstance().load(this, right, drawable -> {
                mRightDrawable = drawable;
                onImageLoaded();
            });
        }
    }

    public void setKeyCodesMap(List<Integer> keyCodesMap) {
        CGLog.d(TAG, "setKeyCodesMap");
        // The given list is copied; null or empty gives an empty list, after which every press
        // sends no key and only changes the background.
        mKeyCodesMap = new ArrayList<>();
        if (keyCodesMap != null && !keyCodesMap.isEmpty()) {
            mKeyCodesMap.addAll(keyCodesMap);
        }
    }

    public void setKeyEventHandler(KeyEventHandler keyEventHandler) {
        // With no handler set, presses still vibrate and change the background but send no keys.
        mKeyEventHandler = keyEventHandler;
    }

    /**
     * 设置震动参数
     *
     * @param vibrateTime      震动时间
     * @param vibrateAmplitude 震动强度
     */
    public void setVibrate(int vibrateTime, int vibrateAmplitude) {
        // New values take effect on the next touch-down; the int time is widened to the long
        // field.
        mVibrateTime = vibrateTime;
        mVibrateAmplitude = vibrateAmplitude;
    }
}
