/*
 * Shows the games the user has reserved as a paged list, with a reminder switch on each row.
 * connectMVP builds the delegate that links this view, UfoModel and a GameNoticePresenter. Every
 * load, reload and switch toggle goes through that presenter, which calls back into
 * showGameNoticeList, onReserveGameResult and finishSmartRefresh. connectMVP must run before
 * loadPageData, onListLoadMore or any click handler, since they all dereference mMvpDelegate.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamenotice;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mirora.AppRouteDefine;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import ui.page.base.BaseListFragment2;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

import java.util.List;

public class GameNoticeFragment extends BaseListFragment2 implements GameNoticeContract.View {

    /**
     * Null until connectMVP assigns it; the presenter is looked up from it on each call.
     */
    GamerMvpDelegate<UfoModel, GameNoticeContract.View, GameNoticeContract.Presenter> mMvpDelegate;

    public static GameNoticeFragment newInstance() {
        Bundle args = new Bundle();
        GameNoticeFragment fragment = new GameNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_mygame_notice_list;
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // Turns on adapter load-more and swaps in a footer whose ended text says there is no more
        // content.
        CommonLoadMoreView mLoadMoreView = new CommonLoadMoreView();
        mLoadMoreView.setLoadEndedText("没有更多内容了");
        getAdapter().setEnableLoadMore(true);
        getAdapter().setLoadMoreView(mLoadMoreView);
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_mygame_notice;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new MyNoticeListAdapter(R.layout.item_mygame_notice_list);
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onManualListRefresh() {
        // Pull-to-refresh reuses the initial load path, so isRefresh is true and the presenter
        // skips its own progress indicator.
        loadPageData();
    }

    @Override
    public void onListLoadMore() {
        // Passes isRefresh false, so the presenter shows load progress before it sends the
        // request.
        mMvpDelegate.queryPresenter().getMyGameNoticeList(true, false);
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void showGameNoticeList(List<GameStoreBean> data, boolean isReplace, boolean hasMore) {
        // The list goes to the base class first; data must not be null, because isEmpty is called
        // on it right after.
        showData(data, isReplace, hasMore);

        // Only an empty result installs the empty view, which is built fresh each time. Its button
        // routes to the UfoHome page with the zhaomu scene and then finishes the host activity.
        if (data.isEmpty()) {
            final View noticeEmptyView = getLayoutInflater().inflate(R.layout.view_mytest_empty, null);
            View emptyTextView = noticeEmptyView.findViewById(R.id.empty_text);
            if (emptyTextView instanceof TextView) {
                ((TextView) emptyTextView).setText("暂无内测提醒，快来参与游戏内测吧~");
            }
            noticeEmptyView.findViewById(R.id.button_attend).setOnClickListener(view -> {
                FragmentActivity context = getActivity();
                Router.build("mirora://native.page.UfoHome?scene=zhaomu")
                        .go(context);
                context.finish();
            });

            getAdapter().setEmptyView(noticeEmptyView);
            showLoadProgress(false);
        }
    }

    @Override
    public void onReserveGameResult(int position, GameStoreBean bean) {
        // Replacing the item makes the adapter rebind that row, so the switch and the hint follow
        // the bean's new iReserved value.
        getAdapter().setData(position, bean);
    }

    @Override
    public void finishSmartRefresh() {
        // The layout field comes from the base class and may be null, so the call is guarded.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh(100);
        }
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameNoticePresenter())
                .connect();
    }

    @Override
    public void loadPageData() {
        mMvpDelegate.queryPresenter().getMyGameNoticeList(false, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        // A null item at the position is ignored; otherwise the game detail page is opened for the
        // item's game id.
        GameStoreBean gameInfo = (GameStoreBean) getAdapter().getItem(position);
        if (gameInfo == null) {
            return;
        }

        Router.build(GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class)
                .urlOfGameDetailPage(gameInfo.getIGameID()))
                .go(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        GameStoreBean gameInfo = (GameStoreBean) getAdapter().getItem(position);
        if (gameInfo == null) {
            return;
        }

        // Only the reminder switch is handled, since it is the only child view that the adapter
        // registers for clicks.
        if (view.getId() == R.id.my_game_notice_switch) {
            // isChecked reports the state after the user's toggle. Checked sends a reserve request
            // and a test_reminderset tracking event; unchecked sends a cancel request. On success
            // the presenter changes this same bean and the row is rebound.
            if (((Switch) view).isChecked()) {
                mMvpDelegate.queryPresenter().gameAppointmentReminder(position, gameInfo);
                new TrackBuilder("test_reminderset", "4")
                        .eventArg("page_source", "5")
                        .eventArg("game_id", String.valueOf(gameInfo.getIGameID()))
                        .track();
            } else {
                mMvpDelegate.queryPresenter().gameUnAppointmentReminder(position, gameInfo);
            }
        }

    }

    @Override
    public void appointFailed(boolean isAppoint) {

    }
}
