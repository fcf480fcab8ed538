/*
 * Draws a joystick or cross bitmap centred in a view and, in drag mode, lets the user move the
 * view by finger inside a FrameLayout parent. setJoyPadType picks the bitmap and setDegree sets
 * its rotation, and onDraw builds a matrix from both on every pass. While dragging, onTouchEvent
 * shifts the layout margins by each move's offset. It also records the new centre in parent
 * coordinates, which getEventX and getEventY return. The static layout size set by
 * setViewLayoutProperty is shared by every instance.
 */
package com.tencent.gamematrix.gmcg.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.ui.R;

/**
 * 虚拟摇杆UI的View
 *
 */
@SuppressWarnings({"unused"})
public class JoyPadItemView extends View {

    private final String TAG = JoyPadItemView.class.getSimpleName();
    private int mRadius = 100;
    private float mDownX;
    private float mDownY;
    private Context mContext;
    private Bitmap mBitmap;
    private int mJoyPadType;
    private Paint mPaint;
    private float mfx;
    private float mfy;
    private boolean mIsDragView = false;
    private FrameLayout.LayoutParams mLayoutParams;
    // Static, so one call to setViewLayoutProperty changes the value for all instances.
    public static int mViewLayoutWidth = 0;
    public static int mViewLayoutHeight = 0;
    public static int mItemViewWidth = 200;
    public static int mItemViewHeight = 200;
    private int mDegree = 0;
    private Matrix mMatrix = new Matrix();
    // Turns on anti-aliasing and bitmap filtering for the canvas, so rotated or shifted bitmaps
    // are drawn smoothly.
    private DrawFilter mFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float mDefaultMulti = 1.3f;
    private float mPressMulti = 1.5600001f;

    public JoyPadItemView(Context context) {
        super(context);
        init(context, null);
    }

    public JoyPadItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public JoyPadItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        if (null == mPaint) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
    }

    // Types 1, 2 and 3 each load their own drawable. Any other value sets the type to 0 and keeps
    // whatever bitmap was loaded before, which may still be null.
    public void setJoyPadType(int type) {
        switch (type) {
            case 1:
                mJoyPadType = 1;
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.joystick_left_hover);
                break;
            case 2:
                mJoyPadType = 2;
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.joystick_hover);
                break;
            case 3:
                mJoyPadType = 3;
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.cross_hover);
                break;
            default:
                mJoyPadType = 0;
                break;
        }
    }

    public int getJoyPadType() {
        return mJoyPadType;
    }

    public float getEventX() {
        return mfx;
    }

    public float getEventY() {
        return mfy;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public int getRadius() {
        return mRadius;
    }

    // Lets callers set the stored centre directly; the next drag move overwrites it.
    public void setEventPostion(float x, float y) {
        mfx = x;
        mfy = y;
    }

    /**
     * 设置虚拟图像是否是拖拽的模式
     */
    public void setDragView(boolean isDrag) {
        this.mIsDragView = isDrag;
    }

    /**
     * 设置绘制时的旋转角度
     * @param degree 角度
     */
    public void setDegree(int degree) {
        mDegree = degree;
    }

    /**
     * 设置View的宽高信息
     * @param width 宽
     * @param height 高
     */
    public static void setViewLayoutProperty(int width, int height) {
        mViewLayoutWidth = width;
        mViewLayoutHeight = height;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass sees every event first, whatever the drag state.
        super.onTouchEvent(event);

        /**
         * 当传入的为可触摸状态可且为拖拽使能时 可执行拖拽的动作
         */
        if (isEnabled() && mIsDragView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The touch point is in view-local coordinates. Because the view moves under
                    // the finger, later move events measured against it give the distance still to
                    // cover.
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float mDeltaX = event.getX() - mDownX;
                    float mDeltaY = event.getY() - mDownY;
                    // The view moves when either delta is nonzero.
                    if (mDeltaX != 0 || mDeltaY != 0) {
                        // Example: left 100, right 300 and a delta x of 10 give edges 110 and 310,
                        // and a centre mfx of 110 + 100 = 210.
                        int mLeftMargin = (int) (getLeft() + mDeltaX);
                        int mRightMargin = (int) (getRight() + mDeltaX);
                        int mTopMargin = (int) (getTop() + mDeltaY);
                        int mBottomMargin = (int) (getBottom() + mDeltaY);
                        mfx = mLeftMargin + ((mRightMargin - mLeftMargin) >> 1);
                        mfy = mTopMargin + ((mBottomMargin - mTopMargin) >> 1);
                        int mWidth = mRightMargin - mLeftMargin;
                        int mHeight = mBottomMargin - mTopMargin;
                        int mCenterWidth = mWidth / 2;
                        int mCenterHeight = mHeight / 2;
                        int mCenterX = mViewLayoutWidth;
                        int mCenterY = mViewLayoutHeight;
                        mLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                        // The cast assumes a FrameLayout parent.
                        mLayoutParams.setMargins(mLeftMargin, mTopMargin, 0, 0);
                        requestLayout();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
                default:
                    break;
            }
            // Returning true claims the gesture so move and up events keep arriving. When the view
            // is disabled or not in drag mode, false leaves the event to other handlers.
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 每次重新绘制需要重置矩阵数据
        mMatrix.reset();
        canvas.setDrawFilter(mFilter);

        if (null != mBitmap) {
            int mOffsetWidth = mBitmap.getWidth() / 2;
            int mOffsetHeight = mBitmap.getHeight() / 2;
            if (0 != mDegree) {
                // Rotates about the bitmap centre, then moves it so that centre lands on the view
                // centre; a 100x100 bitmap in a 200x200 view is shifted by (50, 50).
                mMatrix.setRotate(mDegree, mBitmap.getWidth() >> 1, mBitmap.getHeight() >> 1);
                mMatrix.postTranslate((getMeasuredWidth() >> 1) - (mBitmap.getWidth() >> 1),
                        (getMeasuredHeight() >> 1) - (mBitmap.getHeight() >> 1));
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            } else {
                // Offset by half the bitmap size whatever the view size, e.g. (50, 50) for a
                // 100x100 bitmap.
                mMatrix.postTranslate(mOffsetWidth, mOffsetHeight);
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            }
        }
    }
}
