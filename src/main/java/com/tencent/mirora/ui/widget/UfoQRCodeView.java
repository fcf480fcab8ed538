/*
 * Shows a QR code image with a tip line, a login-tip image and a background, and lets callers
 * switch the code between normal size and a 1.2x zoom. transScale and transDefault animate the
 * code and swap the tip text. Both keep mScaled in step, so isNormalSize reports the current
 * state. setQrcode supplies the bitmap, and onDetachedFromWindow releases the images when the view
 * leaves the window.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.utils.ViewSettingUtils;

/**
 * 二维码展示
 */
public class UfoQRCodeView extends RelativeLayout {

    private TextView     mTvQrcodeTips;
    private ImageView    mQrCodeView;
    private TvImageView mIvLoginTips;
    private TvImageView  mIvBg;
    /**
     * True while the code is at normal size: transDefault sets it, transScale clears it, and
     * isNormalSize returns it.
     */
    private boolean      mScaled = true;

    private static final int DEFAULT_TRAN_DUR_ANIM = 300;
    private static final int DEFAULT_SCANNING_TRAN_DUR_ANIM = 2000;
    private static final float SCALED = 1.2f;
    private static final float DEFAULT = 1.0f;

    public UfoQRCodeView(Context context) {
        this(context, null);
    }

    public UfoQRCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoQRCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.qrcode_view, this);

        mTvQrcodeTips = findViewById(R.id.tv_qrcode_tip);
        mQrCodeView = findViewById(R.id.iv_qrcode);
        mIvLoginTips = findViewById(R.id.iv_login_tips);
        mIvBg = findViewById(R.id.iv_bg);
        // Focusable and clickable so the view can take focus and receive remote-control key and
        // click events.
        setFocusable(true);
        setClickable(true);
        setDefaultTips();

        // If decoding either background image runs out of memory, the error is printed and the
        // view carries on without that background.
        try {
            mIvLoginTips.setBackgroundResource(R.drawable.drawable_qrcode_login_tip);
            mIvBg.setBackgroundResource(R.drawable.drawable_general_bg);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大
     */
    public void transScale() {
        // Only the QR image is scaled, around its own centre, from whatever scale it has to 1.2
        // over 300 ms; the tip text and the backgrounds do not move.
        mQrCodeView.animate()
                .scaleX(SCALED).scaleY(SCALED)
                .setDuration(DEFAULT_TRAN_DUR_ANIM)
                .start();
        mTvQrcodeTips.setText("点击遥控器按【返回】缩小");
        mScaled = false;
    }


    /**
     * 缩小
     */
    public void transDefault() {
        // Shrinking returns the code to its original position and size.
        mQrCodeView.animate().translationY(0)
                .scaleX(DEFAULT).scaleY(DEFAULT)
                .setDuration(DEFAULT_TRAN_DUR_ANIM)
                .start();
        // Restores the default tip text and its highlight, the same text that init sets.
        setDefaultTips();
        mScaled = true;
    }

    private void setDefaultTips() {
        mTvQrcodeTips.setText("请使用QQ或者微信扫码登录\n点击遥控器【OK】或【A】放大");
        // Highlights the given substring of the tip text in the given colour; the substring passed
        // here is part of the text set just above.
        ViewSettingUtils.setHighTextView(mTvQrcodeTips, "QQ或者微信扫码登录", Color.parseColor("#FFE95A04"));
    }

    public boolean isNormalSize() {
        return mScaled;
    }

    public void setQrcode(Bitmap bitmap) {
        // The bitmap becomes the image view's background rather than its image content.
        mQrCodeView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIvLoginTips != null) {
            mIvLoginTips.clearImage();
        }
        if (mIvBg != null) {
            mIvBg.clearImage();
        }
        if (mQrCodeView != null) {
            mQrCodeView.setImageDrawable(null);
        }
    }
}
