package com.tencent.gamermm.ui.base;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.util.ImmersionBarUtil;
import com.tencent.gamermm.ui.widget.CommonCoordinatorLayout;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;

public abstract class CommonDetailTemplate extends GamerActivity {

    private ImmersionBarUtil mImmersionBar;
    private CommonToolbar mToolbar;
    private CommonCoordinatorLayout mRootView;

    private int mInflatedHeaderViewId;//公共头部View的id
    private int mInflatedContentViewId;//Content部分View的id
    private int mInflatedBottomViewId;//公共底部View的id

    private CommonLoadingView mLoadingView;

    /***************************************************************
     *                      桥接代码
     **************************************************************/

    @Override
    public int provideLoadingWidgetLayout() {
        return R.layout.ui_common_detail_template_widget_loading;
    }

    @Override
    protected final int provideLayoutId() {
        return R.layout.activity_common_detail_template;
    }

    @Override
    protected final void setupBaseView() {
        mRootView = (CommonCoordinatorLayout) getPageRoot();
        inflateViewStub(R.id.detail_template_header, provideBannerLayoutId());
        inflateViewStub(R.id.detail_template_body, provideContentLayoutId());
        inflateViewStub(R.id.detail_template_footer, provideBottomLayoutId());

        mToolbar = (CommonToolbar) VH().getView(R.id.detail_template_toolbar);
        mLoadingView = (CommonLoadingView) VH().getView(R.id.detail_template_loading);
        immerseToolbar();

        AppBarLayout appLayout = (AppBarLayout) VH().getView(R.id.detail_template_app_bar);
        appLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, vOffset) -> {
            if (Math.abs(vOffset) >= appBarLayout.getTotalScrollRange()) {
                mToolbar.showBottomLine(View.VISIBLE);
                onAppLayoutScrollOffset(appBarLayout.getTotalScrollRange(), appBarLayout.getTotalScrollRange());
            } else {
                mToolbar.showBottomLine(View.GONE);
                onAppLayoutScrollOffset(Math.abs(vOffset), appBarLayout.getTotalScrollRange());
            }
        });
        float initOffset = 0F;
        onAppLayoutScrollOffset(initOffset, appLayout.getTotalScrollRange());
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        final int id = stub.getId();
        if (id == R.id.detail_template_header) {
            int headerId = inflated.getId() != View.NO_ID ? inflated.getId() : id;
            mInflatedHeaderViewId = headerId;
            inflated.setId(headerId);
        } else if (id == R.id.detail_template_body) {
            int bodyId = inflated.getId() != View.NO_ID ? inflated.getId() : id;
            mInflatedContentViewId = bodyId;
            inflated.setId(bodyId);
        } else if (id == R.id.detail_template_footer) {
            int footerId = inflated.getId() != View.NO_ID ? inflated.getId() : id;
            mInflatedBottomViewId = footerId;
            inflated.setId(footerId);
        }
    }

    /***************************************************************
     *                      对外暴露接口
     **************************************************************/

    public void onAppLayoutScrollOffset(float offSet, float appbarTotalHeight) {
    }

    /**
     * 头图部分布局id,若为-1 则不添加头图部分
     */
    @LayoutRes
    protected int provideBannerLayoutId() {
        return View.NO_ID;
    }

    /**
     * Content部分布局id,若为-1 则不添加Content部分
     */
    @LayoutRes
    protected int provideContentLayoutId() {
        return View.NO_ID;
    }

    /**
     * 底部部布局id,若为-1 则不添加底部部分
     */
    @LayoutRes
    protected int provideBottomLayoutId() {
        return View.NO_ID;
    }

    @LayoutRes
    protected int provideHeaderLayoutId() {
        return View.NO_ID;
    }

    /**
     * 获取公共Toolbar
     */
    protected final CommonToolbar getTopBar() {
        return mToolbar;
    }

    /**
     * Toolbar 沉浸处理
     */
    private void immerseToolbar() {
        mToolbar.setMainTitleStyle(Typeface.BOLD);
        mImmersionBar = ImmersionBarUtil.create(this);
        mImmersionBar.setTranslucentStatus(isStatusBarThemeDarkMode());
        mImmersionBar.setTitleBarPadding(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mToolbar.setNavigationImage(R.drawable.icon_nav_back_coordinate);
    }

    /**
     * 状态栏主题
     *
     * @return true 黑色 false 白色
     */
    protected boolean isStatusBarThemeDarkMode() {
        return true;
    }

    protected final void setImmersiveStatusBarTheme(boolean immersiveStatusBarTheme) {
        mImmersionBar.setImmersiveStatusBar(immersiveStatusBarTheme);
    }

    /**
     * 将Content部分的父容器CoordinatorLayout返回,相当于根布局
     */
    @Override
    public View getPageRoot() {
        return VH().getView(R.id.detail_template_root);
    }

    @Override
    public void showLoadProgress(boolean showLoadProgress) {
        if (showLoadProgress) {
            mLoadingView.show();
        } else {
            mLoadingView.hide();
        }
    }

    @Override
    public void onLoadingWidgetInflate(View inflatedWidget) {
        super.onLoadingWidgetInflate(inflatedWidget);
        CommonToolbar mToolbar = inflatedWidget.findViewById(R.id.loading_toolbar);
        if (mToolbar == null) {
            return;
        }
        mToolbar.setVisibility(View.VISIBLE);
        mImmersionBar.setTranslucentStatus(isStatusBarThemeDarkMode());
        mImmersionBar.setTitleBarPadding(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mToolbar.setNavigationImage(R.mipmap.icon_nav_back);
        mToolbar.showBottomLine(View.GONE);
    }

    /**
     * 设置底部是否显示
     */
    protected final void showBottom(boolean visibility) {
        VH().setGone(mInflatedBottomViewId, visibility);
    }
}
