/*
 * Base fragment that builds the page view, tracks the page's loading state and turns the scattered
 * fragment callbacks (setUserVisibleHint, onHiddenChanged, onActivityCreated, onResume, onPause)
 * into one visible/invisible signal through dispatchUserVisibleHint. The content layout is either
 * used as the root directly or wrapped in a CommonCoordinatorLayout that also holds a centred
 * loading spinner. Visibility flows downward: becoming invisible reaches child BasePageFragment2
 * instances at once, while becoming visible reaches them through a post to the main looper. Each
 * visible change runs onFragmentResume and onPageVisible, which can start a lazy load. Each
 * invisible change runs onFragmentPause, which reports how long the page stayed on screen.
 * loadPageData is called from onResume for non-lazy pages, from onPageVisible for lazy pages, from
 * the default retry button and on a login refresh event.
 */
package ui.page.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData;
import com.tencent.gamematrix.gubase.util.LocalBus.NetWorkLiveData;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.widget.CommonCoordinatorLayout;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;

import app.base.mvvm.ViewModelStateBinder;
import d.g.d.u0.b0.page.BaseViewModel2;
import app.text.span.GamerViewHolder;
import app.pagestate.PageStateManager;
import app.pagestate.PageStateManagerImpl;
import app.ui.system.StatusBarHelper;
import app.base.state.PageView;
import app.base.state.PageViewDefaults;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePageFragment2 extends Fragment implements PageView {
    /**
     * Set to true by handleCommonNetError on the first re-login error code; while it is true,
     * later codes of that kind post no further logout event.
     */
    public volatile boolean doLoginProcessing = false;
    /**
     * Null until the first addSubscription call, and cleared in onDestroy.
     */
    public CompositeSubscription mSubscriptions;
    public View mRootView;
    /**
     * Milliseconds between the latest onFragmentResume and the following onFragmentPause.
     */
    public long residenceTime;
    /**
     * Reported as page_source in the stay-time event, but only when it is non-null.
     */
    public String source = null;
    /**
     * Zero means no visible period is running, so a second pause with no resume in between reports
     * nothing.
     */
    public long startTime = 0;
    @LayoutRes
    private static final int DEFAULT_LOADING_WIDGET = R.layout.ui_common_widget_loading;
    @LayoutRes
    private static final int DEFAULT_EMPTY_WIDGET = R.layout.ui_common_widget_empty;
    @LayoutRes
    private static final int DEFAULT_NETWORK_ERROR_WIDGET = R.layout.ui_common_widget_retry;
    private static final String TAG_LIFECYCLE = "lifecycle";
    /**
     * Taken from the runtime class, so log lines name the concrete subclass.
     */
    private final String name = this.getClass().getSimpleName();
    /**
     * Changed only through onPageStateChange; isFinished() on this value decides whether onResume
     * or onPageVisible still load data.
     */
    private PageState mPageState = PageState.Init;
    private PageStateManager mPageStateManager;
    /**
     * Reset in onDestroyView, so a recreated view gets onFragmentFirstVisible again.
     */
    private boolean mIsFirstVisible = true;
    private GamerViewHolder mViewHolder;
    private CommonLoadingView mLoadingView;
    /**
     * True from onActivityCreated until onDestroyView; setUserVisibleHint dispatches only while
     * this is true.
     */
    private boolean isViewCreated = false;
    /**
     * Last visibility that was actually dispatched; it removes repeated transitions, and child
     * fragments read it through isSupportVisible.
     */
    private boolean currentVisibleState = false;

    private void checkIfViewCreated() {
        if (getRootView() == null) {
            throw new IllegalStateException("view of fragment have not be created");
        }
    }

    private boolean isSupportVisible() {
        return currentVisibleState;
    }

    /**
     * Returning true moves loading from onResume to onPageVisible, so the page loads only when the
     * user sees it.
     */
    public boolean enableLazyLoad() {
        return false;
    }

    /**
     * Several callbacks can report the same change, for example setUserVisibleHint(true) followed
     * by onResume on a ViewPager page; the first call flips currentVisibleState and the second
     * returns at the equality check.
     */
    private void dispatchUserVisibleHint(boolean isVisibleToUser, String from) {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s: dispatchUserVisibleHint(%b) by %s", this, isVisibleToUser, from));
        // 当前Fragment是show的状态。父Fragment已经隐藏了，则直接return
        if (isVisibleToUser && isParentInvisible()) {
            return;
        }

        // 这里限制，displatch 事件是从不可见->可见 或者 是可见->不可见，防止各种生命周期的回调导致的分发
        if (currentVisibleState == isVisibleToUser) {
            return;
        }

        // Set before the isAdded check, so a fragment that is not added records the new state
        // without running any callbacks.
        currentVisibleState = isVisibleToUser;

        if (isVisibleToUser) { // 从不可见->可见
            if (!isAdded()) {
                return;
            }

            // Runs before onFragmentResume, so first-time setup in a subclass happens before
            // onPageVisible can start a lazy load.
            if (mIsFirstVisible) {
                // 对用户第一次可见
                onFragmentFirstVisible();
                mIsFirstVisible = false;
            }

            onFragmentResume();

            // 再向可见的子Fragment分发可见状态
            enqueueDispatchVisible();


            if (mPageState.isFinished()) {
                GULog.w("gamer", "已经加载" + this + "数据，onFragmentResume无须重加载");
            }

        } else {  // 从可见->不可见
            // Children are hidden first and the parent pauses after them, so child stay-time
            // events are sent before the parent's.
            dispatchChildVisibleState(false);
            onFragmentPause();
        }
    }

    /**
     * The child list is read when the posted message runs, not during this callback, and
     * dispatchChildVisibleState checks isAdded again at that point.
     */
    private void enqueueDispatchVisible() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchChildVisibleState(true);
            }
        });
    }

    /**
     * Created lazily on the main looper, so posted dispatches run on the UI thread.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    private Handler mHandler;

    /**
     * Only a BasePageFragment2 parent counts; having no parent, or a parent of another type, is
     * treated as visible.
     */
    private boolean isParentInvisible() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof BasePageFragment2) {
            BasePageFragment2 parentFragment = (BasePageFragment2) fragment;
            return !parentFragment.isSupportVisible();
        }
        return false;
    }

    /**
     * Skips hidden children and children whose user-visible hint is false, such as pages that are
     * not current in a pager. Each child then applies its own checks for repeats and for a hidden
     * parent.
     */
    private void dispatchChildVisibleState(boolean visible) {
        if (!isAdded()) {
            return;
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> childFragments = childFragmentManager.getFragments();
        if (!childFragments.isEmpty()) {
            for (Fragment child : childFragments) {
                if (child instanceof BasePageFragment2 && child.isAdded() && !child.isHidden() && child.getUserVisibleHint()) {
                    ((BasePageFragment2) child).dispatchUserVisibleHint(visible, "dispatchChildVisibleState " + visible);
                }
            }
        }
    }

    /**
     * True from the first visible dispatch until the view is destroyed.
     */
    public boolean hasFirstVisible() {
        return !mIsFirstVisible;
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    @Override
    public View getPageRoot() {
        return getRootView();
    }

    @LayoutRes
    public abstract int provideContentLayoutId();

    @Override
    @LayoutRes
    public int provideLoadingWidgetLayout() {
        return DEFAULT_LOADING_WIDGET;
    }

    @Override
    @LayoutRes
    public int provideEmptyWidgetLayout() {
        return DEFAULT_EMPTY_WIDGET;
    }

    @Override
    @LayoutRes
    public int provideNetworkErrorLayout() {
        return DEFAULT_NETWORK_ERROR_WIDGET;
    }

    @Override
    public void onLoadingWidgetInflate(@NonNull View pageRoot) {

    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View pageRoot) {

    }

    @Override
    public void onNetworkErrorWidgetInflate(@NonNull View pageRoot) {
        // The retry button is wired only for the default layout; a custom error layout must handle
        // retry itself.
        if (provideNetworkErrorLayout() != DEFAULT_NETWORK_ERROR_WIDGET) {
            return;
        }
        View retryBtn = pageRoot.findViewById(R.id.retry_btn);
        if (retryBtn == null) {
            return;
        }
        // A click goes back through loadPageData, the same entry point that the lifecycle loads
        // use.
        retryBtn.setOnClickListener(v -> loadPageData());
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return PageViewDefaults.showLoadingOnEmpty(this);
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public final void onPageStateChange(PageState state) {
        mPageState = state;
    }

    /**
     * 是否打开 merge 布局，若打开，onCreateView 方法返回的是 content layout，
     * 不再包裹 CommonCoordinatorLayout
     */
    public boolean openMergeLayout() {
        return false;
    }

    @IdRes
    public int provideTopImmersionViewId() {
        // The value -1 means no immersion; makeImmersionIfNeed compares against it.
        return -1;
    }

    private boolean isCreateLoad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GULog.i("lifecycle", name + " onCreateView");
        // Cleared so that VH() builds a new holder around the new root instead of reusing views
        // from an earlier one.
        mViewHolder = null;


        // In merge mode no wrapper exists, so setupLoadingView adds no spinner and
        // showLoadProgress throws.
        if (openMergeLayout()) {
            View contentView = inflater.inflate(provideContentLayoutId(), container, false);
            setRootView(contentView);
        } else {
            CommonCoordinatorLayout wrapper = new CommonCoordinatorLayout(inflater.getContext());
            View fronContentView = inflater.inflate(provideContentLayoutId(), wrapper, false);
            // The content fills the wrapper; the loading spinner is added above it later in
            // onViewCreated.
            wrapper.addView(fronContentView, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setRootView(wrapper);
        }

        // initParam runs after the root is set, so $() and VH() can already find views in it.
        initParam();
        // Both observers use the view lifecycle owner, so LiveData removes them when the view is
        // destroyed and a recreated view registers them again.
        registerLoginLiveData();
        registerNetWorkLiveData();
        return getRootView();
    }

    private void onNetApiStateChanged(int errorCode) {

    }

    public void onLoginRefresh() {
    }

    public void onRefreshFragment() {
    }

    public void loadPageData() {
    }

    public void initParam() {
    }

    /**
     * onCreateView()执行之后，在onViewCreated()中回调
     */
    public void setupBaseView() {

    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GULog.i("lifecycle", name + " onViewCreated");

        setupBaseView();

        setupLoadingView();

        makeImmersionIfNeed();

        setupContentView();


        // Runs after setupContentView so the spinner stays above any views that setupContentView
        // added to the wrapper.
        loadingAtTop();

        initPageStateManger();

        // Runs last, when the views and the page state manager are both ready.
        connectMVP();
    }

    private void setContentLayoutListener() {
    }

    public void showExitPop() {
    }

    public boolean hasExitDialogs() {
        return false;
    }

    /**
     * Sets a translucent status bar and pads the view with the given id by the status bar height.
     */
    private void makeImmersionIfNeed() {
        if (-1 != provideTopImmersionViewId()) {
            StatusBarHelper helper = StatusBarHelper.forFragment(this);
            helper.setTranslucentStatusBar(true);
            helper.applyStatusBarPadding(VH().findView(provideTopImmersionViewId()));
        }
    }


    /**
     * Sized from a dimension resource, centred, and stopped at once; showLoadProgress starts and
     * stops it later.
     */
    private void setupLoadingView() {
        View root = getPageRoot();
        if (root instanceof CommonCoordinatorLayout) {
            mLoadingView = new CommonLoadingView(root.getContext());
            int loadingSize = getResources().getDimensionPixelSize(R.dimen.loading_progress_bar_size);
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(loadingSize, loadingSize);
            params.gravity = Gravity.CENTER;
            ((CommonCoordinatorLayout) root).addView(mLoadingView, params);
            mLoadingView.stopLoading();
        } else {
            GULog.w(TAG_LIFECYCLE, "page root is not CommonCoordinatorLayout, can't add loading view");
        }
    }

    private void loadingAtTop() {
        if (mLoadingView != null) {
            mLoadingView.bringToFront();
        }
    }


    public abstract void setupContentView();

    public void connectMVP() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GULog.i(TAG_LIFECYCLE, name + "onDestroy");
        if (mSubscriptions != null) {
            // clear() unsubscribes every added Subscription and keeps the composite usable.
            mSubscriptions.clear();
        }
    }

    @Override
    public void onDestroyView() {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onDestroyView", name));
        super.onDestroyView();
        // currentVisibleState is not reset here; it returns to false through onPause or
        // onHiddenChanged dispatching invisible.
        isViewCreated = false;
        mIsFirstVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        GULog.i(TAG_LIFECYCLE, name + "onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s setUserVisibleHint(%b)", name, isVisibleToUser));
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            if (isVisibleToUser && !currentVisibleState) {
                dispatchUserVisibleHint(true, "setUserVisibleHint true");
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchUserVisibleHint(false, "setUserVisibleHint false");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onHiddenChanged(%b)", this, hidden));
        super.onHiddenChanged(hidden);
        // Repeated calls with the same value are dropped by the equality check in
        // dispatchUserVisibleHint.
        dispatchUserVisibleHint(!hidden, "onHiddenChanged");
    }

    @Override
    public void onPause() {
        super.onPause();
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onPause", name));
        // A page that is not current in a pager has a false hint, so pausing the host leaves it
        // unchanged.
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false, "onPause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onResume()", name));
        // The first visible dispatch comes from onActivityCreated or setUserVisibleHint; this
        // branch only restores visibility afterwards, for example when returning from another
        // screen.
        if (!mIsFirstVisible && !isHidden() && !currentVisibleState && getUserVisibleHint()) {// 控制当前Fragment必须是第一次可见后，在执行此逻辑
            dispatchUserVisibleHint(true, "onResume");
        }

        // Non-lazy pages load again on every resume until the page state reports finished.
        if (!isCreateLoad && !mPageState.isFinished() && !enableLazyLoad()) {
            loadPageData();
        }
        isCreateLoad = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are now created, so the initial visibility can be dispatched here and later hint
        // changes are passed on.
        isViewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true, "onActivityCreated");
        }
    }

    public void onPageVisible() {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onPageVisible", this) + " state=" + mPageState + " lazy=" + enableLazyLoad());
        // Lazy pages load each time they become visible until the page state reports finished.
        if (!mPageState.isFinished() && enableLazyLoad()) {
            GULog.i(TAG_LIFECYCLE, StringUtil.format("%s 111111", this));
            loadPageData();
        }
    }

    public void onPageInvisible() {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onPageInVisible", this));
    }


    public void onFragmentFirstVisible() {
        GULog.i(TAG_LIFECYCLE, this + " 对用户第一次可见");
    }

    public void onFragmentResume() {
        GULog.i(TAG_LIFECYCLE, this + " 对用户可见");
        // This timestamp starts the stay-time measurement that onFragmentPause ends.
        startTime = System.currentTimeMillis();
        onPageVisible();
    }

    public void onFragmentPause() {
        GULog.i(TAG_LIFECYCLE, this + " 对用户不可见");
        if (startTime > 0) {
            // Example: startTime 10000 and a pause at 13500 give residenceTime 3500, sent as
            // page_stay_time "3500".
            residenceTime = System.currentTimeMillis() - startTime;
            startTime = 0;

            String source = getClass().getName();
            String page = getClass().getName();

            Map<String, String> params = new HashMap<>();
            params.put("event_name", getClass().getSimpleName());
            params.put("event_type", "2");
            // Removes the app package name from the class name; for example, with package "com.x",
            // "com.x.ui.FooFragment" becomes ".ui.FooFragment".
            params.put("page_name", page.replace(LibraryHelper.getAppContext().getPackageName(), ""));
            params.put("page_stay_time", String.valueOf(residenceTime));
            if (this.source != null) {
                params.put("page_source", this.source);
            }
            GamerProvider.providerMonitor().trackTDMEvent(20016, "ufo_business_data", params);
        }
        onPageInvisible();
    }


    public <T extends View> T $(@IdRes int id) {
        // Requires mRootView to be set, so it works only after onCreateView or after VH() has
        // found a root.
        return mRootView.findViewById(id);
    }

    public <T extends View> T $(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    /**
     * When no root is set, it first tries the activity's fragment_root view and falls back to
     * inflating a default layout. The holder is cached until onCreateView clears it.
     */
    public final GamerViewHolder VH() {
        // Lazy load
        if (getRootView() == null && getActivity() != null) {
            setRootView(getActivity().findViewById(R.id.fragment_root));
        }

        if (mViewHolder == null) {
            if (getRootView() != null) {
                mViewHolder = GamerViewHolder.create(getRootView());
            } else {
                mViewHolder = GamerViewHolder.createFromId(getActivity(), R.layout.fragment_gamer_default);
            }
        }

        return mViewHolder;
    }

    public final View getRootView() {
        return mRootView;
    }

    @Override
    public void showLoadProgress(boolean show) {
        // Merge layouts have no spinner, so subclasses that use them must override this method.
        if (openMergeLayout()) {
            throw new IllegalArgumentException("the fragment has open merge layout, need override showLoadProgress method!");
        }

        if (!show) {
            mLoadingView.stopLoading();
        } else {
            // The spinner starts only before a page state manager exists or once the manager
            // reports the page ready.
            if (mPageStateManager == null || mPageStateManager.isPageReady()) {
                mLoadingView.startLoading();
            }
        }
    }

    @Override
    public void showLoadResultMsg(String text) {
        LibraryHelper.showToast(text);
    }

    @Override
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    @Override
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    public void addSubscription(Subscription s) {
        // Created on demand, so subscriptions added at any time are cleared together in onDestroy.
        if (this.mSubscriptions == null) {
            this.mSubscriptions = new CompositeSubscription();
        }

        this.mSubscriptions.add(s);
    }

    public <T extends ViewModel> T createViewModel(Class<T> viewModelClazz) {
        // Scoped to the fragment rather than to its view, so the ViewModel outlives view
        // recreation.
        ViewModelProvider provider = new ViewModelProvider(this);
        return provider.get(viewModelClazz);
    }

    public void showPageNormal() {
        if (mPageStateManager != null) {
            mPageStateManager.switchState(PageState.Normal);
        }
    }

    public void showPageNormalDelay(int dt) {
        if (mPageStateManager != null) {
            // Delays by dt milliseconds through the root view and checks again for the manager
            // when the Runnable runs.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPageStateManager != null) {
                        mPageStateManager.switchState(PageState.Normal);
                    }
                }
            }, dt);
        }
    }

    public void showPageError() {
        if (mPageStateManager != null) {
            mPageStateManager.switchState(PageState.NetworkError);
        }
    }

    public void showPageEmpty(String msg) {
        if (mPageStateManager != null) {
            mPageStateManager.switchState(PageState.Empty);
            // Writes msg into the empty_label view through VH() after switching to the empty
            // state.
            VH().setText(R.id.empty_label, msg);
        }
    }

    public void showPageEmpty(boolean open) {
        if (mPageStateManager != null) {
            // Passing false does nothing; it does not leave the empty state.
            if (open) {
                mPageStateManager.switchState(PageState.Empty);
            }
        }
    }

    public void showPageLoading() {
        if (mPageStateManager != null) {
            mPageStateManager.switchState(PageState.Loading);
        }
    }

    private void initPageStateManger() {
        mPageStateManager = new PageStateManagerImpl(this);
    }

    @Override
    public final PageStateManager providePageStateManager() {
        return mPageStateManager;
    }

    public void registBaseViewModelState(BaseViewModel2 viewModel) {
        // Call this after onViewCreated, because the page state manager is null before that.
        new ViewModelStateBinder(viewModel).observePageState(providePageStateManager(), this);
    }

    public final LifecycleOwner provideLifecycleOwner() {
        return getViewLifecycleOwner();
    }

    public void registerLoginLiveData() {
        LoginLiveData.get().observe(getViewLifecycleOwner(), event -> {
            // Events other than "FRESH_DATA" are ignored; a refresh runs onLoginRefresh first and
            // then reloads through loadPageData.
            if ("FRESH_DATA".equals(event)) {
                GULog.i("ufo", "got LoginLiveData: " + event);
                BasePageFragment2.this.onLoginRefresh();
                loadPageData();
            }
        });
    }

    private void removeLoginLiveData() {
        LoginLiveData.get().removeObservers(this);
    }

    private void registerNetWorkLiveData() {
        NetWorkLiveData.<Integer>get().observe(getViewLifecycleOwner(), integer -> {
            if (integer == null) {
                return;
            }

            // Positive codes go to onNetApiStateChanged and negative codes to
            // handleCommonNetError; zero and null are ignored.
            if (integer > 0) {
                onNetApiStateChanged(integer);
            } else if (integer < 0) {
                handleCommonNetError(integer);
            }


        });
    }

    private void removeNetWorkLiveData() {
        NetWorkLiveData.get().removeObservers(getViewLifecycleOwner());
    }

    /**
     * Synchronized so that two threads cannot both pass the doLoginProcessing check. Some codes
     * show a toast, three post a logout event through LibraryHelper at most once per instance, and
     * any other code is only logged.
     */
    public synchronized void handleCommonNetError(int errcode) {
        GULog.e("ufo", "common error: " + errcode);
        switch (errcode) {
            case -34:
                LibraryHelper.showToast("刷新过快，请一分钟后重试");
                return;
            case -11: {
                LibraryHelper.showToast("没有访问权限");
                return;
            }
            case -28:
            case -126:
            case -110: // 需要重新登录
            {
                if (!doLoginProcessing) {
                    doLoginProcessing = true;
                    LibraryHelper.postEvent("LOG_OUT_EVENT_BUG_KEY", errcode);
                }
                break;
            }

            case -73:
                LibraryHelper.showToast("啊？！出错了，请刷新后重试");
                break;
            case -404:
                LibraryHelper.showToast("服务器已关闭");
                break;

            default: {
                break;
            }
        }
    }

    public final boolean isPageVisible() {
        // Uses the hint and the resumed state only, not isHidden or currentVisibleState, so a
        // hidden but resumed fragment still counts as visible here.
        return getUserVisibleHint() && isResumed();
    }

}
