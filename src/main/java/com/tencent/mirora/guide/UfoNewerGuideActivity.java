/*
 * Shows a full-screen, two-page image banner to new users and then routes on to a passed-in launch
 * URL. initParam fills launchUrl through the router's injector, and launchUrl stays the empty
 * default when no launch_url extra is given. setupContentView places the skip button below the
 * status bar and records in storage that the guide has been shown. It then builds one
 * center-cropped ImageView per entry of bannerImageIds. The banner's enter and skip actions both
 * call openLaunchUrl, which navigates and closes the guide.
 */
package com.tencent.mirora.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mmkv.MMKV;

import lib.shared.app.CommonUtils;
import lib.shared.base.kit.log.core.Logger;
import lib.shared.common.ui.base.BaseActivity;
import lib.shared.common.ui.mvp.EmptyViewHelper;

import java.util.ArrayList;
import java.util.List;

@Route(value = "mirora://native.page.UfoNewerGuide", stringParams = "launch_url")
public class UfoNewerGuideActivity extends BaseActivity {
    // 新人引导轮播图片资源 id
    public static final int[] bannerImageIds = {
            2131624231,
            2131624232
    };

    @InjectParam(keys = "launch_url")
    public String launchUrl = "";

    @Override
    public void initParam() {
        Router.injectParams(this);
    }

    @Override
    public int provideContentLayoutId() {
        return 2131558483;
    }

    @Override
    public void configTopBar() {
        // 不需要 topbar
    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void setupContentView() {
        // topbar 占位, 因为进来的状态是全屏的, 没有 topbar
        int dp26 = DisplayUtil.DP2PX(26);
        // The 26dp value is only a fallback; getIdentifier returns 0 when the platform
        // status_bar_height dimen is not found, and the real status bar height is used otherwise.
        int topHeight = dp26;
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            topHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }

        TextView viewSkip = VH().findView(R.id.newer_skip);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewSkip.getLayoutParams();
        if (params != null) {
            // Example: with a 72px status bar, the skip button sits 108px from the top and 72px
            // from the right edge.
            params.topMargin = (int) (topHeight * 1.5f);
            params.rightMargin = topHeight;
            viewSkip.setLayoutParams(params);
        }

        // If the storage write throws, MMKV is initialized again with the app context and the
        // write is retried once; an exception from the retry is not caught here.
        try {
            // 标记新人向导已展示
            GamerProvider.provideStorage().putStorage(null, "TAG_SHOW_NEWER_GUIDE", Boolean.TRUE);
        } catch (Exception e) {
            Logger.warn("ufo", "MMKV crash ,re init mmkv");
            Logger.error("ufo", e.getMessage(), e);
            MMKV.initialize(GamerProvider.provideLib().getAppContext());
            GamerProvider.provideStorage().putStorage(null, "TAG_SHOW_NEWER_GUIDE", Boolean.TRUE);
        }

        BGABanner banner = VH().findView(R.id.newer_banner);
        // Both the enter view and the skip view end the guide through openLaunchUrl.
        banner.setEnterSkipViewIdAndDelegate(R.id.newer_enter, R.id.newer_skip, () -> openLaunchUrl());
        List<View> views = new ArrayList<>();
        for (int imageId : bannerImageIds) {
            ImageView image = new ImageView(this);
            image.setImageResource(imageId);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(image);
        }
        banner.setData(views);
    }

    private void openLaunchUrl() {
        // launchUrl is converted to a router URL before navigating, and finish() closes the guide
        // so it is not left underneath the target page.
        Router.build(CommonUtils.getInstance().toRouterUrl(launchUrl)).go(getContext());
        finish();
    }

    @Override
    public void onEmptyWidgetInflate(View view) {
        EmptyViewHelper.setupEmptyView(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(View view) {
        EmptyViewHelper.setupServerErrorView(this, view);
    }
}
