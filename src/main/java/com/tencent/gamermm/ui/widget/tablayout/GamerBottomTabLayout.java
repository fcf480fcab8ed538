/*
 * Binds a bottom tab bar to a ViewPager in both directions. setupWithViewPager adds a page
 * listener that moves the tab selection to the swiped page. It also installs a tab listener that
 * moves the pager to the chosen tab and passes events on to an outer listener. Both listeners hold
 * their partner only weakly. A listener passed to setOnTabSelectListener is dropped unless setup
 * has already run, and a later setup replaces the tab listener and loses it.
 */
package com.tencent.gamermm.ui.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import d.g.d.u0.b0.widget.VideoHelper;
import app.common.widget.tab.BaseTabLayout;
import app.tab.model.OnTabActionListener;

import java.lang.ref.WeakReference;

public class GamerBottomTabLayout extends BaseTabLayout {
  public ViewPagerTabListener tabListener;
  public ViewPager viewPager;
  public TabPageListener pageListener;

  public static class ViewPagerTabListener implements OnTabActionListener {
    public final WeakReference<ViewPager> pagerRef;
    public int position = -1;
    public boolean smoothScroll;
    public OnTabActionListener listener;

    public ViewPagerTabListener(ViewPager viewPager, boolean smoothScroll) {
      this.pagerRef = new WeakReference<>(viewPager);
      this.smoothScroll = smoothScroll;
    }

    //tab选中时的动作
    @Override
    public void onTabSelected(int position) {
      if (this.listener != null) {
        this.listener.onTabSelected(position);
      }
    }

    //tab选中时的动作
    @Override
    public void onTabUnselected(int position) {
      // With the listener created by setupWithViewPager, smoothScroll is false, so the pager jumps
      // without animation. If the pager has been collected, only the forward to the outer listener
      // happens.
      this.position = position;
      ViewPager viewPager = pagerRef.get();
      if (viewPager != null) {
        viewPager.setCurrentItem(position, smoothScroll);
      }

      if (this.listener != null) {
        this.listener.onTabUnselected(position);
      }
    }

    //设置否可以切换tab
    @Override
    public boolean canSelectTab(int position) {
      if (pagerRef == null || pagerRef.get() == null
              || pagerRef.get().getContext() == null) {
        return false;
      }

      //先判断登录跳转
      if (position == 3 && !VideoHelper.INSTANCE.checkLoginOrGo(pagerRef.get().getContext())) {
        return true;
      }

      // Position 2 yields true after calling the outer listener's onTabUnselected, and the pager
      // is not moved here.
      if (position == 2) {
        if (this.listener != null) {
          this.listener.onTabUnselected(position);
        }
        return true;
      }
      return false;
    }

    public void setListener(OnTabActionListener listener) {
      this.listener = listener;
    }
  }

  public static class TabPageListener implements ViewPager.OnPageChangeListener {
    public final WeakReference<GamerBottomTabLayout> layoutRef;

    public TabPageListener(GamerBottomTabLayout layout) {
      layoutRef = new WeakReference<>(layout);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      GamerBottomTabLayout tabLayout = layoutRef.get();
      if (tabLayout == null)
        return;
      // Example: with 4 tabs, page 5 is ignored, and so is page 1 while tab 1 is already current.
      if (tabLayout.getCurrentTab() != position && position < tabLayout.getTabCount()) {
        tabLayout.selectTab(position, false);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  }

  //外部可设置的select监听
  @Override
  public void setOnTabSelectListener(OnTabActionListener listener) {
    if (this.tabListener != null) {
      this.tabListener.setListener(listener);
    }
  }

  public GamerBottomTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setupWithViewPager(@Nullable ViewPager viewPager) {
    if (viewPager == null) {
      this.viewPager = null;
      return;
    }
    // The single page listener is removed from the previous pager before being added to the new
    // one, so the old pager stops driving this layout.
    if (this.pageListener != null && this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(pageListener);
    }
    this.viewPager = viewPager;
    if (this.pageListener == null) {
      this.pageListener = new TabPageListener(this);
    }
    this.viewPager.addOnPageChangeListener(pageListener);
    this.tabListener = new ViewPagerTabListener(viewPager, false);
    super.setOnTabSelectListener(tabListener);
  }
}
