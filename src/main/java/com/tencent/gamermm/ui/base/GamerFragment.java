/*
 * Base fragment that builds its root view, runs subclass setup hooks in a fixed order, and tracks
 * whether the page is really visible to the user. The root is either the content layout alone or
 * that layout wrapped in a CommonCoordinatorLayout with a centered loading view. Visibility
 * signals from setUserVisibleHint, onHiddenChanged, onResume, onPause and the parent fragment all
 * go through dispatchUserVisibleHint. It ignores repeats, holds back "visible" while a
 * GamerFragment parent is invisible, calls onFragmentResume or onFragmentPause, and passes the
 * change on to child GamerFragments. loadPageData runs from onResume, or from onPageVisible when
 * lazy load is enabled, until mPageState reports the page loaded. Login and network live-data
 * observers trigger reloads and common error handling, and each visible period's stay time is
 * reported to the monitor on pause.
 */
package com.tencent.gamermm.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData;
import com.tencent.gamematrix.gubase.util.LocalBus.NetWorkLiveData;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.page.IPageStateManager;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.page.PageStateManager;
import com.tencent.gamermm.ui.util.ImmersionBarUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.CommonCoordinatorLayout;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 业务逻辑相关的基类  继承自这个类
 * 该类默认做了以下封装
 * 1. 自带loading 动画
 * 2. 数据绑定封装
 * <p>
 * Fragment 使用者需要实现的接口
 * 1. loadPageData  //加载页面数据
 * 2. provideContentLayoutId
 * 3. connectMVP  // 绑定mvp
 * 4. setupContentView  //布局完成后对view 的具体处理
 */

public abstract class GamerFragment extends Fragment implements IGamerMvpView {
    /**
     * Set in onCreateView. VH can also fill it lazily from the activity's fragment_root view.
     */
    protected View mRootView;
    private GamerViewHolder mViewHolder;

    /**
     * Created on the first addSubscription and cleared in onDestroy.
     */
    protected CompositeSubscription mSubscriptions;
    private static final int DEFAULT_LOADING_WIDGET = R.layout.ui_common_widget_loading;
    private static final int DEFAULT_EMPTY_WIDGET = R.layout.ui_common_widget_empty;
    private static final int DEFAULT_NETWORK_ERROR_WIDGET = R.layout.ui_common_widget_retry;
    private final String name = this.getClass().getSimpleName();

    private CommonLoadingView mLoadingView;
    private IPageStateManager mPageStateManager;
    public String source = null;
    /**
     * 停留时间
     */
    protected long residenceTime;

    /**
     * 进入时间
     */
    protected long startTime = 0;
    /**
     * Set by the first logout-type error in handleCommonNetError. Nothing in this class clears it,
     * so later such errors post no further event.
     */
    protected volatile boolean doLoginProcessing = false;
    private static final String TAG_LIFECYCLE = "lifecycle";
    private Handler mHandler;
    /**
     * Stays true until the first dispatched "visible". onDestroyView sets it back, so a recreated
     * view gets onFragmentFirstVisible again.
     */
    private boolean mIsFirstVisible = true;
    /**
     * True from onActivityCreated until onDestroyView. Visibility hints that arrive outside that
     * window are not dispatched.
     */
    private boolean isViewCreated = false;
    /**
     * fragment 对用户可见状态，离开前台也认为不可见状态
     */
    private boolean currentVisibleState = false;

    /**
     * Only a CommonCoordinatorLayout root (openMergeLayout false) gets the square, centered
     * loading view, and it starts hidden. With a merge layout mLoadingView stays null.
     */
    private void setupLoadingView() {
        View pageRoot = getPageRoot();
        if (pageRoot instanceof CommonCoordinatorLayout) {
            mLoadingView = new CommonLoadingView(pageRoot.getContext());
            int loadingWidth = getResources().getDimensionPixelSize(R.dimen.loading_progress_bar_size);
            CommonCoordinatorLayout.LayoutParams params = new CommonCoordinatorLayout.LayoutParams(
                    loadingWidth, loadingWidth);
            params.gravity = Gravity.CENTER;
            ((CommonCoordinatorLayout) pageRoot).addView(mLoadingView, params);
            mLoadingView.hide();
        } else {
            GULog.w(TAG_LIFECYCLE, "page root is not CommonCoordinatorLayout, can't add loading view");
        }
    }

