/*
 * Provides shared list-page behaviour for activities. A subclass supplies an adapter, a layout
 * manager and a set of flags, and setupBaseView uses them to wire up the RecyclerView,
 * pull-to-refresh, load-more, click listeners and optional exposure tracking. getAdapter creates
 * the adapter lazily, and every later call returns that same instance, so setup and showData
 * always act on one object. Each page of data arrives through showData, which appends or replaces
 * items, updates the adapter's load-more state and then shows or hides the empty page based on the
 * resulting item count.
 */
package ui.page.base;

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

import app.base.state.PageViewDefaults;
import app.text.span.GamerViewHolder;
import app.ui.list.exposure.ExposureWatcher;
import ui.recycler.loadmore.CommonLoadMoreView;

import java.util.List;

public abstract class BaseListActivity<T, K extends GamerViewHolder> extends BaseTopBarActivity {

  private ExposureWatcher mListExposureWatcher;
  private BaseQuickAdapter<T, K> mListAdapter;

  /**
   * Stops the pull-to-refresh animation. It does nothing when the content layout has no view with
   * the id from provideSwipeRefreshLayoutId.
   */
  public void finishRefresh(boolean success) {
    final UfoSmartRefreshLayout refreshLayout = getRefreshLayout();
    if (refreshLayout != null) {
      refreshLayout.finishRefresh(success);
    }
  }

  /**
   * The adapter is created once and kept. The load-more view is set once with it, so its end and
   * fail states survive later calls.
   */
  @NonNull
  public BaseQuickAdapter<T, K> getAdapter() {
    if (mListAdapter == null) {
      mListAdapter = createListAdapter();
      // showLoadingMore is read only here, when the adapter is first created. Changing what it
      // returns afterwards does not swap the load-more view.
      if (showLoadingMore()) {
        mListAdapter.setLoadMoreView(new CommonLoadMoreView());
      }
    }
    return mListAdapter;
  }

  public RecyclerView.LayoutManager getLayoutManager() {
    return getRecyclerView().getLayoutManager();
  }

  @NonNull
  public RecyclerView getRecyclerView() {
    // Looks the view up through the view holder on every call. This method is non-null, so the
    // content layout must contain the id returned by provideRecyclerViewId.
    return VH().findView(provideRecyclerViewId());
  }

  @Nullable
  public UfoSmartRefreshLayout getRefreshLayout() {
    return VH().findView(provideSwipeRefreshLayoutId());
  }

  /**
   * Relies on the adapter's total item count rather than on the size of any list passed in.
   */
  public boolean isDataEmpty() {
    return getAdapter().getItemCount() == 0;
  }

  @IdRes
  public int provideRecyclerViewId() {
    return R.id.id_rv_list;
  }


  @IdRes
  public int provideSwipeRefreshLayoutId() {
    return R.id.id_swipe;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The watcher exists only when enableExposureMonitor returned true during setupBaseView, which
    // is why this null check is needed.
    if(mListExposureWatcher != null) {
      mListExposureWatcher.releaseThread();
    }
  }

  /**
   * 使用showLoadingMore()的结果决定是否显示列表加载完视图
   */
  public void showData(List<T> data, boolean isRefresh, boolean isLoadEnd) {
    showData(data, isRefresh, isLoadEnd, showLoadingMore());
  }

  /**
   * 列表加载失败
   */
  public void showLoadResultFail(String tips, boolean isLoadMore) {
    // The message is always shown through showLoadResultMsg. Only a load-more failure also
    // switches the adapter's footer to its fail state. A failure on the first page leaves the
    // current items untouched.
    showLoadResultMsg(tips);
    if (isLoadMore) {
      getAdapter().loadMoreFail();
    }
  }

  /**
   * 加载完成通知
   *
   * @param data        加载实体数据
   * @param isRefresh   为true时追加数据，否则替换数据
   * @param isLoadEnd   加载完成？
   * @param showEndView 是否显示列表加载完视图
   */
  public void showData(List<T> data, boolean isRefresh, boolean isLoadEnd, boolean showEndView) {
    final BaseQuickAdapter<T, K> adapter = getAdapter();
    // True appends the page to the existing items. False replaces all of them. For example, with
    // 20 items shown, showData(tenItems, true, false) leaves 30 items and calls loadMoreComplete,
    // so the footer can request the next page again.
    if(isRefresh) {
      adapter.addData(data);
      if (isLoadEnd) {
        adapter.loadMoreEnd(showEndView);
      } else {
        adapter.loadMoreComplete();
      }
    } else {
      // On replace, loadMoreComplete is not called here. Only the end of data is signalled
      // explicitly.
      adapter.setNewData(data);
      if (isLoadEnd) {
        adapter.loadMoreEnd(showEndView);
      }
    }
    // This check runs after the adapter has been updated. An empty replacement list therefore
    // shows the empty page, and any non-empty result hides it.
    showPageEmpty(isDataEmpty());
  }

  /**
   * Receives the positions reported by the exposure watcher. The default does nothing, and this
   * method is reached only when enableExposureMonitor returned true at setup.
   */
  public void onExposure(List<Integer> visibleItemPosition) {

  }

  @NonNull
  public abstract BaseQuickAdapter<T, K> createListAdapter();

  @NonNull
  public abstract RecyclerView.LayoutManager createListLayoutManager();

  /**
   * Returning null means setupBaseView adds no decoration.
   */
  @Nullable
  public RecyclerView.ItemDecoration createItemDecoration() {
    return null;
  }

