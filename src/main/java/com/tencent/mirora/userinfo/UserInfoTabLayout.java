/*
 * Shows a row of tabs linked to a ViewPager2, with a divider view used as a sliding indicator. The
 * constructor calls initViews, which sets up baseLayout, the divider and sizes; setTabs then
 * inflates one child per TabItem. updateTabMargins sets the gaps between those children and stores
 * each tab's indicator offset in tabCenters. The page callback from setViewPager drives selectTab
 * and updateIndicatorOffset, and a tap on a tab calls setCurrentItem on the stored pager.
 */
package com.tencent.mirora.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.home.card.TabItem;

import java.util.ArrayList;
import java.util.List;

public class UserInfoTabLayout extends LinearLayout {
        public ViewPager2 viewPager;
        public Paint blackPaint, maskPaint;
        public int currentPosition = 0, pendingPosition = 0;
        public int tabWidth;
        public int minTabWidth;
        public LinearLayout baseLayout;
        /**
         * Picks itemMargin or scrollItemMargin as the gap between tabs; when false, selectTab also
         * scrolls the HorizontalScrollView.
         */
        public boolean fixedLayout = true;
        public View divider;
        public int indicatorHeight = 10, indicatorWidth;
        /**
         * itemMargin starts at 0 and is only clamped here; scrollItemMargin is set to 22dp in
         * setTabs.
         */
        public int itemMargin, scrollItemMargin;
        // Left margin of the indicator for each tab position
        public int[] tabCenters = new int[5];

        public ArrayList<TabItem> tabs = new ArrayList<>();
        public HorizontalScrollView scrollView;
        public ArrayList<View> tabViews = new ArrayList<>();

