/*
 * Inflates a content layout, creates a ViewModel by reflection and owns a PageStateManager, to
 * which it supplies the empty, network-error and loading layouts through the PageView callbacks.
 * Setup follows the lifecycle: onCreate subscribes to the login bus, onCreateView inflates
 * provideContentLayoutId into rootView, and onViewCreated creates the ViewModel and then the state
 * manager. Both the retry button and a FRESH_DATA login event call loadPageData, which subclasses
 * override to reload.
 */
package ui.page.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;

import app.base.state.PageView;
import app.base.state.PageViewDefaults;
import app.pagestate.PageStateManager;
import app.pagestate.PageStateManagerImpl;
import app.text.span.GamerViewHolder;
import d.g.d.u0.b0.page.BaseViewModel2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BasePageFragment<V extends BaseViewModel2> extends SheetDialogFragment implements PageView {

    public View rootView;
    public V viewModel;
    public PageStateManager pageStateManager;

    public PageState pageState = PageState.Init;
    public GamerViewHolder viewHolder;
    public CommonLoadingView loadingView;

    @LayoutRes
    public abstract int provideContentLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the lifecycle owner, so this observer outlives view recreation and gets
        // events only while the fragment is started.
        registerLoginLiveData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        setRootView(inflater.inflate(provideContentLayoutId(), container, false));
        return getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initPageStateManger();
    }

    @Override
    public final View getPageRoot() {
        return rootView;
    }

    @Override
    public PageStateManager providePageStateManager() {
        return pageStateManager;
    }

    @Override
    public void onPageStateChange(PageState pageState) {

    }

    @LayoutRes
    @Override
    public int provideEmptyWidgetLayout() {
        return R.layout.ui_common_widget_empty;
    }

    @LayoutRes
    @Override
    public int provideNetworkErrorLayout() {
        return R.layout.ui_common_widget_retry;
    }

    @LayoutRes
    @Override
    public int provideLoadingWidgetLayout() {
        return R.layout.ui_common_widget_loading;
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return false;
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public void onLoadingWidgetInflate(View loadingView) {
        PageViewDefaults.onLoadingWidgetInflate(this, loadingView);
    }

    @Override
    public void onNetworkErrorWidgetInflate(@NonNull View networkErrorView) {
        // Only the default retry layout is wired here; a custom layout has to attach its own retry
        // handling.
        if (provideNetworkErrorLayout() != R.layout.ui_common_widget_retry) {

            return;
        }
        final View view = networkErrorView.findViewById(R.id.retry_btn);
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> onRetryClick(v));
    }

    private void onRetryClick(View view) {
        loadPageData();
    }

    @Override
    public void onEmptyWidgetInflate(View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    public void loadPageData() {

    }

    @Override
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Override
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    public final View getRootView() {
        return rootView;
    }

    public final void registerLoginLiveData() {
        LoginLiveData.get().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String event) {
                // Only the exact FRESH_DATA event reloads; null or any other value is ignored.
                if ("FRESH_DATA".equals(event)) {
                    loadPageData();
                }
            }
        });
    }

    public final void initViewModel() {
        // Takes the last type argument of the immediate generic superclass, for example V in
        // BaseListFragment<T, K, V> or in BasePageFragment<V>. The subclass must therefore extend a
        // generic class whose last argument is the concrete ViewModel class.
        Type[] typeArguments = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        // ViewModelProvider(this) scopes the instance to this fragment, so a recreated view gets
        // the same ViewModel; a last type argument that is not a Class throws ClassCastException
        // here.
        viewModel = new ViewModelProvider(this).get((Class<V>) typeArguments[typeArguments.length - 1]);
    }

    public final void initPageStateManger() {
        pageStateManager = new PageStateManagerImpl(this);
    }

    /**
     * Only true changes state; false leaves the current state, and calls before onViewCreated do
     * nothing because the manager is still null.
     */
    public void showPageEmpty(boolean pageEmptyOrNot) {
        if (pageStateManager != null && pageEmptyOrNot) {
            pageStateManager.switchState(PageState.Empty);
        }
    }

    @Override
    public void showLoadResultMsg(String msg) {

    }

    @Override
    public void showLoadProgress(boolean show) {
        if (loadingView == null) {
            return;
        }
        if (show) {
            // Loading starts only with no manager or a ready page, while stopping is always
            // forwarded.
            if (pageStateManager == null || pageStateManager.isPageReady()) {
                loadingView.startLoading();
            }
        } else {
            loadingView.stopLoading();
        }
    }

    /**
     * Falls back to the activity's fragment_root view when rootView is null, and to the
     * fragment_gamer_default layout when no root exists at all; the holder is built once and
     * cached, so a later rootView change does not reach it.
     */
    public final GamerViewHolder VH() {
        if (getRootView() == null && getActivity() != null) {
            // 根视图为空时，尝试从 id 中获取
            setRootView(getActivity().findViewById(R.id.fragment_root));
        }
        if (viewHolder == null) {
            if (getRootView() != null) {
                viewHolder = GamerViewHolder.create(getRootView());
            } else {
                viewHolder = GamerViewHolder.createFromId(getActivity(), R.layout.fragment_gamer_default);
            }
        }
        return viewHolder;
    }

}
