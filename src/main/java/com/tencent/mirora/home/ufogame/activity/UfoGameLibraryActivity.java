/*
 * Shows a pull-to-refresh vertical list of game categories and acts as the view in a
 * presenter–interactor setup. connectMVP builds the presenter with a repository, this view and an
 * interactor. Every later data call goes through presenter.getInteractor(), so connectMVP must run
 * before loadPageData, refreshPage, the refresh listener or onStop. Loaded categories come back
 * through showCategoryList, which hands them to the base class. Taps on games, buttons, categories
 * and row children become router navigations, booking requests or cloud-game launches, and
 * category and booking actions report tracking events.
 */
package com.tencent.mirora.home.ufogame.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;

import core.common.base.util.log.impl.Logger;
import core.common.app.cloudgame.GameBookingNavigator;
import core.common.app.CommonUtils;
import core.common.app.home.library.adapter.GameLibraryAdapter;
import core.common.app.home.library.adapter.GameLibraryAdapter.OnCategoryClickListener;
import core.common.app.home.library.adapter.GameLibraryAdapter.OnGameItemClickListener;
import core.common.app.home.library.entity.GameLibraryCategory;
import core.common.app.home.library.contract.GameLibraryModel;
import core.common.app.home.library.contract.GameLibraryView;
import core.common.app.home.library.model.GameLibraryInteractor;
import core.common.app.repository.GameModelFactory;
import core.common.app.repository.bean.GameBookingItem;
import core.common.app.repository.bean.GameCategoryBean;
import core.common.framework.report.event.EventTracker;
import core.common.framework.ui.base.BaseMvpActivity;
import core.common.framework.ui.mvp.EmptyViewHelper;
import core.common.framework.ui.mvp.GameLibraryPresenter;
import core.common.framework.ui.holder.GameLibraryViewHolder;
import core.common.framework.ui.widget.recycler.decoration.GridSpacingDecoration;

import java.util.List;

