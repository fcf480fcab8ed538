/*
 * Hosts the list of games fetched by NoticeListPresenterImpl, each with a beta-reminder switch.
 * connectMVP wires this fragment as the view, with GamerApi as the model. Initial load,
 * pull-to-refresh and load-more all call loadNotices, and results come back through showNotices,
 * refreshItem and finishRefresh. Flipping a row's switch reserves or cancels the reminder for that
 * position, and tapping a row opens the game's detail page.
 */
package app.library.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.core.AppUrls;
import app.game.model.GameStoreBean;
import ui.recycler.loadmore.CommonLoadMoreView;
import gamer.common.util.EventTracker;
import ui.page.base.BaseListFragment2;

import java.util.List;

public class NoticeListFragment extends BaseListFragment2 implements NoticeListView {
    /**
     * Set in connectMVP and null until then.
     */
    public PageDelegate<GamerApi, NoticeListView, NoticeListPresenter> mvpHelper;

    public static NoticeListFragment newInstance() {

        Bundle args = new Bundle();

        NoticeListFragment fragment = new NoticeListFragment();
        fragment.setArguments(args);
        return fragment;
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
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_mygame_notice;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_mygame_notice_list;
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndText("没有更多内容了");
        // Load-more is turned on here and its footer shows the end text once a page reports isEnd.
        getAdapter().setEnableLoadMore(true);
        getAdapter().setLoadMoreView(loadMoreView);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // BaseQuickAdapter.getItem returns null for a position outside the data, so stale clicks
        // are dropped.
        GameStoreBean item = (GameStoreBean) getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        if (view.getId() == R.id.my_game_notice_switch) {
            Switch aSwitch = (Switch) view;
            // isChecked is read after the switch has toggled, so checked means the user just
            // turned the reminder on. Only turning it on is tracked.
            if (aSwitch.isChecked()) {
                mvpHelper.obtainPresenter().enableNotice(position, item);
                new EventTracker("test_reminderset", "4")
                        .addParam("page_source", "5")
                        .addParam("game_id", String.valueOf(item.getGameId()))
                        .track();
            } else {
                mvpHelper.obtainPresenter().cancelNotice(position, item);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameStoreBean item = (GameStoreBean) getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        Router.build(GamerProvider.provideComm()
                .getUrlProvider(AppUrls.class)
                .openGameDetail(item.getGameId())).go(this);
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new GameNoticeAdapter(R.layout.item_mygame_notice_list);
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onManualListRefresh() {
        // Pull-to-refresh reuses the initial load, so it runs silently without the progress
        // overlay.
        loadPageData();
    }

    @Override
    public void onListLoadMore() {
        // Load-more asks for a non-silent load, so the presenter shows and hides progress around
        // it.
        mvpHelper.obtainPresenter().loadNotices(true, false);
    }

    @Override
    public void loadPageData() {
        mvpHelper.obtainPresenter().loadNotices(false, true);
    }

    @Override
    public void connectMVP() {
        (mvpHelper = new PageDelegate<GamerApi, NoticeListView, NoticeListPresenter>(getContext()))
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new NoticeListPresenterImpl())
                .attachPresenter();
    }

    @Override
    public void showNotices(List<GameStoreBean> data, boolean isLoadMore, boolean isEnd) {
        // showData runs first. For a null or empty result, an empty view with its own message and
        // a join button is then inflated and set on the adapter.
        showData(data, isLoadMore, isEnd);
        if (data == null || data.isEmpty()) {
            View view = getLayoutInflater().inflate(R.layout.view_mytest_empty, null);
            View find = view.findViewById(R.id.empty_text);
            if (find instanceof TextView) {
                ((TextView)find).setText("暂无内测提醒，快来参与游戏内测吧~");
            }
            view.findViewById(R.id.button_attend).setOnClickListener(v -> gotoUfoHome(v));
            getAdapter().setEmptyView(view);
            showLoadProgress(false);
        }
    }

    private void gotoUfoHome(View v) {
        Activity ctx = getActivity();
        // After opening the route, the host activity is finished, so this screen closes.
        Router.build("mirora://native.page.UfoHome?scene=zhaomu").go(ctx);
        ctx.finish();
    }

    /**
     * Left empty, so calls to it have no visible effect.
     */
    @Override
    public void revertSwitch(boolean isChecked) {

    }

    @Override
    public void refreshItem(int position, GameStoreBean gameStoreBean) {
        // BaseQuickAdapter.setData replaces the item at this position and redraws only that row,
        // so the switch follows the bean's iReserved.
        getAdapter().setData(position, gameStoreBean);
    }

    @Override
    public void finishRefresh() {
        // The refresh layout may be absent. When present, the spinner closes after a 100 ms delay.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh(100);
        }
    }
}
