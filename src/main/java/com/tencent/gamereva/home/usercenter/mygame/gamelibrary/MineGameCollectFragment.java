/*
 * Shows the game-library list of one account and hands loading and follow changes to the presenter
 * built in connectMVP. It reports the follow count to an optional listener. The account id arrives
 * Base64-encoded through the constructor; initParam decodes it and decides whether the list is the
 * signed-in user's own. loadPageData and onListLoadMore ask for the first or next page. The
 * presenter then calls back showGameLibraryList, setButtonStatus and loadMoreFail. mClickPosition,
 * set by both click handlers, is the row that later follow results and enable-state updates act
 * on.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.PackageManagerHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.AppRouteDefine;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.mirora.livedata.EnableStateLiveData;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import ui.page.base.BaseListFragment2;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import app.text.span.GamerViewHolder;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.NoBottomDividerItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

import java.util.List;
import java.util.Locale;

public class MineGameCollectFragment extends BaseListFragment2<GameLibraryMultiItem, GamerViewHolder> implements GameLibraryContract.View {
    private static final String TAG = "MineGameCollectFragment";
    String mUserAccount;
    /**
     * mFocusCnt starts from the server total on each fresh load and is then changed by one on each
     * follow click; mClickPosition is the last clicked row.
     */
    int mFocusCnt, mClickPosition;
    private boolean mSelf;
    /**
     * Set in setupContentView so the first onResume after it skips loadPageData; every later
     * resume reloads the first page.
     */
    private boolean isFirstInit = false;
    private FocusClickListener mListener;

    /**
     * Leaves the account and listener null.
     */
    public MineGameCollectFragment() {
    }

    GamerMvpDelegate<UfoModel, GameLibraryContract.View, GameLibraryContract.Presenter> mMvpDelegate;

    public MineGameCollectFragment(String userAccount, FocusClickListener listener) {
        mUserAccount = userAccount;
        mListener = listener;
    }

    @Override
    public void initParam() {
        super.initParam();
        // The constructor's value is Base64-encoded; every request below uses this decoded id.
        mUserAccount = StringUtil.decodeFromBase64(mUserAccount);
        // True only when someone is signed in and the decoded id equals the signed-in account id.
        mSelf = GamerProvider.provideAuth().isAlreadyLogin()
                && GamerProvider.provideAuth().getAccountId().equals(mUserAccount);

    }

    @Override
    public void onLoginRefresh() {
        // Only a list that belonged to the signed-in user follows a login change, switching to the
        // new account id.
        if (mSelf) {
            GULog.w("ufo", String.format(Locale.getDefault(), "我的收藏页刷新 %s -> %s", mUserAccount, GamerProvider.provideAuth().getAccountId()));
            mUserAccount = GamerProvider.provideAuth().getAccountId();
        }
    }

    @Override
    public void loadPageData() {
        // When no one is signed in, isMyAccount is always false; otherwise it is true only if the
        // list's id matches the signed-in account.
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            mMvpDelegate.queryPresenter().getMyGameLibraryList(mUserAccount,  false,
                    false,
                    false);
        } else {
            mMvpDelegate.queryPresenter().getMyGameLibraryList(mUserAccount,  false,
                    false,
                    GamerProvider.provideAuth().getAccountId().equals( mUserAccount));
        }
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        isFirstInit = true;
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndedText("没有更多内容了");
        getAdapter().setLoadMoreView(loadMoreView);//添加加载更多
        // Enable-state changes are applied to the row at mClickPosition, the last row the user
        // tapped.
        EnableStateLiveData.get().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer isEnableState) {
                GULog.d(TAG, "isEnableState=====" + isEnableState);
                GameLibraryMultiItem item = getAdapter().getItem(mClickPosition);
                if (item != null && item.mFavorite != null) {
                    int type;
                    // The config type follows which info the favourite carries: zennoRioInfo gives
                    // 2, otherwise leaseZennoRioInfo gives 3, otherwise 0; a game with only lease
                    // info therefore updates the type 3 config.
                    if (item.mFavorite.zennoRioInfo != null) {
                        type = 2;
                    } else if (item.mFavorite.leaseZennoRioInfo != null) {
                        type = 3;
                    } else {
                        type = 0;
                    }
                    item.mFavorite.getCorrespondingZennoRioConfig(type).iEnableStatus = isEnableState;
                    getAdapter().setData(mClickPosition, item);
                    // Passing the new state as payload lets the adapter rebind that row partially
                    // instead of fully.
                    getAdapter().notifyItemChanged(mClickPosition, isEnableState);
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new GameLibraryMultiItemAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new NoBottomDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, DisplayUtil.DP2PX(15));
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }


    @Override
    public int provideRecyclerViewId() {
        return R.id.list_mygame_notice;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_mygame_notice_list;
    }


    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public void onManualListRefresh() {
        loadPageData();
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void onListLoadMore() {
        // Same account check as loadPageData, but requests the next page.
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            mMvpDelegate.queryPresenter().getMyGameLibraryList(mUserAccount,  true,
                    false, false);
        } else {
            mMvpDelegate.queryPresenter().getMyGameLibraryList(mUserAccount,  true,
                    false, GamerProvider.provideAuth().getAccountId().equals( mUserAccount));
        }
    }

    @Override
    public void showGameLibraryList(List<GameLibraryMultiItem> gameFavoriteBeanList, boolean isLoadMore, boolean isLoadEnd, int total) {
        // A one-item list whose item has cardType 3 goes through the four-argument showData with
        // true; any other list uses the three-argument form.
        if (gameFavoriteBeanList.size() == 1) {
            if (gameFavoriteBeanList.get(0).cardType == 3) {
                showData(gameFavoriteBeanList, isLoadMore, isLoadEnd, true);
            }else{
                showData(gameFavoriteBeanList, isLoadMore, isLoadEnd);
            }
        } else {
            showData(gameFavoriteBeanList, isLoadMore, isLoadEnd);
        }
        // Only fresh loads reset the count and notify the listener; load-more pages keep the
        // locally adjusted count.
        if (!isLoadMore) {
            mFocusCnt = total;
            if (mListener != null) {
                mListener.onChanged(total);
            }
        }
    }

    @Override
    public void setButtonStatus(boolean status) {
        // Finds the follow button of the clicked row; it returns early when that row's view cannot
        // be found.
        GamerThemeButton btn = (GamerThemeButton) getAdapter().getViewByPosition(mClickPosition, R.id.game_library_start);
        if (btn == null) {
            return;
        }
        // Followed and not followed use different labels and button styles.
        btn.setText(status ? "已关注" : "求关注");
        btn.setButtonStyle(status ? 16 : 11);
    }

    @Override
    public void loadMoreFail() {
        getAdapter().loadMoreFail();
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameLibraryPresenter())
                .connect();

    }

    @Override
    public void onResume() {
        // See isFirstInit: the first resume returns early, later ones reload.
        super.onResume();
        if (isFirstInit) {
            isFirstInit = false;
            return;
        }
        loadPageData();
    }


    /**
     * Receives the current follow count after fresh loads and after each follow click.
     */
    public interface FocusClickListener {
        void onChanged(int cnt);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Recorded before anything else so later callbacks target this row.
        mClickPosition = position;
        GameLibraryMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        GameFavoriteBean dataBean = item.mFavorite;
        if (dataBean != null) {
            // Opens the game's detail page and records a tracking event for the tapped card.
            Router.build(GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class).urlOfGameDetailPage(dataBean.iGameID)).pageSource("9").go(this);
            new TrackBuilder().eventName("GameLibraryFragment_FocusGame_Card")
                    .eventType("1")
                    .eventArg("game_id", String.valueOf(dataBean.iGameID))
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
        GameFavoriteBean dataBean = item.mFavorite;
        if (dataBean != null) {
            if (view.getId() == R.id.game_library_start) {
                // Sends the opposite of the current state; the count changes at click time, not
                // when the server replies, using the value before onNext flips it, so clicking a
                // followed game turns a count of 5 into 4.
                mMvpDelegate.queryPresenter().focusOrUnFocusGame(dataBean, !dataBean.focused);
                if (dataBean.focused) {
                    --mFocusCnt;
                } else {
                    ++mFocusCnt;
                }
                if (mListener != null) {
                    mListener.onChanged(mFocusCnt);
                }
            }
        }
    }

    /**
     * Opens the play-history web page and records a tracking event.
     */
    private void goToPlayHistory() {
        Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfPlayhistoryPage(), "玩过历史")).go(getContext());
        new TrackBuilder().eventName("GameLibraryFragment_PlayedGame_Button")
                .eventType("1")
                .track();
    }

    private void launchApp(String pkgName){
        PackageManagerHelper.launch(pkgName, 0);
    }

    private void goTryPlayPage(long gameId, String cardId, String gclouadId, int type) {
        ZennoRioEntry.enter(this, gameId, type, 2, 0, "15");
    }
}
