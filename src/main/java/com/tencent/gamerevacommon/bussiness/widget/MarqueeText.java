/*
 * Text view that scrolls its text as a marquee while it is visible, without real focus: isFocused
 * reports visibility and focus changes are ignored. Each visibility change turns the marquee on or
 * off at once and also schedules one idle handler, replacing any pending one, that applies the
 * final state when the queue goes idle. When the theme_is_visiable_marquee attribute is true, that
 * idle handler turns the marquee off even while the view is visible.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;

public class MarqueeText extends AppCompatTextView {
    private static final String TAG = MarqueeText.class.getSimpleName();

    private boolean isMarqueeEnable = false;

    /**
     * Records whether marquee ellipsizing is applied; setMarqueeEnable keeps it equal to
     * isMarqueeEnable.
     */
    private boolean isMarqueeing = false;

    /**
     * Read once from XML; false when the view is built in code.
     */
    private boolean isVisiableMarqueeEnable;

    public MarqueeText(Context context) {
        super(context);
        init(context, null);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    // 可见时视为获得焦点，使跑马灯无需真实焦点也能滚动
    @Override
    public boolean isFocused() {
        // TextView runs a marquee only while it counts as focused or selected, so tying focus to
        // visibility starts scrolling whenever the view is shown.
        return getVisibility() == View.VISIBLE;
    }


    // 忽略焦点变化，避免跑马灯状态被焦点切换打断
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeText);
            isVisiableMarqueeEnable = typedArray.getBoolean(R.styleable.MarqueeText_theme_is_visiable_marquee, false);
            typedArray.recycle();
        }
    }

    public void setMarqueeEnable(boolean flag) {
        // An unchanged flag does nothing, so repeated visibility callbacks don't reset the
        // ellipsize or restart scrolling.
        if (isMarqueeEnable != flag) {
            isMarqueeEnable = flag;
            if (flag) {
                if (!isMarqueeing) {
                    UfoLog.d(TAG, "MarqueeText/setMarqueeEnable: now start marquee");
                    setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // The marquee scrolls three times and then stops; disabling goes back to an
                    // end ellipsis with a repeat limit of 0.
                    setMarqueeRepeatLimit(3);
                }
                isMarqueeing = true;

            } else {
                if (isMarqueeing) {
                    UfoLog.d(TAG, "MarqueeText/setMarqueeEnable: now stop marquee");
                    setEllipsize(TextUtils.TruncateAt.END);
                    setMarqueeRepeatLimit(0);
                }
                isMarqueeing = false;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Applied at once, then possibly overridden when the idle handler below runs.
        setMarqueeEnable(visibility == VISIBLE);
        // Dropping the pending handler first means only the handler for the latest visibility
        // change runs.
        if (mChangeMarqueRunnable != null) {
            HandlerUtils.removeIdleHandler(mChangeMarqueRunnable);
        }
        mChangeMarqueRunnable = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (isVisiableMarqueeEnable) {
                    setMarqueeEnable(false);
                } else {
                    // Each handler captures the visibility it was created with, so it applies that
                    // value and not a later one.
                    setMarqueeEnable(visibility == VISIBLE);
                }
                // Returning false removes the idle handler after one run.
                return false;
            }
        };
        HandlerUtils.addIdleHandler(mChangeMarqueRunnable);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Same scheduling as in onVisibilityChanged, but with the value passed to this call.
        if (mChangeMarqueRunnable != null) {
            HandlerUtils.removeIdleHandler(mChangeMarqueRunnable);
        }
        mChangeMarqueRunnable = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (isVisiableMarqueeEnable) {
                    setMarqueeEnable(false);
                } else {
                    setMarqueeEnable(visibility == VISIBLE);
                }
                return false;
            }
        };
        HandlerUtils.addIdleHandler(mChangeMarqueRunnable);
    }

    /**
     * Holds the most recently scheduled idle handler so it can be removed before a new one is
     * added or on detach.
     */
    private MessageQueue.IdleHandler mChangeMarqueRunnable;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending handler keeps it from changing the marquee after the view has left
        // its window.
        if (mChangeMarqueRunnable != null) {
            HandlerUtils.removeIdleHandler(mChangeMarqueRunnable);
        }
    }
}
