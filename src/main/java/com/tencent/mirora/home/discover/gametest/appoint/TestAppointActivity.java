/*
 * Shows a paged list of test-reminder rows backed by TestAppoinmentViewModel. connectMVP creates
 * the view model and observes two streams: one for whole-page states and one for load results that
 * feed the list. loadPageData requests the first page and onListLoadMore requests further pages.
 * Row and child clicks on GameTestVersion rows open that version's detail page through the router.
 */
package com.tencent.mirora.home.discover.gametest.appoint;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.page.PageState;

import app.core.AppNavigation;
import d.g.d.u0.b0.page.PageResult;
import app.game.model.GameTestVersion;
import ui.page.base.BaseListActivity;
import app.base.state.PageViewDefaults;
import ui.recycler.decoration.SpacingItemDecoration;

import java.util.List;

/**
 * 发现->游戏测试->预约
 */
@Route("mirora://native.page.TestAppointActivity")
public class TestAppointActivity extends BaseListActivity {

    private static final String TAG = TestAppointActivity.class.getSimpleName();
    /**
     * Assigned in connectMVP; loadPageData and onListLoadMore call it, so they depend on
     * connectMVP having run first.
     */
    private TestAppoinmentViewModel viewModel;

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("内测提醒");
    }

    @Override
    public void connectMVP() {
        viewModel = createViewModel(TestAppoinmentViewModel.class);
        // Maps only Empty, Normal and NetworkError to the screen; any other state from this stream
        // is ignored.
        viewModel.getPageStateViewModel().observe(this, new Observer<PageState>() {
            @Override
            public void onChanged(PageState pageState) {
                if (pageState == PageState.Empty) {
                    showPageEmpty(true);
                } else if (pageState == PageState.Normal) {
                    showPageNormal();
                } else if (pageState == PageState.NetworkError) {
                    providePageStateManager().switchState(PageState.NetworkError);
                }
            }
        });

        // A failed first load replaces the page with the network-error state. A failed later page
        // leaves the rows already shown untouched. A success switches to Normal and passes the
        // rows with their load-more flags to showData.
        viewModel.getLoadLiveData().observe(this, new Observer<PageResult>() {
            @Override
            public void onChanged(PageResult result) {
                if (result.isError() && result.isFirst()) {
                    providePageStateManager().switchState(PageState.NetworkError);
                } else if (!result.isError()) {
                    providePageStateManager().switchState(PageState.Normal);
                    // Only a List bean reaches showData; a successful result with any other bean
                    // switches to Normal but adds no rows.
                    if (result.getBean() != null && result.getBean() instanceof List<?>) {
                        List testPageList = (List) result.getBean();
                        showData(
                                testPageList,
                                result.getLoadMore(), result.getLoadMoreEnd());
                    }
                }
            }
        });
    }

    @Override
    public void loadPageData() {
        // The Loading state is shown before the request. The second argument is true here and
        // false in onListLoadMore, which separates a fresh load from a further page.
        providePageStateManager().switchState(PageState.Loading);
        viewModel.loadData(false, true);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Adds 15dp, converted to pixels, as the second spacing argument between rows.
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(15.0F));
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_test_appointment;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorWidget);
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return PageViewDefaults.showLoadingOnEmpty(this);
    }

    @Override
    @LayoutRes
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }

    /**
     * Load more is enabled, so further pages come through onListLoadMore.
     */
    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_test;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @NonNull
    @Override
    public BaseQuickAdapter createListAdapter() {
        return new TestAppointmentAdapter(R.layout.item_game_test_appointment_list);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }


    @Override
    public void onListLoadMore() {
        viewModel.loadData(false, false);
    }

    /**
     * Pull-to-refresh is turned off. If onManualListRefresh is still called, it reloads from the
     * first page and passes 100 to finishRefresh.
     */
    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onManualListRefresh() {
        loadPageData();
        getRefreshLayout().finishRefresh(100);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter rows are GameInfo objects (TestAppointmentAdapter binds its own clicks); here
        // and in onItemClick only a GameTestVersion row is handled, any other row is ignored.
        GameTestVersion testData = getAdapter().getItem(position) instanceof GameTestVersion ? (GameTestVersion) getAdapter().getItem(position) : null;
        if (testData == null) {
            return;
        }
        // Only the remind_switch child leads anywhere; clicks on other child views do nothing.
        switch (view.getId()) {
            case R.id.remind_switch:
                goToVersionDetailPage(
                        Long.parseLong(testData.iProductID),
                        Long.parseLong(testData.iVerID));
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameTestVersion testData = getAdapter().getItem(position) instanceof GameTestVersion ? (GameTestVersion) getAdapter().getItem(position) : null;
        if (testData == null) {
            return;
        }

        // Builds the same detail URL as goToVersionDetailPage from the row's product and version
        // IDs.
        Router.build(AppNavigation.getUrlApi().getVersionDetailUrl(Long.parseLong(testData.iProductID), Long.parseLong(testData.iVerID)))
                .go(this);

    }

    private void goToVersionDetailPage(Long productId, Long verId) {
        Router.build(AppNavigation.getUrlApi().getVersionDetailUrl(productId, verId))
                .go(this);
    }

}
