/*
 * Fragment that runs one category of search and shows the results in a list. The host activity
 * pushes queries in through search or markResultDirty. The fragment forwards them to a
 * UfoSearchPresenter via mMvpDelegate, and the presenter calls back showSearchResultList or
 * showEmptySearchResult. The search type stored in the arguments decides load-more, empty handling
 * and the recommended-games fallback. Taps on rows and row buttons route to detail pages, web
 * pages, user pages or a cloud-game launch, and any touch on the list hides the host keyboard.
 */
package com.tencent.gamereva.search;


import com.tencent.mirora.search.SearchMultiItem;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.ZennoRioModeBean;
import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.model.bean.SimpleArticleBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体执行某一分类搜索的Fragment
 */
public class SearchFragment extends GamerListFragment<SearchMultiItem, GamerViewHolder>
        implements UfoSearchContract.View {

    /**
     * The host activity, cast in onAttach; used to hide the keyboard and to set the search box
     * text.
     */
    SearchHostContract.View mHostContract;

    /**
     * Category of this tab, read from the arguments; the value 0 disables load-more and is passed
     * to showData as its last flag.
     */
    int mSearchType;

    /**
     * Last query; load-more and dirty refreshes reuse it, so an empty value blocks load-more.
     */
    String mSearchText;

    /**
     * 标识页面的结果需要更新
     */
    boolean mResultDirty;

    /**
     * Created in connectMVP; every query goes through its presenter, so it must be set before
     * search, load-more or a visibility refresh.
     */
    GamerMvpDelegate<UfoModel, UfoSearchContract.View, UfoSearchContract.Presenter> mMvpDelegate;

    /**
     * Stores the type under the search_type key that initParam reads back; for example,
     * newInstance(1) gives a fragment whose mSearchType is 1.
     */
    public static SearchFragment newInstance(int searchType) {
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", searchType);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SearchHostContract.View, otherwise this cast throws
        // ClassCastException.
        mHostContract = (SearchHostContract.View) context;
    }

    @Override
    protected void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new UfoSearchPresenter())
                .connect();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, mSearchType keeps its default of 0.
            mSearchType = arguments.getInt("search_type");
        }
    }

    @Override
    protected void setupContentView() {
        super.setupContentView();
        RecyclerView recyclerView = getRecyclerView();
        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // handle clicks as usual.
        recyclerView.setOnTouchListener((view, event) -> {
            mHostContract.showKeyboard(false);
            return false;
        });
        CommonLoadMoreView commonLoadMoreView = new CommonLoadMoreView();
        commonLoadMoreView.setLoadEndedText("暂无更多结果");
        getAdapter().setLoadMoreView(commonLoadMoreView);

        // This cast holds because createListAdapter returns a SearchAdapter; changing that method
        // breaks it.
        SearchAdapter searchAdapter = (SearchAdapter) getAdapter();
        searchAdapter.setOnEmptyRecommendGameClickListener(new SearchAdapter.OnEmptyRecommendGameClickListener() {

            @Override
            public void onItemClick(View view, GameRankBean bean) {
                Router.build(UfoHelper.route().urlOfGameDetailPage(bean.getIGameID()))
                        .pageSource("24")
                        .go(SearchFragment.this);
            }

            @Override
            public void onItemButtonClick(View view, GameRankBean bean) {
                launchZennoRio(bean);
            }

            @Override
            public void onChangeGameClick(View view) {
                // Hands the change request to the presenter through showRecommendResult.
                mMvpDelegate.queryPresenter().showRecommendResult();
            }
        });
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // A query marked while the tab was hidden runs now as a fresh, non-load-more search, and
        // the flag is then cleared so it runs only once.
        if (mResultDirty) {
            mMvpDelegate.queryPresenter().search(mSearchText, mSearchType, false);
            clearResultDirty();
        }
    }

    @Override
    protected BaseQuickAdapter<SearchMultiItem, GamerViewHolder> createListAdapter() {
        return new SearchAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position with no data item; such taps are ignored.
        SearchMultiItem multiItem = (SearchMultiItem) getAdapter().getItem(position);
        if (multiItem == null) {
            return;
        }
        mHostContract.showKeyboard(false);
        // Routing depends on the item type. Type 1 opens its route URL with page source 7. Type 2
        // opens the article in a web page and logs a click event. Types 4 and 6 open their route
        // with source 5. Any other type does nothing.
        switch (multiItem.getItemType()) {
            case 1: {
                Router.build(multiItem.getRouteUrl())
                        .pageSource("7")
                        .go(this);
                break;
            }
            case 2: {
                // Type 2 items are expected to carry a SimpleArticleBean; any other data class
                // here throws ClassCastException.
                SimpleArticleBean articleBean = (SimpleArticleBean) multiItem.getData();
                Router.build(UfoHelper.route().urlOfGamerWebPage(multiItem.getRouteUrl(), "",
                        false))
                        .go(this);
                new TrackBuilder("content_click", "1")
                        .eventArg("content_id", articleBean.iSimpleArticleID)
                        .eventArg("extra_info", articleBean.szSimpleArticleTitle)
                        .eventArg("extra2_info", articleBean.hasVideo() ? "0" : "1")
                        .track();
                break;
            }
            case 4:
            case 6: {
                Router.build(multiItem.getRouteUrl())
                        .pageSource("5")
                        .go(this);
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchMultiItem multiItem = (SearchMultiItem) getAdapter().getItem(position);
        if (multiItem == null) {
            return;
        }
        // Child clicks are told apart by view id, not by item type.
        switch (view.getId()) {
            case R.id.button_apply:
                Router.build(multiItem.getRouteUrl())
                        .pageSource("5")
                        .go(this);
                break;
            case R.id.game_play:
                // Only game items launch; a game without a cloud config shows a toast instead.
                if (multiItem.getData() instanceof GameStoreBean) {
                    ZennoRioConfigBean zennoRioInfo = ((GameStoreBean) multiItem.getData()).getZennoRioInfo();
                    if (zennoRioInfo != null) {
                        GameStoreBean bean = (GameStoreBean) multiItem.getData();
                        ZennoRioEntry.enter(this, bean.getIGameID(), bean.iGameType, zennoRioInfo.iCloudType,
                                0, "10");
                    } else {
                        GamerProvider.provideLib()
                                .showToastMessage("无效的云游戏配置");
                    }
                }
                break;
            case R.id.user_info:
                // Relies on the user_info view appearing only on article rows, since the data is
                // cast to SimpleArticleBean.
                SimpleArticleBean articleBean = (SimpleArticleBean) multiItem.getData();
                Router.build(UfoHelper.route()
                        .urlOfOtherUserHomePage(articleBean.iQQ, "SearchHaoKan"))
                        .go(this);
                break;
        }
    }

    /**
     * Left empty here; SearchHaoWanFragment overrides it to show hot tags.
     */
    @Override
    public void showHotSearchWords(List<String> hotSearches) {
    }

    /**
     * 广告游戏启动逻辑。只有一种玩法则直接进入；两种玩法时若云类型相同且自动登录方式不同，则弹窗让用户选择。
     */
    private void launchZennoRio(GameRankBean gameRankBean) {
        if (gameRankBean == null) {
            return;
        }
        // Status 2 blocks the launch with a toast before any play method is read.
        if (gameRankBean.getEnableStatus() == 2) {
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }
        final long gameId = gameRankBean.getIGameID();
        List<ZennoRioModeBean> modeBeans = gameRankBean.getPlayMethods();
        final int size = modeBeans.size();
        // Branches on the number of play methods: one is launched directly, two are compared, and
        // any other count, including 0, shows an invalid-config toast.
        if (size == 1) {
            ZennoRioModeBean configBean = modeBeans.get(0);
            ZennoRioEntry.enter(this, gameId, gameRankBean.getIGameType(),
                    configBean.getCloudType(), 0, "25");
        } else if (size == 2) {
            final ZennoRioModeBean data1 = modeBeans.get(0);
            final ZennoRioModeBean data2 = modeBeans.get(1);
            // The same cloud type and the same auto-login value make the two modes equivalent, so
            // the first one launches without a dialog.
            if (data1.getCloudType() == data2.getCloudType()) {
                if (data1.iEnableAutoLogin == data2.iEnableAutoLogin) {
                    ZennoRioEntry.enter(this, gameId, gameRankBean.getIGameType(),
                            data1.getCloudType(), 0, "25");
                } else {
                    int leftValue, rightValue;
                    leftValue = data1.iEnableAutoLogin;
                    rightValue = data1.iEnableAutoLogin;
                    // Differing auto-login values show a two-button dialog; each button dismisses
                    // it before launching.
                    new GamerCommonDialog.Builder(getContext())
                            .setLabel("请选择玩法")
                            .setMainButton("免号玩", new GamerCommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(GamerCommonDialog dialog, Object tag) {
                                    dialog.dismiss();
                                    ZennoRioEntry.enter(SearchFragment.this, gameId, gameRankBean.getIGameType(),
                                            data1.getCloudType(), 0, "25");
                                }
                            })
                            .setSubButton("登号玩", new GamerCommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(GamerCommonDialog dialog, Object tag) {
                                    dialog.dismiss();
                                    ZennoRioEntry.enter(SearchFragment.this, gameId, gameRankBean.getIGameType(),
                                            data1.getCloudType(), 0, "25");
                                }
                            })
                            .build()
                            .show();
                }
            } else {
                // 云类型不同时以类型3启动
                ZennoRioEntry.enter(this, gameId, gameRankBean.getIGameType(),
                        3,
                        0, "25");
            }
        } else {
            GamerProvider.provideLib().showToastMessage("无效的玩法配置");
        }
    }

    @Override
    public boolean enableListLoadMore() {
        // Load-more is turned off only for search type 0.
        return mSearchType != 0;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onListLoadMore() {
        // With no query yet, a load-more request is ignored.
        if (!TextUtils.isEmpty(mSearchText)) {
            mMvpDelegate.queryPresenter().search(mSearchText, mSearchType, true);
        }
    }

    @Override
    public void onManualListRefresh() {
    }

    @Override
    public void showSearchResultList(List<SearchMultiItem> data, boolean isRefresh, boolean enableLoadMore) {
        showData(data, isRefresh, enableLoadMore, mSearchType == 0);
        // An empty page installs the search-empty layout; a non-empty page logs the keyword with
        // extra2_info set to 1.
        if (data.isEmpty()) {
            View view = getLayoutInflater().inflate(R.layout.view_search_empty, null);
            getAdapter().setEmptyView(view);
        } else {
            new TrackBuilder("frame_searchkeyword", "4")
                    .eventArg("extra_info", mSearchText)
                    .eventArg("extra2_info", "1")
                    .track();
        }
        // The progress indicator is hidden on both paths, including after a hot-tag tap has shown
        // it.
        showLoadProgress(false);
    }

    @Override
    public void showEmptySearchResult(List<GameRankBean> recommendGames) {
        // Logs the keyword with extra2_info set to 2, unlike the 1 logged for a search that has
        // results.
        new TrackBuilder("frame_searchkeyword", "4")
                .eventArg("extra_info", mSearchText)
                .eventArg("extra2_info", "2")
                .track();
        // Types 0 and 1 show the recommended games as a single list item; other types fall back to
        // the plain empty layout.
        if (mSearchType == 0 || mSearchType == 1) {
            SearchMultiItem item = SearchMultiItem.create(recommendGames);
            List<SearchMultiItem> data = new ArrayList<>();
            data.add(item);
            showData(data, false, true, true);
        } else {
            View view = getLayoutInflater().inflate(R.layout.view_search_empty, null);
            getAdapter().setEmptyView(view);
        }
        showLoadProgress(false);
    }

    @Override
    public boolean isVisibleToUser() {
        // Counts as visible only when the user-visible hint is set and the fragment is also
        // resumed.
        return getUserVisibleHint() && isResumed();
    }

    @Override
    public int getSearchType() {
        return mSearchType;
    }

    @Override
    public String getDataEmptyLabel() {
        return "没有找到你想要的";
    }

    public final void search(String word) {
        // Stores the word first so later load-more and dirty refreshes reuse it, then runs a
        // fresh, non-load-more search.
        mSearchText = word;
        mMvpDelegate.queryPresenter().search(word, mSearchType, false);
    }

    protected final void markResultDirty(String searchText) {
        // Defers the search: the text is saved here and onPageVisible runs it later.
        mResultDirty = true;
        mSearchText = searchText;
    }

    protected final void clearResultDirty() {
        mResultDirty = false;
    }

    public void clearSearchResult() {
        // Empties the list by handing the adapter null data.
        getAdapter().setNewData(null);
    }
}
