/*
 * Gives fragments the same list-page plumbing as the activity version. Subclass hooks supply the
 * adapter, layout manager and flags, and setupBaseView wires refresh, load-more, item clicks,
 * optional span sizes and optional exposure tracking onto the RecyclerView. The refresh layout is
 * cached in mSmartRefreshLayout during setup, and finishRefresh acts on that field instead of
 * looking the view up again. Incoming pages go through showData, which appends or replaces adapter
 * data and then shows or hides the empty widget. Page visibility callbacks cancel and reschedule
 * full exposure reporting, and onDestroy releases the watcher's thread.
 */
package ui.page.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;

import app.text.span.GamerViewHolder;
import app.ui.list.exposure.ExposureWatcher;
import ui.recycler.loadmore.CommonLoadMoreView;

import java.util.List;

public abstract class BaseListFragment2<T, K extends GamerViewHolder> extends BasePageFragment2 {

  private ExposureWatcher mListExposureWatcher;
  private BaseQuickAdapter<T, K> mListAdapter;
  /**
   * Stays null until setupBaseView has run, or when the layout has no refresh view. In either case
   * finishRefresh does nothing.
   */
  public UfoSmartRefreshLayout mSmartRefreshLayout;


  public void finishRefresh(boolean success) {
    if (mSmartRefreshLayout != null) {
      mSmartRefreshLayout.finishRefresh(success);
    }
  }

  /**
   * As in the activity, the load-more view is set once, when the adapter is first created.
   */
  public BaseQuickAdapter<T, K> getAdapter() {
    if (mListAdapter == null) {
      mListAdapter = createListAdapter();
      // showLoadingMoreIndicator is consulted only at first creation. Changing its result
      // afterwards does not change the load-more view.
      if (showLoadingMoreIndicator()) {
        mListAdapter.setLoadMoreView(new CommonLoadMoreView());
      }
    }
    return mListAdapter;
  }

  public RecyclerView getRecyclerView() {
    // Looked up on every call through the view holder, using the id from provideRecyclerViewId.
    return VH().findView(provideRecyclerViewId());
  }

  public UfoSmartRefreshLayout getSwipeRefreshLayout() {
    return VH().findView(provideSwipeRefreshLayoutId());
  }

  public boolean isDataEmpty() {
    // Uses the adapter's total item count, so it reflects whatever the last setNewData or addData
    // left behind.
    return getAdapter().getItemCount() == 0;
  }

  @Override
  public boolean showLoadingOnEmpty() {
    return false;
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
    // The watcher exists only if enableExposureMonitor was true during setup.
    if (mListExposureWatcher != null) {
      mListExposureWatcher.releaseThread();
    }
  }

  @Override
  public int provideEmptyWidgetLayout() {
    // The root of this layout must be a UfoSmartRefreshLayout, because onEmptyWidgetInflate casts
    // the inflated view to that type.
    return R.layout.ui_common_widget_list_empty;
  }

  @Override
  public void onEmptyWidgetInflate(@NonNull View inflatedEmptyView) {
    // The cast throws ClassCastException if provideEmptyWidgetLayout is overridden with a layout
    // that has a different root. Pulling down on the empty widget calls onManualListRefresh, just
    // as the list does.
    UfoSmartRefreshLayout refreshLayout = ((UfoSmartRefreshLayout) inflatedEmptyView);
    refreshLayout.setOnRefreshListener(refreshLayout1 -> onManualListRefresh());
  }

  public void showData(List<T> data, boolean isRefresh, boolean isLoadEnd) {
    // The end view defaults to showLoadingMoreIndicator, the same flag that decides the load-more
    // view in getAdapter.
    showData(data, isRefresh, isLoadEnd, showLoadingMoreIndicator());
  }

  /**
   * 列表加载失败
   */
  public void showLoadResultFail(String tips, boolean isLoadMore) {
    // Shows the message in every case. Only a load-more failure also puts the adapter footer into
    // its fail state.
    showLoadResultMsg(tips);
    if (isLoadMore) {
      getAdapter().loadMoreFail();
    }
  }

  public final void showPageEmpty() {
    // Derives the empty state from the adapter's current count. It is final so that it always
    // matches isDataEmpty.
    showPageEmpty(isDataEmpty());
  }

  public void showData(List<T> data, boolean isRefresh, boolean isLoadEnd, boolean showEndView) {
    final BaseQuickAdapter<T, K> adapter = getAdapter();
    // Same rule as in the activity. True appends and then either ends paging or reopens it. False
    // replaces and only marks the end. For example, setNewData with zero items and isLoadEnd true
    // ends the footer, and the empty check below then finds no data.
    if(isRefresh) {
      adapter.addData(data);
      if (isLoadEnd) {
        adapter.loadMoreEnd(showEndView);
      } else {
        adapter.loadMoreComplete();
      }
    } else {
      adapter.setNewData(data);
      if (isLoadEnd) {
        adapter.loadMoreEnd(showEndView);
      }
    }
    showPageEmpty(isDataEmpty());
  }