    /**
     * Runs after setupContentView so views the subclass adds later do not cover the spinner.
     */
    private void loadingAtTop() {
        //让loading 动画位于最上层
        if (mLoadingView != null) {
            mLoadingView.bringToFront();
        }
    }

    protected <T extends View> T $(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Needs the root view, so it only works from onCreateView onward.
     */
    protected <T extends View> T $(int id) {
        return getRootView().findViewById(id);
    }

    protected final View getRootView() {
        return mRootView;
    }

    protected void setRootView(View rootView) {
        mRootView = rootView;
    }

    @Override
    public final View getPageRoot() {
        return getRootView();
    }


    protected abstract int provideContentLayoutId();

    protected void setupBaseView() {
    }

    protected abstract void setupContentView();

    protected void initParam() {

    }

    protected void connectMVP() {

    }


    protected void addSubscription(Subscription subscription) {
        if (null == mSubscriptions) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    /**
     * Cached until onCreateView clears it. Without a root it first tries the activity's
     * fragment_root view; failing that, it builds a holder from the default fragment layout using
     * the activity.
     */
    protected final GamerViewHolder VH() {
        if (getRootView() == null && getActivity() != null) {
            setRootView(getActivity().findViewById(R.id.fragment_root));
        }
        if (mViewHolder == null) {
            if (getRootView() != null) {
                mViewHolder = GamerViewHolder.createFromView(getRootView());
            } else {
                mViewHolder = GamerViewHolder.createFromId(getActivity(), R.layout.fragment_gamer_default);
            }
        }
        return mViewHolder;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // Delivers the "visible" that setUserVisibleHint ignored while isViewCreated was still
        // false.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true, "onActivityCreated");
        }
    }

    /**
     * 是否直接以内容布局作为根布局,不包裹 CommonCoordinatorLayout
     */
    protected boolean openMergeLayout() {
        return false;
    }

    /**
     * 有些页面可能是延迟加载
     */
    protected boolean enableLazyLoad() {
        return false;
    }

    /**
     * 如果有需要加沉浸式的布局可以setRoot 进去
     * 具体位置由子类设置
     */
    protected int provideTopImmersionViewId() {
        return -1;
    }

    private void makeImmersionIfNeed() {
        // -1 means no view needs status-bar padding.
        if (-1 != provideTopImmersionViewId()) {
            ImmersionBarUtil immersionBarUtil = ImmersionBarUtil.create(this);
            immersionBarUtil.setTranslucentStatus(true);
            immersionBarUtil.setTitleBarPadding(VH().$(provideTopImmersionViewId()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        GULog.i(TAG_LIFECYCLE, name + " onCreateView");
        // Drops the holder bound to a previous, destroyed view so VH binds to the root created
        // below.
        mViewHolder = null;
        if (openMergeLayout()) {
            //merge 方式设置view
            setRootView(inflater.inflate(provideContentLayoutId(), container, false));
        } else {
            CommonCoordinatorLayout layouf = new CommonCoordinatorLayout(
                    inflater.getContext());
            layouf.addView(inflater.inflate(provideContentLayoutId(), layouf, false),
                    new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            setRootView(layouf);
        }
        // initParam runs before the observers are registered and before onViewCreated's setup
        // hooks.
        initParam();

        registerLoginLiveData();
        registerNetWorkLiveData();
        return getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GULog.i(TAG_LIFECYCLE, name + " onViewCreated");
        // Order matters: the loading view is added after the base view, content setup runs after
        // immersion, the spinner is raised after content, and connectMVP runs last so the
        // presenter sees the finished views and the page state manager.
        setupBaseView();
        setupLoadingView();
        makeImmersionIfNeed();
        setupContentView();
        loadingAtTop();
        initPageStateManger();
        connectMVP();
    }

    private void initPageStateManger() {
        mPageStateManager = new PageStateManager(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s setUserVisibleHint(%b)", name, isVisibleToUser));
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists only the hint is stored; onActivityCreated dispatches it later.
        if (!isViewCreated) {
            return;
        }

        if (isVisibleToUser && !currentVisibleState) {
            dispatchUserVisibleHint(true, "setUserVisibleHint true");
        } else if (!isVisibleToUser && currentVisibleState) {
            dispatchUserVisibleHint(false, "setUserVisibleHint false");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onResume()", name));
        // First visibility comes from onActivityCreated or setUserVisibleHint. Later resumes, such
        // as returning from another activity, re-dispatch here.
        if (!mIsFirstVisible) {
            if (!isHidden() && !currentVisibleState && getUserVisibleHint()) {
                dispatchUserVisibleHint(true, "onResume");
            }
        }
        //在page的好几个生命周期回调里都有这个loadData的触发
        //以page的状态作为开关，控制逻辑只被触发一次
        if (!mPageState.hasLoaded() && !enableLazyLoad()) {
            // With lazy load off, this repeats on every resume until onPageStateChange sets a
            // state whose hasLoaded is true.
            loadPageData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onPause", name));
        // Checking the hint means only the page currently shown in a pager dispatches "invisible".
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false, "onPause");
        }
    }

    /**
     * fragment 是否可见
     */
    protected final boolean isPageVisible() {
        // Unlike currentVisibleState, ignores hidden state and parent visibility.
        return getUserVisibleHint() && isResumed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onHiddenChanged(%b)", this, hidden));
        super.onHiddenChanged(hidden);
        // Sends !hidden on every call; dispatchUserVisibleHint drops the repeats.
        dispatchUserVisibleHint(!hidden, "onHiddenChanged");
    }

    private void checkIfViewCreated() {
        if (getRootView() == null) {
            throw new IllegalStateException("view of fragment have not be created");
        }
    }

    /**
     * 开放给子类进行重写
     */
    public void onRefreshFragment() {
    }

    /**
     * 网络请求页面数据的入口
     */
    protected void loadPageData() {

    }

    /**
     * 开启懒加载(enableLazyLoad 返回 true)时在此加载页面数据
     */
    protected void onPageVisible() {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onPageVisible", this));

        // With lazy load on, the first time the page becomes visible performs the load, and so
        // does every later visible period until the page is loaded.
        if (!mPageState.hasLoaded() && enableLazyLoad()) {
            loadPageData();
        }
    }

    protected void onPageInvisible() {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onPageInVisible", this));
    }

    @Override
    public void showLoadProgress(boolean isShow) {
        if (openMergeLayout()) {
            throw new IllegalArgumentException("the fragment has open merge layout, "
                    + "need override showLoadProgress method!");
        }
        if (isShow) {
            // The spinner shows when no state manager exists yet, or the manager reports loaded.
            // Before the first load finishes, with a manager present, this call shows nothing.
            if (mPageStateManager == null || mPageStateManager.hasLoaded()) {
                mLoadingView.show();
            }
        } else {
            mLoadingView.hide();
        }
    }

    @Override
    public void showLoadResultMsg(String msg) {
        LibraryHelper.showToast(msg);
    }


    public void showPageEmpty(boolean needShow) {
        // Only forwards Empty; passing false changes nothing.
        if (mPageStateManager != null && needShow) {
            mPageStateManager.onStateChange(PageState.Empty);
        }
    }

    @Override
    public final LifecycleOwner provideLifecycleOwner() {
        return getViewLifecycleOwner();
    }


    @Override
    public final IPageStateManager providePageStateManager() {
        return mPageStateManager;
    }


    @Override
    public int provideEmptyWidgetLayout() {
        return R.layout.ui_common_widget_empty;
    }

    @Override
    public void onEmptyWidgetInflate(View emptyView) {
    }

    @Override
    public int provideLoadingWidgetLayout() {
        return R.layout.ui_common_widget_loading;
    }

    @Override
    public void onLoadingWidgetInflate(View loadingView) {
    }

    @Override
    public int provideNetworkErrorLayout() {
        return R.layout.ui_common_widget_retry;
    }

    @Override
    public void onNetworkErrorWidgetInflate(View errorView) {
        // The retry button is wired only on the default retry layout; a custom layout handles its
        // own clicks.
        if (provideNetworkErrorLayout() != R.layout.ui_common_widget_retry) {
            return;
        }
        View retryBtn = errorView.findViewById(R.id.retry_btn);
        if (retryBtn == null) {
            return;
        }
        retryBtn.setOnClickListener(v -> loadPageData());
    }

    @Override
    public final void onPageStateChange(PageState pageState) {
        this.mPageState = pageState;
    }

    /**
     * Starts at Init and changes only through onPageStateChange. Its hasLoaded result gates every
     * automatic loadPageData call.
     */
    private PageState mPageState = PageState.Init;

    @Override
    public void onDestroyView() {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s onDestroyView", name));
        super.onDestroyView();
        isViewCreated = false;
        mIsFirstVisible = true;
    }


    @Override
    public void onStop() {
        super.onStop();
        GULog.i(TAG_LIFECYCLE, name + "onStop");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GULog.i(TAG_LIFECYCLE, name + "onDestroy");
        if (null != mSubscriptions) {
            mSubscriptions.clear();
        }
    }

    /**
     * fragment 登录操作时候会有很多数据需要刷新
     */
    private void registerLoginLiveData() {
        // Tied to the view lifecycle, so it stops at onDestroyView. On "FRESH_DATA" it reloads
        // even if the page is already loaded or lazy load is enabled.
        LoginLiveData.get().observe(getViewLifecycleOwner(), value -> {
            if ("FRESH_DATA".equals(value)) {
                GULog.i("ufo", "got LoginLiveData: FRESH_DATA");
                onLoginRefresh();
                loadPageData();
            }
        });
    }

    private void removeLoginLiveData() {
        LoginLiveData.get().removeObservers(this);
    }

    private void setContentLayoutListener() {
    }

    //start//////老的api通道状态处理start///////

    /**
     * 登录完成之后需要重新刷新数据重新发网络请求就复写这个方法
     */

    protected void onLoginRefresh() {

    }

    private void registerNetWorkLiveData() {
        NetWorkLiveData.get().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                if (code == null) {
                    return;
                }
                // Positive codes go to onNetApiStateChanged, negative ones to
                // handleCommonNetError, and zero is ignored.
                if (code > 0) {
                    // 提供给业务进行个性化操作
                    onNetApiStateChanged(code);
                } else if (code < 0) {
                    // 处理通用错误码
                    handleCommonNetError(code);
                }
            }
        });
    }

    private void onNetApiStateChanged(int state) {
    }

    private void removeNetWorkLiveData() {
        NetWorkLiveData.get().removeObservers(getViewLifecycleOwner());
    }

    /**
     * Synchronized together with the volatile doLoginProcessing flag, so concurrent errors post at
     * most one logout event.
     */
    protected synchronized void handleCommonNetError(int error) {
        GULog.e("ufo", "common error: " + error);
        switch (error) {
            case -404: { //服务器已关闭
                LibraryHelper.showToast("服务器已关闭");
                break;
            }

            // These three codes share one branch: the first posts the logout event carrying the
            // code, and later ones are skipped while doLoginProcessing is set.
            case -28:
            case -110:
            case -126: {
                if (!doLoginProcessing) {
                    doLoginProcessing = true;
                    LibraryHelper.postEvent("LOG_OUT_EVENT_BUG_KEY", error);
                }
                break;
            }

            case -11: {
                LibraryHelper.showToast("没有访问权限");
                break;
            }
            case -73: {
                LibraryHelper.showToast("啊？！出错了，请刷新后重试");
                break;
            }
            //刷新过快
            case -34: {
                LibraryHelper.showToast("刷新过快，请一分钟后重试");
                break;
            }

            default:
        }
    }
    //end//////老的api通道状态处理start///////


    //start//////切换隐藏时的可见性分发逻辑start//////
    private void dispatchUserVisibleHint(boolean visible, String forWhatMethod) {
        GULog.i(TAG_LIFECYCLE, StringUtil.format("%s: dispatchUserVisibleHint(%b) by %s", this, visible, forWhatMethod));
        //解决如果隐藏的fragment  的嵌套 fragment  在可视可能会不可视的bug
        if (visible && isParentInvisible()) {
            return;
        }
        //主要是  onResume  时候一直调用
        if (currentVisibleState == visible) {
            return;
        }
        currentVisibleState = visible;
        if (visible) {
            if (!isAdded()) {
                return;
            }
            if (mIsFirstVisible) {
                onFragmentFirstVisible();
                mIsFirstVisible = false;
            }
            onFragmentResume();
            // Children are told on a later main-loop pass. By then this fragment's
            // currentVisibleState is already true, so the children's isParentInvisible check lets
            // them through.
            enqueueDispatchVisible();
            if (mPageState.hasLoaded()) {
                GULog.w("gamer", "已经加载" + this + "数据，onFragmentResume无须重加载");
            }
        } else {
            // Children are hidden synchronously and before this fragment's own onFragmentPause.
            dispatchChildVisibleState(false);
            onFragmentPause();
        }
    }

    private void enqueueDispatchVisible() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchChildVisibleState(true);
            }
        });
    }

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    private boolean isParentInvisible() {
        // Only GamerFragment parents are checked; any other parent counts as visible.
        Fragment fragment = getParentFragment();
        if (fragment instanceof GamerFragment) {
            GamerFragment parentFragment = (GamerFragment) fragment;
            return !parentFragment.isSupportVisible();
        }
        return false;
    }

    private boolean isSupportVisible() {
        return currentVisibleState;
    }

    private void dispatchChildVisibleState(boolean visible) {
        if (!isAdded()) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        for (Fragment child : fragments) {
            // Skips hidden children and those whose hint is false, so a parent becoming visible
            // does not reveal pages that are not showing.
            if (child instanceof GamerFragment && child.isAdded() && !child.isHidden()
                    && child.getUserVisibleHint()) {
                ((GamerFragment) child).dispatchUserVisibleHint(visible, "dispatchChildVisibleState " + visible);
            }
        }
    }

    /**
     * Fragment 是否对用户可见过
     */
    public boolean hasFirstVisible() {
        return !mIsFirstVisible;
    }


    /**
     * Fragment 对用户第一次可见
     */
    public void onFragmentFirstVisible() {
        GULog.i(TAG_LIFECYCLE, this + " 对用户第一次可见");
    }

    /**
     * Fragment 对用户可见
     * 当标准的Fragment show hide  resume pause事件发生变化时调用此方法
     */
    public void onFragmentResume() {
        GULog.i(TAG_LIFECYCLE, this + " 对用户可见");
        // Marks the start of this visible period for the stay-time report.
        startTime = System.currentTimeMillis();
        onPageVisible();
    }

    /**
     * Fragment 对用户不可见 ，某些业务需要复写这个方法处理该逻辑
     */
    public void onFragmentPause() {
        GULog.i(TAG_LIFECYCLE, this + " 对用户不可见");
        // startTime above zero ensures one report per visible period, and it is reset to 0 below.
        // Example: visible at 1000 ms and paused at 4500 ms gives page_stay_time "3500".
        if (startTime > 0) {
            //数据收集埋点
            residenceTime = System.currentTimeMillis() - startTime;
            startTime = 0;
            String pageName = this.getClass().getName();
            String message = this.getClass().getName();

            Map<String, String> params = new HashMap<>();
            params.put("event_name", this.getClass().getSimpleName());
            params.put("event_type", "2");
            // The app package name is removed from the class name. For example, package
            // com.example with class com.example.ui.Foo gives ".ui.Foo".
            params.put("page_name", pageName
                    .replace(LibraryHelper.getAppContext().getPackageName(), ""));

            params.put("page_stay_time", String.valueOf(residenceTime));
            if (source != null) {
                params.put("page_source", source);
            }

            GamerProvider.providerMonitor().trackTDMEvent(
                    20016, "ufo_business_data", params);
        }
        onPageInvisible();
    }
    //end//////切换隐藏时的可见性分发逻辑end//////

    public boolean hasExitDialogs() {
        return false;
    }


}
