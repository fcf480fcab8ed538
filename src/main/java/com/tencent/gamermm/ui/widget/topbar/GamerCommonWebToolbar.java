/*
 * Provides a web-page toolbar in which back, close, refresh and share icons plus a main title are
 * reached by id through a view holder made once in initView. The style set by setStyle decides how
 * onScroll reacts. Style 0 ignores scrolling. Style 1 fades in the background and hides the title
 * past scrollThreshold. Style 2 also swaps icon levels and the status-bar immersion at the same
 * point. setImmersionBarUtil must be called before setStyle or onScroll, or the status bar is left
 * unchanged.
 */
package com.tencent.gamermm.ui.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamermm.web.ToolbarStyle;

import app.ui.system.StatusBarHelper;
import app.text.span.GamerViewHolder;

public class GamerCommonWebToolbar extends FrameLayout {
  public GamerViewHolder viewHolder;

  public float scrollThreshold = 256;//滑动多少开始产生切换
  public
  @ToolbarStyle
  int style;
  public StatusBarHelper immersionBarUtil;

  public GamerCommonWebToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public GamerViewHolder getViewHolder() {
    return viewHolder;
  }

  public final void initView() {
    // The layout is inflated with this as parent so its layout params are made for a FrameLayout,
    // but it is attached by addView; the holder is created afterwards so it can find the new
    // children.
    addView(LayoutInflater.from(getContext()).inflate(R.layout.app_web_toolbar, this, false));
    viewHolder = GamerViewHolder.create(this);
  }

  /**
   * Example with the default threshold of 256: scrollY 128 gives 128*255/256 = 127.5, which is cut
   * to alpha 127. scrollY 512 gives 510, which is capped at 255. The 1f forces float division so
   * small offsets do not round to zero early.
   */
  public void onScroll(int scrollY) {
    if (style == 0) {
      return;
    }
    if (getBackground() != null) {
      int alpha = (int) (Math.min(0xff, scrollY * 255 * 1f / scrollThreshold));
      // mutate keeps this alpha change from reaching other views that share the same drawable
      // state.
      getBackground().mutate().setAlpha(alpha);
    }
    boolean change;
    // The switch point is inclusive, so scrollY equal to the threshold already counts as scrolled
    // past.
    if (scrollY >= scrollThreshold) {
      change = true;
    } else {
      change = false;
    }
    setMainTitleGone(change);
    // Below the threshold the icons use level 1, the same as setStyle sets for style 2. At or past
    // it they switch to level 0, the level style 1 uses throughout.
    if (style == 2) {
      setNavigationIconLevel(change ? 0 : 1);
      setCloseIconLevel(change ? 0 : 1);
      setRefreshIconLevel(change ? 0 : 1);
      setShareIconLevel(change ? 0 : 1);
      if (immersionBarUtil != null) {
        immersionBarUtil.setImmersed(change);
      }
    }
  }

  public int getStyle() {
    return style;
  }

  public void setCloseIconLevel(int level) {
    getViewHolder().setImageLevel(R.id.icon_close, level);
  }

  public void setImmersionBarUtil(StatusBarHelper immersionBarUtil) {
    this.immersionBarUtil = immersionBarUtil;
  }

  public void setMainTitle(CharSequence title) {
    getViewHolder().setText(R.id.main_title, title);
  }

  public void setMainTitleGone(boolean gone) {
    getViewHolder().setGone(R.id.main_title, gone);
  }

  public void setNavigationIconLevel(int level) {
    getViewHolder().setImageLevel(R.id.icon_back, level);
  }

  public void setOnCloseClickListener(OnClickListener listener) {
    getViewHolder().setOnClickListener(R.id.icon_close, listener);
  }

  public void setOnNavigationClickListener(OnClickListener listener) {
    getViewHolder().setOnClickListener(R.id.icon_back, listener);
  }

  public void setOnRefreshClickListener(OnClickListener listener) {
    getViewHolder().setOnClickListener(R.id.icon_refresh, listener);
  }

  public void setOnShareClickListener(OnClickListener listener) {
    getViewHolder().setOnClickListener(R.id.icon_share, listener);
  }

  public void setRefreshIconLevel(int level) {
    getViewHolder().setImageLevel(R.id.icon_refresh, level);
  }

  public void setScrollThreshold(float scrollThreshold) {
    this.scrollThreshold = scrollThreshold;
  }

  public void setShareIconGone(boolean gone) {
    getViewHolder().setGone(R.id.icon_share, !gone);
  }

  public void setShareIconLevel(int level) {
    getViewHolder().setImageLevel(R.id.icon_share, level);
  }

  /**
   * Style 0 only hides the title and returns, leaving the background alpha and icon levels as they
   * were. Any other style resets the background to alpha 0, matching onScroll at scrollY 0, and
   * shows the title.
   */
  public void setStyle(final @ToolbarStyle int style) {
    this.style = style;
    if (style == 0) {
      setMainTitleGone(true);
      return;
    } else {
      setMainTitleGone(false);
    }
    if (getBackground() != null) {
      getBackground().mutate().setAlpha(0);
    }
    // Style 1 keeps every icon at level 0 and makes the status bar translucent. Any other non-zero
    // style starts the icons at level 1 and turns translucency off.
    if (style == 1) {
      setNavigationIconLevel(0);
      setCloseIconLevel(0);
      setRefreshIconLevel(0);
      setShareIconLevel(0);
      if (immersionBarUtil != null) {
        immersionBarUtil.setTranslucentStatusBar(true);
      }
    } else {
      setNavigationIconLevel(1);
      setCloseIconLevel(1);
      setRefreshIconLevel(1);
      setShareIconLevel(1);
      if (immersionBarUtil != null) {
        immersionBarUtil.setTranslucentStatusBar(false);
      }
    }
  }

}
