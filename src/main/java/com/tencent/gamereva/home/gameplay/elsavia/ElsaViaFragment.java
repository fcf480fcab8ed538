/*
 * Shows the ElsaVia list as a paged RecyclerView of multi-type rows, and turns taps on those rows
 * into routes, play-session entries, appointment toggles and tracking events. The presenter is
 * reached through mMvpDelegate and answers through the view callbacks showElsaViaList,
 * showElsaviaOnlineDevice and showAppointGameList. Those callbacks write into the beans that the
 * row providers bind from. mClickPosition is shared between onItemChildClick, which sets it on a
 * play tap, and the EnableStateLiveData observer, which applies the next enable status to that row
 * and clears it. Pages opened with a request code come back through onActivityResult, which
 * reloads the online device count or the appointment list.
 */
package com.tencent.gamereva.home.gameplay.elsavia;


import com.tencent.mirora.home.gameplay.elsavia.ElsaViaMultiItem;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.WebPageRouteCallback;
import com.tencent.gamereva.elsavia.ElsaViaLiveData;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.gamereva.livedata.EnableStateLiveData;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AppointmentBean;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

/**
 * 常玩界面
 */
public class ElsaViaFragment extends GamerListFragment<ElsaViaMultiItem, GamerViewHolder> implements ElsaViaContract.View {

    private static final String TAG = "ElsaViaFragment";
    /**
     * Adapter position of the last play-button tap, or -1 when none is pending; at -1 getItem
     * returns null, so the enable-state observer does nothing.
     */
    private int mClickPosition = -1;

    /**
     * Fixed adapter position of the appointment card; showAppointGame and showAppointGameList both
     * assume that row sits at index 4 rather than searching for it.
     */
    private static final int POS_APPOINTMENT = 4;
    /**
     * Where goCGElsaViaPlayPage was entered from: 1 maps to page source "13" and 2 maps to "11"
     * in the play-page entry.
     */
    private static final int PAGE_SOURCE_TYPE_ITEM = 1;
    private static final int PAGE_SOURCE_TYPE_BANNER = 2;
    /**
     * Assigned in connectMVP; every presenter call and the banner play path go through it, so all
     * of them rely on connectMVP having run first.
     */
    GamerMvpDelegate<IGamerMvpModel, ElsaViaContract.View, ElsaViaContract.Presenter> mMvpDelegate;