  /**
   * 是否需要下拉刷新？
   * @return true，启用下拉；false，禁用
   */
  public abstract boolean enableManualListRefresh();

  /**
   * 重写决定列表是否可以启用加载更多
   * @return true，启用；false 禁用
   */
  public abstract boolean enableListLoadMore();

  /**
   * 手动下拉刷新监听触发
   */
  public abstract void onManualListRefresh();

  /**
   * 上拉加载触发监听事件
   */
  public abstract void onListLoadMore();

  /**
   * 列表的item点击，子类可选择重写复写
   *
   * @param adapter  点击adapter
   * @param view  点击item
   * @param position  点击item的position
   */
  public void onItemClick(BaseQuickAdapter<T, K> adapter, View view, int position) {

  }

  /**
   * 长按监听
   */
  public boolean onItemLongClick(BaseQuickAdapter<T, K> adapter, View view, int position) {
    // The returned boolean is handed back to the adapter's long-click listener. The default is
    // true.
    return true;
  }

  /**
   * 列表item中子控件的点击事件，具体需要和对应的ViewHolder绑定使用
   * @param adapter  点击adapter
   * @param view  点击item
   * @param position  点击item的position
   */
  public void onItemChildClick(BaseQuickAdapter<T, K> adapter, View view, int position) {

  }

  /**
   * 列表item中子控件的长按监听事件，可处理长按事件，打断长按事件
   *
   * @param adapter  点击adapter
   * @param view  点击item
   * @param position  点击item的position
   */
  public boolean onItemChildLongClick(BaseQuickAdapter<T, K> adapter, View view, int position) {
    return true;
  }

  /**
   * Read once in setupBaseView. Changing the result later neither adds nor removes the watcher.
   */
  public boolean enableExposureMonitor() {
    return false;
  }

  /**
   * Read once in setupBaseView and passed to setEmptyViewLabel.
   */
  public String getDataEmptyLabel() {
    return "没有内容";
  }

  /**
   * Default for two things: the load-more view choice in getAdapter, and the end-view flag in the
   * three-argument showData.
   */
  public boolean showLoadingMore() {
    return false;
  }

  /**
   * Applied only when the RecyclerView's animator is a SimpleItemAnimator. Any other animator is
   * left as it is.
   */
  public boolean supportsChangeAnimations() {
    return false;
  }

  @Override
  public final void setupBaseView() {
    // super must run first because it inflates the content layout that holds the list and refresh
    // views looked up below. The method is final, so subclasses customise through the hooks
    // instead.
    super.setupBaseView();
    final UfoSmartRefreshLayout refreshLayout = getRefreshLayout();
    if (refreshLayout != null) {
      refreshLayout.setEnableRefresh(enableManualListRefresh());
      // A pull-down refresh is forwarded to onManualListRefresh. finishRefresh is the way to stop
      // the spinner once loading ends.
      refreshLayout.setOnRefreshListener(new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
          onManualListRefresh();
        }
      });
    }

    final RecyclerView recyclerView = getRecyclerView();
    recyclerView.setAdapter(getAdapter());
    recyclerView.setLayoutManager(createListLayoutManager());
    // Both the setAdapter call and bindToRecyclerView use the same instance from getAdapter, so
    // the adapter is attached to exactly this RecyclerView.
    getAdapter().bindToRecyclerView(recyclerView);

    final RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
    if (itemDecoration != null) {
      recyclerView.addItemDecoration(itemDecoration);
    }

    if (enableExposureMonitor()) {
      //列表曝光事件的处理
      mListExposureWatcher = new ExposureWatcher(recyclerView) {
        @Override
        public void onExposed(List<Integer> visibleItemPosition) {
          onExposure(visibleItemPosition);
        }

      };
      recyclerView.addOnScrollListener(mListExposureWatcher);
    }

    //加载更多的设置
    getAdapter().setEnableLoadMore(enableListLoadMore());
    // The listener is registered only when load-more ended up enabled, so a list with load-more
    // disabled never calls onListLoadMore.
    if (getAdapter().isLoadMoreEnable()) {
      getAdapter().setOnLoadMoreListener(this::onListLoadMore, recyclerView);
    }

    // Method references route each adapter event to the overridable hooks above.
    getAdapter().setOnItemClickListener(this::onItemClick);
    getAdapter().setOnItemLongClickListener(this::onItemLongClick);
    getAdapter().setOnItemChildClickListener(this::onItemChildClick);
    getAdapter().setOnItemChildLongClickListener(this::onItemChildLongClick);

    setEmptyViewLabel(getDataEmptyLabel());

    // 按需关闭子项刷新闪动效果
    RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
    if(itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(supportsChangeAnimations());
    }
  }

  @Override
  public void onEmptyWidgetInflate(@NonNull View inflatedEmptyView) {
    // Same delegation as the superclass, repeated here so list activities keep the default
    // empty-widget setup.
    PageViewDefaults.onEmptyWidgetInflate(this, inflatedEmptyView);
  }

  @Override
  public void onServerLogicErrorWidgetInflate(@NonNull View inflatedErrorView) {
    PageViewDefaults.onServerLogicErrorWidgetInflate(this, inflatedErrorView);
  }

  /**
   * Left empty because the list views are configured in setupBaseView.
   */
  @Override
  public void setupContentView() {

  }

  @Override
  public int provideContentLayoutId() {
    // Default content layout. Any replacement layout must contain the view ids returned by
    // provideRecyclerViewId and, optionally, provideSwipeRefreshLayoutId.
    return R.layout.layout_gamer_list_default;
  }

}
