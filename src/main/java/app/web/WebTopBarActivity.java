/*
 * Base page for web screens that share one layout: a toolbar with back and close buttons, two
 * progress bars, and a stub that subclasses fill with their own content layout. onPostCreate,
 * which runs after onCreate, applies the toolbar style through setupToolbarStyle, which subclasses
 * override. Bridge commands from the page (pay switch, toolbar style, orientation, web config) go
 * to a shared helper with this page as host. Subclasses supply loading, reloading and whether the
 * page is immersive.
 */
package app.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.topbar.GamerCommonWebToolbar;

import app.login.model.LaunchParams;
import app.ui.system.StatusBarHelper;
import app.base.state.PageViewDefaults;
import app.web.bridge.cmd.BridgeCmdHelper;
import app.web.bridge.cmd.BridgeHost;
import ui.page.base.BaseTopBarActivity;

public abstract class WebTopBarActivity extends BaseTopBarActivity implements BridgeHost {
    /**
     * Set in setupToolbar; its status-bar height sets the toolbar's top padding.
     */
    public StatusBarHelper statusBarHelper;
    public ProgressBar topProgressBar;
    public ProgressBar immerseProgressBar;
    public String pageUrl;

    @Override
    public final int provideLayoutId() {
        return R.layout.activity_gamer_topbar_web;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public final void setupBaseView() {
        inflateViewStub(R.id.web_top_bar_content, provideContentLayoutId());
    }

    @Override
    public void setupToolbar() {
        statusBarHelper = StatusBarHelper.forActivity(this);
        GamerCommonWebToolbar toolbar = VH().findView(R.id.toolbar);
        toolbar.setOnNavigationClickListener(getBackClickListener());
        toolbar.setOnCloseClickListener(getCloseClickListener());
        // From API 23 on, the toolbar is padded down by the status-bar height; on older versions
        // its padding is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setPadding(0, statusBarHelper.getStatusBarHeight(), 0, 0);
        }

        topProgressBar = VH().findView(R.id.id_pb_web);
        // Both bars start hidden, and setProgress shows one of them.
        topProgressBar.setVisibility(View.GONE);

        immerseProgressBar = VH().getView(R.id.id_pb_web_immerse);
        immerseProgressBar.setVisibility(View.GONE);

        configTopBar();
    }

    /** The page's views are set up (onCreate is done): the toolbar takes the page's style. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbarStyle();
    }

    /** Applies the page's toolbar style; the base page keeps the toolbar as laid out. */
    public void setupToolbarStyle() {
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorWidget){
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorWidget);
    }

    public GamerCommonWebToolbar getToolbar() {
        // Looked up on every call rather than cached.
        return VH().getView(R.id.toolbar);
    }

    @Override
    public View getPageRoot() {
        return VH().getView(R.id.web_top_bar_root);
    }

    @Override
    public void onMidasH5Enable(boolean enable) {
        // Each bridge command handler passes this page to BridgeCmdHelper, which applies the
        // change.
        BridgeCmdHelper.onMidasH5Enable(this, enable);
    }

    public void setToolbarTitle(String title) {
        getToolbar().setMainTitle(title);
    }

    @Override
    public abstract void loadUrlOrData(String url, String data);

    public abstract void reloadPage();

    public abstract boolean isImmersive();

    @Override
    public void setToolbarStyle(int toolbarId, int rightBtnId) {
        BridgeCmdHelper.onSetResult(this, toolbarId, rightBtnId);
    }

    @Override
    public void requestOrientation(int orientation) {
        BridgeCmdHelper.setOrientation(this, orientation);
    }

    @Override
    public void setWebConfig(LaunchParams launchParams) {
        BridgeCmdHelper.onWebConfigApplied(this, launchParams);
    }


    public View.OnClickListener getCloseClickListener() {
        // Returns a new listener on each call, and the listener calls onToolbarCloseClick, which
        // subclasses can override; back always goes through onBackPressed.
        return v -> onToolbarCloseClick(v);
    }

    public View.OnClickListener getBackClickListener() {
        return v -> onBackClick(v);
    }

    protected void onToolbarCloseClick(View v) {
        finish();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public void setPageUrl(String url) {
        this.pageUrl = url;
    }

    /**
     * Shows the bar while completed is true and hides it when false, always recording progress.
     * Immersive pages use only the immersive bar, other pages only the top bar, and a bar that is
     * still null because setupToolbar has not run is skipped.
     */
    public void setProgress(boolean completed, int progress) {
        if (isImmersive()) {
            if (immerseProgressBar != null) {
                immerseProgressBar.setProgress(progress);
                immerseProgressBar.setVisibility(completed ? View.VISIBLE : View.GONE);
            }
            return;
        }
        if (topProgressBar != null) {
            if (completed) {
                topProgressBar.setProgress(progress);
                topProgressBar.setVisibility(View.VISIBLE);
            } else {
                topProgressBar.setProgress(progress);
                topProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
