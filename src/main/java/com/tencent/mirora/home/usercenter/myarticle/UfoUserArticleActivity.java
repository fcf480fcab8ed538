/*
 * Lists one user's articles in a refreshable list that can load more pages, with the user id
 * arriving base64-encoded in the route parameters. initParam injects and decodes the id,
 * configTopBar compares it with the logged-in account to set isSelf and the title, and connectMVP
 * builds the presenter that loadPageData and onListLoadMore ask for pages. Results come back
 * through showFocusGames into the base list's showData. The presenter subscription is open from
 * onResume until onStop, and tapping a row opens the article as a web route.
 */
package com.tencent.mirora.home.usercenter.myarticle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.ArticleInfo;
import gamelibrary.focusgame.FocusGamePresenter;
import gamelibrary.focusgame.FocusGamePresenterImpl;
import gamelibrary.focusgame.FocusGameView;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import ui.recycler.decoration.DividerDecoration;
import ui.recycler.loadmore.CommonLoadMoreView;

import java.util.List;
import java.util.Locale;

@Route(interceptors = "LoginCheckInterceptor", stringParams = {"uId", "uName"}, value = "mirora://native.page.UserArticles")
public class UfoUserArticleActivity extends BaseListActivity<ArticleInfo, GamerViewHolder>
        implements FocusGameView {

    // Holds the base64 form right after injection until initParam decodes it; an empty value means
    // no page request is ever sent.
    @InjectParam(keys = "uId")
    public String userId = "";
    @InjectParam(keys = "uName")
    public String userName = "";

    // Created in connectMVP; every obtainPresenter call below relies on that having happened
    // first.
    public PageDelegate<GamerApi, FocusGameView, FocusGamePresenter> presenter;

    // Set in configTopBar; onLoginRefresh reads it but never recomputes it.
    public boolean isSelf;


    @Override
    public void showFocusGames(List<ArticleInfo> articleInfoList, boolean hasMorePage,
                               boolean isCacheData) {
        // Ends the pull-to-refresh animation before the rows are handed to showData.
        getRefreshLayout().finishRefresh(true);
        showData(articleInfoList, hasMorePage, isCacheData, false);
    }

    @Override
    public void setRefreshing(boolean status) {
        getRefreshLayout().finishRefresh(status);
    }


    @Override
    public void configTopBar() {
        // Gives a correct answer only once initParam has decoded userId, since it compares against
        // the plain account id.
        isSelf = userId.equals(GamerProvider.provideAuth().getAccountId());
        String title = isSelf ? "我的文章" : userName + "的文章";
        getTopBar().setMainTitle(title);
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new FocusGamePresenterImpl())
                .attachPresenter();
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(this, LinearLayoutManager.VERTICAL, DisplayUtil.DP2PX(27));
    }

    @NonNull
    @Override
    public BaseQuickAdapter<ArticleInfo, GamerViewHolder> createListAdapter() {
        return new BaseQuickAdapter<ArticleInfo, GamerViewHolder>(R.layout.item_user_article) {

            @Override
            public void convert(@NonNull GamerViewHolder helper, ArticleInfo item) {

                // The cover falls back from the video cover to the first image, then to an empty
                // string when the article has neither. A time string of 10 or more characters
                // shows only characters 5 to 9, so a "yyyy-MM-dd HH:mm" value appears as "MM-dd";
                // shorter strings are shown whole.
                helper.loadImageWithPlaceholder(helper.itemView.getContext(), R.id.hao_kan_cover,
                        item.hasVideoCover() ? item.getVideoCover() :
                                (item.getImageList().size() > 0 ? item.getImageList().get(0) : ""), 10)
                        .setText(R.id.hao_kan_title, item.getTitle())
                        .setText(R.id.hao_kan_zan, item.getHeartCnt() + "")
                        .setText(R.id.hao_kan_time,
                                item.getTime().length() >= 10 ? item.getTime().substring(5, 10) : item.getTime())
                        .setText(R.id.hao_kan_pv, item.getReadCnt() + "")
                        .setGone(R.id.hao_kan_play, item.hasVideoCover());


                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The article's id becomes a post-detail URL, which buildWebRoute wraps
                        // together with the title into a route string for Router.
                        String join = AppNavigation.getUrlApi().openPostDetail(String.valueOf(item.getSimpleArticleId()),
                                "tx.ufo.gamer.SearchMultiItem_Article_Click", "");

                        String route = AppNavigation.getUrlApi().buildWebRoute(join, item.getTitle());

                        Router.build(route).go(UfoUserArticleActivity.this);
                    }
                });

            }
        };
    }

    @Override
    public void setupContentView() {
        // Replaces the adapter's load-more footer so the end-of-list state shows this custom text.
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndText("没有更多内容了");
        getAdapter().setLoadMoreView(loadMoreView);

    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverErrorWidget);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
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
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
        // Decoding must follow injection because the injected value is still base64-encoded;
        // configTopBar and the page requests use the decoded form.
        userId = StringUtil.decodeFromBase64(userId);

    }

    @Override
    public void loadPageData() {
        // With no user id no request is sent, so the list keeps whatever it already shows.
        if (!userId.isEmpty()) {
            presenter.obtainPresenter()
                    .requestFocusGames(userId, false, false);
        }
    }

    @Override
    public void onListLoadMore() {
        if (!userId.isEmpty()) {
            // Same request as loadPageData except for the second flag, which is true here to
            // append a further page.
            presenter.obtainPresenter()
                    .requestFocusGames(userId, true, false);
        }
    }

    @Override
    public void onLoginRefresh() {

        // On the own article page, follow the account that is now logged in
        if (isSelf) {
            GULog.w("ufo", String.format(Locale.getDefault(), "我的文章页刷新 %s -> %s", userId,
                    GamerProvider.provideAuth().getAccountId()));
            // Only the id changes here: this method sends no request and does not rebuild the
            // title.
            userId = GamerProvider.provideAuth().getAccountId();
        }

    }

    @Override
    public void onManualListRefresh() {
        // Runs the first-page request, then ends the refresh indicator even when no request was
        // sent, as happens when userId is empty.
        loadPageData();
        getRefreshLayout().finishRefresh(100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unsubscribe in onStop, so the presenter subscription is open from
        // onResume until onStop.
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void onStop() {
        // Unsubscribes before the base class stops, the reverse of the order used in onResume.
        presenter.obtainPresenter().unsubscribe();
        super.onStop();
    }
}
