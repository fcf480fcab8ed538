/*
 * Shows a lazily loaded list of GameInfo3 rows, and each row can be subscribed to or launched as a
 * cloud game. connectMVP wires a PageDelegate with GamerApi, this view and an
 * AppointRankPresenter. loadPageData starts the presenter with subscribe, and onStop calls
 * unsubscribe. A row tap records clickedPosition and opens the game detail page for a result;
 * onActivityResult later copies the returned subscription flag into that row. A child tap either
 * launches play through handlePlayConfig or asks the presenter to flip the subscription.
 */
package app.rank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.zennorio.session.ZennoRioRouter;
import app.core.AppNavigation;
import app.game.model.TelsaLiaInfo;
import app.game.model.GameInfo3;
import app.rank.view.AppointmentListView;
import app.rank.view.GameSubscribeView;
import app.text.span.GamerViewHolder;
import ufo.home.game.adapter.GameRankAdapter;
import ui.recycler.loadmore.CommonLoadMoreView;
import gamer.common.util.EventTracker;
import game.rank.presenter.AppointRankPresenter;
import ui.page.base.BaseListFragment2;
import ui.recycler.decoration.SpacingItemDecoration;

import java.util.List;

/**
 * describe game appoint list
 */
public class GameAppointmentFragment extends BaseListFragment2<GameInfo3, GamerViewHolder> implements AppointmentListView {

    /**
     * Holds the model, view and presenter. It is null until connectMVP runs, and every presenter
     * call in this class goes through it.
     */
    public PageDelegate<GamerApi, AppointmentListView, GameSubscribeView> presenter;
    /**
     * Adapter index of the row whose detail page was opened. -1 means no result is awaited, and
     * onActivityResult sets it back to -1 after applying a result.
     */
    public int clickedPosition = -1;

    public static GameAppointmentFragment newInstance() {
        Bundle args = new Bundle();
        GameAppointmentFragment fragment = new GameAppointmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean showLoadingMoreIndicator() {
        return false;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_rv_rank;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void onManualListRefresh() {
        // The refresh and load-more callbacks both only pass false and true to showRefreshState;
        // neither calls loadPageData.
        presenter.obtainPresenter().showRefreshState(false, true);
    }

    @Override
    public void onListLoadMore() {
        presenter.obtainPresenter().showRefreshState(false, true);
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        GameInfo3 data = getAdapter().getItem(position);
        if (data == null) {
            return;
        }
        // Stored before navigating so the returned result can be matched to this row.
        // onActivityResult checks the request code derived from the detail page URL.
        clickedPosition = position;
        String pageUrl = AppNavigation.getInstance().getGameDetailUrl(data.getGameId());
        Router.build(pageUrl)
                .requestCode(Router.getRequestCode(pageUrl))
                .pageSource("19")
                .go(this);
    }

    @Override
    public void showAppointmentData(List<GameInfo3> items, boolean isUp, boolean success) {
        showData(items, isUp, success, false);
    }

    @Override
    public void updateSubscribeState(int adapterPosition, boolean isSubscribed) {
        GameInfo3 data = getAdapter().getItem(adapterPosition);
        if (data == null) {
            return;
        }
        // Unlike onActivityResult, the count here always moves by one. For example, a count of 5
        // becomes 6 when isSubscribed is true and 4 when it is false. setData writes the same
        // object back so the adapter redraws that row.
        data.iSubscribed = isSubscribed ? 1 : 0;
        data.iSubscribeCnt += isSubscribed ? 1 : -1;
        getAdapter().setData(adapterPosition, data);
    }

    @Override
    public void connectMVP() {
        // The delegate is built from the fragment context and given its model, view and presenter
        // before attachPresenter links them.
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new AppointRankPresenter())
                .attachPresenter();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Both spacing arguments are zero, so the rows get no extra gap.
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(0.0F));
    }

    @NonNull
    @Override
    public BaseQuickAdapter<GameInfo3, GamerViewHolder> createListAdapter() {
        return new GameRankAdapter(R.layout.item_game_appointment_list);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_game_rank_list;
    }

    @Override
    public Activity getOwnActivity() {
        return getActivity();
    }

    @Override
    public boolean enableLazyLoad() {
        return true;
    }

    @Override
    public void loadPageData() {
        // onRefreshFragment also calls this before the base refresh, and onStop undoes it with
        // unsubscribe.
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        setupRefreshAndLoadMore();
    }

