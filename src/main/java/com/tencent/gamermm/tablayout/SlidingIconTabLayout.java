/*
 * Shows one tab per ViewPager page (or per entry of tabTitles) in a horizontally scrolling strip,
 * and keeps the highlighted tab and the scroll position in step with the pager. setViewPager
 * registers this view as the pager's page-change listener and then calls populateTabs, which
 * inflates the tab views, wires their clicks to switch pages and applies the text styles. While
 * paging, onPageScrolled records the page and fraction that scrollToSelectedTab uses, and
 * onPageSelected restyles the tabs. currentTab is saved in and restored from the instance-state
 * Bundle.
 */
package com.tencent.gamermm.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import gamer.common.widget.tab.Colors;
import gamer.common.widget.tab.Ids;
import gamer.common.widget.tab.Layouts;
import app.tab.model.OnTabActionListener;
import app.tab.layout.TabContainerLayout;

import java.util.ArrayList;

public class SlidingIconTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Row holding one inflated tab view per page; its child index is the page index.
     */
    public TabContainerLayout tabStrip;
    public ViewPager viewPager;
    public ArrayList<String> tabTitles;
    public int tabCount;
    /**
     * Page index last reported by onPageScrolled, or restored from saved state;
     * scrollToSelectedTab and updateTabStyles read it.
     */
    public int currentTab;
    /**
     * Fraction of the way (0 to just under 1) from currentTab to the next page, as last reported
     * by the pager.
     */
    public float positionOffset;
    /**
     * Last x passed to scrollTo, so an unchanged position doesn't call scrollTo again.
     */
    public int lastScrollX;
    public Context context;
    /**
     * Picks the colour scheme in applyTabTextStyle: 1, 2, or anything else as the default scheme.
     */
    public int textMode = 0;
    public Rect tmpRect = new Rect();
    public OnTabActionListener tabSelectListener;
    /**
     * When true, a tab click jumps to its page without the pager's scroll animation.
     */
    public boolean instantSwitch;

    public SlidingIconTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingIconTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the strip stretch to the full width when the tabs together are narrower than this
        // view.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        tabStrip = new TabContainerLayout(context);
        tabStrip.setGravity(Gravity.BOTTOM);
        tabStrip.setPadding(dp2px(7f), 0, dp2px(7f), 0);
        addView(tabStrip);

        tabStrip.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        String height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
        if (!height.equals("-1") && !height.equals("-2")) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
            a.recycle();
        }
    }

    /**
     * position only chooses where the view goes in the strip; the click handler looks up the
     * clicked view's current index in the strip instead. viewPager must be set before any tab is
     * clicked. Clicking a tab other than the pager's current item switches the page and then calls
     * onTabUnselected with the clicked index; clicking the current tab calls only onTabSelected.
     */
    public final void addTab(final int position, String title, View tabView) {
        TextView textView = (TextView) tabView.findViewById(Ids.tv_tab_title);
        textView.setText(title);

        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = tabStrip.indexOfChild(v);
                if (index != -1) {
                    if (viewPager.getCurrentItem() != index) {
                        if (instantSwitch) {
                            viewPager.setCurrentItem(index, false);
                        } else {
                            viewPager.setCurrentItem(index);
                        }
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabUnselected(index);
                        }
                    } else {
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabSelected(index);
                        }
                    }
                }
            }
        });

        tabStrip.addView(tabView, position);
    }

    /**
     * Restyles only when the mode really changes, highlighting the pager's current item, or tab 0
     * if no pager is set yet.
     */
    public void setTextMode(int textMode) {
        int currPos = (viewPager != null) ? viewPager.getCurrentItem() : 0;
        boolean modeChanged = (textMode != this.textMode);
        this.textMode = textMode;
        if (modeChanged) highlightTab(currPos);
    }

    /**
     * Mode 1 uses the same colour whether or not the tab is highlighted; in every mode the
     * highlighted tab is 20sp and the others are 18sp, with the padding cleared either way.
     */
    public final void applyTabTextStyle(TextView tab, boolean isHighlighted) {
        if (this.textMode == 1) {
            tab.setTextColor(ContextCompat.getColor(this.getContext(), Colors.gu_skin_color_303));
        } else if (this.textMode == 2) {
            tab.setTextColor(ContextCompat.getColor(this.getContext(), isHighlighted ? Colors.gu_skin_color_303 : Colors.gu_skin_color_304));
        } else {
            tab.setTextColor(ContextCompat.getColor(this.getContext(), isHighlighted ? Colors.gu_skin_color_300 : Colors.gu_skin_color_302));
        }

        if (isHighlighted) {
            tab.setPadding(0, 0, 0, 0);
            tab.setTextSize(20);
        } else {
            tab.setPadding(0, 0, 0, 0);
            tab.setTextSize(18);
        }
    }

    /**
     * Adds 0.5 before truncating, so positive values round to the nearest pixel: 7dp at density
     * 2.75 is 19.25, plus 0.5 is 19.75, which becomes 19.
     */
    public int dp2px(float dp) {
        return (int) (dp * this.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Clears the strip first, so calling this again rebuilds the tabs instead of adding to them.
     * With no tabTitles, the pager's adapter supplies the count and titles, and a null page title
     * becomes an empty string.
     */
    public void populateTabs() {
        tabStrip.removeAllViews();
        tabCount = (tabTitles == null) ? viewPager.getAdapter().getCount() : tabTitles.size();
        for (int i = 0; i < tabCount; i++) {
            View tabView = View.inflate(context, Layouts.layout_tab_item, null);

            CharSequence title = (tabTitles == null) ? viewPager.getAdapter().getPageTitle(i) : tabTitles.get(i);
            addTab(i, (title == null) ? "" : title.toString(), tabView);
        }
        updateTabStyles();
    }

    /**
     * Scrolls so the tab's centre, moved on by the fraction of its width the pager has travelled,
     * lines up with the middle of this view. Example: a tab at left 300 and 200 wide, offset 0.5,
     * in a 1000-wide view with no padding: 300 + 100 − 500 + 100 = 0. The first tab at rest
     * scrolls to its own left edge rather than being centred.
     */
    public final void scrollToSelectedTab() {
        if (tabCount <= 0) return;

        int offset = (int) (positionOffset * tabStrip.getChildAt(currentTab).getWidth());
        int newScrollX = tabStrip.getChildAt(currentTab).getLeft() + offset;
        if (currentTab > 0 || offset > 0) {
            // keep the selected tab centred in the visible area
            View tab = tabStrip.getChildAt(currentTab);
            tmpRect.set(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            newScrollX += (tmpRect.right - tmpRect.left) / 2;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Styles every tab, and highlights only the one at selectedTab. It assumes the first tabCount
     * children of the strip each contain the title TextView.
     */
    public final void highlightTab(int selectedTab) {
        TextView textView;
        for (int i = 0; i < tabCount; i++) {
            textView = (TextView) (tabStrip.getChildAt(i)).findViewById(Ids.tv_tab_title);
            applyTabTextStyle(textView, (i == selectedTab));
        }
    }

    /**
     * Same as highlightTab, but uses the stored currentTab.
     */
    public final void updateTabStyles() {
        TextView textView;
        for (int i = 0; i < tabCount; i++) {
            textView = (TextView) (tabStrip.getChildAt(i)).findViewById(Ids.tv_tab_title);
            applyTabTextStyle(textView, (i == currentTab));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isInEditMode() || tabCount <= 0) {
            return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the current drag, so currentTab follows the swipe
        // before onPageSelected fires.
        currentTab = position;
        this.positionOffset = positionOffset;
        scrollToSelectedTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Updates only the styling; currentTab itself comes from onPageScrolled.
        highlightTab(position);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Reads back the keys written by onSaveInstanceState, and hands the wrapped parent state
        // to super. Tab 0 is neither restyled nor scrolled, and nothing happens if no tabs have
        // been built yet.
        if (state instanceof Bundle) {
            currentTab = ((Bundle) state).getInt("mCurrentTab");
            state = ((Bundle) state).getParcelable("instanceState");
            if (currentTab != 0 && tabStrip.getChildCount() > 0) {
                highlightTab(currentTab);
                scrollToSelectedTab();
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    public void setOnTabSelectListener(OnTabActionListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

        this.viewPager = viewPager;
        // Removing before adding keeps a repeated call from registering this listener twice.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        populateTabs();
    }
}
