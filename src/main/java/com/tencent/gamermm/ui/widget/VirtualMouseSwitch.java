/*
 * Draws a fixed-size two-state switch whose halves are labelled 左键 and 右键, and toggles it when the
 * user taps the half that is not currently selected. onTouchEvent records where the finger went
 * down, and onClick uses that x to decide whether to flip. onDraw picks a different source window
 * of the thumb bitmap and highlights the label of the selected side. Listeners hear only user
 * taps; switchOn changes the state silently.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mirora.R;

public class VirtualMouseSwitch extends View implements View.OnClickListener {
    private boolean mSwitchOn = false; //开关的初始状态 false表示关闭 true表示开启
    private Bitmap mSwitchThumb, mSwitchFrame; //声明游标与背景图片
    /**
     * x of the most recent ACTION_DOWN, read by onClick to tell which half was tapped.
     */
    private float mLastX; //按钮最后x位置
    private Rect mDest, mSrc; //图片显示区域,与滑动区域
    /**
     * Difference between the thumb and frame bitmap widths, used as the left edge of the thumb's
     * source window in the on state.
     */
    private int mMoveLength; //最大滑动区域
    private Paint mPaintOn, mPaintOff;
    private OnChangeListener mListener = null; //状态监听

    public VirtualMouseSwitch(Context context) {
        this(context, null);
    }

    public VirtualMouseSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);  //不使用自定义style
    }

    public VirtualMouseSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLastX = 0;
        mSrc = null;
        mDest = null;
        mPaintOn = null;
        mPaintOff = null;
        init();
    }

    public void init() {
        mSwitchThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.virtual_key_switch_thumb);
        mSwitchFrame = BitmapFactory.decodeResource(getResources(), R.mipmap.virtual_key_switch_bg);
        setOnClickListener(this);
        // Returning false lets every touch reach onTouchEvent and the click handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mMoveLength = mSwitchThumb.getWidth() - mSwitchFrame.getWidth(); //滑动的最大区域
        // Fixed 270×90 pixel target that both bitmaps are scaled into, matching onMeasure.
        mDest = new Rect(0, 0, 270, 90);
        mSrc = new Rect();
        mPaintOn = new Paint();
        mPaintOn.setTextSize(36);
        mPaintOn.setFakeBoldText(true);
        mPaintOn.setColor(Color.WHITE);

        mPaintOff = new Paint();
        mPaintOff.setTextSize(36);
        mPaintOff.setFakeBoldText(true);
        mPaintOff.setColor(Color.parseColor("#999999"));
    }

    /**
     * Ignores the parent's measure specs and always asks for 270×90 pixels.
     */
    protected void onMeasure(int w, int h) {
        setMeasuredDimension(270, 90);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSwitchOn) {
            if (mSrc != null) {
                // On state: the source window starts at mMoveLength, padded by 9 pixels on every
                // side.
                mSrc.set(mMoveLength - 9, -9, mSwitchThumb.getWidth() + 9, mSwitchFrame.getHeight() + 9);
            }
        } else {
            if (mSrc != null) {
                // Off state: the source window covers the frame width from 0, with the same 9
                // pixel padding.
                mSrc.set(-9, -9, mSwitchFrame.getWidth() + 9, mSwitchFrame.getHeight() + 9);
            }
        }

        canvas.drawBitmap(mSwitchFrame, null, mDest, null);  //绘制背景
        canvas.drawBitmap(mSwitchThumb, mSrc, mDest, null);  //绘制开关

        // The selected side's label is drawn in white and the other in grey, so the on state
        // highlights 右键.
        canvas.drawText("左键", 30, 57, mSwitchOn ? mPaintOff : mPaintOn);
        canvas.drawText("右键",162, 57, mSwitchOn ? mPaintOn : mPaintOff);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded here because onClick receives no coordinates.
        if (MotionEvent.ACTION_DOWN ==event.getAction()) {
            mLastX = event.getX();
        }

        return super.onTouchEvent(event);
    }

    //设置监听
    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    //点击事件
    public void onClick(View v) {
        // Only a tap on the unselected half flips the state: when on, x 50 turns it off; when off,
        // x 200 turns it on. x exactly 132 never flips.
        if ((mSwitchOn && mLastX < 132) ||
                (!mSwitchOn && mLastX > 132)) {
            mSwitchOn = !mSwitchOn;
            if (mListener != null) {
                mListener.onChange(this, mSwitchOn);
            }
            invalidate();
        }
    }

    //设置状态监听
    public interface OnChangeListener {
        void onChange(VirtualMouseSwitch switchView, boolean checkState);
    }

    public boolean isSwitchOn() {
        return mSwitchOn;
    }

    /**
     * Sets the state and redraws without calling the change listener.
     */
    public void switchOn(boolean switchOn) {
        mSwitchOn = switchOn;
        invalidate();
    }
}
