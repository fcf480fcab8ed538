/*
 * Shows the paged list of joined test versions with pull-to-refresh and load more. connectMVP
 * wires a PageDelegate to GamerApi, this view and a HistoryPresenterImpl. The three list hooks
 * call requestData with flags that tell the presenter whether this is the first load, a refresh or
 * the next page. The presenter answers through showHistoryData, showLoadMoreFail and
 * finishRefresh. When a page arrives empty, an empty view is attached whose button routes to
 * another page and closes the host activity.
 */
package app.mytest.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.core.AppNavigation;
import app.game.model.GameTestVersion;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.loadmore.CommonLoadMoreView;
import ui.page.base.BaseListFragment2;

import java.util.List;

/**
 * <pre>
 * <p>
 * desc   : 已参与内测页面
 * </pre>
 */
public class HistoryFragment extends BaseListFragment2 implements HistoryView {
    /**
     * Set in connectMVP. It must be set before any load hook calls obtainPresenter.
     */
    public PageDelegate<GamerApi, HistoryView, HistoryPresenter> presenter;

    public static HistoryFragment newInstance() {
        Bundle bundle = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_mytest_history_list;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_mytest_history;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        // Text shown at the bottom once the presenter reports the last page.
        loadMoreView.setLoadEndText("没有更多内容了");

        getAdapter().setEnableLoadMore(true);
        getAdapter().setLoadMoreView(loadMoreView);
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(0));
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new HistoryAdapter(R.layout.item_mytest_history_cell);
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<GamerApi, HistoryView, HistoryPresenter>(getContext())
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new HistoryPresenterImpl())
                .attachPresenter();
    }

    @Override
    public void loadPageData() {
        // Initial load with neither flag set, so the presenter shows the page progress and keeps
        // its current page index.
        presenter.obtainPresenter().requestData(false, false);
    }

    @Override
    public void onManualListRefresh() {
        presenter.obtainPresenter().requestData(false, true);
    }

    @Override
    public void onListLoadMore() {
        presenter.obtainPresenter().requestData(true, false);
    }

    @Override
    public void showHistoryData(List<GameTestVersion> data, boolean isLoadMore, boolean isLastPage) {
        // showData gets the last-page flag the presenter derives from a short page, which lets it
        // end load more.
        showData(data, isLoadMore, isLastPage);

        // Runs for any empty page, including an empty load-more page, and a fresh empty view is
        // inflated and set each time.
        if (data.isEmpty()) {
            View emptyView = getLayoutInflater().inflate(R.layout.view_mytest_empty, null);
            View hintText = emptyView.findViewById(R.id.empty_text);

            if (hintText instanceof TextView) {
                ((TextView) hintText).setText("暂无内测记录，快来参与游戏内测吧~");
            }
            // The button leaves this screen through gotoUfoHome.
            emptyView.findViewById(R.id.button_attend).setOnClickListener(this::gotoUfoHome);

            getAdapter().setEmptyView(emptyView);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameTestVersion gameTest = (GameTestVersion) adapter.getItem(position);
        if (gameTest == null) {
            return;
        }

        // Both ids are strings parsed with Long.parseLong, which throws NumberFormatException if
        // either is not a decimal number.
        Router.build(AppNavigation.getUrlApi().getVersionDetailUrl(
                Long.parseLong(gameTest.iProductID),
                Long.parseLong(gameTest.iVerID)
        )).go(this);
    }

    private void gotoUfoHome(View view) {
        Activity activity = getActivity();
        Router.build("mirora://native.page.UfoHome?scene=zhaomu").go(activity);
        // The host activity is finished after routing, so going back does not return to this list.
        activity.finish();
    }

    @Override
    public void showLoadMoreFail() {
        getAdapter().loadMoreFail();
    }

    @Override
    public void finishRefresh(boolean isSuccessful) {
        // The field is copied to a local and null-checked, because the refresh layout may not
        // exist when the presenter calls back.
        SmartRefreshLayout mSmartRefreshLayout = this.mSmartRefreshLayout;
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh(isSuccessful);
        }
    }
}
