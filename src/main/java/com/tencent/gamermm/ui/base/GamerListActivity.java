/*
 * Builds a list screen under a top bar, with pull-to-refresh, load-more, item clicks and optional
 * exposure and scroll tracking. setupBaseView wires the refresh layout, the RecyclerView and a
 * lazily created adapter once, and sends each event to a hook that subclasses override. Subclasses
 * supply the adapter, the layout manager and the feature switches. Results come back through
 * showData, which appends or replaces items, moves the adapter's load-more state and then toggles
 * the empty page. showLoadResultFail and finishRefresh close out failed loads and pull-to-refresh,
 * and onDestroy releases the exposure watcher if one was created.
 */
package com.tencent.gamermm.ui.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.tencent.qapmsdk.QAPM;

import java.util.List;

/**
 * GamerListActivity: 带顶部工具栏的列表页面基类，列表支持下拉刷新和加载更多
 */
public abstract class GamerListActivity<T,K extends GamerViewHolder> extends GamerTopBarActivity {


    /**
     * Created on the first getAdapter call and reused after that, so setupBaseView, showData and
     * isDataEmpty all work on the same adapter.
     */
    private BaseQuickAdapter<T, K> mListAdapter;

    @Override
    protected int provideContentLayoutId() {
        return R.layout.layout_gamer_list_default;
    }

    protected int provideRecyclerViewId() {
        return R.id.id_rv_list;
    }

    protected int provideSwipeRefreshLayoutId() {
        return R.id.id_swipe;
    }


    @Override
    protected void setupContentView() {
    }

