/*
 * Shows one of three lists of apply records, chosen by the routed fromAction value: ended
 * recruitments, the user's sign-up records, or the user's test-participation records. connectMVP
 * builds a PageDelegate holding the API model, this view and a RecruitEndListPresenter. Every list
 * request goes through that delegate. The presenter answers through showGameTestListData, which
 * either shows an empty layout or hands the rows to the base list. The title, the adapter, the
 * tracking, the load-more switch and the requests all read fromAction, so it must be injected in
 * initParam before they use it.
 */
package com.tencent.mirora.home.discover.gametest.recruitdend;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import gamer.common.util.EventTracker;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseListActivity;
import app.api.GamerApi;
import app.game.model.ApplyInfo;

import java.util.List;

@Route(
        value = "mirora://native.page.RecruitEndListActivity",
        intParams = "fromAction"
)
public class RecruitEndListActivity extends BaseListActivity implements RecruitEndListContract.View {

    /**
     * 已结束招募列表
     */
    public static final int FROM_ACTION_RECRUIT_END = 0;
    /**
     * 我的报名记录
     */
    public static final int FROM_ACTION_MY_RECRUIT = 1;
    /**
     * 我的参测记录
     */
    public static final int FROM_ACTION_MY_APPLY = 2;

    /**
     * Holds the model, view and presenter for this page. It is created in connectMVP, and
     * loadPageData and onListLoadMore reach the presenter through it.
     */
    public PageDelegate<GamerApi, RecruitEndListContract.View, RecruitEndListContract.Presenter> mMvpDelegate;

    /**
     * Holds one of the FROM_ACTION_ constants and is filled by Router.injectParams. If the extra
     * is absent it stays at the Java default 0, so the page acts as the ended-recruitment list.
     */
    @InjectParam(keys = {"fromAction"})
    public int fromAction;

    @Override
    public void connectMVP() {
        mMvpDelegate = new PageDelegate<>(getContext());
        mMvpDelegate.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new RecruitEndListPresenter())
                .attachPresenter();
    }

    @Override
    public void initParam() {
        // The parent's parameter setup runs first, then the router injection overwrites fromAction
        // from the intent.
        super.initParam();
        //注入参数
        Router.injectParams(this);
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return PageViewDefaults.showLoadingOnEmpty(this);
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // Only the two personal record lists report a show event; the ended-recruitment list (0)
        // reports none.
        if (fromAction == FROM_ACTION_MY_RECRUIT) {
            new EventTracker("test_apply_record_show", "2").track();
        } else if (fromAction == FROM_ACTION_MY_APPLY) {
            new EventTracker("test_history_record_show", "2").track();
        }
    }

    @Override
    public void loadPageData() {
        // Passing false marks a first or refreshed load, so for personal lists the presenter
        // starts again at page 0.
        mMvpDelegate.obtainPresenter().getApplyEndProductList(fromAction, false);
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_test;
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @NonNull
    @Override
    public BaseQuickAdapter createListAdapter() {
        // The adapter gets fromAction so that item clicks can send the tracking event that matches
        // this list.
        return new RecruitEndListAdapter(R.layout.item_recruit_test_end_list, fromAction);
    }

    @Override
    public void showGameTestListData(List<ApplyInfo> rows, boolean isLoadMore) {
        showPageNormal();
        providePageStateManager().switchState(PageState.Normal);
        // The empty layout is used only when a first load returns null or no rows. For example,
        // fromAction 1 with no rows shows "最近一年暂无报名记录", and any value other than 0 or 1 gets the
        // participation text. A load-more result always goes on to showData.
        if (!isLoadMore && (rows == null || rows.isEmpty())) {
            VH().setVisible(R.id.empty_icon, true)
                    .setVisible(R.id.test_empty_layout, true)
                    .setText(R.id.empty_label,
                            fromAction == FROM_ACTION_RECRUIT_END ? "暂无内容"
                                    : fromAction == FROM_ACTION_MY_RECRUIT ? "最近一年暂无报名记录"
                                    : "最近一年暂无参测记录");
            return;
        } else {
            // Hides the empty layout that an earlier empty load may have left visible.
            VH().setVisible(R.id.test_empty_layout, false);
        }
        // The third argument is true only for an empty load-more page, because an empty first load
        // has already returned.
        showData(rows, isLoadMore, rows.size() == 0);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_game_test_list;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public void configTopBar() {
        // Chooses the title the same way as the empty label: 0 and 1 get their own titles, and
        // every other value falls to "我的参测记录".
        getTopBar().setMainTitle(
                fromAction == FROM_ACTION_RECRUIT_END ? "已结束招募"
                        : fromAction == FROM_ACTION_MY_RECRUIT ? "我的报名记录"
                        : "我的参测记录"
        );
    }

    @Override
    public boolean enableListLoadMore() {
        // Paging is on for fromAction 1 and 2 (and any larger value); the ended-recruitment list
        // arrives in one request.
        return fromAction > FROM_ACTION_RECRUIT_END;
    }

    @Override
    public void onListLoadMore() {
        // Passing true makes the presenter ask for the page after the last one it received.
        mMvpDelegate.obtainPresenter().getApplyEndProductList(fromAction, true);
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void onManualListRefresh() {
        // Reloads from page 0. The refresh layout is told to finish, with a 100 argument, right
        // after the request is sent rather than when the response arrives.
        loadPageData();
        getRefreshLayout().finishRefresh(100);
    }

    @Override
    public void updateAppointmentSuccess(int position, ApplyInfo applyInfo) {
        // Replaces the row at that adapter position with the updated record.
        getAdapter().setData(position, applyInfo);
    }

    /**
     * Each page-state hook here and below forwards to PageViewDefaults with this activity, so
     * every such state looks the same as on other pages that use those defaults.
     */
    @Page(state = PageState.Empty)
    @Override
    public void emptyPage() {
        PageViewDefaults.showEmpty(this);
    }

    @Page(state = PageState.NetworkError)
    @Override
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Page(state = PageState.ServerLogicError)
    @Override
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorView);
    }

    @LayoutRes
    @Override
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    private void trackOpenRemind() {
        new EventTracker("test_reminderset", "4")
                .addParam("page_source", "4")
                .track();
    }
}
