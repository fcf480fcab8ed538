/*
 * Shows the list of game test versions the user has taken part in, reached through the route given
 * in the annotation. BaseListActivity calls the provide/create/enable hooks to build the list.
 * connectMVP wires a presenter backed by GamerApi, and loadPageData asks it for the list, which
 * comes back through showGameTestListDataList. Tapping a row or its report button opens that
 * version's detail page through the router. Pull-to-refresh reloads the whole list, and load-more
 * is turned off.
 */
package com.tencent.mirora.home.discover.gametest.participatedtest;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.core.AppNavigation;
import app.game.model.GameTestVersion;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.page.base.BaseListActivity;

import java.util.List;

/**
 * 已参与测试
 */
@Route("mirora://native.page.ParticipatedTestListActivity")
public class ParticipatedTestListActivity extends BaseListActivity implements ParticipatedTestListContract.View {

    private static final String TAG = ParticipatedTestListActivity.class.getSimpleName();

    /**
     * Created in connectMVP. loadPageData dereferences it, so connectMVP must run before any load.
     */
    public PageDelegate<GamerApi, ParticipatedTestListContract.View, ParticipatedTestListContract.Presenter> mMvpDelegate;


    /**
     * Builds the detail URL from the product and version IDs and navigates from this activity.
     */
    private void goToVersionDetailPage(Long productId, Long verId) {
        Router.build(AppNavigation.getUrlApi().buildVersionDetailUrl(productId, verId)).go(this);
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("已参与测试");
    }


    @Override
    public void connectMVP() {
        // The delegate uses GamerApi as its model and this activity as the view. attachPresenter
        // is chained last, after model, view and presenter are all set.
        mMvpDelegate = new PageDelegate<>(getContext());
        mMvpDelegate.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new ParticipatedTestListPresenter())
                .attachPresenter();
    }


    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(15));
    }

    @Override
    @NonNull
    public BaseQuickAdapter createListAdapter() {
        return new ParticipatedTestListAdapter(R.layout.item_game_test_list);
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills route parameters into fields after the base class has set up its own.
        Router.injectParams(this);
    }

    @Override
    public void onManualListRefresh() {
        // Requests a reload and then passes 100 to finishRefresh right away, without waiting for
        // the response.
        loadPageData();

        getRefreshLayout().finishRefresh(100);
    }

    @Override
    public void loadPageData() {
        mMvpDelegate.obtainPresenter().getParticipatedTestProductList();
    }

    @Override
    public void showGameTestListDataList(List<GameTestVersion> testList) {
        showData(testList, false, true);
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Row clicks and child-view clicks both read the row item. A null item returns early.
        GameTestVersion bean = (GameTestVersion) getAdapter().getItem(position);
        if (bean == null) {
            return;
        }
        int id = view.getId();
        // Only the report button is handled; other child views with click listeners are ignored.
        if (id == R.id.id_btn_appoint) {
            // Both IDs are strings parsed with Long.parseLong, which throws NumberFormatException
            // on a null or non-numeric value.
            goToVersionDetailPage(Long.parseLong(bean.iProductID), Long.parseLong(bean.iVerID));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameTestVersion bean = (GameTestVersion) getAdapter().getItem(position);
        if (bean == null) {
            return;
        }
        // Opens the same detail page as the report button, so a row tap and a button tap lead to
        // the same place.
        Router.build(AppNavigation.getUrlApi().buildVersionDetailUrl(
                Long.parseLong(bean.iProductID),
                Long.parseLong(bean.iVerID))).go(this);
    }


    @Override
    public void updateAppointmentSuccess(int position, GameTestVersion bean) {

    }

    @Override
    @Page(state = PageState.Empty)
    public void emptyPage() {
        PageViewDefaults.showEmpty(this);
    }

    @Override
    @Page(state = PageState.NetworkError)
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Override
    @Page(state = PageState.ServerLogicError)
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return PageViewDefaults.showLoadingOnEmpty(this);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_test;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_game_test_list;
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public boolean enableListLoadMore() {
        // The presenter returns the whole list in one request, so paging is off and onListLoadMore
        // has nothing to do.
        return false;
    }

    @Override
    public void onListLoadMore() {
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverErrView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverErrView);
    }

    @Override
    @LayoutRes
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }
}
