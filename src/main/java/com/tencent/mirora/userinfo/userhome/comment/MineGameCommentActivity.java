/*
 * Lists the game scores and comments of one user, whose id and display name arrive as routed
 * string params behind a login check. initParam injects the params and decodes the id.
 * configTopBar compares the id with the signed-in account to choose between the own-page title and
 * the other user's name. connectMVP wires a PageDelegate with GamerApi as model and
 * ScorePresenterImpl as presenter; loadPageData asks that presenter for the user's scores, which
 * return through showScores into the base list. Manual refresh and load-more are switched off, and
 * tapping a row's game area opens that game's detail page.
 */
package com.tencent.mirora.userinfo.userhome.comment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.span.GamerViewHolder;
import ui.page.base.BaseListActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.CommentBean;
import d.g.d.h1.b.score.ScoreItem;
import d.g.d.h1.b.score.ScoreListAdapter;
import d.g.d.h1.b.score.ScorePresenter;
import d.g.d.h1.b.score.ScorePresenterImpl;
import d.g.d.h1.b.score.ScoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.List;
import java.util.Locale;

@Route(value = "mirora://native.page.MineComment",
        stringParams = {"uId", "uName"},
        interceptors = "LoginCheckInterceptor"
)
public class MineGameCommentActivity extends BaseListActivity<ScoreItem, GamerViewHolder> implements ScoreView {

    // Holds the raw routed value only until initParam overwrites it with the result of
    // StringUtil.decodeFromBase64.
    @InjectParam(keys = "uId")
    String userId;

    // Defaults to empty so the title still has a value when the "uName" extra is absent, since the
    // injector keeps the current field value on a missing key.
    @InjectParam(keys = "uName")
    String userName = "";

    private boolean isSelf;
    private PageDelegate<GamerApi, ScoreView, ScorePresenter> presenter;

    @Override
    public void showScores(List<ScoreItem> list) {
        showData(list, false, true);
    }

    @Override
    public void configTopBar() {
        // userId must be non-null here because equals is called on it; an id matching the
        // signed-in account marks the page as the user's own and leaves the title empty.
        isSelf = userId.equals(GamerProvider.provideAuth().getAccountId());
        getTopBar().setMainTitle(isSelf ? "" : userName + "");
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(this);
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new ScorePresenterImpl())
                .attachPresenter();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_user_info_coment;
    }

    @NonNull
    @Override
    public BaseQuickAdapter<ScoreItem, GamerViewHolder> createListAdapter() {
        return new ScoreListAdapter();
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_content;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
        userId = StringUtil.decodeFromBase64(userId);
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // The id sent is whatever userId holds at this call, so an id swapped in by onLoginRefresh
        // applies only to a later load.
        presenter.obtainPresenter().loadScores(userId);
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onManualListRefresh() {

    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public void onListLoadMore() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ScoreItem item = getAdapter().getItem(position);
        // A position outside the adapter's data yields null, so such a tap is ignored.
        if (item == null) {
            return;
        }
        CommentBean bean = item.getBean();
        int id = view.getId();
        // Only the game area inside a row reacts; other child clicks fall through with no action.
        if (id == R.id.id_rl_score_game_layout) {
            Router.build(AppNavigation.getUrlApi().gameDetailUrl(bean.iGameID)).pageSource("10").go(MineGameCommentActivity.this);
        }

    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View tipsView) {
        PageViewDefaults.onEmptyWidgetInflate(MineGameCommentActivity.this, tipsView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View tipsView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(MineGameCommentActivity.this, tipsView);
    }

    @Override
    public String getDataEmptyLabel() {
        return "";
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        ScoreItem scoreItem = getAdapter().getItem(position);
        GULog.w("", "onItemClick ");
    }

    @Override
    public void onLoginRefresh() {
        // Only on the user's own page does the id follow the newly signed-in account; another
        // user's page keeps its id.
        if (isSelf) {
            GULog.w("", String.format(Locale.getDefault(), "我的评论页刷新 %s -> %s", userId, GamerProvider.provideAuth().getAccountId()));
            userId = GamerProvider.provideAuth().getAccountId();
        }
    }

}
