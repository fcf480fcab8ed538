/*
 * Shows the weekly hot ranking as GameRankBean rows in a pull-to-refresh RecyclerView. Data is
 * requested by subscribing a GameWeekHotPresenter that connectMVP wires to UfoModel and to this
 * fragment as the view, and rows come back through showWeekHotList. Tapping a row stores its
 * position in mClickPos and opens the game's detail page. When that page returns RESULT_OK,
 * onActivityResult uses mClickPos to update that row's subscribed flag and hot score in place,
 * then clears the position. Tapping the play button hands the row to launchZennoRio, which chooses
 * a cloud launch from the row's play methods.
 */
package com.tencent.gamereva.home.ufogame.fragment;

import android.app.Activity;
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
import com.tencent.gamereva.home.ufogame.adapter.GameWeekHotAdapter;
import com.tencent.gamereva.home.ufogame.contract.GameWeekHotContract;
import com.tencent.gamereva.home.ufogame.presenter.GameWeekHotPresenter;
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
 * 游戏本周榜单（热度榜）
 */
public class GameWeekHotFragment extends GamerListFragment<GameRankBean, GamerViewHolder> implements GameWeekHotContract.View {

    private static final String TAG = "GameWeekHotFragment";

    /**
     * Null until connectMVP runs. loadPageData, onListLoadMore and onStop all dereference it and
     * would throw before then.
     */
    GamerMvpDelegate<UfoModel, GameWeekHotContract.View, GameWeekHotContract.Presenter> mMvpDelegate;

    //点击进入详情页的条目位置
    private int mClickPos = -1;

