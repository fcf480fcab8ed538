/*
 * Builds a list page on BasePageFragment: once the parent has created the ViewModel and page state
 * manager, setupBaseView finds the refresh layout and RecyclerView through VH(), attaches a lazily
 * built BaseQuickAdapter, and routes refresh, load-more, click and exposure events to overridable
 * hooks. Subclasses supply the adapter, layout manager and refresh and load-more handlers, then
 * pass each result page to showData, which appends or replaces items and updates the adapter's
 * load-more state. The optional ExposureWatcher follows resume, pause and destroy.
 */
package ui.page.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;

import app.text.span.GamerViewHolder;
import app.ui.list.exposure.ExposureWatcher;
import d.g.d.u0.b0.page.BaseViewModel2;
import ui.recycler.loadmore.CommonLoadMoreView;

import java.util.List;

/**
 * V must stay the last type argument, because BasePageFragment.initViewModel reads the last
 * argument of a direct subclass's generic superclass.
 */
public abstract class BaseListFragment<T, K extends GamerViewHolder, V extends BaseViewModel2> extends BasePageFragment<V> {

    /**
     * Stays null until the first getAdapter call, so read it through getAdapter.
     */
    public BaseQuickAdapter<T, K> adapter;
    public UfoSmartRefreshLayout swipeRefreshLayout; // 支持下拉刷新的 layout
    public ExposureWatcher exposureListener;

    // 列表页默认布局
    @Override
    public int provideContentLayoutId() {
        return R.layout.layout_gamer_list_default;
    }

    /**
     * layout 中列表的 rootView 必须设置一个 id 为这个
     */
    @IdRes
    public int provideSwipeRefreshLayoutId() {
        return R.id.id_swipe;
    }

    /**
     * layout 中列表的id 必须设置一个 id 为这个
     */
    @IdRes
    public int provideRecyclerViewId() {
        return R.id.id_rv_list;
    }

    /**
     * super runs first so viewModel and pageStateManager exist when setupBaseView calls the
     * subclass factories, and setupContentView runs last so it sees the configured list.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupBaseView();
        setupContentView();
    }

    public void setupContentView() {

    }

    /**
     * Creates the adapter on the first call and returns that instance afterwards, so
     * showLoadingMoreIndicator is read only once.
     */
    public BaseQuickAdapter<T, K> getAdapter() {
        if (adapter == null) {
            adapter = createListAdapter();
            if (showLoadingMoreIndicator()) {
                adapter.setLoadMoreView(new CommonLoadMoreView());
            }
        }
        return adapter;
    }


