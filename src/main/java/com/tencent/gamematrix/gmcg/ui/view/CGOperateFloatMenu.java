/*
 * A draggable floating menu: a round main button sits centered in this square container, and
 * tapping it spins the button and opens up to three labelled sub-items on the side facing away
 * from the parent edge the menu is docked to. Tapping the main button again, or tapping any
 * sub-item, collapses the menu. Callers chain setMainMenu, addSubMenu, setSubMenuClickListener and
 * then build, and the parent obtains the ViewDragHelper through initAndGetDragHelper and feeds its
 * touch events to it. Dragging is allowed only while collapsed and only when the touch lands on
 * the main button. On release the menu snaps to the nearest parent edge, and that edge decides the
 * sub-item layout on the next expand.
 */
package com.tencent.gamematrix.gmcg.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;

import com.tencent.gamematrix.gmcg.base.utils.CGDisplayUtil;
import com.tencent.gamematrix.gmcg.ui.R;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

public class CGOperateFloatMenu extends FrameLayout implements View.OnClickListener {

    /**
     * mCurStatus is read by tryCaptureView, so the menu cannot be dragged while expanded.
     */
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_EXPAND = 2;
    /**
     * Levels set on the container background; each one is applied when the matching rotation
     * animation ends.
     */
    private static final int BACKGROUND_LEVEL_DEFAULT = 1;
    private static final int BACKGROUND_LEVEL_EXPAND = 2;
    private int mCurStatus = STATUS_DEFAULT;

    /**
     * The edge the menu is docked to, set in onViewReleased and read by toggleToExpand to place
     * sub-items. RIGHT matches the initial mCurPosLeft computed in initView.
     */
    private static final int POSITION_LEFT = 1;
    private static final int POSITION_TOP = 2;
    private static final int POSITION_RIGHT = 3;
    private static final int POSITION_BOTTOM = 4;
    private int mCurPosition = POSITION_RIGHT;

    /**
     * Pixel radii set in initView. mExpandRadius is half the side of the square area the menu
     * claims, as getCurPosRight and getCurPosBottom add twice this value.
     */
    private int mExpandRadius;
    private int mMainMenuRadius;
    private int mSubMenuRadius;

    /**
     * Margins for one sub-item slot, given for a right-docked menu. a is the distance from the
     * container side facing away from the dock edge, and b runs along the dock edge.
     * toggleToExpand swaps or mirrors them for the other three edges.
     */
    private static class SubMenuItemOffset {
        int aInPixels;
        int bInPixels;

        SubMenuItemOffset(int aInPixels, int bInPixels) {
            this.aInPixels = aInPixels;
            this.bInPixels = bInPixels;
        }
    }

    /**
     * Default Offset!!
     */
    private List<SubMenuItemOffset> mSubMenuOffsets;
    /**
     * addSubMenu enforces this limit, and it equals the number of entries in mSubMenuOffsets, so
     * slot index i in toggleToExpand always has an offset.
     */
    private static final int MAX_SUB_MENU_COUNT = 3;

    @DrawableRes
    private int mDrawableResMainMenuDefault;
    @DrawableRes
    private int mDrawableResMainMenuExpand;

    /**
     * Last known top-left of the container in parent coordinates. For example, with a 1080 px
     * screen width, an expand radius of 300 px and a main radius of 60 px, the initial left is
     * 1080 − 360 = 720.
     */
    private int mCurPosLeft;
    private int mCurPosTop;
    /**
     * Becomes true on the first drag movement; nothing in this class resets it.
     */
    private boolean mPositionChanged = false;

    /**
     * Recomputed from every touch event that reaches this view, and read when the drag helper
     * decides whether to capture.
     */
    private boolean mShouldResponseToDrag = false;
    /**
     * Mirrors the helper's state, so a new capture cannot start while a release slide is still
     * settling.
     */
    private int mDragState = ViewDragHelper.STATE_IDLE;

    private static class SubMenuItem {
        @DrawableRes
        int drawableResIcon;
        String label;
        String tag;

