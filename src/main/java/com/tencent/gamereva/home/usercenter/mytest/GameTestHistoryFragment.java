/*
 * Shows the user's joined-test history as a paged list that supports pull-to-refresh, backed by
 * GameTestHistoryPresenter and the shared UfoModel. The first load, a pull refresh and a load-more
 * each call the presenter with a different pair of flags. The presenter answers through
 * showGameHistoryList, finishRefresh or loadMoreFail. connectMVP must run before any of these
 * calls, because every one of them goes through mMvpDelegate. Tapping a row routes to the detail
 * page for that product version.
 */
package com.tencent.gamereva.home.usercenter.mytest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.DoingProductBean;
import com.tencent.gamematrix.gubase.router.Router;
import ui.page.base.BaseListFragment2;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

import java.util.List;

public class GameTestHistoryFragment extends BaseListFragment2 implements GameTestHistoryContract.View {

    /**
     * Assigned in connectMVP and null before that; every presenter call in this class goes through
     * it.
     */
    GamerMvpDelegate<UfoModel, GameTestHistoryContract.View, GameTestHistoryContract.Presenter> mMvpDelegate;

    public static GameTestHistoryFragment newInstance() {
        Bundle bundle = new Bundle();


        GameTestHistoryFragment fragment = new GameTestHistoryFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // Load-more is turned on in the adapter, with a footer that shows a no-more-content text
        // once a page arrives with endReached set.
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndedText("没有更多内容了");
        getAdapter().setEnableLoadMore(true);
        getAdapter().setLoadMoreView(loadMoreView);
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new GameTestHistoryListAdapter(R.layout.item_mytest_history_cell);
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }


    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(0));
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item at the tapped position is ignored.
        DoingProductBean data = (DoingProductBean) adapter.getItem(position);
        if (data == null) {
            return;
        }
        // iProductID and iVerID are held as strings and must be numeric, because Long.parseLong
        // throws NumberFormatException otherwise.
        Router.build(UfoHelper.route()
                .urlOfVersionDetail(Long.parseLong(data.iProductID),
                        Long.parseLong(data.iVerID)))
                .go(this);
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
    public void onManualListRefresh() {
        // Flags (false, true) mark a pull refresh: the presenter restarts from page 0 and reports
        // back through finishRefresh instead of the progress overlay.
        mMvpDelegate.queryPresenter().getGameTestHistoryList(false, true);
    }

    @Override
    public void onListLoadMore() {
        // Flags (true, false) append the next page; if it fails, the presenter calls loadMoreFail.
        mMvpDelegate.queryPresenter().getGameTestHistoryList(true, false);
    }

    @Override
    public void finishRefresh(boolean isSuccessful) {
        // The refresh layout comes from the base class, so the callback does nothing when that
        // layout is absent.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh(isSuccessful);
        }
    }

    @Override
    public void showGameHistoryList(List<DoingProductBean> list, boolean loadMore, boolean endReached) {
        // The flags are passed unchanged to showData: loadMore chooses append or replace, and
        // endReached stops further paging.
        showData(list, loadMore, endReached);

        // The empty-state view, with its call-to-action button, is installed whenever the
        // delivered page is empty, including an empty load-more page.
        if (list.isEmpty()) {
            View view = getLayoutInflater().inflate(R.layout.view_mytest_empty, null);
            View content = view.findViewById(R.id.empty_text);
            if (content instanceof TextView) {
                ((TextView)content).setText("暂无内测记录，快来参与游戏内测吧~");
            }
            view.findViewById(R.id.button_attend).setOnClickListener(view1 -> {
                // 跳转到首页招募场景
                FragmentActivity activity = getActivity();
                // Opens the home page in the scene named in the query, then finishes the host
                // activity so that going back does not return here.
                Router.build("mirora://native.page.UfoHome?scene=zhaomu")
                        .go(activity);
                activity.finish();
            });
            getAdapter().setEmptyView(view);
        }
    }

    @Override
    public void loadMoreFail() {
        getAdapter().loadMoreFail();
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate
                .provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameTestHistoryPresenter())
                .connect();
    }

    @Override
    public void loadPageData() {
        // Flags (false, false) mark the first load, which the presenter covers with its progress
        // overlay.
        mMvpDelegate.queryPresenter().getGameTestHistoryList(false, false);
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
    public int provideContentLayoutId() {
        return R.layout.fragment_mytest_history_list;
    }
}
