/*
 * Shows a lazily loaded new-game ranking list of GameInfoBean rows, and each row's play button
 * launches a cloud game. connectMVP wires a PageDelegate with GamerApi, this view and a
 * NewGameRankPresenter. loadPageData calls subscribe, onStop calls unsubscribe, and results arrive
 * through showNewRankData. A row tap opens the game detail page, and a tap on the game_play child
 * goes through handlePlayConfig to pick a launch mode.
 */
package app.rank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import app.game.model.GameInfoBean;
import app.rank.view.NewRankListView;
import app.rank.view.RankLoadView;
import app.text.span.GamerViewHolder;
import ufo.home.game.adapter.GamePlayAdapter;
import ui.page.base.BaseListFragment2;
import ui.recycler.decoration.SpacingItemDecoration;
import game.rank.presenter.NewGameRankPresenter;

import java.util.List;

public class GameNewRankFragment extends BaseListFragment2<GameInfoBean, GamerViewHolder> implements NewRankListView {

    /**
     * Null until connectMVP runs; each presenter call below reads it.
     */
    public PageDelegate<GamerApi, NewRankListView, RankLoadView> presenter;

    public static GameNewRankFragment newInstance() {
        Bundle args = new Bundle();
        GameNewRankFragment fragment = new GameNewRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    public boolean enableLazyLoad() {
        return true;
    }

    @Override
    public void showNewRankData(List<GameInfoBean> items, boolean isUp, boolean success) {

        // The isUp and success arguments are not forwarded; the base showData always receives
        // false and true.
        showData(items, false, true);
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_rv_rank;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public void onListLoadMore() {
        // Load-more is disabled by enableListLoadMore; when this is called, it only passes false
        // and false to showLoadMoreState.
        presenter.obtainPresenter().showLoadMoreState(false, false);
    }

    @Override
    public void onManualListRefresh() {
        // enableManualListRefresh returns false, but when this is called it reloads through
        // subscribe.
        loadPageData();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Reads the row from the adapter argument rather than getAdapter. No clicked position is
        // kept because this list handles no detail-page result.
        GameInfoBean data = (GameInfoBean) adapter.getItem(position);
        if (data == null) {
            return;
        }

        String pageUrl = AppNavigation.getInstance().getGameDetailUrl(data.getGameId());
        Router.build(pageUrl)
                .requestCode(Router.getRequestCode(pageUrl))
                .pageSource("17")
                .go(this);

    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new NewGameRankPresenter())
                .attachPresenter();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(0.0F));
    }

    @NonNull
    @Override
    public BaseQuickAdapter<GameInfoBean, GamerViewHolder> createListAdapter() {
        return new GamePlayAdapter(R.layout.item_game_new_rank_list);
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
    public void loadPageData() {
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        setupRefreshLayout();
    }

    public final void setupRefreshLayout() {
        // A pull gesture only closes the indicator after 1000 ms and requests no data.
        getSwipeRefreshLayout().setOnRefreshListener(refreshLayout -> refreshLayout.finishRefresh(1000));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
        GULog.i("ufo", "GameNewRankFragment onFragmentPause");
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        GameInfoBean data = getAdapter().getItem(position);
        if (data == null) {
            return;
        }

        // Only the game_play child reacts; taps on other children are ignored.
        if (view.getId() == R.id.game_play) {
            handlePlayConfig(data);
        }
    }

    /**
     * Follows the same launch rules as the appointment list, but reads the status from
     * getPlayEnableStatus and the methods from getPlayMethods, and every launch passes source
     * "20". For example, two methods with the same support type and the same iEnableAutoLogin
     * launch at once. The same type with different auto-login flags opens the choice dialog
     * instead.
     */
    public final void handlePlayConfig(GameInfoBean data) {
        if (data == null) {
            return;
        }

        int playEnableStatus = data.getPlayEnableStatus();
        if (playEnableStatus == 2) {
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }
        long gameId = data.getGameId();
        List<TelsaLiaInfo> cloudInfoList = data.getPlayMethods();

        /*
         * 处理启动玩法逻辑
         */
        if (cloudInfoList.size() == 1) {
            TelsaLiaInfo cloudInfo = cloudInfoList.get(0);
            ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), cloudInfo.getCloudSupportType(), 0, "20");
        } else if (cloudInfoList.size() == 2) {
            GULog.w("GameNewRankFragment", "异常情况：卡片启动云游戏，配置两种玩法");
            TelsaLiaInfo cloudInfo0 = cloudInfoList.get(0);
            TelsaLiaInfo cloudInfo1 = cloudInfoList.get(1);

            if (cloudInfo0.getCloudSupportType() == cloudInfo1.getCloudSupportType()) {
                if (cloudInfo0.iEnableAutoLogin == cloudInfo1.iEnableAutoLogin) {// 同位的这两个字段一样，不需要弹框选择玩法
                    ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), cloudInfo0.getCloudSupportType(), 0, "20");
                } else {//弹框选择玩法
                    // Both buttons dismiss the dialog and launch with the first entry's support
                    // type.
                    new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                            .setLabelText("请选择玩法")
                            .setMainButton("免号玩", (dialog, data1) -> onGuestPlayClick(gameId, data, cloudInfo0, dialog, data1))
                            .setSubButton("登号玩", (dialog, data1) -> onAccountPlayClick(gameId, data, cloudInfo0, dialog, data1))
                            .build()
                            .show();
                }
            } else {
                // When the two entries have different support types, the launch uses type 3.
                ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), 3, 0, "20");
            }
        } else {
            GamerProvider.provideLib().showToastMessage("无效的玩法配置");
        }
    }

    private void onGuestPlayClick(long gameId, GameInfoBean data, TelsaLiaInfo cloudInfo, GamerCommonDialog dialog, Object data1) {
        dialog.dismiss();
        ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), cloudInfo.getCloudSupportType(), 0, "20");
    }

    private void onAccountPlayClick(long gameId, GameInfoBean data, TelsaLiaInfo cloudInfo, GamerCommonDialog dialog, Object data1) {
        dialog.dismiss();
        ZennoRioRouter.openFromFragment(this, gameId, data.getGameType(), cloudInfo.getCloudSupportType(), 0, "20");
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