        SubMenuItem(@DrawableRes int drawableResIcon, String label, String tag) {
            this.drawableResIcon = drawableResIcon;
            this.label = label;
            this.tag = tag;
        }
    }

    /**
     * Item descriptions only; the sub-item views are inflated again on every expand.
     */
    private List<SubMenuItem> mSubMenuItems = new ArrayList<>();

    private View mMainMenuView;
    /**
     * Sub-item views currently attached; toggleToDefault empties this list.
     */
    private List<View> mSubMenuViews = new ArrayList<>();

    private OnSubMenuClickListener mSubMenuClickListener;

    private static final int ANIMATION_DURATION = 150;

    /**
     * Created lazily and hosted by the parent passed to initAndGetDragHelper.
     */
    private ViewDragHelper mMenuDragHelper;
    private ViewGroup mParentView;

    public CGOperateFloatMenu(Context context) {
        super(context);
        initView(context, null);
    }

    public CGOperateFloatMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CGOperateFloatMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        mExpandRadius = CGDisplayUtil.dip2px(context, 100);
        mMainMenuRadius = CGDisplayUtil.dip2px(context, 20);
        mSubMenuRadius = CGDisplayUtil.dip2px(context, 22.5f);

        // The initial position puts the main button flush against the right screen edge,
        // vertically centered.
        mCurPosLeft = CGDisplayUtil.getScreenWidth(context) - getExpandOffset();
        mCurPosTop = CGDisplayUtil.getScreenHeight(context)/2 - getExpandRadius();

