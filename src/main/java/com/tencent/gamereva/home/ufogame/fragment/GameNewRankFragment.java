/*
 * Shows one ranking list of GameRankBean rows in a pull-to-refresh RecyclerView, fed by a
 * GameRankPresenter that connectMVP wires to the UfoModel singleton and to this fragment as the
 * view. loadPageData requests data by subscribing the presenter, and the rows come back through
 * showNewRankList. onStop unsubscribes the presenter, pairing with that subscribe. Tapping a row
 * opens the game's detail page. Tapping the row's play button passes the row to launchZennoRio,
 * which picks a cloud launch from the row's configured play methods. Every data call goes through
 * the shared mMvpDelegate.
 */
package com.tencent.gamereva.home.ufogame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.gamereva.home.ufogame.adapter.GameNewRankAdapter;
import com.tencent.gamereva.home.ufogame.contract.GameRankContract;
import com.tencent.gamereva.home.ufogame.presenter.GameRankPresenter;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ZennoRioModeBean;
import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

/**
 * 游戏新榜单
 */
public class GameNewRankFragment extends GamerListFragment<GameRankBean, GamerViewHolder> implements GameRankContract.View {

    private static final String TAG = "GameNewRankFragment";

    /**
     * Null until connectMVP runs, so loadPageData, onListLoadMore and onStop throw a
     * NullPointerException if any of them is called before it.
     */
    GamerMvpDelegate<UfoModel, GameRankContract.View, GameRankContract.Presenter> mMvpDelegate;

    /**
     * Attaches an empty argument Bundle, and nothing in this class reads fragment arguments.
     */
    public static GameNewRankFragment newInstance() {
        Bundle args = new Bundle();
        GameNewRankFragment fragment = new GameNewRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // Runs after super.setupContentView, so the base content setup comes first, and then
        // installs the pull-to-refresh listener.
        setupSecondView();
    }

    @Override
    public void onManualListRefresh() {
        loadPageData();
    }

