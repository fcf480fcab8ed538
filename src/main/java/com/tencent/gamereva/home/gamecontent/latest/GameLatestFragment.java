/*
 * Hosts the latest content screen as a lazily loaded, pull-to-refresh, paged list backed by
 * GameContentAdapter. connectMVP wires the shared model, this view and a GameLatestPresenter into
 * one delegate. loadPageData asks for the first page and onListLoadMore asks for the next one, and
 * the presenter answers through showGameContentList. Banner taps go through the router with a web
 * page fallback, and taps on picture or video cards open the article by its id.
 */
package com.tencent.gamereva.home.gamecontent.latest;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.gamereva.router.RouteCallback;
import com.tencent.gamereva.router.RouteStatus;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

public class GameLatestFragment extends GamerListFragment<GameContentMultiItem, GamerViewHolder> implements GameLatestFragmentContract.View {

    private static final String TAG = "GameLatestFragment";

    public static GameLatestFragment newInstance(){
        return new GameLatestFragment();
    }

    /**
     * Null until connectMVP runs, and every presenter call goes through it, so no load may start
     * before the MVP connection is made.
     */
    GamerMvpDelegate<UfoModel, GameLatestFragmentContract.View, GameLatestFragmentContract.Presenter>  mMvpDelegate;

    @Override
    protected BaseQuickAdapter<GameContentMultiItem, GamerViewHolder> createListAdapter() {
        return new GameContentAdapter();
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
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
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void onManualListRefresh() {
        // Reloads page one without a progress indicator, then closes the refresh header after a
        // 100 ms delay whether or not the request has finished.
        loadPageData();
        mSmartRefreshLayout.finishRefresh(100);
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        ((GameContentAdapter) getAdapter()).setOnProviderClickListener(new GameContentAdapter.BannerclickListener() {
            @Override
            public void onBannerClick(BannerBean.BannerSingleItem item) {
                GULog.w(TAG, "onBannerClick url: " + item.url);
                // unknown routes fall back to the web page
                Router.build(item.url).callback(new RouteCallback() {
                    @Override
                    public void callback(RouteStatus status, Uri uri, String mimeType) {
                        // Only a NOT_FOUND status triggers the fallback, which wraps the unmatched
                        // URI in the web page route. Any other status does nothing further here.
                        if (status == RouteStatus.NOT_FOUND) {
                            {
                                Router.build(UfoHelper.route().urlOfGamerWebPage(uri.toString(), "")).go(getContext());
                            }
                        }
                    }
                }).go(getContext());
                // The tracking event is sent on every banner tap, independent of how the route
                // resolves.
                new TrackBuilder().eventType("1").eventName("GameLatestFragment_banner_recommend").track();
            }
        });
    }

    @Override
    public void onListLoadMore() {
        // Passes loadMore true, so the presenter keeps its page counter and shows no progress
        // indicator. The silent flag only matters for fresh loads.
        mMvpDelegate.queryPresenter().getGameContentList(true, false);
    }

    @Override
    public void showGameContentList(List<GameContentMultiItem> data, boolean loadMore, boolean isLastPage) {
        GULog.w("dbg", "showGameContentList size: " + data.size());
        // Hands the flags straight to the base list, which appends or replaces depending on
        // loadMore.
        showData(data, loadMore, isLastPage);
    }

    @Override
    public void loadPageData() {
        // loadMore false makes the presenter reset its page counter to 0 and add the banner item
        // again. silent true suppresses the progress indicator.
        mMvpDelegate.queryPresenter().getGameContentList(false, true);
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate
                .provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameLatestPresenter())
                .connect();
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(15.0F));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        GameContentMultiItem dto = (GameContentMultiItem) getAdapter().getItem(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GameContentMultiItem dto = (GameContentMultiItem) getAdapter().getItem(position);
        // The base adapter returns null for a position outside its data, so such taps are ignored.
        if (dto == null) {
            return;
        }
        // Both card ids lead to the same article page. Banner taps never reach this method because
        // the nested banner adapter handles them.
        if (view.getId() == R.id.game_content_picture_card
                || view.getId() == R.id.game_content_video_card) {
            GameContentBean data = dto.getData();
            // The numeric article id becomes text, for example 123 becomes "123". It is combined
            // with a fixed tracking label into the page URL, which is then wrapped in a web page
            // route.
            String url = UfoHelper.route().urlOfHaoKanPage(String.valueOf(data.getISimpleArticleID()), "tx.ufo.gamer.GameLastFragment_Article_Click", "");
            Router.build(UfoHelper.route().urlOfZennoRioWebPage(url, "", true)).go(this);
        }
    }
}
