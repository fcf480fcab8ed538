/*
 * Bottom tab bar with exactly four tabs, whose custom views are built lazily from view_home_tab
 * and cached in mTabViews. setupTabs creates or reuses the TabLayout tabs and attaches those
 * views, and the badge and selection methods then update the cached holders. setupWithViewPager
 * sets up two internal listeners instead of the base pager binding. Page selections call
 * selectCurrentTab. Tab selections move the pager and are forwarded to the one external listener
 * set through addOnTabSelectedListener.
 */
package com.tencent.gamermm.ui.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.lang.ref.WeakReference;

/**
 * TabLayout 首页底部TAB视图
 *
 */
public class GamerMainTabLayout extends TabLayout {

    /**
     * Fixed tab count. Every position argument and the length of the setupTabs array are checked
     * against it.
     */
    private final int NUM_OF_TAB = 4;

    private Context mContext;
    private ViewPager mAttachedViewPager;
    private String[] mTabTitles = new String[] {"Tab0","Tab1","Tab2","Tab3"};
    private GamerViewHolder[] mTabViews = new GamerViewHolder[NUM_OF_TAB];

    private InternalOnPageChangeListener mInternalOnPageChangeListener;
    private InternalOnTabSelectedListener mInternalOnTabSelectedListener;

    public GamerMainTabLayout(Context context) {
        super(context, null);
    }

    public GamerMainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for any position outside 0 to 3, so a bad call fails
     * before it touches the holder array.
     */
    private void checkPositionIfInvalid(int position){
        if (position < 0 || position >= NUM_OF_TAB){
            throw new ArrayIndexOutOfBoundsException("tab num is "+NUM_OF_TAB+", cannot accept position at "+position);
        }
    }

    /**
     * Creates the holder on first use, with the position as the icon's image level and the current
     * title as its text. Later calls return the same holder, so updates to it persist.
     */
    private GamerViewHolder getTabViewHolder(int position){
        checkPositionIfInvalid(position);
        if (mTabViews[position] == null){
            GamerViewHolder holder = GamerViewHolder.createFromId(mContext, R.layout.view_home_tab);
            holder.setImageLevel(R.id.id_iv_icon, position)
                    .setText(R.id.id_tv_title, mTabTitles[position]);
            mTabViews[position] = holder;
        }
        return mTabViews[position];
    }

    /**
     * 设置TAB背景icon序列，以及标题序列
     */
    public void setupTabs(String[] tabTitles){
        // Rejects null or any length other than four. For each position, the title is stored and
        // the holder refreshed. An existing tab is reused, or a new one is appended unselected, so
        // a repeat call updates the views instead of adding tabs.
        if (tabTitles == null || tabTitles.length != NUM_OF_TAB){ throw new IllegalArgumentException("number of "+ "titles" +" should be "+NUM_OF_TAB);}
        for (int i = 0; i < mTabTitles.length; i++){
            GamerViewHolder tabViewHolder = getTabViewHolder(i);
            mTabTitles[i] = tabTitles[i];
            tabViewHolder.setImageLevel(R.id.id_iv_icon, i)
                    .setText(R.id.id_tv_title, mTabTitles[i]);
            Tab tab = this.getTabAt(i);
            if (tab == null){
                tab = this.newTab();
                this.addTab(tab, false);
            }
            tab.setCustomView(tabViewHolder.getRootView());
        }
    }

    /**
     * 设置一级消息badge
     */
    public void showBadgeAt(int position, boolean show){
        checkPositionIfInvalid(position);
        // The dot follows show, while the number view is always passed false. showBadgeNumAt does
        // the reverse, so each call sets both badge views as a pair.
        getTabViewHolder(position)
                .setGone(R.id.id_v_badge, show)
                .setGone(R.id.id_tv_badge_num, false);
    }

    /**
     * 设置二级消息badge数字
     */
    public void showBadgeNumAt(int position, boolean show, int text){
        checkPositionIfInvalid(position);
        getTabViewHolder(position)
                .setText(R.id.id_tv_badge_num, text)
                .setGone(R.id.id_tv_badge_num, show)
                .setGone(R.id.id_v_badge, false);
    }

