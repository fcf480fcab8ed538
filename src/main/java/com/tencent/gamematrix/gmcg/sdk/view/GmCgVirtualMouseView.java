/*
 * Draws a software mouse cursor as an ImageView placed through FrameLayout margins. Construction
 * loads a built-in base64 icon and hides the view. move puts the icon's hot spot on the given
 * point and shows the view; a runnable re-posted on the view hides it once five seconds pass with
 * no move. updateIcon swaps the bitmap, size and hot spot and re-applies the layout. Touch events
 * are never consumed.
 */
package com.tencent.gamematrix.gmcg.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

/**
 * 自绘鼠标控件
 */
public class GmCgVirtualMouseView extends ImageView {
    private static final String TAG = GmCgVirtualMouseView.class.getSimpleName();

    public GmCgVirtualMouseView(Context context) {
        super(context);
        // Assigned before init so that updateIcon can decode it; as a final field it must be set
        // in the constructor.
        defaultBase64Img = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAADvSURBVFhH7ZKxCsIwFEVfpbgYf8C/cPIr/EV/wo516Sa4iFBdi0OLk2BBxUHfTVJq1erSJCA5UEheA/f0pkQkcgrCCS9cAYHBwqGEyO+MQwklABxJ1ALAgURTAFiWeBcAFiU+CwBLEu0Cl+vNhkS7ADgeT6YlvguAojiYlPgtALJsryS6pylQlme9qn7Cl6d7agGEEw3LeRTLPQfGFPSn+qAplEAVru5ZbDCTtfNaHzSFyJvhTCCiJFnCgVsQkdkW5L0+hQPVwhYCabpDC2v9xiL85QiXLZBY6alNeiO0wA3NiMKxHno8Ho/H828QPQCb01yyrCZLkQAAAABJRU5ErkJggg==";
        init();
    }

    private final String defaultBase64Img;
    private final int defaultWidth = 32;
    private final int defaultHeight = 32;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mHotSpotX = 0;
    private int mHotSpotY = 0;
    private int mAxisX = 0;
    private int mAxisY = 0;

    /**
     * One params instance is reused and changed on every layout update; its 32 by 32 starting size
     * is replaced by the icon size in updateLayoutParams.
     */
    private final FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
            defaultWidth,
            defaultHeight
    );

    private long lastMoveTimestamp = 0L;

    private final long autoHideDelay = 5 * 1000L;
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShow()) {
                // True once more than autoHideDelay has passed since the last move, e.g. last move
                // at 1000 ms and now 6001 ms; otherwise the check runs again after another five
                // seconds.
                boolean hasMovedForDelay = System.currentTimeMillis() > lastMoveTimestamp + autoHideDelay;
                if (hasMovedForDelay) {
                    hide();
                } else {
                    postDelayed(autoHideRunnable, autoHideDelay);
                }
            }
        }
    };

    /**
     * 汇集移动后视觉上需要处理的逻辑
     */
    private void checkStatusAfterMove() {
        lastMoveTimestamp = System.currentTimeMillis();
        // The hide timer restarts only when the cursor was hidden, with any pending check removed
        // first; while it is visible, moves only refresh the timestamp the running timer reads.
        if (!isShow()) {
            show();
            removeCallbacks(autoHideRunnable);
            postDelayed(autoHideRunnable, autoHideDelay);
        }
    }

    /**
     * 初始化。如：预加载固定硬编码默认图标。
     */
    private void init() {
        updateIcon(
                defaultBase64Img,
                defaultWidth, defaultHeight,
                0, 0
        );
        hide();
    }

    /**
     * 隐藏
     */
    private void hide() {
        setVisibility(android.view.View.GONE);
    }

    /**
     * 是否展示中
     */
    private boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 展示
     */
    private void show() {
        setVisibility(android.view.View.VISIBLE);
    }

    /**
     * 更新layoutParams
     */
    private void updateLayoutParams() {
        mLayoutParams.gravity = Gravity.TOP;
        mLayoutParams.width = mWidth;
        mLayoutParams.height = mHeight;
        // todo 待测试。这里 0,0 应用的是鼠标热区还是图片中心点(发现有这个属性就行了)
        mLayoutParams.topMargin = mAxisY - mHotSpotY;
        mLayoutParams.leftMargin = mAxisX - mHotSpotX;
        // todo 需确认 gravity 和 margin 一起设置，此处的使用 gravity top 能否让位移生效
        setLayoutParams(mLayoutParams);
    }

    /**
     * 移动
     *
     * @param updateAxisX X 轴
     * @param updateAxisY Y 轴
     */
    public void move(float updateAxisX, float updateAxisY) {
        // Coordinates are truncated toward zero, so 10.9 becomes 10.
        mAxisX = (int) updateAxisX;
        mAxisY = (int) updateAxisY;
        updateLayoutParams();

        checkStatusAfterMove();
    }

    /**
     * 更新鼠标图标
     *
     * @param iconBase64String base64 格式的图片串
     * @param width            宽度
     * @param height           高度
     * @param hotSpotX         热区 X 轴坐标
     * @param hotSpotY         热区 Y 轴坐标
     */
    public void updateIcon(
            String iconBase64String,
            float width,
            float height,
            float hotSpotX,
            float hotSpotY
    ) {
        try {
            byte[] decodedString = Base64.decode(iconBase64String, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // decodeByteArray returns null for data it cannot decode; throwing here keeps the old
            // bitmap, size and hot spot, since those fields are set only after a successful
            // decode.
            if (decodedByte == null) {
                throw new Exception("decode byteArray to Bitmap failed");
            }

            setImageBitmap(decodedByte);

            mWidth = (int) width;
            mHeight = (int) height;
            mHotSpotX = (int) hotSpotX;
            mHotSpotY = (int) hotSpotY;

            updateLayoutParams();

        } catch (Exception e) {
            CGLog.e(TAG, "Error updating icon: " + e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the cursor never handles input itself.
        return false;
    }
}
