/*
 * Page base class that builds a detail screen from one fixed template: a coordinator root with a
 * collapsing app bar, a toolbar, a loading view, and three ViewStub slots for header, body and
 * footer filled from subclass layout ids. setupBaseView wires these in order: stubs, toolbar and
 * loading view lookups, top bar styling, then the app bar offset listener. showLoadProgress and
 * onLoadingWidgetInflate depend on the fields it sets. App bar scrolling becomes a clamped
 * distance passed to the overridable onAppBarScrolled, and both back buttons call onBackPressed.
 */
package ui.page.base;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.CommonCoordinatorLayout;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;

import app.base.state.PageViewDefaults;
import app.ui.system.StatusBarHelper;

public abstract class DetailTemplateFragment extends BasePageActivity {
    public CommonCoordinatorLayout coordinatorLayout;
    public CommonToolbar topBar;//标题栏
    public StatusBarHelper topBarHelper;
    public CommonLoadingView loadingView;

    @IdRes
    public int headerId;
    @IdRes
    public int bodyId;
    @IdRes
    public int footerId;

    @Override
    public final int provideLayoutId() {
        return R.layout.activity_common_detail_template;
    }

    /**
     * -1 is the default for the content, footer and header slots; setupBaseView passes each one
     * unchanged to inflateViewStub.
     */
    @LayoutRes
    public int provideContentLayoutId() {
        return -1;
    }

    @LayoutRes
    public int getFooterLayoutId() {
        return -1;
    }

    @LayoutRes
    public int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public int provideLoadingWidgetLayout() {
        return R.layout.ui_common_detail_template_widget_loading;
    }

    @Override
    public View getPageRoot() {
        return VH().getView(R.id.detail_template_root);
    }

    public final CommonToolbar getTopBar() {
        return topBar;
    }

    public boolean isTopBarEnabled() {
        return true;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // Records the id each slot ends up with: an inflated root keeps its own id, and one with
        // NO_ID takes the stub's id, so once a slot is inflated its stored id can be used for
        // lookups.
        int stubId = stub.getId();
        if (stubId == R.id.detail_template_header) {
            headerId = inflated.getId() == View.NO_ID ? stubId : inflated.getId();
            inflated.setId(headerId);
        } else if (stubId == R.id.detail_template_body) {
            bodyId = inflated.getId() == View.NO_ID ? stubId : inflated.getId();
            inflated.setId(bodyId);
        } else if (stubId == R.id.detail_template_footer) {
            footerId = inflated.getId() == View.NO_ID ? stubId : inflated.getId();
            inflated.setId(footerId);
        }
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorView);
    }

    @Override
    public void onLoadingWidgetInflate(@NonNull View loadingView) {
        super.onLoadingWidgetInflate(loadingView);

        // The loading layout carries its own toolbar, styled like the main one but with a
        // different back icon and no bottom line. topBarHelper must already be set by setupTopBar;
        // a layout without this toolbar gets only the base handling.
        CommonToolbar topBar = loadingView.findViewById(R.id.loading_toolbar);
        if (topBar == null) {
            return;
        }

        topBar.setVisibility(View.VISIBLE);
        topBarHelper.setTranslucentStatusBar(isTopBarEnabled());
        topBarHelper.applyStatusBarPadding(topBar);

        topBar.setNavigationOnClickListener(this::onLoadingNavigationClick);
        topBar.setNavigationImage(R.mipmap.icon_nav_back);
        topBar.setBottomLineVisibility(View.GONE);
    }

    @Override
    public final void setupBaseView() {
        // The page root must be a CommonCoordinatorLayout for this cast to succeed.
        coordinatorLayout = (CommonCoordinatorLayout) getPageRoot();
        inflateViewStub(R.id.detail_template_header, getHeaderLayoutId());
        inflateViewStub(R.id.detail_template_body, provideContentLayoutId());
        inflateViewStub(R.id.detail_template_footer, getFooterLayoutId());

        topBar = (CommonToolbar) VH().getView(R.id.detail_template_toolbar);
        loadingView = (CommonLoadingView) VH().getView(R.id.detail_template_loading);
        // setupTopBar creates topBarHelper, which onLoadingWidgetInflate also relies on.
        setupTopBar();

        AppBarLayout appBar = (AppBarLayout) VH().getView(R.id.detail_template_app_bar);
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        // Reports the fully expanded state once, before any offset event arrives.
        onAppBarScrolled(0, appBar.getTotalScrollRange());
    }

    public final void setupTopBar() {
        topBar.setMainTitleStyle(Typeface.BOLD);
        topBarHelper = StatusBarHelper.forActivity(this);
        topBarHelper.setTranslucentStatusBar(isTopBarEnabled());
        topBarHelper.applyStatusBarPadding(topBar);

        topBar.setNavigationOnClickListener(this::onNavigationClick);
        topBar.setNavigationImage(R.drawable.icon_nav_back_coordinate);
    }

    /**
     * 监听标题栏和内容模块的滑动偏移
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // offset is zero when the app bar is expanded and grows negative as it collapses. Example:
        // range 300 and offset -120 passes 120 of 300 with the line hidden; -300 or beyond passes
        // 300 of 300 and shows the line, so the distance never exceeds the range.
        if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            topBar.setBottomLineVisibility(View.VISIBLE);
            onAppBarScrolled(appBarLayout.getTotalScrollRange(), appBarLayout.getTotalScrollRange());
        } else {
            topBar.setBottomLineVisibility(View.GONE);
            onAppBarScrolled(Math.abs(offset), appBarLayout.getTotalScrollRange());
        }
    }

    /**
     * 标题栏和内容模块的滑动偏移变化的回调
     */
    public void onAppBarScrolled(float scrolledDistance, float scrollableDistance) {
    }

    /**
     * 标题栏左上角导航点击事件
     */
    private void onNavigationClick(View v) {
        onBackPressed();
    }

    private void onLoadingNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    public void showLoadProgress(boolean show) {
        // Uses the loadingView found in setupBaseView, so it must not be called before
        // setupBaseView.
        if (show) {
            loadingView.startLoading();
        } else {
            this.loadingView.stopLoading();
        }
    }

    @Override
    public void showLoadResultMsg(String msg) {
    }
}