  /**
   * Receives the positions reported by the exposure watcher. It is reached only when
   * enableExposureMonitor returned true at setup.
   */
  public void onExposure(List<Integer> visibleItemPosition) {

  }

  public abstract BaseQuickAdapter<T, K> createListAdapter();

  public abstract RecyclerView.LayoutManager createListLayoutManager();

  /**
   * Returning null means setupBaseView adds no decoration.
   */
  public RecyclerView.ItemDecoration createItemDecoration() {
    return null;
  }

  public abstract boolean enableManualListRefresh();

  public abstract boolean enableListLoadMore();

  public abstract void onManualListRefresh();

  public abstract void onListLoadMore();

  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

  }

  public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    // The result goes back to the adapter's long-click listener. The default is true.
    return true;
  }

  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

  }

  public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    return true;
  }

  public boolean enableExposureMonitor() {
    // Read once in setupBaseView, where a true result creates the watcher.
    return false;
  }

  public String getDataEmptyLabel() {
    // Default text for the empty state. In this class nothing reads it during setup.
    return "没有内容";
  }

  public boolean showLoadingMoreIndicator() {
    return false;
  }

  public boolean supportsChangeAnimations() {
    return false;
  }

  public boolean needSetSpanSize() {
    // getSpanSize is never consulted unless this method is overridden to return true.
    return false;
  }

  /**
   * Called once for each adapter position by the lookup installed in setupBaseView. It returns the
   * span count for the item at that position.
   */
  public int getSpanSize(int position) {
    return 0;
  }

  @CallSuper
  @Override
  public void onPageInvisible() {
    super.onPageInvisible();
    if (mListExposureWatcher != null) {
      // Cancels any pending full-list exposure while the page is hidden. Nothing happens without a
      // watcher.
      mListExposureWatcher.cancelFullExposure();
    }
  }

  @CallSuper
  @Override
  public void onPageVisible() {
    super.onPageVisible();
    if (mListExposureWatcher != null) {
      // Reschedules full exposure reporting when the page becomes visible again. This is skipped
      // if setup did not create a watcher.
      mListExposureWatcher.scheduleFullExposure();
    }
  }

  @Override
  public final void setupBaseView() {
    mSmartRefreshLayout = getSwipeRefreshLayout();
    if (mSmartRefreshLayout != null) {
      mSmartRefreshLayout.setEnableRefresh(enableManualListRefresh());
      // The refresh layout's own load-more is turned off, because paging is driven by the
      // adapter's load-more listener registered below.
      mSmartRefreshLayout.setEnableLoadMore(false);
      mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
          onManualListRefresh();
        }
      });
    }

    final RecyclerView recyclerView = getRecyclerView();
    if (needSetSpanSize()) {
      // The lookup ignores the GridLayoutManager argument and passes only the position to
      // getSpanSize.
      getAdapter().setSpanSizeLookup((gridLayoutManager, vt_Multiple_position_code) -> getSpanSize(vt_Multiple_position_code));
    }

    // The layout manager is set before the adapter. The RecyclerView is handed to
    // setOnLoadMoreListener below instead of through bindToRecyclerView.
    recyclerView.setLayoutManager(createListLayoutManager());
    recyclerView.setAdapter(getAdapter());

    final RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
    if (itemDecoration != null) {
      recyclerView.addItemDecoration(itemDecoration);
    }

    if (enableExposureMonitor()) {
      // Releases a watcher left over from an earlier setup before replacing it, so the old thread
      // does not outlive its reference.
      if (mListExposureWatcher != null) {
        mListExposureWatcher.releaseThread();
      }
      mListExposureWatcher = new ExposureWatcher(recyclerView) {
        @Override
        public void onExposed(@NonNull List<Integer> visibleItemPosition) {
          onExposure(visibleItemPosition);
        }

      };
      recyclerView.addOnScrollListener(mListExposureWatcher);
    }

    getAdapter().setEnableLoadMore(enableListLoadMore());
    // A null listener is passed when load-more is disabled, which clears any listener registered
    // by an earlier setup.
    getAdapter().setOnLoadMoreListener(enableListLoadMore() ? new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        onListLoadMore();
      }
    } : null, recyclerView);

    // These anonymous listeners forward to the overridable hooks. The BaseListFragment2.this
    // qualifier is required because each listener declares a method with the same name as the
    // hook.
    getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseListFragment2.this.onItemClick(adapter, view, position);
      }
    });
    getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return BaseListFragment2.this.onItemLongClick(adapter, view, position);
      }
    });
    getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BaseListFragment2.this.onItemChildClick(adapter, view, position);

      }
    });
    getAdapter().setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
      @Override
      public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return BaseListFragment2.this.onItemChildLongClick(adapter, view, position);
      }
    });

    RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(supportsChangeAnimations());
    }
  }

  @Override
  public void setupContentView() {

  }

  @Override
  public int provideContentLayoutId() {
    return R.layout.layout_gamer_list_default;
  }

}