    public final void setupBaseView() {
        swipeRefreshLayout = getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnableRefresh(enableManualListRefresh());
            // Paging goes through the adapter's load-more listener set below, so the refresh
            // layout handles only pull-down.
            swipeRefreshLayout.setEnableLoadMore(false);
            swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    onManualListRefresh();
                }
            });
        }

        // The layout must contain a RecyclerView with provideRecyclerViewId, because the result is
        // used without a null check.
        RecyclerView recyclerView = getRecyclerView();
        // When needSetSpanSize returns true, getSpanSize supplies each position's span, and it
        // needs an override since its default returns 0.
        if (needSetSpanSize())
            getAdapter().setSpanSizeLookup((gridLayoutManager, position) -> {
                return getSpanSize(position);
            });
        recyclerView.setLayoutManager(createListLayoutManager());
        recyclerView.setAdapter(getAdapter());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        if (enableExposureMonitor()) {
            // Releases the thread of a watcher from an earlier view of this fragment before a new
            // watcher is built.
            if (exposureListener != null) {
                exposureListener.releaseThread();
            }
            exposureListener = new ExposureWatcher(recyclerView) {
                @Override
                public void onExposed(@NonNull List<Integer> exposedList) {
                    BaseListFragment.this.onExposure(exposedList);
                }
            };
            recyclerView.addOnScrollListener(exposureListener);
        }

        // When enableListLoadMore is false the listener is null, so onListLoadMore is never
        // reached.
        getAdapter().setEnableLoadMore(enableListLoadMore());
        getAdapter().setOnLoadMoreListener(
                enableListLoadMore() ?
                        new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                onListLoadMore();
                            }
                        }
                        : null, recyclerView);

        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseListFragment.this.onItemClick(adapter, view, position);
            }
        });

        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return BaseListFragment.this.onItemLongClick(adapter, view, position);
            }
        });
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BaseListFragment.this.onItemChildClick(adapter, view, position);
            }
        });
        getAdapter().setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return BaseListFragment.this.onItemChildLongClick(adapter, view, position);
            }
        });
        // By default this turns off the cross-fade that SimpleItemAnimator plays on item changes;
        // a custom animator is left untouched.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(supportsChangeAnimations());
        }

    }

    public int getSpanSize(int position) {
        return 0;
    }

    public boolean needSetSpanSize() {
        return false;
    }

    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int positon) {
        return true;
    }

    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int positon) {
        return true;
    }


    /**
     * setupBaseView accepts a null result here and then skips all refresh setup.
     */
    public UfoSmartRefreshLayout getSwipeRefreshLayout() {
        return (UfoSmartRefreshLayout) VH().findView(provideSwipeRefreshLayoutId());
    }

    public RecyclerView getRecyclerView() {
        return (RecyclerView) VH().findView(provideRecyclerViewId());
    }

    public boolean enableExposureMonitor() {
        return false;
    }

    public boolean supportsChangeAnimations() {
        return false;
    }

    public boolean showLoadingMoreIndicator() {
        return false;
    }

    public abstract boolean enableManualListRefresh();

    public boolean enableListLoadMore() {
        return true;
    }

    public abstract BaseQuickAdapter<T, K> createListAdapter();

    //创建列表布局管理器
    public abstract RecyclerView.LayoutManager createListLayoutManager();

    /**
     * 创建列表分割线，没有就返回null
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    // 列表数据为空（还指代 0）
    public boolean isDataEmpty() {
        return getAdapter().getItemCount() == 0;
    }

    /**
     * isDeltaData appends a further page and otherwise replaces the list; isFinishAnyPage means no
     * page follows, and currentPageEmpty is passed to loadMoreEnd. For example, showData(list,
     * false, false, false) for a first page only replaces data, while showData(list, true, true,
     * false) for a last page appends and calls loadMoreEnd(false).
     */
    public void showData(List<T> datas, boolean isDeltaData, boolean isFinishAnyPage, boolean currentPageEmpty) {
        BaseQuickAdapter<T, K> itemAdapter = getAdapter();
        if (isDeltaData) {
            itemAdapter.addData(datas);
            if (isFinishAnyPage) {
                itemAdapter.loadMoreEnd(currentPageEmpty);
            } else {
                itemAdapter.loadMoreComplete();
            }
        } else {
            itemAdapter.setNewData(datas);
            if (isFinishAnyPage) {
                itemAdapter.loadMoreEnd(currentPageEmpty);
            }
        }
        // Runs after every update; an empty adapter switches the page to Empty, but a non-empty
        // one does not switch back.
        showPageEmpty(isDataEmpty());
    }


    // 需要手动刷新数据
    public abstract void onManualListRefresh();


    // 需要加载更多
    public abstract void onListLoadMore();


    public void onItemClick(BaseQuickAdapter adapter, View view, int positon) {

    }


    public void onExposure(List<Integer> exposedList) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int positon) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full exposure pass is scheduled on resume and cancelled on pause, so it is only
        // reported while the page is resumed.
        if (exposureListener != null) {
            exposureListener.scheduleFullExposure();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exposureListener != null) {
            exposureListener.cancelFullExposure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exposureListener != null) {
            exposureListener.releaseThread();
        }
    }
}
