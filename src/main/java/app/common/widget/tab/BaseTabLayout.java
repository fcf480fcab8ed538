/*
 * Builds every tab view in code from a MenuItem list. setTabData fills mItems and mTabs together,
 * so index i of each is the same tab. updateTabs, getTitleView and dotOf reach views by fixed
 * child positions that createTab sets: the icon frame at 0 holds the icon at 0 and the dot at 1,
 * and the title sits at 1. mCurrentTab is the one selection state, and updateTabs repaints icons
 * and title colours from it. Until setTabData runs there are no tabs, so selection and dot calls
 * do nothing.
 */
package app.common.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.core.MenuItem;
import app.tab.model.OnTabActionListener;

/**
 * A row of equal tabs, each an icon over a title with a red dot for news. A tap asks the listener
 * first: when canSelectTab returns true the listener has handled the tap and the selection stays.
 * Else a tap on another tab selects it and the listener hears onTabUnselected(new index), then
 * onTabSelected(index); a tap on the selected tab only reports onTabSelected.
 */
public class BaseTabLayout extends LinearLayout {

    private final List<MenuItem> mItems = new ArrayList<>();
    private final List<View> mTabs = new ArrayList<>();
    /**
     * Starts at 0, and setTabData keeps it unless it falls outside the new list.
     */
    private int mCurrentTab;
    private int mTextColor = Color.parseColor("#FF999999");
    private int mSelectedTextColor = Color.parseColor("#FF222222");
    private OnTabActionListener mListener;

    public BaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The int cast rounds down; for example, 24dp at density 3 gives 72px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnTabSelectListener(OnTabActionListener listener) {
        mListener = listener;
    }

    /** Text colours of the titles: normal and selected. */
    public void setTextColors(int textColor, int selectedTextColor) {
        // Takes effect at once on the existing tabs through updateTabs.
        mTextColor = textColor;
        mSelectedTextColor = selectedTextColor;
        updateTabs();
    }

    public void setTabData(List<MenuItem> items) {
        mItems.clear();
        mTabs.clear();
        removeAllViews();
        if (items != null) {
            mItems.addAll(items);
        }
        for (int i = 0; i < mItems.size(); i++) {
            View tab = createTab(mItems.get(i));
            final int index = i;
            // index is captured per tab, so each click reports its own position.
            tab.setOnClickListener(v -> onTabClick(index));
            mTabs.add(tab);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // For example, tab 2 selected followed by new data of two items resets the selection to 0.
        // A null list gives no tabs and also resets it to 0.
        if (mCurrentTab >= mItems.size()) {
            mCurrentTab = 0;
        }
        updateTabs();
    }

    private View createTab(MenuItem item) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        // progress 1 gives a 40dp icon with the title hidden; any other value gives a 24dp icon
        // with its title.
        int iconSize = dp2px(item.progress == 1 ? 40 : 24);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        View dot = new View(getContext());
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.RED);
        dot.setBackground(dotShape);
        dot.setVisibility(GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp2px(8), dp2px(8), Gravity.TOP | Gravity.END);
        // Added second, so the dot is child 1 of the frame, which dotOf depends on.
        iconFrame.addView(dot, dotParams);
        tab.addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(getContext());
        title.setText(item.title);
        title.setTextSize(10);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(item.progress == 1 ? GONE : VISIBLE);
        // The title is the tab's child 1, even when GONE, so getTitleView always finds it.
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    private void onTabClick(int index) {
        if (mListener != null && mListener.canSelectTab(index)) {
            return;
        }
        if (index != mCurrentTab) {
            // notify false only stores the index and repaints, so this does not call back into
            // onTabClick.
            selectTab(index, false);
            if (mListener != null) {
                mListener.onTabUnselected(index);
            }
        }
        if (mListener != null) {
            mListener.onTabSelected(index);
        }
    }

    /** Marks the tab selected; notify also tells the listener as a tap would. */
    public void selectTab(int index, boolean notify) {
        // Out-of-range indices are ignored, including every index before setTabData.
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        // Routed through onTabClick, so the listener's canSelectTab can still stop the selection.
        if (notify) {
            onTabClick(index);
            return;
        }
        mCurrentTab = index;
        updateTabs();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    /** The title of the tab, or null when there is no such tab. */
    public TextView getTitleView(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return null;
        }
        return (TextView) ((LinearLayout) mTabs.get(index)).getChildAt(1);
    }

    private View dotOf(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return null;
        }
        return ((FrameLayout) ((LinearLayout) mTabs.get(index)).getChildAt(0)).getChildAt(1);
    }

    public void showDot(int index) {
        View dot = dotOf(index);
        if (dot != null) {
            dot.setVisibility(VISIBLE);
        }
    }

    public void hideDot(int index) {
        View dot = dotOf(index);
        if (dot != null) {
            dot.setVisibility(GONE);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.size(); i++) {
            boolean selected = i == mCurrentTab;
            MenuItem item = mItems.get(i);
            ImageView icon = (ImageView) ((FrameLayout) ((LinearLayout) mTabs.get(i)).getChildAt(0)).getChildAt(0);
            // A non-empty URL wins over the resource and is loaded again on every update. With no
            // URL and a resource of 0, the icon keeps the image it had.
            String url = selected ? item.selectedIconUrl : item.normalIconUrl;
            if (!TextUtils.isEmpty(url)) {
                Glide.with(icon).load(url).into(icon);
            } else {
                int res = selected ? item.selectedIconRes : item.normalIconRes;
                if (res != 0) {
                    icon.setImageResource(res);
                }
            }
            TextView title = getTitleView(i);
            // Every title is recoloured, hidden ones included.
            title.setTextColor(selected ? mSelectedTextColor : mTextColor);
        }
    }
}
