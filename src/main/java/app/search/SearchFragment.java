/*
 * Shows one search result list for the search type read from its arguments, and routes row taps to
 * game launch, detail, user home or web pages. The fragment is the view of a PageDelegate whose
 * presenter is a UfoSearchPresenter: searchKeyword, load-more and onPageVisible call
 * requestSearchPage, and the presenter answers through showSearchResults or appendSearchResults.
 * setKeywordAndRefresh only stores the word and a flag, so that request waits until the page is
 * visible. The host activity must implement SearchSuggestView, since it is told to hide the
 * keyboard on touches and taps.
 */
package app.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListFragment2;
import app.base.state.PageDelegate;
import ui.recycler.loadmore.CommonLoadMoreView;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.SimpleArticleBean;
import app.game.model.TelsaLiaInfo;
import app.game.model.GameInfo2;
import app.game.model.GameInfoBean;
import app.zennorio.session.ZennoRioRouter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseListFragment2<SearchItem, GamerViewHolder> implements SearchResultListView {

    /**
     * 查询类型
     */
    public int searchType;

    /**
     * Created in connectMVP; obtainPresenter() yields the SearchListView used for every search
     * request, so it cannot be used before connectMVP has run.
     */
    public PageDelegate<GamerApi, SearchResultListView, SearchListView> presenter;
    /**
     * Last word searched or queued; load-more is skipped while it is null or empty, and tracking
     * events send it as extra_info.
     */
    public String keyword;

    /**
     * The attached Context cast to SearchSuggestView in onAttach; used only to hide the keyboard.
     */
    public SearchSuggestView host;
    /**
     * Set by setKeywordAndRefresh and cleared by onPageVisible after it issues the first-page
     * request.
     */
    public boolean pendingRefresh;

    /**
     * Stores the type under "search_type", which initParam reads back; a missing bundle leaves
     * searchType at 0.
     */
    public static SearchFragment newInstance(int searchType) {
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", searchType);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showHistoryKeywords(List<String> list) {

    }

    /**
     * Tracks the keyword with extra2_info "2". For types 0 and 1 the whole list becomes a single
     * type-7 SearchItem shown with clear set and load-more off; other types get only the empty
     * view and no rows.
     */
    @Override
    public void showSearchResults(List<GameInfoBean> list) {
        new EventTracker("frame_searchkeyword", "4")
                .addParam("extra_info", keyword)
                .addParam("extra2_info", "2")
                .track();
        if (searchType != 0 && searchType != 1) {
            View emptyView = getLayoutInflater().inflate(R.layout.view_search_empty, null);
            getAdapter().setEmptyView(emptyView);
        } else {
            SearchItem gameSearchItem = SearchItem.ofResults(list);
            List<SearchItem> result = new ArrayList<>();
            result.add(gameSearchItem);
            showData(result, false, true, true);
        }
        showLoadProgress(false);
    }

    /**
     * Hands the page to showData with the presenter's enableLoad and clear flags; the last flag is
     * true only for type 0. A non-empty page is tracked with extra2_info "1", and an empty one
     * installs the empty view instead.
     */
    @Override
    public void appendSearchResults(List<SearchItem> items, boolean enableLoad, boolean clear) {
        showData(items, enableLoad, clear, searchType == 0);
        if (!items.isEmpty()) {
            new EventTracker("frame_searchkeyword", "4")
                    .addParam("extra_info", keyword)
                    .addParam("extra2_info", "1")
                    .track();
        } else {
            View emptyView = getLayoutInflater().inflate(R.layout.view_search_empty, null);
            getAdapter().setEmptyView(emptyView);
        }
        showLoadProgress(false);
    }

    /**
     * Wires the GamerApi singleton as model, this fragment as view and a new UfoSearchPresenter,
     * then attaches it.
     */
    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new UfoSearchPresenter())
                .attachPresenter();
    }

    @Override
    public BaseQuickAdapter<SearchItem, GamerViewHolder> createListAdapter() {
        return new SearchResultAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Type 0 has no paging; every other type lets onListLoadMore fetch further pages.
     */
    @Override
    public boolean enableListLoadMore() {
        return searchType != 0;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    public final void clearPendingRefresh() {
        pendingRefresh = false;
    }

    public void clearSearchResults() {
        getAdapter().setNewData(null);
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchType = bundle.getInt("search_type");
        }
    }

    public static void startGameFromSearch(SearchFragment fragment, GameInfoBean item) {
        fragment.launchGame(item);
    }

    /**
     * Picks how to open a game from its play methods. Null items are ignored, and play status 2
     * shows an update-in-progress toast. One method opens with its cloud type. Two methods with
     * equal cloud types open directly when their iEnableAutoLogin values match and otherwise go
     * through a choice dialog. Two with different cloud types open with the fixed type 3. Zero or
     * more than two methods show an invalid-configuration toast. Every path passes source "25".
     */
    public final void launchGame(GameInfoBean item) {
        if (item == null) {
            return;
        }
        if (item.getPlayEnableStatus() == 2) {
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }
        List<TelsaLiaInfo> cloudInfoList = item.getPlayMethods();
        long gameId = item.getGameId();
        if (cloudInfoList.size() == 1) {
            TelsaLiaInfo cloudInfo = cloudInfoList.get(0);
            ZennoRioRouter.openFromFragment(this, gameId, item.getGameType(),
                    cloudInfo.getCloudSupportType(), 0, "25");
        } else if (cloudInfoList.size() == 2) {
            TelsaLiaInfo cloudInfo1 = cloudInfoList.get(0);
            TelsaLiaInfo cloudInfo2 = cloudInfoList.get(1);
            if (cloudInfo1.getCloudSupportType() == cloudInfo2.getCloudSupportType()) {
                if (cloudInfo1.iEnableAutoLogin == cloudInfo2.iEnableAutoLogin) {
                    ZennoRioRouter.openFromFragment(this, gameId, item.getGameType(),
                            cloudInfo1.getCloudSupportType(), 0, "25");
                } else {
                    new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                            .setLabelText("请选择玩法")
                            .setMainButton("免号玩", new GamerCommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(GamerCommonDialog dialog, Object object) {
                                    dialog.dismiss();
                                    ZennoRioRouter.openFromFragment(SearchFragment.this,
                                            gameId, item.getGameType(), cloudInfo1.getCloudSupportType(),
                                            0, "25");
                                }
                            })
                            .setSubButton("登号玩", new GamerCommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(GamerCommonDialog dialog, Object object) {
                                    dialog.dismiss();
                                    ZennoRioRouter.openFromFragment(SearchFragment.this,
                                            gameId, item.getGameType(), cloudInfo1.getCloudSupportType(),
                                            0, "25");
                                }
                            })
                            .build().show();
                }
            } else {
                ZennoRioRouter.openFromFragment(this, gameId, item.getGameType(),
                        3, 0, "25");
            }
        } else {
            GamerProvider.provideLib().showToastMessage("无效的玩法配置");
        }
    }

    /**
     * Unlike searchKeyword, nothing is requested now; onPageVisible issues the request later, so a
     * keyword set while the page is hidden is searched once it shows.
     */
    public final void setKeywordAndRefresh(String word) {
        pendingRefresh = true;
        this.keyword = word;
    }

    public final void searchKeyword(String keyword) {
        this.keyword = keyword;
        presenter.obtainPresenter().requestSearchPage(keyword, searchType, false);
    }

    /**
     * Throws ClassCastException if the host context does not implement SearchSuggestView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (SearchSuggestView) context;
    }

    /**
     * Handles taps on child views of a row. game_play opens the cloud game with source "10" only
     * for GameInfo2 content that has an active cloud config, and a null config shows a toast.
     * button_apply routes to the item's jump URL with page source "5".
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.game_play:
                // getContent returns a GameInfo2 only for type-1 items; other rows fall to the
                // break and nothing happens.
                if (item.getContent() instanceof GameInfo2) {
                    ZennoRioConfigBean zennoRioConfigBean = ((GameInfo2) item.getContent()).getActiveCloudConfig();
                    if (zennoRioConfigBean != null) {
                        GameInfo2 gameInfo2 = (GameInfo2) item.getContent();
                        ZennoRioRouter.openFromFragment(this,
                                gameInfo2.getGameId(), gameInfo2.iGameType,
                                zennoRioConfigBean.iCloudType,
                                0, "10");
                    } else {
                        GamerProvider.provideLib().showToastMessage("无效的云游戏配置");
                    }
                    return;
                }
                break;
            case R.id.user_info:
                // Assumes that items with a user_info view hold an SimpleArticleBean; anything else
                // throws ClassCastException.
                SimpleArticleBean articleBean = (SimpleArticleBean) item.getContent();
                Router.build(AppNavigation.getUrlApi().openUserHome(articleBean.iQQ, "SearchHaoKan")).go(this);
                break;
            case R.id.button_apply:
                Router.build(item.getJumpUrl()).pageSource("5").go(this);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupContentView() {
        super.setupContentView();
        // Any touch on the list hides the keyboard; returning false lets scrolling and clicks
        // still reach the RecyclerView.
        getRecyclerView().setOnTouchListener(this::onTouchIntercept);
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndText("暂无更多结果");
        getAdapter().setLoadMoreView(loadMoreView);
        ((SearchResultAdapter) getAdapter()).setItemListener(new SearchResultAdapter.SearchItemListener() {
            @Override
            public void onRecommendClick(View view, GameInfoBean item) {
                // Launches by the same rules as launchGame, then tracks the game id with page
                // source "3".
                startGameFromSearch(SearchFragment.this, item);
                new EventTracker("game_recommendclick", "1")
                        .addParam("page_source", "3")
                        .addParam("action", "1")
                        .addParam("game_id", String.valueOf(item.getGameId()))
                        .track();
            }

            @Override
            public void onGameDetailClick(View view, GameInfoBean item) {
                Router.build(AppNavigation.getUrlApi().openGameDetail(item.getGameId()))
                        .pageSource("24")
                        .go(SearchFragment.this);
            }

            @Override
            public void onEmptyRetryClick(View view) {
                presenter.obtainPresenter().retryLoad();
            }
        });
    }

    /**
     * Row taps first hide the keyboard, then route by item type. Type 1 opens the jump URL with
     * page source "7". Type 2 opens the article's URL in a web page and tracks its id, title and
     * video-cover flag. Types 4 and 6 open the jump URL with page source "5", and other types do
     * nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchItem item = getAdapter().getItem(position);
        if (item != null) {
            host.setKeyboardVisible(false);
            switch (item.getItemType()) {
                case 1:
                    Router.build(item.getJumpUrl()).pageSource("7").go(this);
                    break;
                case 2:
                    SimpleArticleBean articleBean = (SimpleArticleBean) item.getContent();
                    Router.build(AppNavigation.getUrlApi().openWebPage(item.getJumpUrl(), "", false)).go(this);
                    new EventTracker("content_click", "1")
                            .addParam("page_source", "2")
                            .addParam("content_id", articleBean.iSimpleArticleID)
                            .addParam("extra_info", articleBean.szSimpleArticleTitle)
                            .addParam("extra2_info", articleBean.hasVideoCover() ? "0" : "1")
                            .track();
                    break;
                case 6:
                case 4:
                    Router.build(item.getJumpUrl()).pageSource("5").go(this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks for the next page (enableLoad true); with no keyword yet there is nothing to page, so
     * the call is dropped.
     */
    @Override
    public void onListLoadMore() {
        if (!TextUtils.isEmpty(keyword)) {
            presenter.obtainPresenter().requestSearchPage(keyword, searchType, true);
        }
    }

    @Override
    public void onManualListRefresh() {
    }

    @Override
    public boolean isPageActive() {
        return getUserVisibleHint() && isResumed();
    }

    /**
     * Runs a queued search once. The flag is cleared after the request, so later visibility
     * changes do not search again until setKeywordAndRefresh is called.
     */
    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (pendingRefresh) {
            presenter.obtainPresenter().requestSearchPage(keyword, searchType, false);
            clearPendingRefresh();
        }
    }

    private boolean onTouchIntercept(View v, MotionEvent event) {
        host.setKeyboardVisible(false);
        return false;
    }

    @Override
    public String getDataEmptyLabel() {
        return "没有找到你想要的";
    }

    @Override
    public int getSearchType() {
        return searchType;
    }
}
