/*
 * Builds a list fragment with pull-to-refresh, adapter-driven load-more, item clicks and optional
 * exposure tracking, all wired once in setupBaseView to hooks that subclasses override. Subclasses
 * supply the adapter, the layout manager, the switches and, optionally, per-position span sizes.
 * showData appends or replaces items, moves the adapter's load-more state and toggles the empty
 * page. The exposure watcher follows page visibility and is released in onDestroyView. The empty
 * widget is itself a refresh layout whose pull calls onManualListRefresh, so a user can retry from
 * an empty page.
 */
package com.tencent.gamermm.ui.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.ListExposureWatcher;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

import java.util.List;

public abstract class GamerListFragment<T,K extends GamerViewHolder> extends GamerFragment {


    /**
     * Assigned in setupBaseView and null when the layout has no view with
     * provideSwipeRefreshLayoutId, which is why finishRefresh checks it.
     */
    protected UfoSmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created lazily by getAdapter and shared by every later call, so the repeated getAdapter
     * calls in setupBaseView all configure the same instance.
     */
    private BaseQuickAdapter<T, K> mListAdapter;

    protected @IdRes int provideRecyclerViewId() {
        return R.id.id_rv_list;
    }

    protected @IdRes int provideSwipeRefreshLayoutId() {
        return R.id.id_swipe;
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.layout_gamer_list_default;
    }

