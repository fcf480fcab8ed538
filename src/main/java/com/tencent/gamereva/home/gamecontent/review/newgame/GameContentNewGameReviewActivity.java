/*
 * Shows a pull-to-refresh, load-more list of new game review articles. connectMVP wires UfoModel,
 * this view and a GameContentNewGameReviewPresenter into mMvpDelegate. loadPageData, manual
 * refresh and load-more each ask that presenter for a page, and the presenter hands the items back
 * through showNewGameReviewList into the base list's showData. Tapping an item's page view opens
 * the article in a web page built from its article ID.
 */
package com.tencent.gamereva.home.gamecontent.review.newgame;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import ui.page.base.BaseListActivity;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

@Route("mirora://native.page.GameContentNewGameReviewActivity")
public class GameContentNewGameReviewActivity extends BaseListActivity implements GameContentNewGameReviewContract.View {

    /**
     * Null until connectMVP runs. Every presenter call below goes through it, so those callbacks
     * depend on connectMVP having been called first.
     */
    GamerMvpDelegate<UfoModel, GameContentNewGameReviewContract.View, GameContentNewGameReviewContract.Presenter> mMvpDelegate;

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameContentNewGameReviewMultiItem item = (GameContentNewGameReviewMultiItem) getAdapter().getItem(position);
        if (item == null) {
            return;
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GameContentNewGameReviewMultiItem item = (GameContentNewGameReviewMultiItem) getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // Only the child view registered by GameContentReviewOrdinaryItemProvider's
        // addOnClickListener reaches here. The article ID is turned into a page URL, which is then
        // wrapped in the in-app web page route.
        if (view.getId() == R.id.game_content_new_game_page) {
            Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfHaoKanPage(String.valueOf(item.getData().getISimpleArticleID()), "tx.ufo.gamer.GameContentNewGameReviewActivity_Article_Click", "6"), "")).go(this);
        }
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new GameContentNewGameReviewAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(15));
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("新游测评");
    }

    @Override
    public void loadPageData() {
        // isLoadMore false makes the presenter reset its page counter, so this fetches the first
        // page.
        mMvpDelegate.queryPresenter().getNewGameReviewList(false, true);
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get()).provideView(this).providePresenter(new GameContentNewGameReviewPresenter()).connect();
    }

    @Override
    public void onManualListRefresh() {
        loadPageData();
        // The refresh indicator is finished right away with a 100 delay argument, not when the
        // request completes.
        getRefreshLayout().finishRefresh(100);
    }

    @Override
    public void onListLoadMore() {
        // isLoadMore true keeps the presenter's page counter, which it advances after each
        // successful page.
        mMvpDelegate.queryPresenter().getNewGameReviewList(true, false);
    }

    @Override
    public void showNewGameReviewList(List<GameContentNewGameReviewMultiItem> list, boolean isLoadMore, boolean isLastPage) {
        // Passes the presenter's flags on unchanged; isLastPage is true when a page held fewer
        // rows than the presenter's page size.
        showData(list,isLoadMore,isLastPage);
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
        return R.layout.fragment_game_content;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_content;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }
}
