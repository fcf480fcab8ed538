/*
 * Draws an image view with a second bitmap over it that reveals its left portion in proportion to
 * a progress value from 0 to 100. setProcess clamps the value and requests a redraw. draw paints
 * the normal image first and then the matching slice of the bitmap on top.
 */
package com.tencent.mirora.zennorio.config.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.mirora.R;

public class ProcessImageView extends AppCompatImageView {
    public ProcessImageView(Context context) {
        super(context);
        init(context);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProcessImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Paint paint;
    private int process;
    /**
     * Decoded once per view in init from a fixed mipmap resource and reused on every draw.
     */
    private Bitmap bmp;

    public void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_game_config_icon_download_selected);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Source and destination widths scale by the same percentage using integer division. For
        // example, with an 80px bitmap, a 120px view and process 25, pixels 0–20 of the bitmap are
        // stretched over 0–30 of the view. At 0 both rects are empty, so nothing is overlaid.
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth() * process / 100, bmp.getHeight()), new Rect(0, 0, getWidth() * process / 100, getHeight()), paint);
        canvas.restore();
    }

    /**
     * Out-of-range input is clamped rather than rejected, so -5 becomes 0 and 150 becomes 100.
     * invalidate then schedules a redraw with the new slice.
     */
    public void setProcess(int process) {
        if (process < 0) {
            process = 0;
        }
        if (process > 100) {
            process = 100;
        }
        this.process = process;
        invalidate();
    }

    public int getProcess() {
        return process;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before the int cast.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero, unlike dp2px.
        return (int) (pxValue / scale);
    }
}