        // The three slots hold the margins for a right-docked menu; slot i is used by the i-th
        // added sub-item.
        mSubMenuOffsets = new ArrayList<SubMenuItemOffset>(){{
            add(new SubMenuItemOffset(CGDisplayUtil.dip2px(context, 55), CGDisplayUtil.dip2px(context, 11)));
            add(new SubMenuItemOffset(CGDisplayUtil.dip2px(context, 9), CGDisplayUtil.dip2px(context, 77)));
            add(new SubMenuItemOffset(CGDisplayUtil.dip2px(context, 55), CGDisplayUtil.dip2px(context, 144)));
        }};

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Background level starts at default to match the collapsed state that build sets up.
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_cg_operate_menu));
        getBackground().setLevel(BACKGROUND_LEVEL_DEFAULT);
    }

    public CGOperateFloatMenu setMainMenu(@DrawableRes int drawableResDefault, @DrawableRes int drawableResExpand) {
        // Any child counts as an existing main menu, so a second call throws.
        if (getChildCount() > 0) {
            throw new IllegalArgumentException("main menu has set");
        }

        mDrawableResMainMenuDefault = drawableResDefault;
        mDrawableResMainMenuExpand = drawableResExpand;

        // The button is a square of twice the main radius centered in the container, which is what
        // getExpandMargin and getExpandOffset rely on.
        mMainMenuView = new ImageView(getContext());
        mMainMenuView.setTag("MainMenu");
        mMainMenuView.setBackground(ContextCompat.getDrawable(getContext(), drawableResDefault));
        LayoutParams layoutParams = new LayoutParams(mMainMenuRadius*2, mMainMenuRadius*2);
        layoutParams.gravity = Gravity.CENTER;
        addView(mMainMenuView, layoutParams);
        return this;
    }

    public CGOperateFloatMenu addSubMenu(@DrawableRes int drawableResIcon, String label, String tag) {
        if (mSubMenuItems.size() >= MAX_SUB_MENU_COUNT) {
            throw new IllegalArgumentException("Sub menu is enough, cannot exceed count " + MAX_SUB_MENU_COUNT);
        }

        mSubMenuItems.add(new SubMenuItem(drawableResIcon, label, tag));
        return this;
    }

    public CGOperateFloatMenu setSubMenuClickListener(OnSubMenuClickListener listener) {
        mSubMenuClickListener = listener;
        return this;
    }

    /**
     * This installs the main button's expand click listener; until build runs, tapping the button
     * does nothing. setMainMenu must come first, because toggleToDefault dereferences
     * mMainMenuView.
     */
    public CGOperateFloatMenu build() {
        toggleToDefault();
        return this;
    }

    /**
     * The menu collapses before the listener runs, so the clicked view is already detached when it
     * is passed on. Its tag is the tag given to addSubMenu.
     */
    @Override
    public void onClick(View v) {
        EventCollector.getInstance().onViewClickedBefore(v);
        toggleToDefault();
        if (mSubMenuClickListener != null) {
            mSubMenuClickListener.onSubMenuClick(v);
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    private void toggleToExpand() {
        // Rotates −180° about the button center, and fillAfter keeps the final angle. The expanded
        // drawable and background level are applied only once the spin ends.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMainMenuView.setBackground(ContextCompat.getDrawable(getContext(), mDrawableResMainMenuExpand));
                getBackground().setLevel(BACKGROUND_LEVEL_EXPAND);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mMainMenuView.startAnimation(rotateAnimation);

        for (int i = 0; i < mSubMenuItems.size(); i++) {
            // A fresh view per item; the tag lets the click listener tell the items apart.
            View subMenu = LayoutInflater.from(getContext()).inflate(R.layout.view_cg_operate_sub_menu, this, false);
            ImageView imgMenuIcon = subMenu.findViewById(R.id.id_iv_menu_icon);
            TextView tvMenuLabel = subMenu.findViewById(R.id.id_tv_menu_label);

            subMenu.setTag(mSubMenuItems.get(i).tag);
            subMenu.setOnClickListener(this);

            imgMenuIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), mSubMenuItems.get(i).drawableResIcon));
            tvMenuLabel.setText(mSubMenuItems.get(i).label);

            LayoutParams layoutParams = new LayoutParams(mSubMenuRadius*2, mSubMenuRadius*2);
            // For example, when docked LEFT, slot 0 gets rightMargin 55 dp and topMargin 11 dp,
            // mirroring the right-docked layout of leftMargin 55 dp and topMargin 11 dp.
            switch (mCurPosition) {
                case POSITION_LEFT:
                    layoutParams.gravity = Gravity.END | Gravity.TOP;
                    layoutParams.rightMargin = mSubMenuOffsets.get(i).aInPixels;
                    layoutParams.topMargin = mSubMenuOffsets.get(i).bInPixels;
                    break;
                case POSITION_TOP:
                    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                    layoutParams.leftMargin = mSubMenuOffsets.get(i).bInPixels;
                    layoutParams.bottomMargin = mSubMenuOffsets.get(i).aInPixels;
                    break;
                case POSITION_RIGHT:
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    layoutParams.leftMargin = mSubMenuOffsets.get(i).aInPixels;
                    layoutParams.topMargin = mSubMenuOffsets.get(i).bInPixels;
                    break;
                case POSITION_BOTTOM:
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    layoutParams.leftMargin = mSubMenuOffsets.get(i).bInPixels;
                    layoutParams.topMargin = mSubMenuOffsets.get(i).aInPixels;
                    break;
            }
            addView(subMenu, layoutParams);

            // Scale and alpha grow together from 0 to 1, so each item pops out in place over the
            // same duration as the main-button spin.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(subMenu, "scaleX", 0f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(subMenu, "scaleY", 0f, 1.0f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(subMenu, "alpha", 0f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.start();

            mSubMenuViews.add(subMenu);
        }

        // Replaces the listener, so the next tap on the main button collapses the menu.
        mMainMenuView.setOnClickListener((v)->{
            EventCollector.getInstance().onViewClickedBefore(v);
            toggleToDefault();
            EventCollector.getInstance().onViewClicked(v);
        });
        // Status changes at once, not when the animation ends, so drag capture is refused from
        // this moment.
        mCurStatus = STATUS_EXPAND;
    }

    private void toggleToDefault() {
        // Rotates +180° back, swapping in the default drawable and background level at the end.
        // build also runs this, so the first display plays one spin.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMainMenuView.setBackground(ContextCompat.getDrawable(getContext(), mDrawableResMainMenuDefault));
                getBackground().setLevel(BACKGROUND_LEVEL_DEFAULT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMainMenuView.startAnimation(rotateAnimation);

        // Sub-items are removed immediately, with no reverse animation.
        for (View subMenu : mSubMenuViews) {
            removeView(subMenu);
        }
        mSubMenuViews.clear();

        mMainMenuView.setOnClickListener((v) -> {
            EventCollector.getInstance().onViewClickedBefore(v);
            toggleToExpand();
            EventCollector.getInstance().onViewClicked(v);
        });
        mCurStatus = STATUS_DEFAULT;
    }

    public interface OnSubMenuClickListener {
        void onSubMenuClick(View subMenu);
    }

    /**
     * CGOperateFloatMenu can be expand to a ready state that is bigger than default state. This function returns
     * its raduis that includes default radius as well as include extra room when it is in ready state.
     */
    public int getExpandRadius() {
        return mExpandRadius;
    }

    /**
     * CGOperateFloatMenu can be expand to a ready state that is bigger than default state. When it is in ready state,
     * this function returns the margin it requires to reallocate.
     */
    public int getExpandMargin() {
        // Used as the lowest allowed left/top: a left of −(300 − 60) = −240 puts the main button's
        // left edge exactly at the parent's left edge.
        return mExpandRadius - mMainMenuRadius;
    }

    /**
     * The position of CGOperateFloatMenu is allocated from mCurPosLeft, the top-left corner of invisible rect (ready state),
     * but its top-left corner is not inside the invisible rect but at center of it.
     */
    public int getExpandOffset() {
        // Subtracted from the parent width or height: a left of 1080 − (300 + 60) = 720 puts the
        // main button's right edge exactly at 1080.
        return mExpandRadius + mMainMenuRadius;
    }

    public int getCurPosLeft() {
        return mCurPosLeft;
    }

    public int getCurPosTop() {
        return mCurPosTop;
    }

    /**
     * Derived from the expand radius rather than the measured width.
     */
    public int getCurPosRight() {
        return mCurPosLeft + mExpandRadius*2;
    }

    public int getCurPosBottom() {
        return mCurPosTop + mExpandRadius*2;
    }

    public boolean isPositionChanged() {
        return mPositionChanged;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stored before normal dispatch so the drag callback can consult it.
        mShouldResponseToDrag = shouldResponseToDrag(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean shouldResponseToDrag(MotionEvent ev) {
        // Raw screen coordinates are compared with getLocationOnScreen, so the parent's own offset
        // does not matter.
        int touchRawX = (int) ev.getRawX();
        int touchRawY = (int) ev.getRawY();
        return isTouchPointInView(mMainMenuView, touchRawX, touchRawY);
    }

    private boolean isTouchPointInView(View view, int left, int top) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int leftView = location[0];
        int topView = location[1];
        int rightView = leftView + view.getMeasuredWidth();
        int bottomView = topView + view.getMeasuredHeight();
        // Edges are inclusive.
        return top >= topView && top <= bottomView && left >= leftView && left <= rightView;
    }

    /**
     * Each call stores the given parent for clamping and snapping, but the helper stays bound to
     * the parent passed on the first call.
     */
    public ViewDragHelper initAndGetDragHelper(ViewGroup view) {
        Log.d("ufo", "CGOperateFloatMenu initAndGetDragHelper");
        mParentView = view;

        if (null == mMenuDragHelper) {
            mMenuDragHelper = ViewDragHelper.create(mParentView, 1.0f, getDragHelperCallback());
        }

        return mMenuDragHelper;
    }

    private ViewDragHelper.Callback getDragHelperCallback() {
        return new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Capture needs all four conditions: the child is this menu, the menu is
                // collapsed, the touch started on the main button, and no drag or settle is in
                // progress.
                return (child == CGOperateFloatMenu.this) && (STATUS_DEFAULT == mCurStatus) && mShouldResponseToDrag && (mDragState == ViewDragHelper.STATE_IDLE);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                if (child == CGOperateFloatMenu.this) {
                    // Keeps left within [−margin, width − offset], so the main button never leaves
                    // the parent horizontally. With a 1080 px parent and the radii above, that
                    // range is −240 to 720.
                    if (left > mParentView.getWidth() - getExpandOffset()) {
                        left = mParentView.getWidth() - getExpandOffset();
                    } else if (left < -getExpandMargin()) {
                        left = -getExpandMargin();
                    }
                    Log.d("ufo", "CGOperateFloatMenu clampViewPositionHorizontal: " + child.toString() + "|" + left);
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                if (child == CGOperateFloatMenu.this) {
                    // Same bounds as the horizontal clamp, applied to the parent's height.
                    if (top > mParentView.getHeight() - getExpandOffset()) {
                        top = mParentView.getHeight() - getExpandOffset();
                    } else if (top < -getExpandMargin()) {
                        top = -getExpandMargin();
                    }
                    Log.d("ufo", "CGOperateFloatMenu clampViewPositionVertical: " + child.toString() + "|" + top);
                }
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                if (child == CGOperateFloatMenu.this) {
                    // A non-zero range lets the helper apply its touch slop on this axis.
                    int dragRange = mParentView.getMeasuredWidth() - getExpandMargin();
                    Log.d("ufo", "CGOperateFloatMenu getViewHorizontalDragRange: " + child.toString() + "|" + dragRange);
                    return dragRange;
                }
                return 0;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                if (child == CGOperateFloatMenu.this) {
                    int dragRange = mParentView.getMeasuredHeight() - getExpandMargin();
                    Log.d("ufo", "CGOperateFloatMenu getViewVerticalDragRange: " + child.toString() + "|" + dragRange);
                    return dragRange;
                }
                return 0;
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                Log.d("ufo", "CGOperateFloatMenu onViewPositionChanged: " + left + "|" + top + "|" + dx + "|" + dy);
                // The latest position is kept so callers can read it through the getCurPos
                // methods.
                mCurPosLeft = left;
                mCurPosTop = top;
                mPositionChanged = true;
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                Log.d("ufo", "CGOperateFloatMenu onViewDragStateChanged: " + state);
                mDragState = state;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Measures the distance from the container's center, at left plus the expand
                // radius, to each parent edge. For example, with left 500 in a 1080 px wide
                // parent, distLeft is 800 and distRight is 280.
                int left = (int)releasedChild.getX();
                int top = (int)releasedChild.getY();

                int distLeft = left + mExpandRadius;
                int distTop = top + mExpandRadius;
                int distRight = mParentView.getWidth() - left - mExpandRadius;
                int distBottom = mParentView.getHeight() - top - mExpandRadius;

                int minDist = Math.min(Math.min(distLeft, distTop), Math.min(distRight, distBottom));

                // The nearest edge wins; ties go to left, then top, then right, then bottom. Only
                // the coordinate across the chosen edge is snapped here.
                if (distLeft <= minDist) {
                    left = -getExpandMargin();
                    mCurPosition = POSITION_LEFT;
                } else if (distTop <= minDist) {
                    top = -getExpandMargin();
                    mCurPosition = POSITION_TOP;
                } else if (distRight <= minDist) {
                    left = mParentView.getWidth() - getExpandOffset();
                    mCurPosition = POSITION_RIGHT;
                } else {
                    top = mParentView.getHeight() - getExpandOffset();
                    mCurPosition = POSITION_BOTTOM;
                }

                // reallocate top or left position
                switch (mCurPosition) {
                    case POSITION_TOP:
                    case POSITION_BOTTOM:
                        if (distLeft < mExpandRadius) {
                            left = 0;
                        }
                        if (distRight < mExpandRadius) {
                            left = mParentView.getWidth() - mExpandRadius * 2;
                        }
                        break;
                    case POSITION_LEFT:
                    case POSITION_RIGHT:
                        if (distTop < mExpandRadius) {
                            top = 0;
                        } else if (distBottom < mExpandRadius) {
                            top = mParentView.getHeight() - mExpandRadius * 2;
                        }
                }

                // smoothSlideViewTo only starts the settle. ViewDragHelper advances it through
                // continueSettling on later frames, and invalidating the parent requests the next
                // frame.
                if (null != mMenuDragHelper) {
                    mMenuDragHelper.smoothSlideViewTo(releasedChild, left, top);
                    mParentView.invalidate();
                }
            }
        };
    }
}
