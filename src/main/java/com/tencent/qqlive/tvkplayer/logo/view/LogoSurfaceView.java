/*
 * Provides a translucent SurfaceView that holds watermark drawings and sizes itself to the video's
 * aspect ratio. setVideoSize stores the video size and a mode, then requests a new layout.
 * onMeasure picks the size, mostly through applyScale's aspect fit. The surface callbacks keep a
 * ready flag that callers read before drawing.
 */
package com.tencent.qqlive.tvkplayer.logo.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

/**
 * 水印使用的SurfaceView控件
 */
public class LogoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private int           videoWidth;
    private int           videoHeight;
    private int           scaleMode;
    private boolean	surfaceReady = false;

    public LogoSurfaceView(Context context) {
        super(context);
        this.setupSurface();
        getHolder().addCallback(this);
    }

    private void setupSurface() {
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // The surface sits on the media-overlay layer only below API 26; from API 26 on it uses
        // the normal surface layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.setZOrderMediaOverlay(false);
        } else {
            this.setZOrderMediaOverlay(true);
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight, int scaleMode) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.scaleMode = scaleMode;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a positive video size is set, the view measures like a plain SurfaceView.
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // getDefaultSize yields the spec size under AT_MOST or EXACTLY, and the video dimension
        // only when the spec is UNSPECIFIED.
        int widthSpecSize = getDefaultSize(videoWidth, widthMeasureSpec);
        int heightSpecSize = getDefaultSize(videoHeight, heightMeasureSpec);
        float temp = 1.0f;
        if (TVKMediaPlayerConfig.PlayerConfig.is_logo_position_fixed.getValue()) {
            //配置为固定位置，不需要自动跟随画面
            applyScale(widthSpecSize, heightSpecSize, 1.0f);
        } else {
            switch (scaleMode) {
                case 2:
                case 1:
                    // Modes 1 and 2 take the full spec box; the setMeasuredDimension call
                    // overrides whatever super.onMeasure recorded.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    setMeasuredDimension(widthSpecSize, heightSpecSize);
                    break;
                case 6:
                    // When the video is narrower than the box, temp reduces to
                    // videoHeight/videoWidth. For example, 720x1280 in 1920x1080 gives temp 1.778,
                    // applyScale fits 607x1080, and the result is 1079x1920.
                    if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                        temp = heightSpecSize / ((float) videoWidth / (float) videoHeight * (float) heightSpecSize);
                    }
                    applyScale(widthSpecSize, heightSpecSize, temp);
                    break;
                case 0:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                default:
                    applyScale(widthSpecSize, heightSpecSize, 1.0f);
                    break;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    /**
     * The controller reads this before locking the canvas; it is false before surfaceCreated and
     * after surfaceDestroyed.
     */
    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    /**
     * Fits the video's aspect ratio inside the box by shrinking one side with integer division,
     * then multiplies both sides by temp. A 1920x1080 video in a 1000x1000 box at temp 1 gives
     * 1000x562.
     */
    private void applyScale(int widthSpecSize, int heightSpecSize, float temp) {
        int width = widthSpecSize;
        int height = heightSpecSize;
        if (videoWidth * height > width * videoHeight) {
            height = videoHeight * width / videoWidth;
        } else if (videoWidth * height < width * videoHeight) {
            width = videoWidth * height / videoHeight;
        }
        setMeasuredDimension((int) (width * 1 * temp), (int) (height * 1 * temp));
    }
}
