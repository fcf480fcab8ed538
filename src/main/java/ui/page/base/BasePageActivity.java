package ui.page.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.mirora.R;

import app.base.state.PageView;
import app.base.state.PageViewDefaults;
import app.pagestate.PageStateManager;
import app.pagestate.PageStateManagerImpl;
import app.text.span.GamerViewHolder;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's pages. onCreate runs the page's steps in this order: handleSavedInstanceState, initParam, the layout
 * (provideLayoutId), setupBaseView, setupToolbar, the page state manager, connectMVP, setupContentView, then
 * loadPageData (as GamerActivity: a page's setupContentView may hand its presenter the page's data).
 * The empty and error states show the shared widgets (ui_common_widget_empty, ui_common_widget_retry, whose
 * 重试 loads the page again).
 * A login (LoginLiveData "FRESH_DATA") calls onLoginRefresh and loads the page again; the page's
 * Rx subscriptions end with it.
 */
public abstract class BasePageActivity extends AppCompatActivity implements PageView, ViewStub.OnInflateListener {

    private static final String TAG_LIFECYCLE = "lifecycle";

    private final String name = getClass().getSimpleName();
    private GamerViewHolder mViewHolder;
    private CompositeSubscription mSubscriptions;
    private PageStateManager mPageStateManager;

    @LayoutRes
    public abstract int provideLayoutId();

    public abstract void setupContentView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (enableFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (!enableFitCutoutMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        GULog.i(TAG_LIFECYCLE, name + " onCreate");
        handleSavedInstanceState(savedInstanceState);
        initParam();
        setContentView(provideLayoutId());
        setupBaseView();
        setupToolbar();
        mPageStateManager = new PageStateManagerImpl(this);
        connectMVP();
        setupContentView();
        LoginLiveData.get().observe(this, event -> {
            if ("FRESH_DATA".equals(event)) {
                onLoginRefresh();
                loadPageData();
            }
        });
        loadPageData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSubscription();
    }

    /**
     * True hides the status bar for this page.
     */
    public boolean enableFullScreen() {
        return false;
    }

    /**
     * True lets the page draw into the display cutout; otherwise its content is kept out of it.
     */
    public boolean enableFitCutoutMode() {
        return false;
    }

    /**
     * The state saved before the page was destroyed (null on a first start), handed over before initParam.
     */
    public void handleSavedInstanceState(@Nullable Bundle savedInstanceState) {
    }

    public void initParam() {
    }

    public void setupBaseView() {
    }

    public void setupToolbar() {
    }

    public void connectMVP() {
    }

    public void loadPageData() {
    }

    public void onLoginRefresh() {
    }

    /**
     * The page needs the remote config fetched afresh when it opens.
     */
    public boolean forceUpdateConfig() {
        return false;
    }

    /**
     * The page may do business requests (off until the privacy policy is accepted, for the pages
     * that say so).
     */
    public boolean enableBizOperation() {
        return true;
    }

    public boolean enableGrayMode() {
        return false;
    }

    public final GamerViewHolder VH() {
        if (mViewHolder == null) {
            mViewHolder = GamerViewHolder.create(getWindow().getDecorView());
        }
        return mViewHolder;
    }

    public final GamerViewHolder getViewHolder() {
        return VH();
    }

    public <T extends View> T $(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * Inflates layoutId into the ViewStub stubId; onInflate is told of it.
     */
    public View inflateViewStub(@IdRes int stubId, @LayoutRes int layoutId) {
        ViewStub stub = findViewById(stubId);
        // A page without content of its own gives 0 or -1 (ZennoRioPopupActivity, AppPopupActivity).
        if (stub == null || layoutId <= 0) {
            return null;
        }
        stub.setLayoutResource(layoutId);
        stub.setOnInflateListener(this);
        return stub.inflate();
    }

    @Override
    public void onInflate(ViewStub viewStub, View inflated) {
    }

    public void addSubscription(Subscription s) {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(s);
    }

    /** The page's view model of this class, kept by the activity across configuration changes. */
    public <T extends ViewModel> T createViewModel(Class<T> viewModelClazz) {
        return new ViewModelProvider(this).get(viewModelClazz);
    }

    public void clearSubscription() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View getPageRoot() {
        return findViewById(android.R.id.content);
    }

    /** The owner that the page's MVP view hands to observers: the page itself. */
    public LifecycleOwner provideLifecycleOwner() {
        return this;
    }

    public void showPageNormal() {
        if (mPageStateManager != null) {
            mPageStateManager.switchState(PageState.Normal);
        }
    }

    @Override
    public PageStateManager providePageStateManager() {
        return mPageStateManager;
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return PageViewDefaults.showLoadingOnEmpty(this);
    }

    @Override
    public void showLoadProgress(boolean show) {
    }

    /** Switches the page to its empty state when pageEmptyOrNot is true; false leaves it as it is. */
    public void showPageEmpty(boolean pageEmptyOrNot) {
        if (pageEmptyOrNot && providePageStateManager() != null) {
            providePageStateManager().switchState(PageState.Empty);
        }
    }

    @Override
    public void showLoadResultMsg(String msg) {
        LibraryHelper.showToast(msg);
    }

    @Override
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Override
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    @Override
    public void onPageStateChange(PageState state) {
    }

    @Override
    public int provideEmptyWidgetLayout() {
        return R.layout.ui_common_widget_empty;
    }

    @Override
    public int provideNetworkErrorLayout() {
        return R.layout.ui_common_widget_retry;
    }

    @Override
    public int provideLoadingWidgetLayout() {
        return PageViewDefaults.provideLoadingWidgetLayout(this);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View root) {
        PageViewDefaults.onEmptyWidgetInflate(this, root);
    }

    @Override
    public void onNetworkErrorWidgetInflate(@NonNull View root) {
        View retry = root.findViewById(R.id.retry_btn);
        if (retry != null) {
            retry.setOnClickListener(v -> loadPageData());
        }
    }

    @Override
    public void onLoadingWidgetInflate(@NonNull View root) {
        PageViewDefaults.onLoadingWidgetInflate(this, root);
    }

    @LayoutRes
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }

    public void onServerLogicErrorWidgetInflate(@NonNull View root) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, root);
    }
}
