/*
 * Draws a strip of image tabs for a ViewPager and slides an indicator view between them. setTabs
 * inflates one view per TabItem and sizes it to the item's paddingPx. updateTabPositions then sets
 * the spacing and fills tabCenters with the indicator's left margin for each tab, and selectTab(0)
 * picks the first tab. setViewPager registers the layout as a page listener. From then on,
 * onPageScrolled moves the indicator by interpolating between entries of tabCenters, and
 * onPageSelected swaps the tab images and snaps the indicator into place. tabCenters has five
 * slots, and updateIndicator ignores positions outside 0 to 4.
 */
package com.tencent.mirora.home.discover.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.home.card.TabItem;
import app.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    public Paint blackPaint;
    public Paint shadowPaint;
    /**
     * Updated only in onPageSelected.
     */
    public int currentPosition = 0;
    public int scrollOffset = 0;
    /**
     * When true the tabs use tabSpacing; when false they use compactTabSpacing, and selectTab also
     * scrolls the horizontal container.
     */
    public boolean fitScreen = true;

    public LinearLayout tabContainer;
    public View divider;
    public int minTabWidth;
    /**
     * Indicator width of 16 dp, subtracted from a tab's width so the indicator is centred under
     * the tab.
     */
    public int dividerWidth;
    public ImageView tabTipImage;
    /**
     * Index of the last tab in setTabs whose label is non-empty; the tip image belongs to that
     * tab.
     */
    public int tipTabIndex;

    public View shadowView;

    public int tabWidth;
    public int indicatorRadius = 10;
    public int tabSpacing;
    public int compactTabSpacing;
    public ViewPager viewPager;
    public HorizontalScrollView scrollView;
    /**
     * Indicator left margin for each tab, in pixels; five fixed slots, so only the first five tabs
     * are tracked.
     */
    public int[] tabCenters = new int[5];
    public ArrayList<TabItem> tabItems = new ArrayList<>();
    public ArrayList<View> tabViews = new ArrayList<>();

    public DiscoverTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Static accessor used by the tab click listeners created in setTabs.
     */
    public static ViewPager getViewPager(DiscoverTabLayout layout) {
        return layout.viewPager;
    }

    public final void updateTabPositions() {
        if (tabContainer == null) {
            return;
        }
        if (tabViews.size() < 0) {
            return;
        }
        // Running right edge of the tabs laid out so far, in pixels.
        int totalWidth = 0;
        int[] tabCenters = this.tabCenters;
        LinearLayout.LayoutParams layoutParams;
        if (fitScreen) {
            shadowView.setVisibility(GONE);
            for (int i = 0; i < tabViews.size(); i++) {
                // Stops as soon as the container has fewer children than tabViews; any later slots
                // keep their previous values.
                if (tabContainer.getChildAt(i) == null) {
                    return;
                }
                layoutParams = (LinearLayout.LayoutParams) tabContainer.getChildAt(i).getLayoutParams();
                if (i > 0) {
                    layoutParams.leftMargin = tabSpacing;
                    // Example with widths of 200, spacing 60 and dividerWidth 48: tab 0 gives
                    // (200-48)/2 = 76 and totalWidth 200, tab 1 gives 200+76+60 = 336 and
                    // totalWidth 460, and tab 2 gives 460+76+60 = 596.
                    tabCenters[i] = totalWidth + ((tabItems.get(i).paddingPx - dividerWidth) / 2) + tabSpacing;
                    totalWidth += tabSpacing + tabItems.get(i).paddingPx;
                } else {
                    totalWidth = tabItems.get(0).paddingPx;
                    tabCenters[i] = (tabItems.get(0).paddingPx - dividerWidth) / 2;
                }
                tabContainer.getChildAt(i).setLayoutParams(layoutParams);
            }
        } else {
            shadowView.setVisibility(GONE);
            for (int i = 0; i < tabViews.size(); i++) {
                if (tabContainer.getChildAt(i) == null) {
                    return;
                }
                layoutParams = (LinearLayout.LayoutParams) tabContainer.getChildAt(i).getLayoutParams();
                if (i > 0) {
                    // Sets both leftMargin and the start margin, so the same gap applies in either
                    // layout direction.
                    layoutParams.leftMargin = compactTabSpacing;
                    layoutParams.setMarginStart(compactTabSpacing);
                    tabCenters[i] = totalWidth + ((tabItems.get(i).paddingPx - dividerWidth) / 2) + compactTabSpacing;
                    totalWidth += compactTabSpacing + tabItems.get(i).paddingPx;
                } else {
                    totalWidth = tabItems.get(0).paddingPx;
                    tabCenters[i] = (tabItems.get(0).paddingPx - dividerWidth) / 2;
                }
                tabContainer.getChildAt(i).setLayoutParams(layoutParams);
            }
        }
    }

    public void selectTab(int position) {
        int count = tabContainer.getChildCount();
        // Returns without changes if the position falls outside either the child views or the
        // items.
        if (count == 0 || tabItems.size() == 0 || position < 0 || position >= count || position >= tabItems.size()) {
            return;
        }
        // Clears every flag first, so exactly one item ends up selected.
        for (TabItem item : tabItems) {
            item.selected = false;
        }
        tabItems.get(position).selected = true;

        for (int i = 0; i < count; i++) {
            TabItem item = tabItems.get(i);
            ImageView child = tabContainer.getChildAt(i).findViewById(R.id.tab_text);
            // The selected tab shows the resource stored in item.width, and every other tab shows
            // item.height.
            child.setImageResource(item.selected ? item.width : item.height);
        }

        // In compact mode, position 4 scrolls the strip to 30 dp and positions 0 and 1 scroll back
        // to 0; positions 2 and 3 leave the scroll where it is.
        if (!fitScreen) {
            if (scrollView != null) {
                if (position == 4) {
                    scrollView.scrollTo(DisplayUtil.dip2px(getContext(), 30f), 0);
                } else if (position <= 1) {
                    scrollView.scrollTo(0, 0);
                }
            }
        }
    }

    public void updateIndicator(int position, float positionOffset) {
        // Keeps the position within the five slots of tabCenters.
        if (position < 0 || position >= 5) {
            return;
        }
        int x = tabCenters[position];
        // Going forward from the last slot or backward from the first there is no neighbour to
        // interpolate toward, so x stays at the tab's own value. This also keeps position+1 and
        // position-1 inside the array.
        if (((position >= 4 && positionOffset >= 0) || ((position == 0 && positionOffset <= 0)))){
            //不处理
        }else {
            if (positionOffset > 0) {
                // Example: with tabCenters[1] = 336, tabCenters[2] = 596 and an offset of 0.5, x =
                // 336 + 260*0.5 = 466.
                x += (int) ((tabCenters[position + 1] - tabCenters[position]) * positionOffset);
            } else if (positionOffset < 0) {
                x += (int) ((tabCenters[position] - tabCenters[position - 1]) * positionOffset);
            }
        }
        // The cast requires the divider's parent in discover_tab_layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.setMarginStart(x);
        divider.setLayoutParams(layoutParams);
    }

    public final void initViews(Context context) {
        // Inflated with attachToRoot false and then added, so the inflated root becomes a child of
        // this layout.
        View root = LayoutInflater.from(context).inflate(R.layout.discover_tab_layout, this, false);
        this.addView(root);
        tabContainer = root.findViewById(R.id.base_layout);
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Paint.Style.FILL);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#30000000"));
        shadowPaint.setStyle(Paint.Style.FILL);
        // ViewGroups skip onDraw by default; this turns drawing back on for the layout.
        setWillNotDraw(false);

        minTabWidth = DisplayUtil.dip2px(context, 66f);
        divider = root.findViewById(R.id.divideView);
        dividerWidth = DisplayUtil.dip2px(context, 16f);
        tabTipImage = root.findViewById(R.id.tab_tip_iv);
        shadowView = root.findViewById(R.id.shadow_view);
        scrollView = root.findViewById(R.id.scroll_view);

        // Example: on a 1080 px screen at density 3, (1080-300)/4 = 195, which is below the 198 px
        // minimum, so tabWidth becomes 198.
        tabWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context,100f)) / 4;
        if (tabWidth < minTabWidth) {
            tabWidth = minTabWidth;
        }
        indicatorRadius = DisplayUtil.dip2px(context, 3f);
        tabSpacing = DisplayUtil.dip2px(context, 20f);
        // With the same screen, (1080-330-792)/3 = -14, so the check below clamps the value to 0;
        // setTabs later replaces it with a fixed 22 dp.
        compactTabSpacing = (DisplayUtil.getScreenWidth(context) -
                DisplayUtil.dip2px(context, 110f) - (4 * minTabWidth)) / 3;
        if (tabSpacing < 0) {
            tabSpacing = 0;
        }
        if (compactTabSpacing < 0) {
            compactTabSpacing = 0;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTabs(List<TabItem> tabItems) {
        if ((tabContainer != null) && tabContainer.getContext() != null) {
            tabContainer.removeAllViews();
            tabTipImage.setVisibility(GONE);
            this.tabItems.clear();
            this.tabItems.addAll(tabItems);

            int totalPadding = 0;
            for (TabItem item : tabItems) {
                totalPadding += item.paddingPx;
            }

            // These fixed values replace the screen-based ones from initViews before the tabs are
            // laid out.
            compactTabSpacing = DisplayUtil.dip2px(tabContainer.getContext(), 22f);
            tabSpacing = DisplayUtil.dip2px(tabContainer.getContext(), 20f);

            for (int i = 0; i < tabItems.size(); i++) {
                TabItem tabItemModel = tabItems.get(i);
                View tabView = LayoutInflater.from(tabContainer.getContext()).inflate(R.layout.discover_tab_item, tabContainer, false);
                ImageView tabText = tabView.findViewById(R.id.tab_text);
                // Every tab starts with its item.width image; the selectTab(0) call below switches
                // the unselected tabs to item.height.
                tabText.setImageResource(tabItemModel.width);
                tabContainer.addView(tabView);
                LayoutParams layoutParams = (LayoutParams) tabView.getLayoutParams();
                // paddingPx is the tab's width in pixels, the same value updateTabPositions uses
                // to compute centres.
                layoutParams.width = tabItemModel.paddingPx;
                if (i > 0) {
                    layoutParams.setMarginStart(tabSpacing);
                }
                // When several items have a label, the last one wins; the label is loaded as an
                // image URL into the shared tip view.
                if (!StringUtil.isEmpty(tabItemModel.label)) {
                    tipTabIndex = i;
                    tabTipImage.setVisibility(VISIBLE);
                    ImageLoader2.getInstance().loadUrl(tabContainer.getContext(), tabItemModel.label, tabTipImage);
                }
                final int tabIndex = i;
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only changes the pager's page; the tab images and the indicator update
                        // when the page change comes back through onPageSelected.
                        getViewPager(DiscoverTabLayout.this).setCurrentItem(tabIndex);
                    }
                });

                tabView.setLayoutParams(layoutParams);
                this.tabViews.add(tabView);
            }
            // Positions are computed only after all children are added, because updateTabPositions
            // reads the container's children by index.
            updateTabPositions();
            selectTab(0);
            invalidate();
            requestLayout();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        //选中效果
        selectTab(position);
        // Snaps the indicator exactly to the selected tab, without the interpolation used during
        // scrolling.
        updateIndicator(position, 0f);
        this.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setViewPager(ViewPager mViewPager) {
        // A pager without an adapter is ignored and not stored.
        if (mViewPager.getAdapter() == null) {
            return;
        }
        this.viewPager = mViewPager;
        // Removing before adding prevents a second registration when the same pager is set again.
        mViewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }
}