    private void setupSecondView() {
        // The pull gesture only closes its indicator after 1000 ms and requests no data. Reloads
        // go through loadPageData, from onManualListRefresh or onRefreshFragment.
        getSwipeRefreshLayout().setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(1000);
        });
    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public void onListLoadMore() {
        // Asks the presenter for more rows with both flags false. Rows arrive later through the
        // view contract's showNewRankList.
        mMvpDelegate.queryPresenter().getNewRankList(false, false);
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    @Override
    public void loadPageData() {
        // Subscribing is how this fragment requests data. onManualListRefresh and
        // onRefreshFragment both route here, and onStop undoes it with unsubscribe.
        mMvpDelegate.queryPresenter().subscribe();
    }

    @Override
    public void onRefreshFragment() {
        // Reloads first and then lets the base class run its own refresh handling.
        loadPageData();
        super.onRefreshFragment();

    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_rank_list;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.list_rv_rank;
    }

    @Override
    protected int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop and pairs with the subscribe in loadPageData, so the next load
        // subscribes again.
        mMvpDelegate.queryPresenter().unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is destroyed, removes the root's children if the root is a ViewGroup. A
        // null root is only logged.
        if (getView() != null) {
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) getView()).removeAllViews();
            }
        } else {
            GULog.i("ufo", "getView= null");
        }
        // Setting the adapter to null makes the RecyclerView drop its reference to the adapter and
        // unregister its observer.
        if (getAdapter() != null) {
            getRecyclerView().setAdapter(null);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "GameNewRankFragment onFragmentPause");
        super.onFragmentPause();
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
    protected boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    protected BaseQuickAdapter<GameRankBean, GamerViewHolder> createListAdapter() {
        return new GameNewRankAdapter(R.layout.item_game_new_rank_list);
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(0));
    }

    @Override
    public void connectMVP() {
        // Puts the shared UfoModel, this fragment as the view and a fresh GameRankPresenter into
        // one delegate. connect is called after all three are provided.
        mMvpDelegate = new GamerMvpDelegate<UfoModel, GameRankContract.View, GameRankContract.Presenter>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameRankPresenter())
                .connect();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns on a null item, which BaseQuickAdapter gives for a position outside its data.
        GameRankBean item = (GameRankBean) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Opens the detail page for the row's game ID with a request code derived from that URL
        // and page source "17". onActivityResult here only calls super, so the returned result is
        // not used.
        String url = UfoHelper.route().urlOfGameDetailPage(item.getIGameID());
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .pageSource("17")
                .go(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Reads the item from this fragment's own adapter instead of the callback's. Only a click
        // on the play button view starts a launch, and other child clicks do nothing.
        GameRankBean item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        if (view.getId() == R.id.game_play) {
            launchZennoRio(item);
        }


    }

    /**
     * Turns one row into a cloud-game launch from its play methods. Status 2 stops with a toast.
     * One method launches with that method's cloud type. Two methods are reconciled case by case.
     * A null list or any other count (zero, three or more) shows an invalid-configuration toast.
     * Every launch passes 0 and "20" as its last two arguments.
     */
    private void launchZennoRio(GameRankBean gameRankBean) {
        if (gameRankBean == null) {
            return;
        }

        if (gameRankBean.getEnableStatus() == 2) {
            //游戏版本更新中，暂时不开放游戏试玩
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }

        long gameId = gameRankBean.getIGameID();
        List<ZennoRioModeBean> gameModeList = gameRankBean.getPlayMethods();
        // With exactly one method, for example one with cloud type 1, the launch uses cloud type 1
        // for the row's game ID and game type.
        if (gameModeList != null && gameModeList.size() == 1) {
            //正常情况
            ZennoRioModeBean zennoRioModeBean = gameModeList.get(0);
            ZennoRioEntry.enter(this, gameId,
                                 gameRankBean.getIGameType(),
                                 zennoRioModeBean.getCloudType(),
                                 0,
                                 "20");
        } else if (gameModeList != null && gameModeList.size() == 2) {
            //不正常情况，但是可以处理。
            GULog.w(TAG, "异常情况：卡片启动云游戏，配置两种玩法");
            ZennoRioModeBean zennoRioModeBean1 = gameModeList.get(0);
            ZennoRioModeBean zennoRioModeBean2 = gameModeList.get(1);
            // Example: methods with cloud types 2 and 2 and equal auto-login flags launch directly
            // with type 2, while types 1 and 2 skip the flag check and launch with type 3.
            if (zennoRioModeBean1.getCloudType() == zennoRioModeBean2.getCloudType()) {
                // The auto-login flags are compared as public fields. When they differ, nothing
                // launches until the user taps one of the dialog's two buttons.
                if (zennoRioModeBean1.iEnableAutoLogin == zennoRioModeBean2.iEnableAutoLogin) {
                    //①cloudType 和 enableAutoLogin 都相同，直接按照 cloudType 启动
                    ZennoRioEntry.enter(this, gameId,
                                         gameRankBean.getIGameType(),
                                         zennoRioModeBean1.getCloudType(),
                                         0,
                                         "20");
                } else {
                    //②cloudType 相同，enableAutoLogin不同，弹出提示，让用户进行选择“登号玩”、“免号玩”
                    new GamerCommonDialog.Builder(getContext())
                            .setLabel("请选择玩法")
                            .setMainButton("免号玩", (dialog, which) -> {
                                // Each button dismisses the dialog before entering the game.
                                dialog.dismiss();
                                ZennoRioEntry.enter(this, gameId,
                                                     gameRankBean.getIGameType(),
                                                     zennoRioModeBean1.getCloudType(),
                                                     0,
                                                     "20");
                            })
                            .setSubButton("登号玩", (dialog, which) -> {
                                dialog.dismiss();
                                ZennoRioEntry.enter(this, gameId,
                                                     gameRankBean.getIGameType(),
                                                     zennoRioModeBean1.getCloudType(),
                                                     0,
                                                     "20");
                            })
                            .build().show();
                }
            } else {
                //③cloudType不同，固定按 cloudType 3 启动
                ZennoRioEntry.enter(this, gameId,
                                     gameRankBean.getIGameType(),
                                     3,
                                     0,
                                     "20");
            }
        } else {
            //其他数量的玩法配置，非法数据，不处理
            GamerProvider.provideLib().showToastMessage("无效的玩法配置");
        }
    }

    @Override
    public void showNewRankList(List<GameRankBean> data, boolean refresh, boolean hasMore) {
        // The presenter's refresh and hasMore flags are not forwarded. showData always receives
        // the list with false and true.
        showData(data, false, true);
    }

    public void track(String pageSource, String gameId, String gmGameId, String extra1, String extra2) {
        // Builds one game_play event, puts each argument under its own key and sends it.
        new TrackBuilder("game_play", "4")
                .eventArg("page_source", pageSource)
                .eventArg("game_id", gameId)
                .eventArg("gm_game_id", gmGameId)
                .eventArg("extra_info", extra1)
                .eventArg("extra2_info", extra2)
                .track();

    }
}