        public UserInfoTabLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }


        /**
         * Each gap goes before tab i. Each offset is the running x position plus half the spare
         * width of that tab. Example: widths 100 and 80, margin 20, indicatorWidth 16 give
         * tabCenters[0]=(100-16)/2=42 and tabCenters[1]=100+(80-16)/2+20=152. tabs.get(i) is read
         * for each tabViews index, and results go into the five-slot tabCenters array.
         */
        public final void updateTabMargins() {
            if (baseLayout == null) return;
            if (tabViews.size() < 0) return;
            int xPosition = 0;
            int[] pxs = tabCenters;
            if (fixedLayout) {
                for (int i = 0; i < tabViews.size(); ++i) {
                    // Stops at the first missing child and leaves the later offsets unchanged.
                    if (baseLayout.getChildAt(i) == null) return;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baseLayout.getChildAt(i).getLayoutParams();

                    if (i > 0) {
                        params.leftMargin = itemMargin;
                        pxs[i] = xPosition + (tabs.get(i).paddingPx - indicatorWidth) / 2 + itemMargin;
                        xPosition += tabs.get(i).paddingPx + itemMargin;
                    } else {
                        xPosition = tabs.get(0).paddingPx;
                        pxs[i] = (tabs.get(0).paddingPx - indicatorWidth) / 2;
                    }

                    baseLayout.getChildAt(i).setLayoutParams(params);
                }
            } else {
                for (int i = 0; i < tabViews.size(); ++i) {
                    if (baseLayout.getChildAt(i) == null) return;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baseLayout.getChildAt(i).getLayoutParams();

                    if (i > 0) {
                        params.leftMargin = scrollItemMargin;
                        pxs[i] = xPosition + (tabs.get(i).paddingPx - indicatorWidth) / 2 + scrollItemMargin;
                        xPosition += tabs.get(i).paddingPx + scrollItemMargin;
                    } else {
                        xPosition = tabs.get(0).paddingPx;
                        pxs[i] = (tabs.get(0).paddingPx - indicatorWidth) / 2;
                    }

                    baseLayout.getChildAt(i).setLayoutParams(params);
                }
            }
        }

        /**
         * Ignores a position outside either the children or the tabs list. Otherwise it clears
         * every selected flag, marks exactly one tab, and restyles every child to match.
         */
        public void selectTab(int position) {
            int count = baseLayout.getChildCount();
            if (count == 0 || tabs.size() == 0) return;
            if (position < 0 || position >= count || position >= tabs.size()) return;
            for (TabItem tabItem : tabs) {
                tabItem.selected = false;
            }
            tabs.get(position).selected = true;

            for (int i = 0; i < count; ++i) {
                TabItem tab = tabs.get(i);
                View tabView = baseLayout.getChildAt(i).findViewById(R.id.tab_text);
                // The selected tab shows bg_view with dark text; the others hide bg_view and use
                // grey text.
                baseLayout.getChildAt(i).findViewById(R.id.bg_view).setVisibility(tab.selected ? View.VISIBLE : View.GONE);
                ((TextView) tabView).setTextColor(Color.parseColor(tab.selected ? "#ff222222" : "#ff767676"));
            }
            if (!fixedLayout) {
                if (scrollView != null) {
                    // In the scrolling layout, index 4 scrolls 30dp right and indexes 0 and 1
                    // scroll back to the start. Indexes 2 and 3 keep the current scroll.
                    if (position == 4) {
                        scrollView.scrollTo(DisplayUtil.dip2px(getContext(), 30), 0);
                    } else if (position <= 1) {
                        scrollView.scrollTo(0, 0);
                    }
                }
            }
        }

        /**
         * Moves the divider between two stored offsets in proportion to the offset. Example:
         * position 0, offset 0.5, tabCenters 42 and 152 give 42 + (110 × 0.5) = 97.
         */
        public void updateIndicatorOffset(int position, float offset) {
            if (position < 0 || position >= 5) return;
            int x = tabCenters[position];
            // Skips interpolation going forward from slot 4 or backward from slot 0. Either would
            // read tabCenters[position+1] or [position-1] outside the five slots.
            if (!(position >= 4 && offset >= 0) && !(position == 0 && offset <= 0)) {
                if (offset > 0) {
                    x += (int) ((tabCenters[position + 1] - tabCenters[position]) * offset);
                } else if (offset < 0) {
                    x += (int) ((tabCenters[position] - tabCenters[position - 1]) * offset);
                }
            }
            // The divider's parent must be a ConstraintLayout. Both leftMargin and marginStart are
            // set.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
            params.leftMargin = x;
            params.setMarginStart(x);
            divider.setLayoutParams(params);
        }

        public final void initViews(Context context) {

            // Inflated without attaching, then added explicitly as the single child.
            View root = LayoutInflater.from(context).inflate(R.layout.danmu_group_tab_layout, this, false);
            addView(root);
            baseLayout = root.findViewById(R.id.base_layout);

            blackPaint = new Paint();
            blackPaint.setColor(Color.BLACK);
            blackPaint.setStyle(Paint.Style.FILL);
            maskPaint = new Paint();
            maskPaint.setColor(Color.parseColor("#30000000"));
            maskPaint.setStyle(Paint.Style.FILL);

            // Clears the will-not-draw flag so this LinearLayout's own draw pass is not skipped.
            setWillNotDraw(false);
            minTabWidth = DisplayUtil.dip2px(context, 66);
            divider = root.findViewById(R.id.divideView);
            indicatorWidth = DisplayUtil.dip2px(context, 16);
            scrollView = root.findViewById(R.id.scroll_view);

            // Fits four tabs into the screen width minus 100dp, with a floor of 66dp. Example: a
            // 1080px screen at density 3 gives (1080-300)/4=195, which is raised to 198.
            tabWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 100)) / 4;
            if (tabWidth < minTabWidth) {
                tabWidth = minTabWidth;
            }
            indicatorHeight = DisplayUtil.dip2px(context, 3);
            if (itemMargin < 0) itemMargin = 0;
            if (scrollItemMargin < 0) scrollItemMargin = 0;
        }

        /**
         * Rebuilds every child from the new list, then recomputes margins and selects tab 0. It
         * returns without changes if initViews has not produced baseLayout.
         */
        public void setTabs(List<TabItem> tabs) {
            if (baseLayout == null || baseLayout.getContext() == null) {
                return;
            }
            baseLayout.removeAllViews();
            this.tabs.clear();
            this.tabs.addAll(tabs);
            for (TabItem tab : tabs) {
                int width = tab.paddingPx;
            }
            scrollItemMargin = DisplayUtil.dip2px(baseLayout.getContext(), 22);
            for (int i = 0; i < tabs.size(); i++) {
                TabItem tabItem = tabs.get(i);
                View root = LayoutInflater.from(baseLayout.getContext()).inflate(R.layout.danmu_group_tab_item, baseLayout, false);
                ((TextView) root.findViewById(R.id.tab_text)).setText(tabItem.title);
                baseLayout.addView(root);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
                if (i > 0) {
                    params.setMarginStart(itemMargin);
                }
                // The listener needs an effectively final copy of i to know which page to open.
                int position = i;
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the pager stored by setViewPager, so a tap only works after that
                        // call has stored it.
                        viewPager.setCurrentItem(position);
                    }
                });
                root.setLayoutParams(params);
                tabViews.add(root);
            }
            // Must run after the children are added, since updateTabMargins walks them.
            // selectTab(0) resets the highlight for the new list.
            updateTabMargins();
            selectTab(0);
            invalidate();
            requestLayout();
        }


        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setViewPager(ViewPager2 viewPager) {
            // Without an adapter the pager is neither stored nor listened to, so callers give it
            // its adapter first.
            if (viewPager.getAdapter() == null) return;
            this.viewPager = viewPager;
            // onPageScrolled slides the indicator continuously during a drag. onPageSelected
            // restyles the tabs and snaps the indicator.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    updateIndicatorOffset(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    selectTab(position);
                    // Offset 0 places the indicator exactly at tabCenters[position].
                    updateIndicatorOffset(position, 0);
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
        }
    }
