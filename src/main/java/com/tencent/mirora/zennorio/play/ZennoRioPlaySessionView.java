/*
 * Drag layout that hosts the in-game bubble and its tip label. showBubble clears all children and
 * initBubble builds the tip TextView, adds the bubble hidden, adds the tip above it and creates
 * the BubbleTipsController, whose tip listener calls showTip. Touches go to the ViewDragHelper
 * made by the bubble: it can intercept, processes events, and keeps settling through
 * computeScroll. While isDragEnabled is true, showing the bubble and posting tips or messages are
 * skipped. Bubble fields stay null until initBubble, which is why most methods check them first.
 */
package com.tencent.mirora.zennorio.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.zennorio.config.BaseDragLayout;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.base.tools.log.impl.Logger;
import app.core.game.cloud.bubble.GameBubbleView;
import app.core.game.cloud.pip.PipModeManager;
import app.core.game.cloud.tips.BubbleTip;
import app.core.game.cloud.tips.BubbleTipsController;

public class ZennoRioPlaySessionView extends BaseDragLayout {


    /**
     * Made by the bubble in initBubble. While it is null, touch interception and handling fall
     * back to the superclass.
     */
    public ViewDragHelper dragHelper2;

    public ZennoRioPlaySessionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs at construction, so every session view keeps the screen on and starts with a dark
        // background.
        setupWindow();
    }

    // 区分application和picture in picture模式
    public boolean mActivityIsPip;

    @Override
    public boolean isDragEnabled() {
        // 小窗模式可移动
        if (mActivityIsPip) {
            Logger.info("BubbleDebug", "mActivityIsPip: true");
            return true;
        }

        Context context = getContext();
        if (context instanceof Activity) {
            boolean isInPipMode = PipModeManager.getInstance().isInPictureInPictureMode((Activity) context);
            Logger.info("BubbleDebug", "isInPictureInPictureMode: " + isInPipMode);
            return isInPipMode;
        }

        return false;
    }


    public void showBubble(GameBubbleView bubble) {

        // Returns only if the current bubble is still a child. Otherwise every child, including
        // any old tip view, is removed and rebuilt.
        if (bubbleView != null && indexOfChild(bubbleView) >= 0) {
            // 已经显示，不做处理
            return;
        }

        removeAllViews();
        initBubble(bubble);
    }

    /**
     * 显示气泡
     */
    public GameBubbleView bubbleView;


    /**
     * 显示气泡的提示语
     */
    public TextView tipsView;

    public BubbleTipsController bubbleController;

    public final void initBubble(GameBubbleView bubble) {

        // 气泡提示语
        tipsView = new TextView(getContext());
        tipsView.setBackgroundResource(2131230957);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // setPadding takes pixels, so these 25s are not scaled, unlike the dp margins below.
        tipsView.setPadding(25, 0, 25, 0);
        tipsView.setTextColor(ContextCompat.getColor(getContext(), 2131099804));

        bubbleView = bubble;
        dragHelper2 = bubble.createDragHelper(this);


        // A gravity is stored separately for landscape and portrait, with Gravity.START as the
        // default.
        String bubbleDirection = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                "game_bubble_direction_landscape" :
                "game_bubble_direction_portrait";
        int defaultGravity = GamerProvider.provideStorage().getIntStorage(null, bubbleDirection, Gravity.START);
        bubbleView.setBubbleGravity(defaultGravity);

        // Stays hidden until setBubbleVisible(true).
        bubbleView.setVisibility(View.GONE);
        // The bubble is added before the tip view, so the tip draws on top.
        addView(bubbleView, bubbleView.getLayoutParams());


        FrameLayout.LayoutParams tipLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLp.gravity = Gravity.TOP | Gravity.START;
        // Places the tip 54dp from the left and 103dp from the top.
        tipLp.leftMargin = DisplayUtil.DP2PX(54.0f);
        tipLp.topMargin = DisplayUtil.DP2PX(103.0f);
        addView(tipsView, tipLp);
        // initially hidden
        tipsView.setAlpha(0.0f);
        // make it clickable
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both the zero alpha and GONE apply. setBubbleVisible keeps the Boolean tag in step with
        // the bubble's requested visibility.
        tipsView.setVisibility(View.GONE);
        // 记录气泡是否可见
        tipsView.setTag(true);


        // Create the controller when bubbleView first initialized
        bubbleController = new BubbleTipsController(tipsView);

        bubbleController.setOnTipShowListener((BubbleTip tip) -> {
            // Show the new tip
            showTip(tip);
        });
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper2 != null) {
            // continueSettling returns true while the settle animation runs, and invalidate
            // schedules the next frame until it finishes.
            if (dragHelper2.continueSettling(true)) {
                invalidate();
            }
        }
    }

    /**
     * 全局窗口样式设置
     */
    public final void setupWindow() {
        setKeepScreenOn(true);
        setBackgroundColor(getResources().getColor(android.R.color.background_dark));
    }

    public void setBubbleCallback(BubbleTipsController.Callback callback) {
        if (bubbleController != null) {
            bubbleController.setCallback(callback);
        }
    }

    @Override
    public TextView getTipsView() {
        return tipsView;
    }

    /**
     * 更新显示气泡的位置和显示尺寸
     */
    public void onBubbleSizeChanged(int width, int height) {
        if (bubbleView != null) {
            bubbleView.updateBubbleLayout();
        }
    }


    /**
     * 收起气泡
     */
    public void onBubbleReleased() {
        if (bubbleView != null) {
            bubbleView.collapse();
        }
    }

    /**
     * 设置游戏滑块窗显示
     */
    public void setBubbleVisible(boolean visible) {
        // A show request is ignored while drag is enabled. A hide request always goes through.
        if (visible && isDragEnabled()) {
            return;
        }

        // The icon listener hears only about showing, not hiding.
        if (bubbleChangeListener != null && visible) {
            bubbleChangeListener.onChanged(BubbleChangeListener.BUBBLE_ICON_SHOW);
        }

        if (bubbleView != null) {
            bubbleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Hiding also forces the tip view GONE. Showing does not reveal the tip by itself.
        if (tipsView != null) {
            tipsView.setTag(visible);
            if (!visible) {
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    public void setBubbleTouchable(boolean touchable) {
        if (bubbleView != null) {
            bubbleView.setTouchable(touchable);
        }
    }


    public void postTip(BubbleTip tip) {
        // Tips are dropped while drag is enabled. Otherwise the listener is switched to the
        // dynamic icon before the tip is queued.
        if (isDragEnabled()) {
            return;
        }

        if (bubbleChangeListener != null) {
            bubbleChangeListener.onChanged(BubbleChangeListener.BUBBLE_ICON_DYNAMIC);
        }

        if (bubbleController != null) {
            bubbleController.postTip(tip);
        }
    }

    public void postMessage(CharSequence tips, long timeout) {
        // Same gating as postTip, but the message text and timeout are passed straight to the
        // controller.
        if (isDragEnabled()) {
            return;
        }

        if (bubbleChangeListener != null) {
            bubbleChangeListener.onChanged(BubbleChangeListener.BUBBLE_ICON_DYNAMIC);
        }

        if (bubbleController != null) {
            bubbleController.postMessage(tips, timeout);
        }
    }

    public void clearMessages() {
        if (bubbleController != null) {
            bubbleController.clearMessages();
        }
    }

    private void showTip(BubbleTip tip) {
        // Reached only through the controller listener set in initBubble, so tipsView and
        // bubbleView are non-null here.
        tipsView.setText(tip.text);
        bubbleView.showTips(tipsView, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper2 != null) {
            // Once the helper exists, interception is fully delegated and the superclass is no
            // longer consulted.
            return dragHelper2.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After the normal layout pass, a dragged bubble is put back at its stored bounds, so
        // relayout does not snap it back.
        if (bubbleView != null && bubbleView.hasCustomPosition()) {
            Logger.info("BubbleDebug", "bubbleLeft: " + bubbleView.getCurrentLeft() + "  bubbleTop: " + bubbleView.getCurrentTop()
                    + " bubbleRight: " + bubbleView.getCurrentRight() + " bubbleBottom: " + bubbleView.getCurrentBottom());
            bubbleView.layout(bubbleView.getCurrentLeft(), bubbleView.getCurrentTop(),
                    bubbleView.getCurrentRight(), bubbleView.getCurrentBottom());
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拖动处理出现的异常只记录日志，不向外抛出
        try {
            // The event is still passed to the superclass even if the drag helper throws.
            if (dragHelper2 != null) {
                dragHelper2.processTouchEvent(event);
            }
        } catch (Exception e) {
            Logger.error("ufo", e.getMessage(), e);
        }
        return super.onTouchEvent(event);
    }

    public void setActivityIsPip(boolean activityIsPip) {
        this.mActivityIsPip = activityIsPip;
    }


    public void setBubbleGone(boolean gone) {
        if (bubbleView != null) {
            // true hides the bubble and false restores it, with no effect before initBubble.
            if (gone) {
                bubbleView.hideBubble();
            } else {
                bubbleView.restoreBubble();
            }
        }
    }

    public void setBubbleGravity(int defaultGravity) {
        if (bubbleView == null) return;

        // Redraws so the new gravity shows at once.
        bubbleView.setBubbleGravity(defaultGravity);
        invalidate();
    }

    public void setBubbleOrientation(int orientation) {
        if (bubbleView == null) return;

        // Redraws after the orientation change.
        bubbleView.setBubbleOrientation(orientation);
        invalidate();
    }

    public BubbleChangeListener bubbleChangeListener;

    @Override
    public void setOnBubbleChangeListener(BubbleChangeListener bubbleChangeListener) {
        this.bubbleChangeListener = bubbleChangeListener;
    }

    /**
     * Status values: 1 when the bubble is shown, 2 when a tip or message is posted.
     */
    public interface BubbleChangeListener {

        int BUBBLE_ICON_SHOW = 1;

        /**
         * 气泡由静态变动态的显示
         */
        int BUBBLE_ICON_DYNAMIC = 2;

        void onChanged(int status);
    }


}
