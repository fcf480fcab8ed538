/*
 * Builds an activity screen from a shared top-bar layout: the content area is a ViewStub filled
 * with the subclass's layout, a loading view shows progress, and gray mode is applied to the whole
 * page. The toolbar is shown or hidden according to a style constant. It gets a translucent status
 * bar with padding equal to the status bar height, and its buttons feed throttled click streams
 * into hooks that subclasses can override. Subclasses pick the content layout, style, soft-input
 * fitting and an optional custom top bar view. A custom top bar hides the built-in toolbar and
 * receives the status bar padding instead.
 */
package com.tencent.gamermm.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.RomUtils;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.util.ImmersionBarUtil;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.widget.CommonCoordinatorLayout;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;

import java.util.concurrent.TimeUnit;

/**
 * 带有通用TopBar的GamerActivity
 */
public abstract class GamerTopBarActivity extends GamerActivity {

    /**
     * Values go unchanged to the toolbar's setToolbarStyle and also pick which click hooks
     * setToolbarClickMethod wires; NONE is handled in setToolBarStyle and never reaches the
     * toolbar.
     */
    protected interface TopBarStyle {
        /**
         * 不显示TopBar
         */
        int NONE = -1;
        /**
         * 空白的TopBar
         */
        int DEFAULT = 0;
        /**
         * 普通TopBar，包含一个按钮
         */
        int BUTTON = 1;
        /**
         * 普通TopBar，包含一个图片按钮
         */
        int ONE_IMAGE = 2;
        /**
         * 普通TopBar，包含两个图片按钮
         */
        int TWO_IMAGE = 3;
    }

    // 具体TopBar样式，使用 TopBarStyle 定义的常量
    private int mTopBarStyle = TopBarStyle.DEFAULT;

