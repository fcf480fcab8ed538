/*
 * Draws a main title and a subtitle onto a transparent SurfaceView placed above its window, and
 * hides the part of the text that lies left of a moving overlay edge. Surface callbacks set
 * mSurfaceCreated, and drawFrame draws nothing until the surface exists. updateOverLayer redraws
 * on the calling thread, while the two text setters post a redraw to the UI thread. Size and
 * margin setters only store values, which take effect at the next frame.
 */
package com.tencent.ams.music.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class ShakeScrollTextSurfaceView extends SurfaceView implements SurfaceHolder.Callback, IShakeScrollTextView {

    private static final String TAG = "ShakeScrollTextView";

    private final SurfaceHolder mHolder;
    private final byte[] mRenderLock = new byte[0];
    /**
     * Written by the SurfaceHolder callbacks and read by drawing code that may run on another
     * thread, hence volatile. While false, no canvas is locked.
     */
    private volatile boolean mSurfaceCreated = false;
    private volatile boolean mClearCanvasWhenStop = false;

    // main title (single line)
    private int mTextMarginLeft;
    private int mTextMarginTop;
    private TextPaint mMainTitlePaint;
    private String mMainTitleText;

    // sub text (single line)
    private int mTextMarginBottom;
    private TextPaint mSubTitlePaint;
    private String mSubTitleText;

    // scroll ball
    private int mScrollBallRadius;

    // container width
    private int mContainerWidth;
    private int mOverLayerWidth;

    public ShakeScrollTextSurfaceView(Context context) {
        super(context);
        mHolder = getHolder();
        init();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setContainerWidth(int containerWidth) {
        this.mContainerWidth = containerWidth;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setLeading(int leading) {

    }

    @Override
    public void setMainTextSize(float textSize) {
        mMainTitlePaint.setTextSize(textSize);
    }

    @Override
    public void setMainTitleText(String text) {
        mMainTitleText = text;
        // Posting moves the redraw to the UI thread, so this setter can be called from any thread.
        // If the surface does not exist yet, the posted frame does nothing and surfaceCreated
        // draws the text later.
        post(new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        });
    }

    @Override
    public void setScrollBallRadius(int ballOffset) {
        mScrollBallRadius = ballOffset;
    }

    @Override
    public void setSubTextSize(float textSubTextSize) {
        mSubTitlePaint.setTextSize(textSubTextSize);
    }

    @Override
    public void setSubTitleText(String text) {
        mSubTitleText = text;
        post(new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        });
    }

    @Override
    public void setTextBottomMargin(int margin) {
        mTextMarginBottom = margin;
    }

    @Override
    public void setTextLeftMargin(int margin) {
        mTextMarginLeft = margin;
    }

    @Override
    public void setTextTopMargin(int margin) {
        mTextMarginTop = margin;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "renderCreate");
        // The flag is set before drawing, so the first frame shows any text and overlay width that
        // were set before the surface existed.
        mSurfaceCreated = true;
        drawFrame();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "renderChanged");
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "renderDestroy");
        mSurfaceCreated = false;
        mClearCanvasWhenStop = true;
    }

    @Override
    public void updateOverLayer(int distance) {
        Log.d(TAG, "onDrawFrame, distance: " + distance);
        // Each distance update redraws synchronously on the caller's thread. For example, distance
        // 120 hides text in x 0..119.
        mOverLayerWidth = distance;
        drawFrame();
    }

    /**
     * Synchronized on the view, so two frames never hold the canvas at once. Every frame starts by
     * wiping the surface, so text from the previous frame does not stay visible. Unlocking in
     * finally releases the canvas even when drawing throws.
     */
    private synchronized void drawFrame() {
        if (!mSurfaceCreated) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = lockCanvas();
            if (canvas != null) {
                clearCanvas(canvas);
                // Checked again after locking because surfaceDestroyed can run on another thread
                // between the first check and lockCanvas returning.
                if (mSurfaceCreated) {
                    // 只有当前没有被删除时绘制
                    onDrawFrame(canvas);
                } else {
                    clearCanvas(canvas);
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "unlockCanvasAndPost error.", t);
        } finally {
            if (canvas != null) {
                try {
                    unlockCanvasAndPost(canvas);
                } catch (Throwable t) {
                    Log.e(TAG, "unlock draw canvas error.", t);
                }
            }
        }
    }

    private Canvas lockCanvas() {
        if (mHolder == null) {
            return null;
        }
        return mHolder.lockCanvas();
    }

    private void unlockCanvasAndPost(Canvas canvas) {
        if (mHolder == null) {
            return;
        }
        mHolder.unlockCanvasAndPost(canvas);
    }

    private void init() {
        // With the TRANSPARENT format set below, only the drawn text shows over the content behind
        // this view.
        setZOrderOnTop(true);
        final SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
        mMainTitlePaint = new TextPaint();
        mMainTitlePaint.setColor(Color.WHITE);
        mMainTitlePaint.setAntiAlias(true);
        mSubTitlePaint = new TextPaint();
        mSubTitlePaint.setColor(Color.WHITE);
        mSubTitlePaint.setAntiAlias(true);
    }

    @SuppressLint("LongLogTag")
    public void clearCanvas() {
        Log.d(TAG, "clearCanvas");
        if (!mSurfaceCreated) {
            Log.w(TAG, "clearCanvas failed: surface destroyed");
            return;
        }
        synchronized (mRenderLock) {
            Canvas canvas = null;
            try {
                canvas = lockCanvas();
                if (canvas != null) {
                    clearCanvas(canvas);
                }
            } catch (Throwable t) {
                // failures while locking or clearing are ignored; the canvas is still released below
            } finally {
                if (canvas != null) {
                    try {
                        unlockCanvasAndPost(canvas);
                    } catch (Throwable t) {
                        Log.e(TAG, "clearCanvas unlock draw canvas error.", t);
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        Log.i(TAG, "destroy");
        clearCanvas();
    }

    private void onDrawFrame(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.save();
        Log.d(TAG, "onDrawFrame, overLayerWidth: " + mOverLayerWidth + ", container: ");

        // This is the area covered by the overlay: full height, from x 0 to mOverLayerWidth. With
        // a width of 0 the rect is empty and nothing is hidden.
        Rect rect = new Rect(0, 0, mOverLayerWidth, getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutRect(rect);
        } else {
            // Before API 26, XOR of the full clip with the rect leaves everything outside the
            // rect, which matches clipOutRect.
            canvas.clipRect(rect, Region.Op.XOR);
        }
        // draw main title (single line)
        drawMainTitle(canvas);
        // draw sub title (single line)
        drawSubTile(canvas);
        canvas.restore();
    }

    private void drawMainTitle(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (!TextUtils.isEmpty(mMainTitleText)) {
            // The text is cut with a trailing ellipsis so that it fits between the text left edge
            // and the view's right edge.
            CharSequence text = TextUtils.ellipsize(mMainTitleText, mMainTitlePaint, getTextLayoutWidth(),
                    TextUtils.TruncateAt.END);
            // fontMetrics.top is negative (it is measured above the baseline), so the top of the
            // glyphs lands at mTextMarginTop. For example, top -30 and margin 10 give a baseline
            // of 40.
            float baseY = -mMainTitlePaint.getFontMetrics().top + mTextMarginTop;
            canvas.drawText(text, 0, text.length(), getTextLeft(), baseY, mMainTitlePaint);
        }
    }

    private void drawSubTile(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (!TextUtils.isEmpty(mSubTitleText)) {
            CharSequence text = TextUtils.ellipsize(mSubTitleText, mSubTitlePaint, getTextLayoutWidth(),
                    TextUtils.TruncateAt.END);
            // The lowest glyph extent sits mTextMarginBottom above the view bottom. For example,
            // height 200, margin 10 and fontMetrics.bottom 8 give a baseline of 182.
            float baseY = getHeight() - mTextMarginBottom - mSubTitlePaint.getFontMetrics().bottom;
            canvas.drawText(text, 0, text.length(), getTextLeft(), baseY, mSubTitlePaint);
        }
    }

    private void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            // CLEAR mode with color 0 resets every pixel to fully transparent instead of painting
            // over it.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
    }

    private int getTextLayoutWidth() {
        return getWidth() - getTextLeft();
    }

    private int getTextLeft() {
        // The text starts left of the margin by the ball radius. For example, margin 40 and radius
        // 12 put the text at x 28, which leaves a layout width of the view width minus 28.
        return mTextMarginLeft - mScrollBallRadius;
    }
}
