/*
 * Shows the list of ended game tests, with the activity acting as the MVP view. connectMVP builds
 * a PageDelegate that joins GamerApi as the model, this activity as the view and an
 * EndedTestListPresenter. loadPageData and manual refresh ask the presenter to fetch the list, and
 * the presenter calls back into showGameTestListDataList or one of the page-state methods. Tapping
 * a row's appoint button sends a reservation request and records a tracking event. Tapping the row
 * itself opens the game detail page, but only for reservable games.
 */
package com.tencent.mirora.home.discover.gametest.testend;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.core.AppUrls;
import app.api.GamerApi;
import app.game.model.GameReserveDetail;
import gamer.common.util.EventTracker;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseListActivity;

import java.util.List;

@Route("mirora://native.page.EndedTestListActivity")
public class EndedTestListActivity extends BaseListActivity implements EndedTestListContract.View {

    private static final String TAG = EndedTestListActivity.class.getSimpleName();

    /**
     * Holds the model, view and presenter; it is null until connectMVP runs, so loadPageData and
     * both click handlers depend on connectMVP having run first.
     */
    public PageDelegate<GamerApi, EndedTestListContract.View, EndedTestListContract.Presenter> mMvpDelegate;

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("已结束测试");
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new PageDelegate<>(getContext());
        // The setters return the delegate, so they chain; attachPresenter comes last so the
        // presenter is attached once model, view and presenter are all set.
        mMvpDelegate.setModel(GamerApi.getInstance()).setView(this).setPresenter(new EndedTestListPresenter()).attachPresenter();
    }

    @NonNull
    @Override
    public BaseQuickAdapter createListAdapter() {
        // Each row uses item_recruit_test_end_list, which holds the id_btn_appoint button that
        // onItemChildClick checks for.
        return new EndedTestListAdapter(R.layout.item_recruit_test_end_list);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void loadPageData() {
        // Only starts the request; the result arrives later on the main thread through
        // showGameTestListDataList.
        mMvpDelegate.obtainPresenter().getEndedTestProductList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The guard below skips the click when the adapter returns no item for this position.
        GameReserveDetail entity = (GameReserveDetail) getAdapter().getItem(position);
        if (entity == null) {
            return;
        }
        // Only the appoint button is handled; clicks on other child views do nothing.
        if (view.getId() == R.id.id_btn_appoint) {
            // The position goes with the request so the presenter can hand it back to
            // updateAppointmentSuccess, which replaces that same row.
            mMvpDelegate.obtainPresenter().appointmentGame(position, entity);
            // The event is recorded as soon as the request starts, whether or not the reservation
            // later succeeds.
            trackOpenRemind(entity);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameReserveDetail entity = (GameReserveDetail) getAdapter().getItem(position);
        if (entity == null) {
            return;
        }
        GULog.d(TAG, "onItemClick gameId: " + entity.getGameId());
        // Both checks must pass: a row with gameId 0, or with allowReserve other than 1, only logs
        // and opens nothing.
        if (entity.getGameId() != 0) {
            if (entity.getAllowReserve() == 1) {
                // The detail URL comes from the AppUrls provider and is opened with the literal
                // page source "21".
                Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openGameDetail(entity.getGameId()))
                        .pageSource("21")
                        .go(this);
            }

        }
    }

    @Override
    public void onManualListRefresh() {
        loadPageData();
        // finishRefresh gets 100 right after the reload starts; it does not wait for the
        // asynchronous request to finish.
        getRefreshLayout().finishRefresh(100);
    }

    @Override
    public void showGameTestListDataList(List<GameReserveDetail> list) {
        // Hands the whole list to the base class in one call, since this screen never loads pages
        // incrementally.
        showData(list, false, true);
    }

    @Override
    public void updateAppointmentSuccess(int position, GameReserveDetail entity) {
        // The entity already carries reserved = 1 from the presenter, so rebinding that row
        // updates its state in place.
        getAdapter().setData(position, entity);
    }

    @Override
    @Page(state = PageState.Empty)
    public void emptyPage() {
        PageViewDefaults.showEmpty(this);
    }

    @Override
    public boolean enableListLoadMore() {
        // The presenter fetches the full list in one request, so paging is turned off.
        return false;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    @Page(state = PageState.NetworkError)
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View rootView) {
        PageViewDefaults.onEmptyWidgetInflate(this, rootView);
    }

    @Override
    public void onListLoadMore() {

    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View rootView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, rootView);
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_game_test_list;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_test;
    }

    @LayoutRes
    @Override
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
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

    /**
     * Sends a "test_reminderset" event with the literal page source "3", along with the game and
     * version ids taken from the tapped entity.
     */
    private void trackOpenRemind(GameReserveDetail d) {
        new EventTracker("test_reminderset", "4")
                .addParam("page_source", "3")
                .addParam("game_id", String.valueOf(d.getGameId()))
                .addParam("version_id", String.valueOf(d.getVerId()))
                .track();
    }
}