    public final void setupRefreshAndLoadMore() {
        CommonLoadMoreView moreView = new CommonLoadMoreView();
        // Text for the load-end state of the load-more footer.
        moreView.setLoadEndText("没有更多内容了");
        getAdapter().setLoadMoreView(moreView);
        // A pull gesture only closes the refresh indicator after 1000 ms and triggers no data
        // request.
        getSwipeRefreshLayout().setOnRefreshListener(refreshLayout -> refreshLayout.finishRefresh(1000));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from any request other than the game detail page.
        if (!Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity")) {
            return;
        }
        // A cancelled result, no pending row or a missing intent leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK || clickedPosition == -1 || data == null) {
            return;
        }
        // A missing extra counts as 0, so the row is marked unsubscribed and its count drops by
        // one if the row was subscribed.
        int isSubscribed = data.getIntExtra("EXTRA_SUBSCRIBED", 0);
        GameInfo3 dataBean = getAdapter().getItem(clickedPosition);
        if (dataBean == null) {
            return;
        }
        // The count moves by one only when the state differs from the row's previous state.
        if (dataBean.isSubscribed() != (isSubscribed == 1)) {
            // For example, a subscribed row with count 10 that gets 0 back ends at count 9 with
            // iSubscribed 0. If it gets 1 back, the count stays at 10.
            dataBean.iSubscribeCnt += isSubscribed == 1 ? 1 : -1;
        }
        dataBean.iSubscribed = isSubscribed;
        getAdapter().setData(clickedPosition, dataBean);
        clickedPosition = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root's children and detaches the adapter, so the destroyed view hierarchy
        // does not keep its rows attached.
        if (getView() != null) {
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) getView()).removeAllViews();
            }
        } else {
            GULog.i("ufo", "getView= null");
        }

        if (getAdapter() != null) {
            getRecyclerView().setAdapter(null);
        }
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "GameAppointmentFragment onFragmentPause");
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        GameInfo3 data = getAdapter().getItem(position);
        if (data == null) {
            return;
        }
        // A subscribed row with at least one cloud play method launches play on any child tap.
        // Only otherwise is a tap on the game_appoint view treated as a subscription toggle.
        if(data.isSubscribed() && data.getCloudPlayMethods()!=null && data.getCloudPlayMethods().size()>0){
            handlePlayConfig(data);
        }else if (view.getId() == R.id.game_appoint) {
            // Passes the opposite of the current state as the requested state. The tracked event
            // records action 10 and the game id.
            presenter.obtainPresenter().onSubscribeResult(position, data.getGameId(), !data.isSubscribed());
            new EventTracker("frame_booking", "1")
                    .addParam("action", "10")
                    .addParam("game_id", String.valueOf(data.getGameId()))
                    .track();
        }
    }

    /**
     * Chooses how to launch a cloud game from the row's play methods. A status of 2 shows the
     * version-updating toast and stops. One method launches with its support type. Two methods
     * launch directly unless only their auto-login flags differ, in which case a dialog asks. A
     * null list or any other count shows the invalid-configuration toast. Every launch passes
     * source "41".
     */
    public final void handlePlayConfig(GameInfo3 data) {
        if (data == null) {
            return;
        }

        int playEnableStatus = data.getPlayStatus();
        if (playEnableStatus == 2) {
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }
        long gameId = data.getGameId();
        List<TelsaLiaInfo> cloudInfoList = data.getCloudPlayMethods();
        /*
         * 处理启动玩法逻辑
         */
        if (cloudInfoList != null && cloudInfoList.size() == 1) {
            TelsaLiaInfo cloudInfo = cloudInfoList.get(0);
            ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), cloudInfo.getCloudSupportType(), 0, "41");
        } else if (cloudInfoList != null && cloudInfoList.size() == 2) {
            GULog.w("GameAppointmentFragment", "异常情况：卡片启动云游戏，配置两种玩法");
            TelsaLiaInfo cloudInfo0 = cloudInfoList.get(0);
            TelsaLiaInfo cloudInfo1 = cloudInfoList.get(1);

            if (cloudInfo0.getCloudSupportType() == cloudInfo1.getCloudSupportType()) {
                if (cloudInfo0.iEnableAutoLogin == cloudInfo1.iEnableAutoLogin) {// 同位的这两个字段一样，不需要弹框选择玩法
                    ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), cloudInfo0.getCloudSupportType(), 0, "41");
                } else {//弹框选择玩法
                    // Both buttons dismiss the dialog and launch with the first method's support
                    // type.
                    new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                            .setLabelText("请选择玩法")
                            .setMainButton("免号玩", (dialog, data1) -> onGuestPlayClick(gameId, data, cloudInfo0, dialog, data1))
                            .setSubButton("登号玩", (dialog, data1) -> onAccountPlayClick(gameId, data, cloudInfo0, dialog, data1))
                            .build()
                            .show();
                }
            } else {
                // When the two methods have different support types, the launch uses type 3 rather
                // than either entry's type.
                ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), 3, 0, "41");
            }
        } else {
            GamerProvider.provideLib().showToastMessage("无效的玩法配置");
        }
    }

    private void onGuestPlayClick(long gameId, GameInfo3 data, TelsaLiaInfo cloudInfo, GamerCommonDialog dialog, Object data1) {
        dialog.dismiss();
        ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), cloudInfo.getCloudSupportType(), 0, "41");
    }

    private void onAccountPlayClick(long gameId, GameInfo3 data, TelsaLiaInfo cloudInfo, GamerCommonDialog dialog, Object data1) {
        dialog.dismiss();
        ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), cloudInfo.getCloudSupportType(), 0, "41");
    }

    @Override
    public void onRefreshFragment() {
        // Reloads before the base refresh handling runs.
        loadPageData();
        super.onRefreshFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the subscribe call in loadPageData.
        presenter.obtainPresenter().unsubscribe();
    }

}
