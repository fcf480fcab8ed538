/*
 * Lets a VideoView fit one side to its container and derive the other side from the video size
 * given through setSize. Until both stored sizes are positive, or when neither layout dimension is
 * WRAP_CONTENT, measuring is left to VideoView unchanged.
 */
package com.tencent.zxsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.VideoView;

import com.tencent.zxsdk.util.LogUtil;

// 适配原始视频宽高使用
public class ZxVideoView extends VideoView {
    private int mWidth = 0;
    private int mHeight = 0;

    public ZxVideoView (Context context) {
        super(context);
    }

    public ZxVideoView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZxVideoView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 设置视频宽高
    public void setSize (int w, int h) {
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.d("MyTag","ZxVideoView onMeasure");
        if (mWidth > 0 && mHeight > 0) {
            // Width wraps: the height spec sets the scale against mWidth and the width becomes
            // mHeight times it; for example, height 1280, mWidth 640 and mHeight 480 give scale 2
            // and width 960.
            if (getLayoutParams().width == WindowManager.LayoutParams.WRAP_CONTENT) {
                float scale = (float)MeasureSpec.getSize(heightMeasureSpec) / (float)mWidth;
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int)((float)mHeight * scale), MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            } else if (getLayoutParams().height == WindowManager.LayoutParams.WRAP_CONTENT) {
                // Height wraps: the scale is the width size over mHeight and the height is mWidth
                // times it; for example, width 720, mHeight 480 and mWidth 640 give scale 1.5 and
                // height 960.
                float scale = (float)MeasureSpec.getSize(widthMeasureSpec) / (float)mHeight;
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((int)((float)mWidth * scale), MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