    private CommonToolbar mToolbar;
    private ImmersionBarUtil mImmersionBar;
    /**
     * Id given to the inflated content view: its own id, or the stub id when the content layout
     * root has none.
     */
    private int mInflatedContentViewId;
    /**
     * Returned by getPageRoot, and the view that is grayscaled on Xiaomi ROMs.
     */
    private CommonCoordinatorLayout mRootView;
    private CommonLoadingView mLoadingView;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_gamer_topbar_default;
    }

    @Override
    protected void setupBaseView() {
        // mRootView must be assigned before setupGrayMode runs, since on Xiaomi ROMs that method
        // calls setGrayscale on it.
        mRootView = (CommonCoordinatorLayout) VH().getView(R.id.top_bar_root);
        inflateViewStub(R.id.top_bar_content, provideContentLayoutId());
        mLoadingView = (CommonLoadingView) VH().getView(R.id.top_bar_loading);
        setupGrayMode();
    }

    /**
     * On Xiaomi ROMs gray mode is a grayscale on the root layout, elsewhere it goes through
     * UiThemeUtil on the activity; with enableGrayMode returning false, both paths pass false.
     */
    private void setupGrayMode() {
        if (RomUtils.isXiaomi()) {
            mRootView.setGrayscale(enableGrayMode());
        } else {
            UiThemeUtil.setGrayMode(this, enableGrayMode());
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        super.onInflate(stub, inflated);
        final int id = stub.getId();
        if (id == R.id.top_bar_content) {
            // 内容布局没有id时沿用ViewStub的id
            mInflatedContentViewId = inflated.getId() != View.NO_ID?
                    inflated.getId() : id;
            // For example, a content layout whose root has no id ends up with top_bar_content as
            // its id, so that id still finds the content after the stub is replaced.
            inflated.setId(mInflatedContentViewId);
        }
    }

    /**
     * 子类实现，提供content view布局id
     * @return 布局id
     */
    protected abstract
    @LayoutRes
    int provideContentLayoutId();

    /**
     * 初始化ToolBar
     */
    @Override
    protected void setupToolbar() {
        // A custom top bar takes precedence over getTopBarStyle: the built-in toolbar is hidden
        // and configTopBar is skipped, so configTopBar only runs when the built-in toolbar is
        // used.
        mToolbar = $(R.id.id_toolbar);
        if (useCustomTopBarView()) {
            useTopBarStyle(TopBarStyle.NONE);
        } else {
            useTopBarStyle(getTopBarStyle());
            configTopBar();
        }
    }

    /**
     * Custom mode is on whenever provideCustomTopBarViewId returns anything other than View.NO_ID.
     */
    private boolean useCustomTopBarView() {
        return View.NO_ID != provideCustomTopBarViewId();
    }

    /**
     * 配置topBar
     */
    protected void configTopBar() {
    }

    public AppBarLayout getAppBarLayout() {
        return VH().$(R.id.id_appbar);
    }

    public CommonToolbar getTopBar() {
        return mToolbar;
    }

    /**
     * Does nothing if called before setupToolbar has assigned the toolbar, or if that lookup gave
     * null.
     */
    public void setMainTitle(String title) {
        if (getTopBar() != null) {
            getTopBar().setMainTitle(title);
        }
    }


    /**
     * 导航按钮的点击事件
     */
    protected void onNavigationOnClick() {
        finish();
    }

    /**
     * 使用某种类型的topBar
     *
     * @param style topBar的类型
     * @see TopBarStyle 不同类型的topBar
     */
    private void useTopBarStyle(int style) {
        mTopBarStyle = style;
        setToolBarStyle();
    }

    /**
     * 设置TopBar的类型
     */
    private void setToolBarStyle() {
        // If this runs before the toolbar is found, the style is stored but nothing is applied.
        if (null == mToolbar) {
            return;
        }
        if (mTopBarStyle == TopBarStyle.NONE) {
            // A hidden toolbar still gets the translucent status bar; the padding step then skips
            // it because it is no longer visible.
            mToolbar.setVisibility(View.GONE);
            makeToolbarImImmersion();
            return;
        }
        // Visibility must be set before makeToolbarImImmersion, which only pads a toolbar that is
        // visible.
        mToolbar.setVisibility(View.VISIBLE);
        makeToolbarImImmersion();
        mToolbar.setToolbarStyle(mTopBarStyle);
        setToolbarClickMethod(mTopBarStyle);
        mToolbar.setNavigationOnClickListener(v -> onNavigationOnClick());
    }

    /**
     * 设置透明状态栏，并为topBar留出状态栏高度
     */
    private void makeToolbarImImmersion() {
        // Each call replaces any earlier helper, and hideNavigationAndStatBar later reuses this
        // one.
        mImmersionBar = ImmersionBarUtil.create(this);
        mImmersionBar.setTranslucentStatus(true);
        if (isNeedFitSoftInput()) {
            mImmersionBar.fitSoftInput();
        }
        if (useCustomTopBarView()) {
            View view = VH().$(provideCustomTopBarViewId());
            if (view != null) {
                // The custom view keeps its own padding and gains the status bar height on top of
                // it, so each call adds the height again.
                view.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop() + mImmersionBar.getStateBatSize(),
                        view.getPaddingRight(),
                        view.getPaddingBottom()
                );
            }
        } else {
            if (mToolbar != null && mToolbar.getVisibility() == View.VISIBLE) {
                // The toolbar's padding is replaced outright, leaving only the status bar height
                // at the top.
                mToolbar.setPadding(0, mImmersionBar.getStateBatSize(), 0, 0);
            }
        }
    }

    /**
     * 配置toolbar的点击事件
     *
     * @param style 不同风格的toolbar
     */
    private void setToolbarClickMethod(int style) {
        // Each click stream passes at most one click per second, so rapid taps call a hook once.
        // ONE_IMAGE listens on the whole right layout rather than on an image view, and DEFAULT
        // wires nothing.
        if (style == TopBarStyle.TWO_IMAGE) {
            ImageView imagButton1 = mToolbar.getMenuItem1();
            ImageView imageButton2 = mToolbar.getMenuItem2();
            RxView.clicks(imagButton1)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> onOneImageClick());
            RxView.clicks(imageButton2)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> onTwoImageClick());
        } else if (style == TopBarStyle.ONE_IMAGE) {
            RxView.clicks(mToolbar.getRightLinearLayout())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> onOneImageClick());
        } else if (style == TopBarStyle.BUTTON) {
            RxView.clicks(mToolbar.getRightButton())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> onButtonClick());
        }
    }

    protected void onOneImageClick() {

    }

    protected void onTwoImageClick() {

    }

    protected void onButtonClick() {

    }

    /**
     * 隐藏屏幕导航栏和电量栏
     */
    public void hideNavigationAndStatBar() {
        // Creates the helper here when makeToolbarImImmersion has not run yet.
        if (null == mImmersionBar) {
            mImmersionBar = ImmersionBarUtil.create(this);
        }
        mImmersionBar.hideNavigationBarStatusBar(true);
    }

    /**
     * 配置topBar的类型，子类根据实际需求进行重写
     *
     * @return topBar 的样式设置
     */
    protected int getTopBarStyle() {
        return TopBarStyle.DEFAULT;
    }

    /**
     * 是否适配软键盘
     */
    protected boolean isNeedFitSoftInput() {
        return true;
    }

    protected @IdRes
    int provideCustomTopBarViewId() {
        return View.NO_ID;
    }

    public void setEmptyViewLabel(String label) {

    }

    @Override
    public void showLoadProgress(boolean bShow) {
        // Ignored if called before setupBaseView has found the loading view.
        if (mLoadingView != null) {
            if (bShow) {
                mLoadingView.startLoading();
            } else {
                mLoadingView.stopLoading();
            }
        }
    }

    @Override
    public void showLoadResultMsg(String msg) {
        LibraryHelper.showToast(msg);
    }


    @Override
    public View getPageRoot() {
        return mRootView;
    }


    @Override
    protected boolean enableGrayMode() {
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
