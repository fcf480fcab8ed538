/*
 * Supplies the frame for activities that have a top bar. setupBaseView finds the root coordinator
 * layout, inflates the subclass content layout into a view stub, finds the loading view and
 * applies gray mode. setupToolbar chooses the toolbar style: -1 hides the toolbar when a custom
 * top-bar view id is provided, and otherwise the value from getTopBarStyle is used. It then
 * applies translucent status-bar handling and padding, and wires throttled click handlers for the
 * chosen style. Subclasses react to bar clicks through the onNavigationOnClick, onButtonClick,
 * onOneImageClick and onTwoImageClick hooks, while load messages appear as toasts.
 */
package ui.page.base;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.RomUtils;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.CommonCoordinatorLayout;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;

import app.base.state.PageViewDefaults;
import app.ui.system.StatusBarHelper;
import app.ui.system.ThemeUtils;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public abstract class BaseTopBarActivity extends BasePageActivity {

  private CommonCoordinatorLayout mRootView;
  private CommonToolbar mToolbar;
  private StatusBarHelper mImmersionBar;
  private CommonLoadingView mLoadingView;
  /**
   * Holds -1 for a hidden toolbar, or the style number passed to the toolbar. It is changed only
   * through useTopBarStyle.
   */
  private int mTopBarStyle = 0;
  @IdRes
  private int mInflatedContentViewId;

  public AppBarLayout getAppBarLayout() {
    return VH().findView(R.id.id_appbar);
  }

  @Override
  public View getPageRoot() {
    return mRootView;
  }

  /**
   * 获取顶栏
   * CommonToolbar
   */
  public CommonToolbar getTopBar() {
    return mToolbar;
  }

  @Override
  public void onInflate(ViewStub viewStub, View inflated) {
    super.onInflate(viewStub, inflated);
    // Only the content stub is handled. If the inflated root has no id, it takes the stub's id.
    // For example, a content layout whose root has no android:id ends up with the id
    // R.id.top_bar_content.
    final int vsId = viewStub.getId();
    if (vsId == R.id.top_bar_content) {
      int resId = inflated.getId();
      if (resId == View.NO_ID) {
        resId = vsId;
      }
      mInflatedContentViewId = resId;
      inflated.setId(resId);
    }
  }

  public boolean isNeedFitSoftInput() {
    return true;
  }

  public void hideNavigationAndStatBar() {
    // Reuses the helper created by makeToolbarImImmersion when it exists, and otherwise creates
    // one.
    if (mImmersionBar == null) {
      mImmersionBar = StatusBarHelper.forActivity(this);
    }
    mImmersionBar.setTransparentBars(true);
  }

  private void setupGrayMode() {
    // Depending on the RomUtils check, gray mode is applied either to the root layout or to the
    // whole activity. Because mRootView must already be set, this runs last in setupBaseView.
    if (RomUtils.isXiaomi()) {
      mRootView.setGrayscale(enableGrayMode());
    } else {
      ThemeUtils.setGrayscaleForActivity(BaseTopBarActivity.this, enableGrayMode());
    }
  }

  private void makeToolbarImImmersion() {
    // A new helper is created on every call, replacing any helper created earlier by
    // hideNavigationAndStatBar.
    mImmersionBar = StatusBarHelper.forActivity(this);
    mImmersionBar.setTranslucentStatusBar(true);
    //修复输入法遮挡页面问题
    if (isNeedFitSoftInput()) {
      mImmersionBar.attachKeyboardListener();
    }

    if (useCustomTopBarView()) {
      final View rootChild = VH().findView(provideCustomTopBarViewId());
      if (rootChild != null) {
        // The custom top-bar view keeps its other padding, and its top padding grows by the status
        // bar height so its content clears the translucent bar. For example, 8px of top padding
        // with a 24px status bar gives 32px. Each call adds the height again, because it starts
        // from the current padding.
        int paddingLeft = rootChild.getPaddingLeft();
        int paddingTop = rootChild.getPaddingTop();
        int paddingRight = rootChild.getPaddingRight();
        int paddingBottom = rootChild.getPaddingBottom();
        rootChild.setPadding(paddingLeft, paddingTop + mImmersionBar.getStatusBarHeight(),
          paddingRight, paddingBottom);
      }
    } else {
      //普通toolbar顶部留出状态栏高度
      if (mToolbar != null && mToolbar.getVisibility() == View.VISIBLE) {
        // Here the padding is replaced rather than added to. The top gets exactly the status bar
        // height, and the toolbar's other padding is set to zero.
        mToolbar.setPadding(0, mImmersionBar.getStatusBarHeight(), 0, 0);
      }
    }
  }

  /**
   * 给子类提供复写的方法, 子类复写到这里设置Toolbar的属性和click
   *
   */
  public void configTopBar() {
  }

  //---------------------------------------toolbar点击事件写到这--------------------------------------------------

  /**
   * 只有一个ui_back图标的点击回掉方法
   */
  public void onNavigationOnClick() {
    finish();
  }

  public void onButtonClick() {

  }

  public void onOneImageClick() {

  }

  public void onTwoImageClick() {

  }


  /**
   * toolBar 根据style样式设置不同的点击事件
   *
   */
  private void setToolBarStyle() {
    if (mToolbar != null) {
      if (mTopBarStyle == -1) {
        // Visibility is set before makeToolbarImImmersion, so the padding step there sees VISIBLE
        // only for styles other than -1.
        mToolbar.setVisibility(View.GONE);
        makeToolbarImImmersion();
      } else {
        mToolbar.setVisibility(View.VISIBLE);
        makeToolbarImImmersion();
        mToolbar.setToolbarStyle(mTopBarStyle);
        setToolbarClickMethod(mTopBarStyle);
        mToolbar.setNavigationOnClickListener(v -> onNavigationOnClick());
      }
    }
  }

  /**
   * 给toolbar设置响应的点击事件
   */
  private void setToolbarClickMethod(int style) {
    // Style 3 wires both menu images. Style 2 wires the right-hand layout and reports it as
    // onOneImageClick. Style 1 wires the right button. Any other style gets no extra handlers.
    // Each click stream takes the first click in each one-second window and drops the rest.
    if (style == 3) {
      ImageView imageView1 = mToolbar.getMenuItem1();
      ImageView imageView2 = mToolbar.getMenuItem2();
      RxView.clicks(imageView1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          onOneImageClick();
        }
      });
      RxView.clicks(imageView2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          onTwoImageClick();
        }
      });
    } else if (style == 2) {
      View view = mToolbar.getRightLinearLayout();
      RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          onOneImageClick();
        }
      });
    } else if (style == 1) {
      View button = mToolbar.getRightButton();
      RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          onButtonClick();
        }
      });
    }
  }

  //---------------------------------------toolbar点击事件写到这--------------------------------------------------

  private boolean useCustomTopBarView() {
    // -1 means no custom top bar, which matches the default returned by provideCustomTopBarViewId.
    return -1 != provideCustomTopBarViewId();
  }

  @LayoutRes
  public abstract int provideContentLayoutId();

  @IdRes
  public int provideCustomTopBarViewId() {
    return -1;
  }

  @Override
  public int provideLayoutId() {
    return R.layout.activity_gamer_topbar_default;
  }

  @CallSuper
  @Override
  public void setupBaseView() {
    mRootView = (CommonCoordinatorLayout) VH().getView(R.id.top_bar_root);
    // The stub is inflated here, so after super returns, a subclass's setupBaseView can find the
    // content views.
    inflateViewStub(R.id.top_bar_content, provideContentLayoutId());
    mLoadingView = (CommonLoadingView) VH().getView(R.id.top_bar_loading);
    setupGrayMode();
  }

  @Override
  public void setupToolbar() {
    // The toolbar is looked up first because useTopBarStyle immediately styles and pads it.
    // configTopBar runs only when the toolbar is in use, after its style has been applied.
    this.mToolbar = (CommonToolbar) $(R.id.id_toolbar);
    //如果使用自己定义的View 而不是Tooobar 则使用-1
    if (useCustomTopBarView()) {
      useTopBarStyle(-1);
    } else {
      useTopBarStyle(getTopBarStyle());
      configTopBar();
    }
  }

  private void useTopBarStyle(int style) {
    this.mTopBarStyle = style;
    setToolBarStyle();
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void showLoadProgress(boolean show) {
    // Calls are ignored while mLoadingView is null, which is the case before setupBaseView has
    // run.
    if (mLoadingView != null) {
      if (show) {
        mLoadingView.startLoading();
      } else {
        mLoadingView.stopLoading();
      }
    }
  }

  /**
   * Empty by default. BaseListActivity passes its empty label here during setup.
   */
  public void setEmptyViewLabel(String label) {

  }

  @Override
  public void showLoadResultMsg(String msg) {
    // Every load message is shown as a toast.
    LibraryHelper.showToast(msg);
  }

  public int getTopBarStyle() {
    // Used when no custom top-bar id is given. The style 0 is passed to the toolbar and, unlike
    // styles 1 to 3, gets no extra click wiring.
    return 0;
  }

  /**
   * 可重写 打开灰色模式
   *
   * @return false 关闭
   */
  @Override
  public boolean enableGrayMode() {
    return false;
  }

  @Override
  public void onEmptyWidgetInflate(@NonNull View inflatedEmptyView) {
    PageViewDefaults.onEmptyWidgetInflate(this, inflatedEmptyView);
  }

  @Override
  public void onServerLogicErrorWidgetInflate(@NonNull View inflatedErrorView) {
    PageViewDefaults.onServerLogicErrorWidgetInflate(this, inflatedErrorView);
  }

  public void setMainTitle(String title) {
    // Does nothing until setupToolbar has found the toolbar.
    if (getTopBar() != null) {
      getTopBar().setMainTitle(title);
    }
  }
}
