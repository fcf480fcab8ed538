/*
 * Shows a paged list of games the user can book, driven by a presenter that connectMVP wires to
 * UfoModel through GamerMvpDelegate. Loading is lazy and starts with subscribe; onStop calls
 * unsubscribe, and later pages come through getGameAppointList into showGameAppointList. Tapping a
 * row opens the game detail page and records the row position, so the detail page's result can
 * later sync that row's booking flag and count. The booking button toggles a booking through the
 * presenter, and showAppointmentItem applies the outcome to the row, while a booked row with valid
 * play methods starts the cloud game instead.
 */
package com.tencent.gamereva.home.ufogame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.gamereva.home.ufogame.adapter.GameAppointmentAdapter;
import com.tencent.gamereva.home.ufogame.contract.GameAppointmentContract;
import com.tencent.gamereva.home.ufogame.presenter.GameAppointmentPresenter;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ZennoRioModeBean;
import com.tencent.mirora.model.bean.GameAppointmentBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

import java.util.List;

public class GameAppointmentFragment extends GamerListFragment<GameAppointmentBean, GamerViewHolder>
        implements GameAppointmentContract.View {
    private static final String TAG = "GameAppointmentFragment";
    /**
     * Row last opened into the detail page, or -1 for none; onActivityResult reads it and resets
     * it after updating that row.
     */
    private int mClickPos = -1;
    /**
     * Built in connectMVP, and every presenter call in this fragment goes through queryPresenter
     * on it.
     */
    GamerMvpDelegate<UfoModel, GameAppointmentContract.View, GameAppointmentContract.Presenter> mMvpDelegate;

    public static GameAppointmentFragment newInstance() {
        Bundle args = new Bundle();
        GameAppointmentFragment fragment = new GameAppointmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupContentView() {
        super.setupContentView();
        setupSecondView();
    }

    private void setupSecondView() {
        CommonLoadMoreView mLoadMoreView = new CommonLoadMoreView();
        mLoadMoreView.setLoadEndedText("没有更多内容了");
        getAdapter().setLoadMoreView(mLoadMoreView);
        //下拉时只收起刷新头，不重新加载数据
        getSwipeRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes after a 1000 ms delay and no request is made, which matches
                // enableManualListRefresh returning false.
                refreshLayout.finishRefresh(1000);
            }
        });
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
    protected boolean enableLazyLoad() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with subscribe in loadPageData, so the fragment stops its subscription whenever
        // it is not visible and subscribes again on the next page load or refresh.
        mMvpDelegate.queryPresenter().unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is destroyed, its root is emptied and the adapter is detached from the
        // RecyclerView.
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
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "GameAppointmentFragment onFragmentPause");
        super.onFragmentPause();
    }

    @Override
    public void onRefreshFragment() {
        // A refresh of the fragment resubscribes first, then runs the base refresh.
        loadPageData();
        super.onRefreshFragment();
    }

    @Override
    protected void loadPageData() {
        mMvpDelegate.queryPresenter().subscribe();
    }

    @Override
    protected BaseQuickAdapter<GameAppointmentBean, GamerViewHolder> createListAdapter() {
        return new GameAppointmentAdapter(R.layout.item_game_appointment_list);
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
    protected boolean showLoadingMoreIndicator() {
        return false;
    }


    @Override
    public void onManualListRefresh() {
        // Refresh and load-more make the same call: skip the cache and fetch from the network.
        mMvpDelegate.queryPresenter().getGameAppointList(false, true);
    }

    @Override
    public void onListLoadMore() {
        mMvpDelegate.queryPresenter().getGameAppointList(false, true);
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }


    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameAppointmentPresenter())
                .connect();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameAppointmentBean bean = getAdapter().getItem(position);
        if (bean == null) {
            return;
        }
        // Stored before navigating so onActivityResult knows which row the detail page result
        // belongs to.
        mClickPos = position;
        // The request code is derived from the route, which lets onActivityResult match the result
        // back to the detail page.
        String url = UfoHelper.route().urlOfGameDetailPage(bean.getIGameID());
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .pageSource("19")
                .go(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GameAppointmentBean bean = getAdapter().getItem(position);
        if (bean == null) {
            return;
        }

        //已预约且有可用玩法时，直接启动云游戏
        if (bean.isAppointed()
                && bean.getValidPlayMethods() != null &&  bean.getValidPlayMethods().size() > 0) {

            launchZennoRio(bean);
            return;
        }

        // Only the booking button toggles; for example, a booked row sends false, which asks to
        // cancel.
        if (view.getId() == R.id.game_appoint) {
            mMvpDelegate.queryPresenter()
                    .appointGame(position, bean.getIGameID(), !bean.isAppointed());
        }
    }

    @Override
    public void showGameAppointList(List<GameAppointmentBean> list, boolean isRefresh, boolean hasMore) {
        showData(list, isRefresh, hasMore, false);
    }

    @Override
    public void showAppointmentItem(int position, boolean isSubscribed) {
        GameAppointmentBean bean = getAdapter().getItem(position);
        if (bean == null) {
            return;
        }
        // The flag and count move together; for example, an unbooked row with count 10 becomes
        // booked with count 11, and cancelling returns it to 10.
        bean.iSubscribed = isSubscribed ? 1 : 0;
        bean.iSubscribeCnt += (isSubscribed ? 1 : -1);
        getAdapter().setData(position, bean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results coming back from the game detail page started in onItemClick are handled.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity")) {
            if (resultCode == Activity.RESULT_OK
                    && mClickPos != -1
                    && data != null) {
                // The detail page sends 1 for booked; any other value counts as not booked and
                // lowers the count if the row was booked.
                int isSubscribed = data.getIntExtra("EXTRA_SUBSCRIBED", 0);
                GameAppointmentBean bean = getAdapter().getItem(mClickPos);
                if (bean == null) {
                    return;
                }
                // The count changes only when the state flips; for example, a booked row with
                // count 5 that returns 0 drops to 4, and if it returns 1 it stays at 5.
                if (bean.isAppointed() != (isSubscribed == 1)) {
                    bean.iSubscribeCnt += (isSubscribed == 1 ? 1 : -1);
                }
                bean.iSubscribed = isSubscribed;
                getAdapter().setData(mClickPos, bean);
                // Reset so a later result that arrives without a new row click does not change
                // this row.
                mClickPos = -1;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void launchZennoRio(GameAppointmentBean appointmentBean) {
        if (appointmentBean == null) {
            return;
        }

        //2：游戏版本更新中
        if (appointmentBean.getEnableStatus() == 2) {
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }

        // Every launch below passes 0 and source "21" after the game id, type and cloud type.
        long gameId = appointmentBean.getIGameID();

        List<ZennoRioModeBean> validPlayMethods = appointmentBean.getValidPlayMethods();

        // With exactly one valid method, the game launches with that method's cloud type.
        if (validPlayMethods != null && validPlayMethods.size() == 1) {
            ZennoRioModeBean zennoRioModeBean = validPlayMethods.get(0);
            ZennoRioEntry.enter(this, gameId, appointmentBean.getIGameType(),
                    zennoRioModeBean.getCloudType(), 0, "21");
        } else if (validPlayMethods != null && validPlayMethods.size() == 2) {
            GULog.w(TAG, "异常情况：卡片启动云游戏，配置两种玩法");

            ZennoRioModeBean zennoRioModeBean = validPlayMethods.get(0);
            ZennoRioModeBean zennoRioModeBean2 = validPlayMethods.get(1);
            // With two methods that share a cloud type, the game launches at once if their
            // auto-login flags match; otherwise the user picks from a dialog, and each button
            // dismisses it and launches with the first method's cloud type.
            if (zennoRioModeBean.getCloudType() == zennoRioModeBean2.getCloudType()) {
                if (zennoRioModeBean.iEnableAutoLogin
                        == zennoRioModeBean2.iEnableAutoLogin) {
                    ZennoRioEntry.enter(this, gameId, appointmentBean.getIGameType(),
                            zennoRioModeBean.getCloudType(), 0, "21");
                } else {
                    new GamerCommonDialog.Builder(getContext())
                            .setLabel("请选择玩法")
                            .setMainButton("免号玩", (dialog, which) -> {
                                dialog.dismiss();
                                ZennoRioEntry.enter(GameAppointmentFragment.this, gameId,
                                        appointmentBean.getIGameType(),
                                        zennoRioModeBean.getCloudType(), 0, "21");
                            })
                            .setSubButton("登号玩", (dialog, which) -> {
                                dialog.dismiss();
                                ZennoRioEntry.enter(GameAppointmentFragment.this, gameId,
                                        appointmentBean.getIGameType(),
                                        zennoRioModeBean.getCloudType(), 0, "21");
                            })
                            .build()
                            .show();
                }
            } else {
                // When the two methods differ in cloud type, the fixed cloud type 3 is passed
                // instead of either method's own.
                ZennoRioEntry.enter(this, gameId, appointmentBean.getIGameType(), 3,
                        0, "21");
            }
        } else {
            // Reached for more than two methods, or for a null or empty list when the method is
            // called without the size check done in onItemChildClick.
            GamerProvider.provideLib().showToastMessage("无效的玩法配置");
        }
    }

}
