/*
 * A FrameLayout that holds one content child plus two inflated status overlays, a close notice and
 * a closed page, and switches between them by an integer status (0 content, 1 notice over content,
 * 2 closed page instead of content). The constructor inflates and adds both overlays first, and
 * every addView and addViewInLayout overload then records the first other child as contentView.
 * setStatus hides both overlays, brings the chosen one to the front and sets the content's
 * visibility. Children are placed by gravity without padding unless one is the fixedView; an
 * optional ViewDragHelper takes over touch and settling, and a grayscale flag desaturates drawing.
 */
package com.tencent.gamermm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.tencent.mirora.R;

import app.core.StyleableAttrs;
import app.text.span.GamerViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GamerPageTopLayout extends FrameLayout {

    // 0: 内容, 1: 即将关服, 2: 已关服
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentStatus{}

    public View contentView;
    public View serverCloseNoticeView; // 即将关服显示的 VIEW
    public View serverClosedView; // 已经关服时显示的VIEW

    /**
     * Current status, 0 by default; setStatus compares against it, so a call with the same value
     * changes no views.
     */
    public @ContentStatus
    int status = 0;

    /**
     * Null unless assigned from outside; when set it takes over touch interception, touch handling
     * and settle scrolling.
     */
    public ViewDragHelper dragHelper;
    /**
     * When this child is met in onLayout it is placed at fixedLeft/fixedTop with
     * fixedWidth/fixedHeight instead of by gravity; the four values are in this layout's
     * coordinates.
     */
    public View fixedView;
    public int fixedLeft;
    public int fixedTop;
    public int fixedWidth;
    public int fixedHeight;
    /**
     * When true, both draw and dispatchDraw render through a layer painted with grayPaint.
     */
    public boolean grayscale = false;
    public Paint grayPaint; // 灰度效果

    public GamerPageTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // A saturation of 0 turns the matrix into a grayscale conversion; the paint is later given
        // to saveLayer so the filter applies to the whole layer when it is composited.
        grayPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        grayPaint.setColorFilter(f);

        // The status views are created in the constructor, before any XML children are added, so
        // they already exist when acceptsAsContent checks those children.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.GamerPageTopLayout);
        createNoticeView(context, a);
        createClosedView(context, a);
        a.recycle();
    }

    @Override
    public void addView(View child) {
        // Each add path records the child as content if acceptsAsContent allows it, before the
        // framework adds it.
        if (acceptsAsContent(child)) {
            contentView = child;
        }
        super.addView(child);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (acceptsAsContent(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    public final void createNoticeView(Context context, TypedArray a) {
        // Attribute index 1 picks the notice layout, with a built-in default; index 0 is a bottom
        // margin that is 0 when unset.
        int layoutId = a.getResourceId(1, R.layout.content_status_server_close_notice);
        float noticeBottomHeight = a.getDimension(0, 0);
        // Inflating against this parent without attaching yields FrameLayout.LayoutParams, which
        // the cast on the next line depends on.
        serverCloseNoticeView = LayoutInflater.from(context).inflate(layoutId, this, false);
        FrameLayout.LayoutParams lp = (LayoutParams) serverCloseNoticeView.getLayoutParams();
        lp.setMargins(0, 0, 0, (int) noticeBottomHeight);
        // The field is assigned before addView, so acceptsAsContent rejects this view and
        // contentView stays null.
        addView(serverCloseNoticeView, serverCloseNoticeView.getLayoutParams());
        serverCloseNoticeView.setVisibility(GONE);
    }

    public final void createClosedView(Context context, TypedArray a) {
        // Attribute index 2 picks the closed layout, with a built-in default.
        int resId = a.getResourceId(2, R.layout.content_status_server_closed);
        serverClosedView = LayoutInflater.from(context).inflate(resId, this, false);
        addView(serverClosedView);
        serverClosedView.setVisibility(GONE);
    }

    @Override
    public void computeScroll() {
        if (dragHelper != null) {
            // continueSettling returns true while the helper is still moving a view; invalidate
            // asks for another frame, which calls computeScroll again until settling ends.
            if( dragHelper.continueSettling(true)) {
                invalidate();
            }
        }
    }

    public final boolean acceptsAsContent(View child) {
        // Accepts a child only when no content is recorded yet or it is the recorded one, and it
        // is neither status view. For example, with views A then B added, contentView ends up A
        // and B is ignored.
        return (contentView == null || contentView == child)
                && child != serverCloseNoticeView
                && child != serverClosedView;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (grayscale) {
            // saveLayer draws into an offscreen layer, and restore composites it through
            // grayPaint, so everything drawn in between comes out desaturated.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (grayscale) {
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Places one child by its gravity inside a box of right-left by bottom-top measured from this
     * layout's own origin, using margins but no padding; GONE children are skipped. forLeftLayout
     * makes right gravity fall back to x 0, and onLayout always passes false.
     */
    public final void layoutChild(View child, boolean isNhDispatch, int left, int top, int right, int bottom, boolean forLeftLayout) {
        int childLeft;
        int childTop;
        if (child.getVisibility() == GONE) {
            return;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();

        int gravity = lp.gravity;
        // Children without gravity go to the top-left corner, as in FrameLayout.
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            gravity = Gravity.TOP | Gravity.START;
        }

        final int absoluteGravity;
        // Before API 17 there is no layout direction, so horizontal placement always takes the
        // left branch; vertical gravity still comes from the child.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            absoluteGravity = Gravity.TOP | Gravity.START;
        } else {
            absoluteGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        }
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Example: box width 1080, child width 200 and no margins give (1080-200)/2 = 440.
                childLeft = (right - left - width) / 2 +
                        lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.RIGHT:
                if (forLeftLayout) { // 左侧布局,按父布局左侧处理
                    childLeft = 0;
                } else {
                    // Example: box width 1080, child width 200 and rightMargin 16 give 1080-200-16
                    // = 864.
                    childLeft = right - left - width - lp.rightMargin;
                }
                break;
            case Gravity.LEFT:
            default:
                childLeft = lp.leftMargin;
        }

        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = (bottom - top - height) / 2 +
                        lp.topMargin - lp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                // Example: box height 1920, child height 100 and bottomMargin 0 give 1820.
                childTop = bottom - top - height - lp.bottomMargin;
                break;
            case Gravity.TOP:
            default:
                childTop = lp.topMargin;
        }
        child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }

    public final void hideStatusViews() {
        // Both views are created in the constructor, so they are non-null here.
        serverCloseNoticeView.setVisibility(GONE);
        serverClosedView.setVisibility(GONE);
    }

    public @ContentStatus
    int getStatus() {
        return status;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A content child must have been added by the time the view is attached, otherwise this
        // throws.
        if (contentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        }
        setStatus(status);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper != null) {
            // With a drag helper present, it alone decides whether to take the gesture from the
            // children.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // The fixed view bypasses gravity layout entirely; every other child goes through
            // layoutChild.
            if (fixedView != null && child == fixedView) {
                int left = fixedLeft;
                int top = fixedTop;
                child.layout(left, top, left + fixedWidth, top + fixedHeight);
                continue;
            }
            layoutChild(child, changed, l, t, r, b, false);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper != null) {
            // Every event is fed to the drag helper and reported as consumed, so the rest of the
            // gesture keeps arriving here.
            dragHelper.processTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 修改状态
     *
     * @param contentStatus 0: 内容, 1: 即将关服, 2: 已关服
     */
    public void setStatus(@ContentStatus int contentStatus) {
        // A repeated status is ignored, so overlays are only rearranged on a real change.
        if (contentStatus != getStatus()) {
            status = contentStatus;
            // Both overlays are hidden first so that only the one for the new status is visible
            // afterwards.
            hideStatusViews();
            switch (contentStatus) {
                // Status 1 shows the notice view above the content and keeps the content visible.
                case 1:
                    // 即将关服时不切换显示的 VIEW
                    serverCloseNoticeView.bringToFront();
                    serverCloseNoticeView.setVisibility(VISIBLE);
                    if (contentView != null) {
                        contentView.setVisibility(VISIBLE);
                    }
                    break;

                case 2:
                    // The closed view replaces the content: it is brought to the front and the
                    // content is hidden.
                    serverClosedView.bringToFront();
                    serverClosedView.setVisibility(VISIBLE);
                    contentView.setVisibility(GONE);
                    break;

                default:
                    // Any other value, such as 0, leaves both overlays hidden and the content
                    // visible.
                    if (contentView != null) {
                        contentView.setVisibility(VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * 游戏即将关服
     */
    public void setStatusAsServerCloseNotice(String closeReason) {
        // The reason text is filled in before the status changes; if the status is already 1, only
        // the text changes.
        GamerViewHolder
                .create(serverCloseNoticeView)
                .setText(R.id.id_tv_server_notice, closeReason)
                .setOnClickListener(R.id.id_btn_server_notice_close, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击关闭按钮不做处理
                    }
                });
        setStatus(1);
    }

    /**
     * 设置游戏已经关服的 STATUS
     */
    public void setStatusAsServerClosed(String closedReason) {
        // Same pattern as the notice: set the reason text, then switch to status 2.
        GamerViewHolder.create(serverClosedView).setText(R.id.id_tv_server_closed_reason, closedReason);
        setStatus(2);
    }

    @Override
    public void addView(View child, int index) {
        if (acceptsAsContent(child)) {
            contentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (acceptsAsContent(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (acceptsAsContent(child)) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (acceptsAsContent(child)) {
            contentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (acceptsAsContent(child)) {
            contentView = child;
        }
        super.addView(child, width, height);
    }
}
