/*
 * Hosts the game library list. It wires an MVP delegate with the shared UfoModel and a new
 * GameLibraryPresenter, asks the presenter for the list on resume and on pull-to-refresh, and
 * passes each result to the base list's showData. Tapping a row opens the game's detail page;
 * tapping the row's button either launches the installed app or enters play through ZennoRioEntry.
 * Both tap handlers record the position in mClickPosition, which the EnableStateLiveData observer
 * later uses to update that row's enable status and redraw it.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.PackageManagerHelper;
import com.tencent.gamematrix.gubase.util.util.AppUtil;
import com.tencent.gamereva.AppRouteDefine;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.gamereva.livedata.EnableStateLiveData;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.util.List;

public class GameLibraryFragment extends GamerListFragment<GameLibraryMultiItem, GamerViewHolder>
        implements GameLibraryContract.View {

    private static final String TAG = "GameLibraryFragment";
    GamerMvpDelegate<UfoModel, GameLibraryContract.View, GameLibraryContract.Presenter> mMvpDelegate;
    /**
     * Lets onResume skip loading on the first resume after initParam; every later resume reloads.
     */
    private boolean isFirstInit = false;

    public static GameLibraryFragment newInstance() {
        Bundle args = new Bundle();
        GameLibraryFragment fragment = new GameLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParam() {
        isFirstInit = true;
    }

    /**
     * Holds the row last tapped by either click handler; the live-data observer treats it as the
     * row whose enable status changed.
     */
    int mClickPosition;

    @Override
    protected void setupContentView() {
        super.setupContentView();
        // Uses the fragment as the lifecycle owner, so updates arrive only while the fragment is
        // active and the observer is removed when the fragment is destroyed.
        EnableStateLiveData.get().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                GULog.d(TAG, "isEnableState=====" + state);
                //根据list position，拿得到item后，根据model class status拿得到对象，刷新对象状态后，刷新specific holder即可
                GameLibraryMultiItem item = getAdapter().getItem(mClickPosition);
                // Skips a position with no item, or a row without a favorite, so no status is
                // written for it.
                if (item != null && item.mFavorite != null) {
                    // Picks which cloud config to update: 2 when zennoRioInfo exists, else 3 when
                    // leaseZennoRioInfo exists, else 0.
                    int zennoRioTypeFromZennoRioInfo = item.mFavorite.zennoRioInfo != null ? 2
                            : item.mFavorite.leaseZennoRioInfo != null ? 3 : 0;
                    item.mFavorite.getCorrespondingZennoRioConfig(zennoRioTypeFromZennoRioInfo).iEnableStatus = state;//刷新状态
                    getAdapter().setData(mClickPosition, item);
                    // Passing state as the payload asks for a partial rebind of only this row
                    // instead of a full one.
                    getAdapter().notifyItemChanged(mClickPosition, state);
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter createListAdapter() {
        return new GameLibraryMultiItemAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // No decoration is drawn between rows.
        return null;
    }

    @Override
    public boolean enableListLoadMore() {
        // Paging is off, so onListLoadMore stays empty and data arrives only through loadPageData.
        return false;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void onManualListRefresh() {
        loadPageData();
        // Closes the refresh indicator after a 100 ms delay, without waiting for the presenter's
        // result.
        mSmartRefreshLayout.finishRefresh(100);
    }

    @Override
    public void onListLoadMore() {

    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_mygame_notice_list;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.list_mygame_notice;
    }

    @Override
    protected int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public void showGameLibraryList(List<GameLibraryMultiItem> data, boolean nextPage, boolean isFirstPage, int totalNum) {
        showData(data, nextPage, isFirstPage);
    }

    @Override
    public void setButtonStatus(boolean notice) {

    }

    @Override
    public void loadMoreFail() {
        getAdapter().loadMoreFail();
    }

    @Override
    public void connectMVP() {
        // loadPageData reaches the presenter through this delegate, so connectMVP must run before
        // any load.
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameLibraryPresenter())
                .connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after initParam loads nothing here; onFragmentResume loads every time
        // it runs.
        if (isFirstInit) {
            isFirstInit = false;
        } else {
            loadPageData();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        loadPageData();
    }

    @Override
    public void loadPageData() {
        // In the contract's order, the arguments are: empty scene, no history, not the first page,
        // and load give-time data.
        mMvpDelegate.queryPresenter().getMyGameLibraryList("", false, false, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before the null check so the observer targets the row that was tapped.
        mClickPosition = position;
        GameLibraryMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        GameFavoriteBean gameInfo = item.mFavorite;
        if (gameInfo != null) {
            Router.build(GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class).urlOfGameDetailPage(gameInfo.iGameID))
                    .go(this);
            new TrackBuilder()
                    .eventName("GameLibraryFragment_FocusGame_Card")
                    .eventType("1")
                    .eventArg("game_id", String.valueOf(gameInfo.iGameID))
                    .track();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        mClickPosition = position;
        GameLibraryMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        GameFavoriteBean gameInfo = item.mFavorite;
        if (gameInfo != null) {
            // Handles only the start button, which GameLibraryFocusProvider registers through
            // addOnClickListener.
            if (view.getId() == R.id.game_library_start) {
                // An installed package is launched directly; otherwise goTryPlayPage runs. Each
                // path sends its own track event with the game id.
                if (AppUtil.checkAPKInstalled(gameInfo.getPackageName())) {
                    new TrackBuilder()
                            .eventName("GameLibraryFragment_FocusGame_open")
                            .eventType("1")
                            .eventArg("game_id", String.valueOf(gameInfo.iGameID))
                            .track();
                    launchApp(gameInfo.getPackageName());
                } else {
                    goTryPlayPage(gameInfo.iGameID, gameInfo.szGameName, gameInfo.szGameIcon);
                    new TrackBuilder()
                            .eventName("GameLibraryFragment_FocusGame_TryPlay")
                            .eventType("1")
                            .eventArg("game_id", String.valueOf(gameInfo.iGameID))
                            .track();
                }
            }
        }
    }

    private void goToPlayHistory() {
        Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfPlayhistoryPage(), "玩过历史"))
                .go(getContext());
        new TrackBuilder()
                .eventName("GameLibraryFragment_PlayedGame_Button")
                .eventType("1")
                .track();
    }

    private void launchApp(String pkg) {
        PackageManagerHelper.launch(pkg, 0);
    }

    //试玩游戏
    private void goTryPlayPage(long iGameId, String szGameName, String szIconUrl) {
        ZennoRioEntry.enterNormal(this, iGameId, 0, "14");

    }
}