    /**
     * Clears the selected state on the previous tab's custom view, then marks the new one.
     * getSelectedTabPosition is -1 when nothing is selected, and the check skips that case.
     * tab.select then fires the tab listeners, which move the attached pager.
     */
    public void selectCurrentTab(int position){
        checkPositionIfInvalid(position);
        if (getSelectedTabPosition()>=0){
            getTabViewHolder(getSelectedTabPosition()).getRootView().setSelected(false);
        }
        getTabViewHolder(position).getRootView().setSelected(true);
        Tab tab = getTabAt(position);
        if (tab != null){
            tab.select();
        }
    }

    /**
     * Replaces TabLayout's own pager binding. Tabs are not rebuilt from the adapter; only
     * selection is kept in sync both ways. The page listener is reused and moved to the new pager,
     * while the tab listener is created anew with smooth scrolling off.
     */
    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager == null){
            mAttachedViewPager = null;
            return;
        }

        // Detach the page change listener from the previously attached ViewPager
        if (mInternalOnPageChangeListener != null && mAttachedViewPager != null) {
            mAttachedViewPager.removeOnPageChangeListener(mInternalOnPageChangeListener);
        }

        mAttachedViewPager = viewPager;

        if (mInternalOnPageChangeListener == null) {
            mInternalOnPageChangeListener = new InternalOnPageChangeListener(this);
        }
        mAttachedViewPager.addOnPageChangeListener(mInternalOnPageChangeListener);

        // Now we'll add a tab selected listener to set ViewPager's current item
        mInternalOnTabSelectedListener = new InternalOnTabSelectedListener(mAttachedViewPager, false);
        super.addOnTabSelectedListener(mInternalOnTabSelectedListener);
    }

    @Override
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Before a pager is attached, the listener goes straight to TabLayout. Afterwards it
        // becomes the internal listener's one external listener, replacing any earlier listener
        // instead of adding to it.
        if (mInternalOnTabSelectedListener == null){
            super.addOnTabSelectedListener(listener);
            return;
        }
        mInternalOnTabSelectedListener.setOnTabSelectedListener(listener);
    }

    /**
     * Holds the tab layout weakly, so the pager's listener list does not keep it alive.
     */
    private static class InternalOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final WeakReference<GamerMainTabLayout> mTabLayoutRef;

        InternalOnPageChangeListener(GamerMainTabLayout tabLayout) {
            mTabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }

        @Override
        public void onPageSelected(final int position) {
            final GamerMainTabLayout tabLayout = mTabLayoutRef.get();
            // Skipping the position that is already selected stops selection from bouncing between
            // the pager and the tabs. Positions at or beyond the current tab count, such as before
            // setupTabs has run, are ignored.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                tabLayout.selectCurrentTab(position);
            }
        }
    }

    private static class InternalOnTabSelectedListener implements OnTabSelectedListener {
        private final WeakReference<ViewPager> mViewPagerRef;
        private boolean mSmoothScroll;
        private int mLastPosition = -1;
        private OnTabSelectedListener mExternalListener;

        InternalOnTabSelectedListener(ViewPager viewPager, boolean smoothScroll) {
            mViewPagerRef = new WeakReference<>(viewPager);
            mSmoothScroll = smoothScroll;
        }

        void setOnTabSelectedListener(OnTabSelectedListener l){
            mExternalListener = l;
        }

        @Override
        public void onTabSelected(Tab tab) {
            if (tab.getPosition() == mLastPosition) {
                return;
            }
            // The external listener is told first, and then the pager moves to the tab's position.
            if (mExternalListener != null) {
                mExternalListener.onTabSelected(tab);
            }
            final ViewPager viewPager = mViewPagerRef.get();
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.getPosition(), mSmoothScroll);
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
            if (mExternalListener != null) {
                mExternalListener.onTabUnselected(tab);
            }
        }

        @Override
        public void onTabReselected(Tab tab) {
            if (mExternalListener != null) {
                mExternalListener.onTabReselected(tab);
            }
        }
    }
}