    /**
     * Final, so subclasses customize only through the hooks. Each switch (enableManualListRefresh,
     * enableExposureMonitor, enableListLoadMore, enableVisibleItemPositionWhenScroll) is read once
     * here, so changing its answer later has no effect.
     */
    @Override
    protected final void setupBaseView() {
        super.setupBaseView();
        UfoSmartRefreshLayout smartRefreshLayout = getRefreshLayout();
        // The refresh layout is optional, but the RecyclerView below is used without a null check,
        // so provideRecyclerViewId must resolve in the content layout.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(enableManualListRefresh());
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    onManualListRefresh();
                }
            });
        }

        RecyclerView recyclerView = getRecyclerView();
        BaseQuickAdapter<T, K> adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createListLayoutManager());
        adapter.bindToRecyclerView(recyclerView);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }

        // The watcher is kept in a field so onDestroy can release it; when exposure is off the
        // field stays null and onDestroy skips it.
        if (enableExposureMonitor()) {
            mListExposureWatcher = new ListExposureWatcher(recyclerView) {
                @Override
                protected void onExposure(List<Integer> displayingPositions) {
                    GamerListActivity.this.onExposure(displayingPositions);
                }
            };
            recyclerView.addOnScrollListener(mListExposureWatcher);
        }
        adapter.setEnableLoadMore(enableListLoadMore());
        // The listener is registered only if the adapter reports load-more as enabled after the
        // setter above, so onListLoadMore is never wired when enableListLoadMore returns false.
        if (adapter.isLoadMoreEnable()) {
            adapter.setOnLoadMoreListener(this::onListLoadMore, recyclerView);
        }
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemChildLongClickListener(this::onItemChildLongClick);

        // The label comes from getDataEmptyLabel once, at setup; overriding it later changes
        // nothing on an already built page.
        setEmptyViewLabel(getDataEmptyLabel());
        //监听屏幕中显示的第一个和最后一个item可见的位置
        if (enableVisibleItemPositionWhenScroll()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so grids report positions
                    // too; other layout managers report nothing. Either position may be
                    // RecyclerView.NO_POSITION (-1) when no item is visible.
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        onVisibleItemPositionWhenScroll(firstVisibleItemPosition, lastVisibleItemPosition);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The drop-frame scene is keyed by the concrete subclass's simple name and
                    // begins on any non-idle state. For example, a drag followed by a fling calls
                    // beginScene twice (DRAGGING, then SETTLING) before IDLE calls endScene once.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //QAPM 结束掉帧监控
                        QAPM.endScene(GamerListActivity.this.getClass().getSimpleName(), QAPM.ModeDropFrame);
                    } else {
                        //QAPM 监控列表掉帧
                        QAPM.beginScene(GamerListActivity.this.getClass().getSimpleName(), QAPM.ModeDropFrame);
                    }
                }
            });
        }


        // 取消条目的动画改变
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            // With change animations off (the default from supportsChangeAnimations), a
            // notifyItemChanged rebinds the row in place instead of cross-fading old and new
            // views.
            simpleItemAnimator.setSupportsChangeAnimations(supportsChangeAnimations());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    public UfoSmartRefreshLayout getRefreshLayout() {
        return VH().$(provideSwipeRefreshLayoutId());
    }

    /**
     * As in the fragment version, the load-more view is set once, when the adapter is first
     * created, so its end and fail states survive later calls.
     */
    public BaseQuickAdapter<T, K> getAdapter() {
        // The load-more view is chosen only here, so showLoadingMore is effectively read once per
        // adapter.
        if (mListAdapter == null) {
            mListAdapter = createListAdapter();
            if (showLoadingMore()) {
                mListAdapter.setLoadMoreView(new CommonLoadMoreView());
            }
        }
        return mListAdapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return getRecyclerView().getLayoutManager();
    }

    protected boolean showLoadingMore() {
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

    /** 是否上报曝光触发事件，默认不上报*/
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

    protected boolean enableVisibleItemPositionWhenScroll() {
        return false;
    }

    protected void onVisibleItemPositionWhenScroll(int firstVisibleItemPosition, int lastVisibleItemPosition) {

    }

    /**
     * 数据为空提示
     */
    public String getDataEmptyLabel() {
        // Used as the empty-view label unless a subclass overrides it.
        return "没有内容";
    }

    protected abstract RecyclerView.LayoutManager createListLayoutManager();

    // 处理列表手动刷新
    public abstract void onManualListRefresh();

    // 处理列表滑动到底部自动加载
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
        // Returning true consumes the long press, so no further long-click handling runs for the
        // item.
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
     * 显示数据
     * @param isAdd true:追加添加返回的数据列表 false:需要更新全部数据列表
     */
    public void showData(List<T> resultList, boolean isAdd, boolean loadFinished) {
        // The loadMoreEnd flag defaults to whatever showLoadingMore returns.
        showData(resultList, isAdd, loadFinished, showLoadingMore());
    }

    /**
     * 显示数据
     *
     * @param isAdd true:追加添加返回的数据列表 false:需要更新全部数据列表
     */
    public void showData(List<T> resultList, boolean isAdd, boolean loadFinished, boolean isLoadMoreEnd) {
        // The branches give three paths. Appending a page that is not the last calls addData and
        // then loadMoreComplete, so the next scroll to the bottom can request again. Appending the
        // last page calls loadMoreEnd instead. Replacing everything calls setNewData, and calls
        // loadMoreEnd only when loadFinished is true.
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
        // Emptiness is checked after the update, so an empty replace list shows the empty page.
        showPageEmpty(isDataEmpty());
    }

    /**
     * The message is always shown; only when clearListData is true is the adapter's load-more
     * state moved to failed.
     */
    public void showLoadResultFail(String result, boolean clearListData) {
        showLoadResultMsg(result);
        if (clearListData) {
            getAdapter().loadMoreFail();
        }
    }

    protected boolean isDataEmpty() {
        // Uses whatever item count the adapter reports; a count of 0 means empty.
        return getAdapter().getItemCount() == 0;
    }

    public void finishRefresh(boolean success) {
        // Unlike the null check in setupBaseView, this assumes the refresh layout exists.
        getRefreshLayout().finishRefresh(success);
    }

}
