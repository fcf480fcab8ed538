/*
 * Keeps one tab per title in a LinearLayout inside the scroll view. Each tab is a RelativeLayout
 * whose child 0 is the title TextView and whose child 1 is the MsgView badge, and getTitleView,
 * getMsgView and the styling rely on that order. setViewPager must come first: it registers this
 * view as the pager's page-change listener and builds the tabs. From then on the pager's callbacks
 * move mCurrentTab and mPositionOffset, and onDraw slides the indicator from them. onPageSelected
 * recolours the titles and scrolls the chosen tab toward the centre, while clicks go the other way
 * and turn the pager.
 */
package com.tencent.gamermm.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamermm.tablayout.listener.OnTabSelectListener;
import com.tencent.gamermm.tablayout.widget.MsgView;

import app.tab.model.OnTabActionListener;

/**
 * A scrolling row of text tabs bound to a ViewPager, with a line under the selected tab and an
 * unread badge (MsgView) beside each title. Tapping a tab turns the pager to it; tapping the
 * selected tab reports a reselect.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's single child. It wraps its tabs, so it can grow wider than the screen and
     * scroll.
     */
    protected final LinearLayout mTabsContainer;
    protected ViewPager mViewPager;
    /**
     * Index of the selected tab, or during a swipe the left-hand page the pager reports. Read by
     * updateTabStyles and onDraw.
     */
    protected int mCurrentTab;
    /**
     * Fraction, from 0 up to 1, of the way from mCurrentTab to the next tab. Fed by onPageScrolled
     * and zeroed when a page is selected.
     */
    private float mPositionOffset;
    private int mTextSelectColor = Color.parseColor("#FF222222");
    private int mTextUnselectColor = Color.parseColor("#FF666666");
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener mSelectListener;
    private OnTabActionListener mActionListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Filling the viewport lets a short row still span the view's width. willNotDraw is
        // switched off because a ViewGroup otherwise skips onDraw, where the indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(mTextSelectColor);
    }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Tabs titled by the adapter's page titles. */
    public void setViewPager(ViewPager viewPager) {
        // A null pager and a pager without an adapter both end in the exception. A null page title
        // becomes an empty tab title.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(viewPager, titles);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (viewPager == null || titles == null) {
            throw new IllegalStateException("ViewPager and titles can not be null");
        }
        // Detaches from the previous pager, so it no longer moves this row once another pager is
        // bound.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Starts at the pager's current page. The tabs are rebuilt from scratch, so old titles and
        // badges are dropped.
        mCurrentTab = viewPager.getCurrentItem();
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView titleView = new TextView(getContext());
        // A generated id lets the badge's RIGHT_OF rule below point at this title.
        titleView.setId(View.generateViewId());
        titleView.setText(title);
        titleView.setTextSize(15);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tab.addView(titleView, titleParams);

        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(GONE);
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // beside the title; its callers place it from the tab's top (their top margin)
        msgParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        tab.addView(msgView, msgParams);

        tab.setPadding(dp2px(12), 0, dp2px(12), 0);
        // The index is looked up at click time rather than captured, so it follows the tab's
        // current place. A tab no longer in the row gives -1, which onTabClick ignores.
        tab.setOnClickListener(v -> onTabClick(mTabsContainer.indexOfChild(v)));
        mTabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void onTabClick(int index) {
        if (index < 0 || mViewPager == null) {
            return;
        }
        // For a different page, the pager is turned, its onPageSelected then restyles and scrolls
        // this row, and each listener that is set is told. A click on the page already shown takes
        // the else branch instead.
        if (mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
            if (mSelectListener != null) {
                mSelectListener.onTabSelect(index);
            }
            if (mActionListener != null) {
                mActionListener.onTabUnselected(index);
            }
        } else {
            if (mSelectListener != null) {
                mSelectListener.onTabReselect(index);
            }
            if (mActionListener != null) {
                mActionListener.onTabSelected(index);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * This overload stores the separate OnTabActionListener. Both listeners can be set side by
     * side, and onTabClick calls each one.
     */
    public void setOnTabSelectListener(OnTabActionListener listener) {
        mActionListener = listener;
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        // The indicator takes the selected text colour, so the two always change together.
        mIndicatorPaint.setColor(color);
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabStyles();
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int index) {
        // Goes through the pager only, and mCurrentTab and the styling follow from its callback.
        // Before setViewPager nothing happens.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    public TextView getTitleView(int index) {
        View tab = mTabsContainer.getChildAt(index);
        // The casts assume each child was built by addTab. An index outside the row gives null
        // rather than an exception.
        return tab == null ? null : (TextView) ((RelativeLayout) tab).getChildAt(0);
    }

    /** The badge of the tab, or null when there is no such tab. */
    public MsgView getMsgView(int index) {
        View tab = mTabsContainer.getChildAt(index);
        return tab == null ? null : (MsgView) ((RelativeLayout) tab).getChildAt(1);
    }

    protected void updateTabStyles() {
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            title.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
        }
        // Invalidating makes onDraw repaint the indicator as well.
        invalidate();
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            // Puts the tab's centre at the view's centre. A tab at left 300 px and 100 px wide, in
            // a 400 px view, gives 300 - (400 - 100) / 2 = 150. The scroll view clamps values
            // outside its range, so the first tabs stay at 0.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the indicator moves during a swipe, and titles are recoloured once the pager
        // settles, in onPageSelected. The pager reports the left page here, so a swipe back from
        // tab 1 to tab 0 shows position 0 with the offset falling from 1 toward 0.
        mCurrentTab = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mPositionOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tab at mCurrentTab, as in an empty row or before setViewPager, nothing is drawn.
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Both edges move toward the next tab. A current tab at 0..100 px, a next tab at 100..180
        // px and an offset of 0.5 give 50..140 px.
        if (next != null && mPositionOffset > 0) {
            left += (next.getLeft() - left) * mPositionOffset;
            right += (next.getRight() - right) * mPositionOffset;
        }
        // The bar is at most 16 dp wide, narrower when the span is, centred under the span and 2
        // dp high on the bottom padding edge. For 50..140 px at density 3 that is 95 ± 24, so
        // 71..119 px.
        float width = Math.min(dp2px(16), right - left);
        float center = (left + right) / 2;
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - width / 2, bottom - dp2px(2), center + width / 2, bottom, mIndicatorPaint);
    }
}
