/*
 * Hosts the review tab as a pull-to-refresh, load-more list built on GamerListFragment and wired
 * to GameContentReviewPresenter through an MVP delegate. The first load, pull refresh and
 * load-more each call the presenter with different flags, and the presenter answers through
 * showGameContentReviewList. A like toggle answers through showGameContentReviewItem with the row
 * position it was given. Child clicks registered by the item providers are dispatched here by view
 * id, to routes, tracking or the presenter.
 */
package com.tencent.gamereva.home.gamecontent.review;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

public class GameContentReviewFragment extends GamerListFragment<GameContentReviewFragmentMultiItem, GamerViewHolder> implements GameContentReviewContract.View {
    private static final String TAG = "GameContentReviewFragment";

    /**
     * Created in connectMVP. Every list callback queries its presenter, so the delegate has to be
     * connected before the first load.
     */
    GamerMvpDelegate<UfoModel, GameContentReviewContract.View, GameContentReviewContract.Presenter> mMvpDelegate;

    public static GameContentReviewFragment newInstance() {
        return new GameContentReviewFragment();
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_content;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.list_game_content;
    }

    @Override
    protected int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    protected BaseQuickAdapter<GameContentReviewFragmentMultiItem, GamerViewHolder> createListAdapter() {
        return new GameContentReviewAdapter();
    }

    @Override
    public void onManualListRefresh() {
        // Reloads the first page as a pull refresh, which tells the presenter not to show its own
        // load progress. The refresh indicator is then closed after 100 ms without waiting for the
        // request.
        loadPageData();
        mSmartRefreshLayout.finishRefresh(100);
    }

    @Override
    public void onListLoadMore() {
        // Load-more keeps the presenter's page counter, so the next page number is requested.
        mMvpDelegate.queryPresenter().getGameContentReviewList(true, false);
    }

    @Override
    public void loadPageData() {
        // Passing loadmore as false resets the presenter to page 0, and the section titles and the
        // recommendation row are built again.
        mMvpDelegate.queryPresenter().getGameContentReviewList(false, true);
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameContentReviewPresenter())
                .connect();
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }


    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(15));
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        GameContentReviewFragmentMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GameContentReviewFragmentMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        GameContentBean bean = item.getData();
        // Each id below is one that a provider registered with addOnClickListener. The title's
        // right link is registered only when that title has a right-hand text.
        if (view.getId() == R.id.ll_game_content_title_right) {
            Router.build(UfoHelper.route().urlOfNewGameReviewMore())
                    .go(this);

            new TrackBuilder().eventType("1").eventName(TAG + "_More_New_Game").track();
        } else if (view.getId() == R.id.game_content_review_recommend_page) {
            // The article id and a source string such as
            // tx.ufo.gamer.GameContentReviewFragment_Review_Recommend build the page URL, which is
            // then opened through the in-app web page route.
            String url = UfoHelper.route().urlOfHaoKanPage(String.valueOf(bean.getISimpleArticleID()), "tx.ufo.gamer." + TAG + "_Review_Recommend", "6");
            Router.build(UfoHelper.route().urlOfGamerWebPage(url, ""))
                    .go(this);
        } else if (view.getId() == R.id.game_content_game_appreciate_article_page) {
            String url = UfoHelper.route().urlOfHaoKanPage(String.valueOf(bean.getISimpleArticleID()), "tx.ufo.gamer." + TAG + "_Appreciate_Article", "6");
            Router.build(UfoHelper.route().urlOfGamerWebPage(url, ""))
                    .go(this);
        } else if (view.getId() == R.id.game_content_game_appreciate_comment_page) {
            Router.build(UfoHelper.route().urlOfCommentDetail(bean.getIGameScoreID(), bean.getSzGameName(), false))
                    .go(this);
        } else if (view.getId() == R.id.game_content_appreciate_game_comment_support) {
            // Liking needs a signed-in user; otherwise the login page opens and no request is
            // sent.
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                mMvpDelegate.queryPresenter().supportOrCancelSupportComment(item, position);
            } else {
                Router.build(UfoHelper.route().urlOfLoginPage()).go(this);
            }
        }
    }


    @Override
    public void showGameContentReviewList(List<GameContentReviewFragmentMultiItem> array, boolean loadmore, boolean noMoreData) {
        showData(array, loadmore, noMoreData);
    }

    @Override
    public void showGameContentReviewItem(GameContentReviewFragmentMultiItem data, int position) {
        // Replaces the row at the position captured when the like was tapped, so the redrawn card
        // shows the presenter's updated flag and count.
        getAdapter().setData(position, data);
    }
}
