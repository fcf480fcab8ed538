/*
 * Hosts a subclass's content layout inside a content status layout beneath a collapsing app bar,
 * and can switch the window to full screen before content is set. preSuperOnCreate adjusts the
 * window flags. setupBaseView inflates the subclass layout into the status layout, then calls init
 * and installs the retry listener. setupToolbar looks up the bar views and applies a top-bar
 * style, which makes the status bar translucent and pads whichever view belowStatusBarViewId
 * names. Loading, empty and retry states go through the status layout, and retry publishes
 * "FRESH_DATA" on the login live data so observing pages reload.
 */
package com.tencent.gamermm.ui.base;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.util.ImmersionBarUtil;
import com.tencent.gamermm.ui.widget.GamerContentStatusLayout;

public abstract class GamerCollapBarActivity extends GamerActivity {
    /**
     * Becomes true the first time showLoadProgress(false) runs. Nothing in this class sets it
     * back, so hasLoadedInitData stays true for the rest of the activity's life.
     */
    private boolean mHasLoadInitData = false;
    /**
     * Holds a TopBarStyle value. setToolBarStyle only tells NONE apart from every other value.
     */
    private int mTopBarStyle = TopBarStyle.DEFAULT;
    protected AppBarLayout mAppBarLayout;
    protected Toolbar mTopBar;
    protected SimpleDraweeView mCollapingImage;
    protected ImageView mShareIamge;
    protected Button mQickPlayButton;
    private GamerContentStatusLayout mContentLayout;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_gamer_collapbar_default;
    }

    @Override
    protected void preSuperOnCreate() {
        super.preSuperOnCreate();
        // requestWindowFeature must come before the content view is set, which is why the
        // full-screen setup sits in this pre-onCreate hook rather than later.
        if (enableFullScreen()) {
            //去除activity title bar  的  沉浸式view
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //全屏模式支持刘海屏手机
            if (Build.VERSION.SDK_INT >= 28) {
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * 默认不开启全屏模式
     * 如果需要开启请复写这个方法
     */
    @Override
    protected boolean enableFullScreen() {
        return false;
    }

    protected abstract int provideContentLayoutId();

    @Override
    protected void setupBaseView() {
        mContentLayout = $(R.id.id_content_status);
        // The subclass content becomes a child of the status layout, so its views exist before
        // init runs and before the retry listener is attached.
        View.inflate(this, provideContentLayoutId(), mContentLayout);
        super.init();
        setContentLayoutListener();
    }

    @Override
    public void setupToolbar() {
        mAppBarLayout = $(R.id.id_appbar);
        mTopBar = $(R.id.id_toolbar);
        mCollapingImage = $(R.id.id_image_collap);
        mShareIamge = $(R.id.collapse_toolbar_share);
        mQickPlayButton = $(R.id.button_quick_play);
        //titlebar 在statusBar 之下或者之上(沉浸式,不占用布局)
        useTopBarStyle(isTopBarBelowStatusBar() ? TopBarStyle.DEFAULT : TopBarStyle.NONE);
        configCollapingImage();
    }


    private boolean isTopBarBelowStatusBar() {
        return belowStatusBarViewId() == R.id.id_toolbar;
    }

    protected int belowStatusBarViewId() {
        return R.id.id_toolbar;
    }

    protected void configCollapingImage() {
    }


    /**
     * 如果需要改变标题才能用这个方法
     * 不需要改变请不要用
     */
    public void useTopBarStyle(int style) {
        mTopBarStyle = style;
        setToolBarStyle();
    }

    /**
     * Does nothing while mTopBar is null, so a style set before setupToolbar takes effect only
     * when setupToolbar applies its own style. Both branches apply immersion; only visibility and
     * the back-navigation listener differ.
     */
    private void setToolBarStyle() {
        if (mTopBar != null) {
            if (mTopBarStyle == TopBarStyle.NONE) {
                mTopBar.setVisibility(View.GONE);
                makeToolbarImImmersion();
            } else {
                mTopBar.setVisibility(View.VISIBLE);
                makeToolbarImImmersion();
                mTopBar.setNavigationOnClickListener(v -> finish());
            }
        }
    }

    protected void onOneImageClick() {
    }

    protected void onTwoImageClick() {
    }

    protected void onButtonClick() {
    }


    /**
     * 让整个布局沉浸
     */
    private void makeToolbarImImmersion() {
        ImmersionBarUtil immersionBarUtil = ImmersionBarUtil.create(this);
        immersionBarUtil.setTranslucentStatus(true);
        //解决沉浸式与软键盘冲突
        immersionBarUtil.fitSoftInput();
        // Pads the chosen view's top by the status-bar height so it is not drawn under the
        // translucent status bar. If the id is not found, nothing is padded.
        View mLayoutDefault = VH().$(belowStatusBarViewId());
        if (mLayoutDefault != null) {
            mLayoutDefault.setPadding(0, immersionBarUtil.getStateBatSize(), 0, 0);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void showLoadProgress(boolean loading) {
        // Needs setupBaseView to have assigned mContentLayout first.
        mContentLayout.showLoadingView(loading);
        if (!loading) {
            mHasLoadInitData = true;
        }
    }

    @Override
    public void showLoadResultMsg(String msg) {
        LibraryHelper.showToast(msg);
    }

    public void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            // Passes 1 to the status layout when empty and 0 otherwise.
            mContentLayout.setStatus(1);
        } else {
            mContentLayout.setStatus(0);
        }
    }

    public boolean hasLoadedInitData() {
        return mHasLoadInitData;
    }

    public void setEmptyViewLabel(String label) {
        mContentLayout.setDefaultEmptyLabel(label);
    }

    private void setContentLayoutListener() {
        if (mContentLayout != null) {
            mContentLayout.setListener(new GamerContentStatusLayout.ContentListener() {
                @Override
                public void onRetry() {
                    // "FRESH_DATA" is the same value GamerFragment's login observer reacts to by
                    // calling onLoginRefresh and loadPageData, so a retry here reloads every
                    // observing page before the network ping.
                    LoginLiveData.get().setValue("FRESH_DATA");
                    GamerProvider.provideComm().pingNetWork(true);
                }
            });
        }
    }

    @Override
    public View getPageRoot() {
        return mContentLayout;
    }


    /**
     * Style codes for useTopBarStyle. Only NONE is compared in this class; the others reach
     * setToolBarStyle's non-NONE branch.
     */
    protected interface TopBarStyle {
        int NONE = -1;
        int DEFAULT = 0;
        /**
         * 带右边按钮的
         */
        int BUTTON = 1;
        /**
         * 带一个右图标
         */
        int ONE_IMAGE = 2;
        /**
         * 带两个右图标
         */
        int TWO_IMAGE = 3;
    }
}