@Route("mirora://native.page.UfoGameLibraryActivity")
public class UfoGameLibraryActivity extends BaseMvpActivity<GameLibraryCategory, GameLibraryViewHolder> implements
    GameLibraryView {

    /**
     * Assigned in connectMVP and null before it, so each method that reaches the interactor
     * depends on that call having run first.
     */
    public GameLibraryPresenter<GameModelFactory, GameLibraryView, GameLibraryModel> presenter;
    public UfoSmartRefreshLayout refreshLayout;
    /**
     * Adapter position of the last row tapped through onItemClick or onItemChildClick; stays -1
     * until the first tap.
     */
    public int selectedPosition = -1;

    @Override
    public boolean isLoadMoreEnabled() {
        // Categories arrive as a single list, so paging is off and onLoadMore stays empty; only a
        // refresh reloads data.
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public int provideContentLayoutId() {
        // Layout resource for the content area; the ids returned by getRefreshLayoutId and
        // getRecyclerViewId are looked up inside it.
        return 2131558614;
    }

    @Override
    public void connectMVP() {
        this.presenter = new GameLibraryPresenter(this.getContext());
        this.presenter.setRepository(GameModelFactory.getInstance());
        this.presenter.setView(this);
        this.presenter.setInteractor(new GameLibraryInteractor());
        this.presenter.attach();
    }

    @Override
    public void configTopBar() {
        super.configTopBar();
        this.getTopBar().setMainTitle("游戏库");
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // Runs after super.setupContentView, because initAdapterListeners reads getAdapter() and
        // the adapter must already exist.
        this.initAdapterListeners();
        this.initRefreshLayout();
    }

    public final void initRefreshLayout() {
        this.refreshLayout = (UfoSmartRefreshLayout) this.VH().getView(R.id.refresh_layout);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                // Pull-to-refresh and refreshPage both call refreshData(true), so a manual pull
                // and a programmatic refresh take the same path.
                UfoGameLibraryActivity.this.presenter.getInteractor().refreshData(true);
            }
        });
    }

    @Override
    public BaseQuickAdapter<GameLibraryCategory, GameLibraryViewHolder> createAdapter() {
        return new GameLibraryAdapter();
    }

    public final void initAdapterListeners() {
        // The cast holds because createAdapter returns a GameLibraryAdapter.
        GameLibraryAdapter adapter = (GameLibraryAdapter) this.getAdapter();
        adapter.setOnGameItemClickListener(new OnGameItemClickListener() {
            @Override
            public void onItemClick(View view, GameBookingItem item) {
                UfoGameLibraryActivity.this.onGameItemClick(item);
            }

            @Override
            public void onButtonClick(View view, GameBookingItem item) {
                // Only a Button carries a label. Its trimmed text decides in handleBooking whether
                // the tap books or launches, so changing the button wording changes what the tap
                // does.
                if(view instanceof Button) {
                    UfoGameLibraryActivity.this.handleBooking(((Button)view).getText().toString().trim(), item);
                }

            }
        });
        adapter.setOnCategoryClickListener(new OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View view, GameCategoryBean.CategoryInfo data) {
                // Opens the category's game list by id and name, then reports a game_sort event
                // with the category name as extra_info.
                Router.build(CommonUtils.getUrlProvider().getCategoryGameListUrl(data.iCategoryID, data.szCategoryName)).go(view.getContext());
                EventTracker event = new EventTracker("game_sort", "1");
                event.put("extra_info", data.szCategoryName);
                event.report();
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // The first argument is 0 and the second is 8 dp converted to pixels for the current
        // screen density.
        return new GridSpacingDecoration(0, DisplayUtil.DP2PX(8.0F));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Vertical list with one category per row.
        return new LinearLayoutManager(this);
    }

    @Override
    public Activity getOwnActivity() {
        return this;
    }

    @Override
    public int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.list_sort;
    }

    @Override
    public void loadPageData() {
        this.presenter.getInteractor().loadData();
    }

    @Override
    public void notifyListChanged() {
        // Guards against a notification arriving before the base class has created the adapter.
        if(this.getAdapter() != null) {
            this.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void refreshPage() {
        this.presenter.getInteractor().refreshData(true);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onEmptyWidgetInflate(View parent) {
        EmptyViewHelper.setupEmptyView(this, parent);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(View parent) {
        EmptyViewHelper.setupServerErrorView(this, parent);
    }

    /**
     * An item with a ZennoRio config opens the ZennoRio detail page with its cloud type; any other
     * item opens the plain game detail page. Both routes use the same page source value.
     */
    public void onGameItemClick(GameBookingItem item) {
        long gameId = item.getGameId();
        if(item.getZennoRioConfig() != null) {
            Router.build(CommonUtils.getUrlProvider().getZennoRioDetailUrl(gameId, item.getZennoRioConfig().iCloudType, 1)).pageSource("14").go(this);
        } else {
            Router.build(CommonUtils.getUrlProvider().getGameDetailUrl(gameId)).pageSource("14").go(this);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A whole-row tap only records the position; opening a single game goes through the
        // adapter's game item listener instead.
        this.selectedPosition = position;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.selectedPosition = position;
        Logger.info("UfoGameLibraryActivity", "onItemChildClick position====" + this.selectedPosition);
        // A null item, for example a position with no data, skips all navigation.
        GameLibraryCategory item = (GameLibraryCategory)this.getAdapter().getItem(position);
        if(item != null) {
            switch(view.getId()) {
                // all_games_go ignores the row's data and opens the all-games URL. topic_all
                // builds its URL from the row's category id, recommended game count, name and
                // cover. Both routes pass a request code derived from the URL.
                case R.id.all_games_go:
                    String url = CommonUtils.getUrlProvider().getAllGamesUrl();
                    Router.build(url).requestCode(Router.getRequestCode(url)).go(this);
                    break;
                case R.id.topic_all:
                    url = CommonUtils.getUrlProvider().getCategoryTopicUrl(item.getCategoryInfo().iCategoryID, item.getCategoryInfo().iGameNum4Recommend, item.getCategoryInfo().szCategoryName, item.getCategoryInfo().szCategoryCover);
                    Router.build(url).requestCode(Router.getRequestCode(url)).go(this);
                    EventTracker event = new EventTracker("game_sort", "1");
                    event.put("extra_info", item.getCategoryInfo().szCategoryName);
                    event.report();
                // topic_all continues into default, which only returns, so nothing more runs after
                // its event is reported.
                default:
                    return;
            }
        }

    }

    // Booking labels go to the booking flow; any other label launches the cloud game.
    public final void handleBooking(String curLabel, GameBookingItem gameBookingItem) {
        // A null item does nothing, whatever the label.
        if(gameBookingItem != null) {
            // Either booking label sends the item to bookGame and reports frame_booking with
            // action 2 and the game id as text; an id of 1001 is sent as "1001". Any other label
            // tries a cloud launch.
            if(!curLabel.equals("预约") && !curLabel.equals("已预约")) {
                ZennoRioConfigBean zennoRioConfig = gameBookingItem.getZennoRioConfig();
                if(zennoRioConfig != null) {
                    // Status 2 stops the launch with a toast; any other status goes on to launch.
                    if(zennoRioConfig.iEnableStatus == 2) {
                        GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
                        return;
                    }

                    // Passes the item's id and name, the config's cloud type, then 0 and "18" as
                    // the last two arguments.
                    GameBookingNavigator.launch(this, gameBookingItem.getGameId(), gameBookingItem.getGameName(), zennoRioConfig.iCloudType, 0, "18");
                } else {
                    // A missing cloud config shows a toast and launches nothing.
                    GamerProvider.provideLib().showToastMessage("无效的云游戏配置");
                }
            } else {
                this.presenter.getInteractor().bookGame(gameBookingItem);
                EventTracker event = new EventTracker("frame_booking", "1");
                event.put("action", "2");
                event.put("game_id", String.valueOf(gameBookingItem.getGameId()));
                event.report();
            }

        }
    }

    @Override
    public void showCategoryList(List<GameLibraryCategory> categoryList, boolean aSync, boolean isRefresh) {
        // Forwards the async and refresh flags from the interactor unchanged and always passes
        // true as the last argument.
        this.setListData(categoryList, aSync, isRefresh, true);
    }

    @Override
    public void onStop() {
        // Unsubscribes before super.onStop, so pending interactor work stops delivering results
        // while the screen is hidden.
        this.presenter.getInteractor().unsubscribe();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