    /**
     * Attaches an empty argument Bundle, and this class never reads it.
     */
    public static GameWeekHotFragment newInstance() {
        Bundle args = new Bundle();
        GameWeekHotFragment fragment = new GameWeekHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupContentView() {
        super.setupContentView();
        // Runs after the base content setup and then installs the pull-to-refresh listener.
        setupSecondView();
    }


    private void setupSecondView() {
        // Only closes the pull indicator after 100 ms and requests nothing. Reloads come through
        // loadPageData.
        getSwipeRefreshLayout().setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(100);
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop and pairs with the subscribe in loadPageData.
        mMvpDelegate.queryPresenter().unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the root's children when the destroyed view is a ViewGroup, and only logs when
        // the root is null.
        if (getView() != null) {
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) getView()).removeAllViews();
            }
        } else {
            GULog.i("ufo", "getView= null");
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "GameWeekHotFragment onFragmentPause");
        super.onFragmentPause();
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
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
    protected void loadPageData() {
        // Subscribing the presenter is the data request. onManualListRefresh and onRefreshFragment
        // both call this method.
        mMvpDelegate.queryPresenter().subscribe();
    }

    @Override
    protected boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    protected BaseQuickAdapter<GameRankBean, GamerViewHolder> createListAdapter() {
        return new GameWeekHotAdapter(R.layout.item_game_week_hot_list);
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
    public void onManualListRefresh() {
        loadPageData();
    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public void onListLoadMore() {
        // Asks the presenter for more rows with both flags false. Results come back through
        // showWeekHotList.
        mMvpDelegate.queryPresenter().getWeekHotList(false, false);
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<UfoModel, GameWeekHotContract.View, GameWeekHotContract.Presenter>(getContext());
        // Puts the shared UfoModel, this fragment as the view and a new GameWeekHotPresenter into
        // one delegate, then calls connect last.
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameWeekHotPresenter())
                .connect();
    }

    /**
     * Launches a cloud game from the row's play methods. Status 2 only shows a toast. One method
     * uses its own cloud type. Two methods are reconciled below. A null list or any other count
     * shows an invalid-configuration toast. Every launch passes 0 and "21" as the final two
     * arguments.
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
        if (gameModeList != null && gameModeList.size() == 1) {
            //正常情况
            ZennoRioModeBean zennoRioModeBean = gameModeList.get(0);
            ZennoRioEntry.enter(this, gameId,
                                 gameRankBean.getIGameType(),
                                 zennoRioModeBean.getCloudType(),
                                 0,
                                 "21");
        } else if (gameModeList != null && gameModeList.size() == 2) {
            //不正常情况，但是可以处理。
            GULog.w(TAG, "异常情况：卡片启动云游戏，配置两种玩法");
            ZennoRioModeBean zennoRioModeBean1 = gameModeList.get(0);
            ZennoRioModeBean zennoRioModeBean2 = gameModeList.get(1);
            // Example: cloud types 2 and 2 with equal auto-login flags launch with type 2. Types 1
            // and 2 skip the flag check and launch with type 3.
            if (zennoRioModeBean1.getCloudType() == zennoRioModeBean2.getCloudType()) {
                // The auto-login flags are compared as public fields. When they differ, the launch
                // waits for the user to tap a dialog button.
                if (zennoRioModeBean1.iEnableAutoLogin == zennoRioModeBean2.iEnableAutoLogin) {
                    //①cloudType 和 enableAutoLogin 都相同，直接按照 cloudType 启动
                    ZennoRioEntry.enter(this, gameId,
                                         gameRankBean.getIGameType(),
                                         zennoRioModeBean1.getCloudType(),
                                         0,
                                         "21");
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
                                                     "21");
                            })
                            .setSubButton("登号玩", (dialog, which) -> {
                                dialog.dismiss();
                                ZennoRioEntry.enter(this, gameId,
                                                     gameRankBean.getIGameType(),
                                                     zennoRioModeBean1.getCloudType(),
                                                     0,
                                                     "21");
                            })
                            .build().show();
                }
            } else {
                //③cloudType不同，固定按 cloudType 3 启动
                ZennoRioEntry.enter(this, gameId,
                                     gameRankBean.getIGameType(),
                                     3,
                                     0,
                                     "21");
            }
        } else {
            //其他数量的玩法配置，非法数据，不处理
            GamerProvider.provideLib().showToastMessage("无效的玩法配置");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position outside the adapter's data yields null, and nothing happens.
        GameRankBean item = (GameRankBean) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Remembered before navigating so onActivityResult knows which row to update. A value of
        // -1 means no click is pending.
        mClickPos = position;
        String url = UfoHelper.route().urlOfGameDetailPage(item.getIGameID());
        // The request code comes from this URL, and onActivityResult acts only when the returned
        // code matches the detail-page route. Page source is "18".
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .pageSource("18")
                .go(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Uses this fragment's adapter for the item. Child clicks on views other than the play
        // button are ignored.
        GameRankBean item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        if (view.getId() == R.id.game_play) {
            launchZennoRio(item);
        }
    }

    @Override
    public void onRefreshFragment() {
        // The base refresh runs first, and then the data is reloaded.
        super.onRefreshFragment();
        loadPageData();
    }

    @Override
    public void showWeekHotList(List<GameRankBean> data, boolean refresh, boolean hasMore) {
        // The refresh and hasMore flags are dropped. showData always gets false and true.
        showData(data, false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns unless this is a detail-page result with RESULT_OK, a pending click and a
        // non-null Intent. On this early return mClickPos is left unchanged.
        if (!Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity")
                || resultCode != Activity.RESULT_OK
                || mClickPos == -1
                || data == null) {
            return;
        }

        // A missing extra reads as 0, which the score step treats like any value other than 1.
        int subscribed = data.getIntExtra("EXTRA_SUBSCRIBED", 0);

        // Null when the stored position lies outside the adapter's current data.
        GameRankBean bean = getAdapter().getItem(mClickPos);
        if (bean == null) {
            return;
        }

        // The flag is kept as the row's subscribed state; the hot score keeps its value and moves
        // by one only when that state changed.
        if (bean.iSubscribed != subscribed) {
            // Example: iSubscribed 0 and iHotScore 120 with a result of 1 give 121 and iSubscribed
            // 1. iSubscribed 1 with a result of 0 gives 119. Equal values leave the score at 120.
            // A differing value such as 2 also subtracts one.
            bean.iHotScore += subscribed == 1 ? 1 : -1;
        }
        bean.iSubscribed = subscribed;

        // Writes the updated bean back at the same position so that row is redrawn.
        getAdapter().setData(mClickPos, bean);

        // Cleared so a later result that comes without a new row tap cannot update this row again.
        mClickPos = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void track(String pageSource, String gameId, String gmGameId, String extra1, String extra2) {
        // Builds one game_play event, stores each argument under its own key and sends it.
        new TrackBuilder("game_play", "4")
                .eventArg("page_source", pageSource)
                .eventArg("game_id", gameId)
                .eventArg("gm_game_id", gmGameId)
                .eventArg("extra_info", extra1)
                .eventArg("extra2_info", extra2)
                .track();
    }

}
