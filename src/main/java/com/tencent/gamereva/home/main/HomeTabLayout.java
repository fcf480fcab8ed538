/*
 * A horizontal tab strip tied to a ViewPager. setData inflates one item view per TabItem into
 * contentView. layoutTabs sets the gaps between tabs and stores, in position[], where the
 * indicator starts under each tab. selectTab swaps each tab between its image and its text.
 * Page-scroll callbacks slide tabDivider between the stored offsets. Two spacing modes share state
 * through changeAlpha; setChangeTabSize switches between them and re-runs layoutTabs. setData must
 * run before paging starts, and setViewPager before any tab is clicked.
 */
package com.tencent.gamereva.home.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;

import app.image.ImageLoader2;
import app.home.card.TabItem;

import java.util.ArrayList;
import java.util.List;

public class HomeTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    public Paint paint;
    public Paint overlayPaint;
    public RectF itemRect;
    public RectF rectF2;
    public View tabDivider;
    public int defaultSelectedIndex = 0;
    /**
     * Both set in initViews, to 16dp and 66dp. paddingMinSize is the per-tab width assumed when
     * initViews derives the gaps between tabs.
     */
    public int paddingSize = 0;
    public int paddingMinSize;
    public LinearLayout contentView;
    public HorizontalScrollView scrollView;
    public ViewPager viewPager;
    public int currentIndex = 0;
    public boolean changeAlpha = true;
    /**
     * The shorter screen side minus 100dp, divided by 4, and never below paddingMinSize.
     */
    public int maxChangeAlphaSize;
    public int step = 10;
    //动画的区段
    public int[] position = new int[4];
    /**
     * Parallel to contentView's children and viewList: index i in each refers to the same tab, and
     * selectTab and layoutTabs rely on that.
     */
    public ArrayList<TabItem> List = new ArrayList<>();
    public ArrayList<View> viewList = new ArrayList<>();
    /**
     * Gap between tabs while changeAlpha is false; smegmaPadding is the gap while it is true.
     * initViews computes both, and setData overwrites them.
     */
    public int marginPadding;
    public int smegmaPadding;
    public View shadowView;
    public ImageView imageView;
    /**
     * Index of the tab whose label image is shown in imageView. setData resets it to 0 and then
     * sets it to the last tab with a non-empty label.
     */
    public int intNum = 0;

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public static ViewPager getViewPager(HomeTabLayout layout) {
        return layout.viewPager;
    }

    /**
     * Each position[i] is the left edge of an indicator bigAndIconDp wide, centered under tab i
     * and measured from the strip's start. For example, with tab widths 200 and 180, bigAndIconDp
     * 48 and gap 30: position[0] = (200-48)/2 = 76, then startAdd = 200; position[1] = 200 +
     * (180-48)/2 + 30 = 296, then startAdd = 410.
     */
    public final void layoutTabs() {
        // The loops below write position[i] for every view, so the array is grown to the list
        // size when it is shorter.
        if (contentView == null) {
            return;
        }
        if (position.length < viewList.size()) {
            position = new int[viewList.size()];
        }
        // The two branches differ only in the gap used (smegmaPadding or marginPadding), the image
        // given to the current tab (width or paddingDp) and the fixed text color.
        if (changeAlpha) {
            shadowView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams2;
            int startAdd = 0;
            for (int i = 0; i < viewList.size(); i++) {
                // Returns early if contentView has fewer children than viewList, which leaves the
                // later offsets and the tip badge unchanged.
                if (contentView.getChildAt(i) == null) {
                    return;
                }
                layoutParams2 = (LayoutParams) contentView.getChildAt(i).getLayoutParams();
                if (i > 0) {
                    layoutParams2.leftMargin = smegmaPadding;
                    layoutParams2.setMarginStart(smegmaPadding);
                    // startAdd is the right edge of tab i-1. Adding the gap and half the leftover
                    // tab width centers the indicator.
                    position[i] = (startAdd + ((List.get(i).paddingPx - bigAndIconDp) / 2) + smegmaPadding);
                    startAdd = startAdd + smegmaPadding + List.get(i).paddingPx;
                } else {
                    startAdd = List.get(0).paddingPx;
                    position[0] = (((List.get(0).paddingPx - bigAndIconDp) / 2));
                }
                contentView.getChildAt(i).setLayoutParams(layoutParams2);
                if (i == currentIndex) {
                    ImageView textView = contentView.getChildAt(i).findViewById(R.id.tab_text);
                    if (textView != null) {
                        // A paddingDp of 0 means the tab has no alternate image, so the current
                        // tab keeps its image.
                        if (List.get(i).paddingDp != 0) {
                            textView.setImageResource(List.get(i).width);
                        }
                    }
                }
                TextView desView = contentView.getChildAt(i).findViewById(R.id.tab_text_tv);
                desView.setTextColor(Color.parseColor("#40000000"));
            }
        } else {

            shadowView.setVisibility(View.GONE);
            int startAdd = 0;
            for (int i = 0; i < viewList.size(); i++) {
                if (contentView.getChildAt(i) == null) {
                    return;
                }
                LayoutParams layoutParams2 = (LinearLayout.LayoutParams) contentView.getChildAt(i).getLayoutParams();
                if (i > 0) {
                    layoutParams2.leftMargin = marginPadding;
                    layoutParams2.setMarginStart(marginPadding);
                    position[i] = (startAdd + ((List.get(i).paddingPx - bigAndIconDp) / 2)) + marginPadding;
                    startAdd = startAdd + marginPadding + List.get(i).paddingPx;
                } else {
                    startAdd = List.get(0).paddingPx;
                    position[0] = (((List.get(0).paddingPx - bigAndIconDp) / 2));
                }
                contentView.getChildAt(i).setLayoutParams(layoutParams2);
                if (i == currentIndex) {
                    ImageView textView = contentView.getChildAt(i).findViewById(R.id.tab_text);
                    if (textView != null) {
                        if (List.get(i).paddingDp != 0) {
                            textView.setImageResource(List.get(i).paddingDp);
                        }
                    }
                }
                TextView desView = contentView.getChildAt(i).findViewById(R.id.tab_text_tv);
                desView.setTextColor(Color.parseColor("#90ffffff"));
            }
        }
        // Places the label badge 10dp past the indicator offset of tab intNum, so it sits over the
        // labeled tab.
        ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        dividerParams.setMarginStart(position[intNum] + DisplayUtil.dip2px(this.getContext(), 10));
        imageView.setLayoutParams(dividerParams);
    }


    /**
     * Marks only the tab at index as selected. The selected tab shows its image and hides its
     * text; every other tab shows its text.
     */
    public void selectTab(int index) {
        int botWid = contentView.getChildCount();
        // Ignores an empty strip and any index outside either the child count or the item list.
        if (botWid == 0 || List.size() == 0 || index < 0 || index >= botWid || index >= List.size()) {
            return;
        }
        // The first tab gets the white divider image, and every other tab gets the default one.
        tabDivider.setBackgroundResource(index == 0 ? R.mipmap.app_main_icon_tab_bottom_divide_white : R.mipmap.app_main_icon_tab_bottom_divide);
        for (TabItem item : List) {
            item.selected = false;
        }
        TabItem currentItem = List.get(index);
        currentItem.selected = true;
        // Loops over the child count but reads List.get(i), so List must hold at least as many
        // items as contentView has children, as setData ensures.
        for (int i = 0; i < botWid; i++) {
            TabItem it = List.get(i);
            ImageView textView = contentView.getChildAt(i).findViewById(R.id.tab_text);
            ((TextView) contentView.getChildAt(i).findViewById(R.id.tab_text_tv)).setVisibility(it.selected ? View.GONE : View.VISIBLE);
            // A TabItem's width field is used as the selected image resource and its height field
            // as the unselected one.
            textView.setImageResource(it.selected ? it.width : it.height);
            textView.setVisibility(View.VISIBLE);
        }

        if (!changeAlpha && scrollView != null) {

            // Only in marginPadding mode: tab 4 scrolls the strip 30dp right, tabs 0 and 1 scroll
            // it back to the start, and tabs 2 and 3 leave it where it is.
            if (index == 4) {
                scrollView.scrollTo(DisplayUtil.dip2px(this.getContext(), 30), 0);
            } else if (index <= 1) {
                scrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * Moves tabDivider between the stored offsets in proportion to the page swipe. For example,
     * with position[1] = 100, position[2] = 200 and offset 0.25, x = 100 + (200-100)*0.25 = 125.
     */
    public void updateIndicator(int position, final float positionOffset) {

        // Only pages 0 to 4 move the indicator; any other page leaves it where it is.
        if (position < 0 || position >= 5) {
            return;
        }

        int x = this.position[position];

        // The last page swiping forward and the first page swiping backward keep x at that page's
        // own offset.
        if (position >= 4 && positionOffset >= 0) {
        } else if (position == 0 && positionOffset <= 0) {

        } else if (positionOffset > 0) {
            // Reads position[position + 1], so the array must be longer than the current page
            // index.
            int nextX = this.position[position + 1];
            x += ((int) ((nextX - x) * positionOffset));

        } else if (positionOffset < 0) {
            // A negative offset moves x back by the share of the gap to the previous tab. For
            // example, with offsets 100 and 200 and offset -0.5, x = 200 - 50 = 150.
            int nextX = this.position[position];
            x += ((int) ((nextX - this.position[position - 1]) * positionOffset));
        }

        // Sets both leftMargin and the start margin so the indicator moves the same way whichever
        // margin the layout reads.
        ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams) tabDivider.getLayoutParams();
        dividerParams.leftMargin = x;
        dividerParams.setMarginStart(x);
        tabDivider.setLayoutParams(dividerParams);

    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    /**
     * Acts only when the mode actually flips. true switches to marginPadding spacing (changeAlpha
     * false), and false switches back. Each switch re-runs layoutTabs and, if tab 4 is current,
     * scrolls to match the new spacing.
     */
    public void setChangeTabSize(boolean changeTabSize) {
        if (changeTabSize) {
            if (changeAlpha) {
                changeAlpha = false;
                layoutTabs();
                GULog.i("linlog", "changeTabSize =" + changeTabSize);
                if (scrollView != null && currentIndex == 4) {
                    scrollView.scrollTo(DisplayUtil.dip2px(this.getContext(), 30), 0);
                }
            }
        } else {
            if (!changeAlpha) {
                changeAlpha = true;
                GULog.i("linlog", "changeTabSize =" + changeTabSize);
                layoutTabs();
                if (scrollView != null && currentIndex == 4) {
                    scrollView.scrollTo(0, 0);
                }
            }
        }
        // Snaps the indicator to the pager's current page, since layoutTabs may have just changed
        // every offset.
        if (viewPager != null) {
            updateIndicator(viewPager.getCurrentItem(), 0.0f);
        }
    }

    /**
     * Runs from the constructor. It sets bigAndIconDp and finds the child views that layoutTabs
     * and updateIndicator read later.
     */
    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab_layout, this, false);
        this.addView(view);
        contentView = view.findViewById(R.id.base_layout);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        int screenHeight;
        // Despite its name, screenHeight holds the shorter screen side, so the spacing comes out
        // the same in either orientation.
        if (DisplayUtil.getScreenWidth(context) > DisplayUtil.getScreenHeight(context)) {
            screenHeight = DisplayUtil.getScreenHeight(context);
        } else {
            screenHeight = DisplayUtil.getScreenWidth(context);
        }
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.parseColor("#30000000"));
        overlayPaint.setStyle(Paint.Style.FILL);

        setWillNotDraw(false);
        this.paddingSize = DisplayUtil.dip2px(context, 16);
        this.paddingMinSize = DisplayUtil.dip2px(context, 66);
        this.itemRect = new RectF(0, 0, DisplayUtil.dip2px(context, 16), DisplayUtil.dip2px(context, 3));
        this.rectF2 = new RectF(0, DisplayUtil.dip2px(context, 19), DisplayUtil.dip2px(context, 1), DisplayUtil.dip2px(context, 33));
        tabDivider = view.findViewById(R.id.divideView);

        this.bigAndIconDp = DisplayUtil.dip2px(context, 16);
        imageView = view.findViewById(R.id.tab_tip_iv);
        shadowView = view.findViewById(R.id.shadow_view);
        scrollView = view.findViewById(R.id.scroll_view);
        // For example, with a shorter side of 1080px at density 3, the result is (1080-300)/4 =
        // 195px, which is above the 198px floor? No: 66dp is 198px here, so the floor raises it to
        // 198.
        this.maxChangeAlphaSize = (screenHeight - DisplayUtil.dip2px(context, 100)) / 4;
        if (maxChangeAlphaSize < paddingMinSize) {
            maxChangeAlphaSize = paddingMinSize;
        }
        int wholeSpacing = DisplayUtil.dip2px(context, 3);
        this.step = wholeSpacing;
        // The room left on the shorter side after 130dp and four tabs of paddingMinSize, split 4
        // ways for smegmaPadding and 3 ways for marginPadding. For example, at density 1 with
        // 411dp: 411 - 130 - 264 = 17, giving 4 and 5.
        smegmaPadding = (screenHeight - DisplayUtil.dip2px(context, 130) - paddingMinSize * 4) / 4;
        marginPadding = (screenHeight - DisplayUtil.dip2px(context, 130) - paddingMinSize * 4) / 3;
        // marginPadding is capped at 10dp, and both gaps are floored at 0 when the tabs do not
        // fit.
        if (marginPadding > DisplayUtil.dip2px(context, 10)) {
            marginPadding = DisplayUtil.dip2px(context, 10);
        }
        if (smegmaPadding < 0) {
            smegmaPadding = 0;
        }
        if (marginPadding < 0) {
            marginPadding = 0;
        }
    }

    public int bigAndIconDp;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Replaces the offset array. If the length is below the tab count, layoutTabs grows it.
     */
    public void setTabCenterCount(int count) {
        this.position = new int[count];
    }

    /**
     * Rebuilds the whole strip from list: it clears contentView, List and viewList, then inflates
     * one item per TabItem. It then runs layoutTabs, selects tab 0, and requests a redraw and a
     * new layout.
     */
    public void setData(List<TabItem> list) {
        if (contentView == null) {
            return;
        }
        if (contentView.getContext() == null) {
            return;
        }
        contentView.removeAllViews();
        List.clear();
        viewList.clear();
        List.addAll(list);
        int beforeItemP = 0;
        for (TabItem tabItem : list) {
            beforeItemP += tabItem.paddingPx;
        }
        // Replaces the screen-derived gaps from initViews. marginPadding becomes 10dp, and
        // smegmaPadding becomes 10dp or 0.
        marginPadding = DisplayUtil.dip2px(contentView.getContext(), 10);
        // The tabs get no gap when their summed widths reach the screen width minus 44dp. For
        // example, at 1080px width and density 3, the limit is 1080 - 132 = 948, so tabs totaling
        // 1000px get no gap.
        if (beforeItemP >= DisplayUtil.getScreenWidth(contentView.getContext()) - DisplayUtil.dip2px(contentView.getContext(), 44)) {
            smegmaPadding = 0;
        } else {
            smegmaPadding = marginPadding;
        }
        intNum = 0;
        imageView.setVisibility(View.GONE);
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            TabItem config = list.get(i);
            View itemView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.home_tab_item, contentView, false);
            ImageView tabText = itemView.findViewById(R.id.tab_text);
            TextView tabTextTv = itemView.findViewById(R.id.tab_text_tv);
            tabText.setImageResource(config.width);
            contentView.addView(itemView);
            // The image stays hidden until selectTab sets each tab's visibility.
            tabText.setVisibility(View.GONE);
            LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Each item is exactly its paddingPx wide, which is the width layoutTabs uses when it
            // computes the offsets.
            layoutParams.width = config.paddingPx;
            if (i > 0) {
                layoutParams.setMarginStart(smegmaPadding);
            }
            tabTextTv.setText(config.title);
            if (!StringUtil.isEmpty(config.label)) {
                // When several items have a label, the last one wins, and only one badge is shown.
                intNum = i;
                imageView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadUrl(contentView.getContext(), config.label, imageView);
            }
            // Each listener keeps its own copy of the index. A click goes through getViewPager, so
            // setViewPager must already have stored a pager.
            int finalIndex = index;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeTabLayout.getViewPager(HomeTabLayout.this).setCurrentItem(finalIndex);
                }
            });
            itemView.setLayoutParams(layoutParams);
            viewList.add(itemView);
            index++;
        }
        // layoutTabs must run before selectTab so the offsets and gaps are in place when tab 0 is
        // selected.
        layoutTabs();
        selectTab(0);
        invalidate();
        requestLayout();
    }

    /**
     * Shows the first tab's alternate image (paddingDp) when defaultSelected is true, and its
     * normal image (width) otherwise. The divider image changes to match.
     */
    public void firstTab(boolean defaultSelected) {
        if (List.size() == 0) {
            return;
        }
        tabDivider.setBackgroundResource(defaultSelected ? R.mipmap.app_main_icon_tab_bottom_divide_white : R.mipmap.app_main_icon_tab_bottom_divide);
        // Assumes contentView already has a first child, which holds whenever List is non-empty
        // after setData.
        ImageView textView = contentView.getChildAt(0).findViewById(R.id.tab_text);
        if (List.get(0).paddingDp != 0) {
            textView.setImageResource(defaultSelected ? List.get(0).paddingDp : List.get(0).width);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateIndicator(position, positionOffset);
    }

    /**
     * currentIndex is updated last, so a later layoutTabs or setChangeTabSize acts on the new
     * page.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        updateIndicator(position, 0);
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A pager without an adapter is ignored and the previous pager is kept.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager.getAdapter() == null) {
            return;
        }
        this.viewPager = viewPager;
        // Removing the listener first means that calling this again with the same pager does not
        // register it twice.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);

    }
}
