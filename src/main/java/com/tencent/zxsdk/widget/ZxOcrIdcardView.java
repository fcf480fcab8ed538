/*
 * Shows one side of an identity card as a tappable tile whose overlays follow a ViewType state: a
 * side-specific placeholder with a camera icon, the captured image, a retake prompt after failed
 * text recognition, or a watermark after success. The host sets the side with setIsFrontSide
 * before calling updateView(EInit), hands the captured image to setIdcardImage, and brackets
 * recognition with showProgressView and dismissProgressView. Taps reach the registered
 * OnEventListener only while the progress layout is not visible.
 */
package com.tencent.zxsdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.zxsdk.R;
import com.tencent.zxsdk.util.LogUtil;

/**
 * 身份证识别小模块
 */

public class ZxOcrIdcardView extends FrameLayout {
    // 成像部分视图组件
    private ImageView mIdcardImage;
    private View mCameraIcon;
    private ZxLeanTextView mWatermarkText;
    private View mRetakeLayout;
    private View mProgressLayout;
    private ZxSectorImageView mProgressImage;

    // 监听view点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are dropped while the loading overlay is VISIBLE, so the host gets no click
            // during recognition; with no listener set, every tap is ignored.
            if (mEventListener != null && mProgressLayout.getVisibility() != VISIBLE) {
                mEventListener.onClickView(ZxOcrIdcardView.this);
            }
        }
    };

    // 事件通知
    public interface OnEventListener {
        void onClickView(ZxOcrIdcardView view);
    }

    private OnEventListener mEventListener;

    // 视图状态定义
    public enum ViewType {
        EInit,     // 初始态
        EImageOk,  // 照片form抓拍获取成功
        EOcrError, // form角点识别成功，但是文字识别错误
        EOcrOk,    // 文字识别成功
    }

    private ViewType mViewType = ViewType.EInit;
    private boolean mIsFrontSide; // 正反面标识

    public ZxOcrIdcardView(Context context) {
        super(context);
        init(context);
    }

    public ZxOcrIdcardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZxOcrIdcardView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LogUtil.d ("MyTag", "ZxOcrIdcardView init");
        // inflate attaches the layout to this view and returns this view, so the click listener
        // covers the whole tile, not one child.
        inflate(getContext(), R.layout.zx_ocr_idcard_view, this).setOnClickListener (mOnClickListener);
        mIdcardImage = (ImageView) findViewById(R.id.image_idcard);
        mCameraIcon = findViewById(R.id.image_camera_icon);
        mWatermarkText = (ZxLeanTextView) findViewById(R.id.text_watermark);
        // The watermark is given a fixed -30 degree setting once, at construction, and is only
        // shown or hidden afterwards.
        mWatermarkText.setDegree(-30);
        mRetakeLayout = findViewById(R.id.layout_retake);

        mProgressLayout = findViewById (R.id.layout_loading);
        mProgressImage = (ZxSectorImageView) findViewById(R.id.image_loading);
    }

    public void setOnEventListener(OnEventListener listener) {
        mEventListener = listener;
    }

    /*正反面标识*/
    public void setIsFrontSide(boolean f) {
        mIsFrontSide = f;
    }

    public boolean isFrontSide() {
        return mIsFrontSide;
    }

    /*设置成像部分图片*/
    public void setIdcardImage(Drawable d) {
        mIdcardImage.setImageDrawable(d);
        // Any new image moves the view to EImageOk, which hides the camera icon and the retake
        // prompt.
        updateView(ViewType.EImageOk);
    }

    /*根据状态来更新界面显示*/
    public void updateView(ViewType type) {
        // The state is stored before the switch; each case changes only the overlays it names and
        // leaves the others as the previous state set them.
        mViewType = type;
        switch (mViewType) {
            case EInit:
                // The placeholder depends on mIsFrontSide, so the side must be set before this
                // state is applied or the wrong placeholder appears.
                if (isFrontSide()) {
                    mIdcardImage.setImageResource(R.drawable.zx_idcard_front_side);
                } else {
                    mIdcardImage.setImageResource(R.drawable.zx_idcard_back_side);
                }
                mCameraIcon.setVisibility(VISIBLE);
                mWatermarkText.setVisibility(View.GONE);
                mRetakeLayout.setVisibility(View.GONE);
                break;
            // Watermark visibility is not touched here, so it stays as the previous state left it.
            case EImageOk:
                mCameraIcon.setVisibility(View.GONE);
                mRetakeLayout.setVisibility(View.GONE);
                break;
            case EOcrError:
                mRetakeLayout.setVisibility(VISIBLE);
                mWatermarkText.setVisibility(View.GONE);
                break;
            case EOcrOk:
                mRetakeLayout.setVisibility(View.GONE);
                mWatermarkText.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 将成像图片尺寸固定为当前大小
    public void adjustViewSize() {
        // Uses the size from the last layout as both the minimum and the maximum; called before
        // the first layout, getHeight and getWidth return 0.
        mIdcardImage.setMinimumHeight(mIdcardImage.getHeight());
        mIdcardImage.setMaxHeight(mIdcardImage.getHeight());
        mIdcardImage.setMinimumWidth(mIdcardImage.getWidth());
        mIdcardImage.setMaxWidth(mIdcardImage.getWidth());
    }

    // 显示进度动画
    public void showProgressView () {
        mProgressLayout.setVisibility (View.VISIBLE);
        mProgressImage.startAnim();
    }

    public void dismissProgressView () {
        // Stops the animation before hiding the overlay; once the overlay is GONE, taps reach the
        // listener again.
        mProgressImage.stopAnim();
        mProgressLayout.setVisibility (View.GONE);
    }
}