    /**
     * Final, so subclasses customize only through the hooks; each switch is read once here.
     */
    @Override
    protected final void setupBaseView() {
        mSmartRefreshLayout = getSwipeRefreshLayout();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(enableManualListRefresh());
            // The refresh layout's own load-more is switched off, so paging is triggered only by
            // the adapter's load-more and reaches onListLoadMore.
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    onManualListRefresh();
                }
            });
        }
        RecyclerView recyclerView = getRecyclerView();
        // Installed before the adapter is attached. The grid manager argument is ignored and the
        // span comes straight from getSpanSize, whose default is 0, so a subclass enabling
        // needSetSpanSize is expected to override getSpanSize too.
        if (needSetSpanSize()) {
            getAdapter().setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(position));
        }
        recyclerView.setLayoutManager(createListLayoutManager());
        recyclerView.setAdapter(getAdapter());
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }

        if (enableExposureMonitor()) {
            mListExposureWatcher = new ListExposureWatcher(recyclerView) {
                @Override
                protected void onExposure(List<Integer> displayingPositions) {
                    GamerListFragment.this.onExposure(displayingPositions);
                }
            };
            recyclerView.addOnScrollListener(mListExposureWatcher);
        }
        getAdapter().setEnableLoadMore(enableListLoadMore());
        // enableListLoadMore is called a second time here. When it returns false, a null listener
        // is passed, so no load-more callback is registered.
        getAdapter().setOnLoadMoreListener(enableListLoadMore() ? new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onListLoadMore();
            }
        } : null, recyclerView);
        // Each wrapper forwards to the overridable method of the same name, so subclasses override
        // those methods rather than setting listeners on the adapter.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GamerListFragment.this.onItemClick(adapter, view, position);
            }
        });
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return GamerListFragment.this.onItemLongClick(adapter, view, position);
            }
        });
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GamerListFragment.this.onItemChildClick(adapter, view, position);
            }
        });
        getAdapter().setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return GamerListFragment.this.onItemChildLongClick(adapter, view, position);
            }
        });
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            simpleItemAnimator.setSupportsChangeAnimations(supportsChangeAnimations());
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // Exposure tracking follows page visibility: the watcher is told when the page becomes
        // visible or hidden. It exists only if enableExposureMonitor returned true.
        if (mListExposureWatcher != null) {
            mListExposureWatcher.onPageVisible();
        }
    }

    @Override
    protected void onPageInvisible() {
        super.onPageInvisible();
        if (mListExposureWatcher != null) {
            mListExposureWatcher.onPageInVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // The watcher is released with the view, not the fragment, matching the view-scoped setup
        // in setupBaseView.
        super.onDestroyView();
        if (mListExposureWatcher != null) {
            mListExposureWatcher.releaseThread();
        }
    }

    protected boolean supportsChangeAnimations() {
        return false;
    }

    public RecyclerView getRecyclerView() {
        return VH().$(provideRecyclerViewId());
    }

    public UfoSmartRefreshLayout getSwipeRefreshLayout() {
        return VH().$(provideSwipeRefreshLayoutId());
    }

    /**
     * As in the activity version, the load-more view is set once, when the adapter is first
     * created.
     */
    public BaseQuickAdapter<T, K> getAdapter() {
        if (mListAdapter == null) {
            mListAdapter = createListAdapter();
            // The load-more view is chosen only at creation, so showLoadingMoreIndicator is
            // effectively read once per adapter.
            if (showLoadingMoreIndicator()) {
                mListAdapter.setLoadMoreView(new CommonLoadMoreView());
            }
        }
        return mListAdapter;
    }

    protected boolean showLoadingMoreIndicator() {
        return false;
    }

    /**
     * 创建RecycleView Adapter
     */
    protected abstract BaseQuickAdapter<T, K> createListAdapter();

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /*Exposure correlate*/
    private ListExposureWatcher mListExposureWatcher;

    /** 曝光触发事件，默认不上报*/
    protected boolean enableExposureMonitor() {
        return false;
    }

    /**
     * @param displayingPositions : 当前列表曝光数据
     */
    protected void onExposure(List<Integer> displayingPositions) {
    }
    /*end*/

    /**
     * 是否开启列表手动刷新
     */
    public abstract boolean enableManualListRefresh();

    /**
     * 是否开启滑动底部列表自动请求
     */
    public abstract boolean enableListLoadMore();

    /**
     * 数据为空提示
     */
    public String getDataEmptyLabel() {
        return "没有内容";
    }

    protected abstract RecyclerView.LayoutManager createListLayoutManager();

    /**
     * 处理列表手动刷新
     */
    public abstract void onManualListRefresh();

    /**
     * 处理列表滑动到底部自动加载
     */
    public abstract void onListLoadMore();

    /**
     * 处理列表点击选中体验
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * 处理列表长按选中体验,主要用于弹框或者其他操作，默认返回 true
     */
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return true;
    }

    /**
     * 针对条目的子一级view的点击 如：头像，默认不处理
     */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * 处理列表头像的长按选中体验
     */
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return true;
    }

    /**
     * 是否为列表item设置自定义的span大小
     */
    protected boolean needSetSpanSize() {
        return false;
    }

    protected int getSpanSize(int position) {
        // Returned unchanged by the span lookup for every position unless overridden.
        return 0;
    }

    /**
     * 显示数据
     *
     * @param isAdd true:追加添加返回的数据列表 false:需要更新全部数据列表
     */
    public void showData(List<T> resultList, boolean isAdd, boolean isCompleted) {
        // isCompleted plays the role of loadFinished, and the loadMoreEnd flag defaults to
        // showLoadingMoreIndicator.
        showData(resultList, isAdd, isCompleted, showLoadingMoreIndicator());
    }

    /**
     * 显示数据
     * @param isAdd true:追加添加返回的数据列表 false:需要更新全部数据列表
     */
    public void showData(List<T> resultList, boolean isAdd, boolean loadFinished, boolean isLoadMoreEnd) {
        // The paths match the activity version. Appending a non-final page calls addData and then
        // loadMoreComplete. Appending the final page calls loadMoreEnd. Replacing calls
        // setNewData, and calls loadMoreEnd only when loadFinished is true. The empty page is then
        // toggled from the resulting item count.
        BaseQuickAdapter<T, K> adapter = getAdapter();
        if (isAdd) {
            adapter.addData(resultList);
            if (loadFinished) {
                adapter.loadMoreEnd(isLoadMoreEnd);
            } else {
                adapter.loadMoreComplete();
            }

        } else {
            adapter.setNewData(resultList);
            if (loadFinished) {
                adapter.loadMoreEnd(isLoadMoreEnd);
            }
        }
        showPageEmpty(isDataEmpty());
    }

    /**
     * Lets subclasses re-sync the empty page after changing the adapter directly, without going
     * through showData.
     */
    protected final void showPageEmpty() {
        showPageEmpty(isDataEmpty());
    }

    public void showLoadResultFail(String result, boolean clearListData) {
        showLoadResultMsg(result);
        if (clearListData) {
            // Only when clearListData is true does the adapter's load-more state go to failed; the
            // message is shown either way.
            getAdapter().loadMoreFail();
        }
    }

    public boolean isDataEmpty() {
        return getAdapter().getItemCount() == 0;
    }

    /**
     * 在获取返回数据空时候显示加载指示
     */
    @Override
    public boolean showLoadingOnEmpty() {
        // Returning false means an empty result shows the empty widget rather than a loading
        // indicator.
        return false;
    }

    /*填充空数据view*/
    @Override
    public void onEmptyWidgetInflate(View inflatedView) {
        // The cast requires the root of provideEmptyWidgetLayout to be a UfoSmartRefreshLayout.
        // Note that finishRefresh acts on mSmartRefreshLayout, not on this inflated layout.
        UfoSmartRefreshLayout smartRefreshLayout = (UfoSmartRefreshLayout) inflatedView;
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onManualListRefresh());
    }

    @LayoutRes
    @Override
    public int provideEmptyWidgetLayout() {
        return R.layout.ui_common_widget_list_empty;
    }

    public void finishRefresh(boolean success) {
        // Skipped when the content layout has no refresh view.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh(success);
        }
    }

}