    /**
     * 获取常玩fragment实例
     */
    public static ElsaViaFragment newInstance() {
        // The arguments bundle is empty; the fragment reads no parameters from it.
        Bundle args = new Bundle();

        ElsaViaFragment fragment = new ElsaViaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected void setupContentView() {
        // The cast below relies on createListAdapter having built an ElsaViaAdapter; the listener
        // registered on it receives the banner and appointment taps.
        super.setupContentView();

        ((ElsaViaAdapter) getAdapter()).setOnProviderClickListener(new ElsaViaAdapter.OnItemClickListener() {
            // A banner tap opens the game detail page with the fixed 3 and 1, which sit in the
            // slots that onItemClick fills with the bean's play type and auto-login flag, and then
            // records a card click event.
            @Override
            public void onBannerClick(BannerBean.BannerSingleItem item) {
                // 点击云游游戏
                Router.build(UfoHelper.route().urlOfGameDetailPage(item.iGameID, 3, 1)).go(ElsaViaFragment.this);
                new TrackBuilder()
                        .eventName("ElsaViaFragment_YongDao_Card")
                        .eventType("1")
                        .eventArg("game_id", String.valueOf(item.iGameID))
                        .track();
            }

            @Override
            public void onBannerElsaVia(BannerBean.BannerSingleItem item) {
                // A banner play tap always passes play type 3 and PAGE_SOURCE_TYPE_BANNER, so
                // goCGElsaViaPlayPage takes the hang branch with page source "11"; the empty
                // string fills the msg slot.
                mMvpDelegate.queryView().goCGElsaViaPlayPage(item.iGameID, item.szGameName, item.szGameIcon, "",
                        item.szGameMatrixID, 3, 1, PAGE_SOURCE_TYPE_BANNER);
                new TrackBuilder()
                        .eventName("ElsaViaFragment_YongDao_Elsavia")
                        .eventType("1")
                        .eventArg("game_id", String.valueOf(item.iGameID))
                        .track();
            }

            @Override
            public void onAppointGameButtonClick(AppointmentBean bean) {
                //点预约/取消按钮
                mMvpDelegate.queryPresenter().appointGame(bean, !bean.isAppointed());
            }

            @Override
            public void onAppointGameCardClick(AppointmentBean bean) {
                //点卡片进查看游戏详情页
                final String route = UfoHelper.route().urlOfGameDetailPage(bean.iGameID);
                // Opened with a request code so that onActivityResult can match the return and
                // reload the appointment list.
                Router.build(route)
                        .requestCode(Router.getRequestCode(route))
                        .go(ElsaViaFragment.this);
                new TrackBuilder("gamelibrary_reservation_gameinformation", "1")
                        .eventArg("game_id", String.valueOf(bean.iGameID))
                        .track();
            }
        });

        // Each time ElsaViaLiveData emits 0, the online device count is requested again; null and
        // other values are ignored.
        ElsaViaLiveData.get().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null && integer == 0) {
                    mMvpDelegate.queryPresenter().getElsaViaOnlineDevice();
                }
            }
        });

        // 监听启用状态变化
        EnableStateLiveData.get().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer isEnableState) {
                GULog.d(TAG, "isEnableState=====" + isEnableState + " -> mClickPosition:" + mClickPosition);
                // Example: a play tap on row 3 sets mClickPosition to 3. An emission of 2 then
                // writes iEnableStatus 2 into that row's bean, rebinds row 3 and resets the
                // position. A further emission finds no item at -1 and is dropped.
                ElsaViaMultiItem item = getAdapter().getItem(mClickPosition);
                if (item != null && item.getData() != null) {
                    // The new status is written into the bean shared with the adapter.
                    // ElsaViaItemProvider reads it, with 2 meaning updating and any value other
                    // than 0 hiding the play button.
                    item.getData().iEnableStatus = isEnableState;
                    // 刷新单个 item
                    getAdapter().setData(mClickPosition, item);
                    getAdapter().notifyItemChanged(mClickPosition);
                    mClickPosition = -1;
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter<ElsaViaMultiItem, GamerViewHolder> createListAdapter() {
        ElsaViaAdapter adapter = new ElsaViaAdapter();
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // No spacing between rows.
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(0.0F));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        ElsaViaMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        int itemViewType = item.getItemType();
        // Only view type 1 (ElsaViaItemProvider game rows) opens the detail page. Header, guide
        // and manager rows ignore whole-row clicks.
        if (itemViewType == 1) {
            ElsaViaGameBean bean = item.getData();
            // The detail page receives the bean's own play type and auto-login flag.
            Router.build(UfoHelper.route().urlOfGameDetailPage(bean.iGameID, bean.getUfoZennoRioPlayType(), bean.getEnableAutoLogin()))
                    .go(this);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is recorded only for play-button taps, for the enable-state observer.
        ElsaViaMultiItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        // 开始畅玩
        if (view.getId() == R.id.ordinary_game_play) {
            // Set before the bean check. A row with a null bean still leaves its position pending,
            // and the enable-state observer then skips it because its data is null.
            mClickPosition = position;
            ElsaViaGameBean bean = item.getData();
            if (bean != null) {
                GULog.i("ufo", "新开畅玩：" + bean.szGameMatrixID);
                // Game rows use PAGE_SOURCE_TYPE_ITEM, so the entry gets page source "13", and the
                // bean's play type picks normal or hang mode.
                mMvpDelegate.queryView().goCGElsaViaPlayPage(bean.iGameID, bean.szGameName, bean.szGameIcon, bean
                        .szDownloadUrl, bean.szGameMatrixID, bean.getUfoZennoRioPlayType(), bean.getEnableAutoLogin(), PAGE_SOURCE_TYPE_ITEM);
            }
        } else if (view.getId() == R.id.manager_text) {  // 指引文案
            // The guide page is wrapped in the app's web page route before it is opened.
            final String route = UfoHelper.route().urlOfElsaViaGuidePage();
            Router.build(UfoHelper.route().urlOfGamerWebPage(route, "", true))
                    .go(this);

        } else if (view.getId() == R.id.management_enter || view.getId() == R.id.game_manage) { // 管理游戏|x台设备正在放置中
            // Opened with a request code so the return is caught in onActivityResult, which
            // reloads the online device count.
            final String route = UfoHelper.route().urlOfUserElsaViaPage();
            Router.build(route)
                    .requestCode(Router.getRequestCode(route))
                    .go(this);

        } else if (view.getId() == R.id.section_sub_title) {
            ElsaViaGameBean bean = item.getData();
            // An empty or null subtitle URL makes the subtitle do nothing. The appointment-list
            // check compares the URL string exactly, so only that one target records the
            // check-more event.
            if (!TextUtils.isEmpty(bean.getSubtitleUrl())) {
                Router.build(bean.getSubtitleUrl())
                        .callback(new WebPageRouteCallback(this, "", true))
                        .go(this);
                if (bean.getSubtitleUrl().equals(UfoHelper.route().urlOfGameAppointmentListPage())) {
                    new TrackBuilder("gamelibrary_reservation_checkmore", "1").track();
                }
            }
        }
    }

    @Override
    public void onManualListRefresh() {
        // The three list loads differ only in their flags: pull-to-refresh passes (false, true),
        // the first page (false, false) and load-more (true, false).
        mMvpDelegate.queryPresenter().getElsaViaGameList(false, true);
    }

    @Override
    protected void loadPageData() {
        // 状态为 0 时查询在线设备
        ElsaViaLiveData.get().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null && integer == 0) {
                    mMvpDelegate.queryPresenter().getElsaViaOnlineDevice();
                }
            }
        });
        // The first page is requested with both flags false.
        mMvpDelegate.queryPresenter().getElsaViaGameList(false, false);
    }

    @Override
    public void onListLoadMore() {
        mMvpDelegate.queryPresenter().getElsaViaGameList(true, false);
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void connectMVP() {
        // Wires the shared UfoModel, this fragment as the view and a new ElsaViaPresenter;
        // queryPresenter and queryView work only after connect.
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new ElsaViaPresenter())
                .connect();
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_chang_wan;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.list_chang_wan;
    }

    @Override
    protected int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public void showElsaViaList(List<ElsaViaMultiItem> elsaViaGameBeans, boolean isRefresh, boolean
            hasLoadFinish) {
        // The second argument is true for a next page, which is appended; a new first page
        // replaces the rows, so a pending tap position no longer names its row.
        if (!isRefresh) {
            mClickPosition = -1;
        }
        showData(elsaViaGameBeans, isRefresh, hasLoadFinish, false);
    }

    @Override
    public void showElsaviaOnlineDevice(List<GmCgDeviceInfo> deviceInfos) {
        List<ElsaViaMultiItem> items = getAdapter().getData();

        // Scans for the first row whose cardType is 5 and writes the number of online devices into
        // its bean. The loop stops at that first match; if there is no match, or the match is at
        // index 0, no row changes. Example: three devices give a count of 3, which the manager
        // card shows.
        int pos = -1;
        ElsaViaMultiItem item = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).cardType == 5) {
                pos = i;
                item = items.get(i);
                break;
            }
        }
        if (item != null && pos > 0) {
            item.getData().setOnlineCount(deviceInfos.size());
            getAdapter().setData(pos, item);
        }
    }

    @Override
    public void goCGElsaViaPlayPage(long gameId, String title, String coverUrl, String msg, String matrixId, int
            playType, int indicatorAutoJump, int pageSourceFrom) {
        // Any pageSourceFrom other than the two constants leaves the page source empty.
        String pageSource = "";
        if (pageSourceFrom == PAGE_SOURCE_TYPE_ITEM) {
            pageSource = "13";
        } else if (pageSourceFrom == PAGE_SOURCE_TYPE_BANNER) {
            pageSource = "11";
        }
        // Only play types 2 and 3 open a session; any other value returns without navigating.
        if (playType == 2) { // 畅玩
            ZennoRioEntry.enterNormal(this, gameId, 0, pageSource);
        } else if (playType == 3) { // 挂机
            ZennoRioEntry.enterHang(this, gameId, pageSource);
        }
    }

    @Override
    public void finishRefresh(boolean success) {
        // Stops the pull-to-refresh animation on the refresh layout inherited from the base list
        // fragment.
        mSmartRefreshLayout.finishRefresh(success);
    }

    @Override
    public void showAppointGame(AppointmentBean bean) {
        // Rebinds the row at POS_APPOINTMENT from the state its bean already holds.
        getAdapter().notifyItemChanged(POS_APPOINTMENT);
    }

    @Override
    public void showAppointGameList(List<AppointmentBean> list) {
        // Returns quietly when the list has fewer than five rows; otherwise the new list replaces
        // the one in the bean at row 4.
        ElsaViaMultiItem item = getAdapter().getItem(POS_APPOINTMENT);
        if (item == null) {
            return;
        }
        item.getData().setAppointmentBeanList(list);
        getAdapter().setData(POS_APPOINTMENT, item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns are matched by route string and resultCode is not checked, so even a cancelled
        // return triggers the reload before the base handler runs.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.UserElsaVia")) {
            mMvpDelegate.queryPresenter().getElsaViaOnlineDevice();
        } else if (Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity")) {
            mMvpDelegate.queryPresenter().getGameAppointmentList();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void track(String pageSource, String gameId, String gmGameId, String extraInfo, String extra2Info, String
            extra3Info) {
        // Sends a game_play event of type 4, with the six values passed through as given under
        // fixed keys.
        new TrackBuilder(
                "game_play",
                "4")
                .eventArg("page_source", pageSource)
                .eventArg("game_id", gameId)
                .eventArg("gm_game_id", gmGameId)
                .eventArg("extra_info", extraInfo)
                .eventArg("extra2_info", extra2Info)
                .eventArg("extra3_info", extra3Info)
                .track();
    }
}
