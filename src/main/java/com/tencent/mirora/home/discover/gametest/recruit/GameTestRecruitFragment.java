/*
 * Shows the recruitment list in a two-column grid, though every item spans both columns, so it
 * lays out as one column. connectMVP builds the presenter delegate and a ViewModel for the
 * unread-message red dot. First load, pull-to-refresh and load-more all call loadRecruitData with
 * different flags. Clicks open login, version detail or game detail through Router. A type-3 item
 * click records the row and item, so the later CLOSE_BETA_REMIND_SWITCH event can update that
 * row's reservation state. On resume the fragment shows queued dialogs, caches red-dot version ids
 * and sends an exposure event.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.mirora.model.bean.TestRedDotBaseBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.recyclerview.layoutmanager.WrapContentGridLayoutManager;

import gamer.common.util.EventTracker;
import app.dialog.queue.steps.DialogQueueManager;
import ui.page.base.BaseListFragment2;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.core.AppUrls;
import app.api.GamerApi;
import app.feed.model.GameInfo;
import app.game.model.ActivityResponse;
import app.game.model.GameVersionBean;
import app.game.model.HomeMultiItem;
import app.constants.ApiConstants;
import app.base.mvvm.HomeTabs;
import app.home.card.CardRefreshLiveData;
import app.home.listener.RefreshListener;

import java.util.List;

@Route("mirora://native.fragment.UfoGamePlay")
public class GameTestRecruitFragment extends BaseListFragment2 implements GameTestRecruitContract.View, RefreshListener {
    private static final String TAG = GameTestRecruitFragment.class.getSimpleName();
    /**
     * Created in connectMVP; every presenter call goes through obtainPresenter on it.
     */
    public PageDelegate<GamerApi, GameTestRecruitContract.View, GameTestRecruitContract.Presenter> mMvpDelegate;
    private GameTestRecruitViewModel viewModel;

    /**
     * Created in setupContentView. showExitPop and onFragmentResume use it without a null check,
     * so they rely on setupContentView having run first.
     */
    private DialogQueueManager mRecruitSpreadListHelper;
    /**
     * Set only by a type-3 item click. The reminder-switch observer reads it, so that event
     * expects such a click to have happened first.
     */
    private HomeMultiItem appointmentBean;

    /**
     * Stays -1 until a type-3 item is clicked; the reminder-switch observer rebinds the row at
     * this position.
     */
    private int mClickPosition = -1;

    /**
     * A true "from" argument makes setupContentView hide the header and disable pull-to-refresh.
     */
    public static GameTestRecruitFragment newInstance(boolean from) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from", from);
        GameTestRecruitFragment fragment = new GameTestRecruitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 缓存红点数据中的内测招募版本 id
     */
    private void cacheNeicePoint() {
        // Nothing is cached when no red-dot bean is pending.
        if (null == HomeTabs.redDotBean) {
            return;
        }
        ViewPager viewPager = (ViewPager) VH().getView(R.id.discover_game_test_pager);
        TestRedDotBaseBean redDotBaseBean = HomeTabs.redDotBean;
        // The value is written only for a non-empty list. Entries missing object or nc_version are
        // skipped, and every id gets a trailing comma: ids 12 and 34 give "12,34,".
        if (redDotBaseBean.nc_appyly_list != null && redDotBaseBean.nc_appyly_list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (TestRedDotBaseBean.NcApplyItem ncApplyItem : redDotBaseBean.nc_appyly_list) {
                if (null != ncApplyItem
                        && null != ncApplyItem.object
                        && null != ncApplyItem.object.nc_version) {
                    stringBuffer.append(ncApplyItem.object.nc_version.iVerId);
                    stringBuffer.append(",");
                }
            }

            GamerProvider.provideStorage().putStorage(null, ApiConstants.keyShowNeiceApply
                    , stringBuffer.toString());
        }

        // Clears the shared bean even when its list was empty, so later resumes return at the
        // first check until a new bean is set.
        HomeTabs.redDotBean = null;
    }

    private void goToMoreEndVersion() {
        Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openRecruitEndList(0))
                .go(this);
    }


    private void initEventObserver() {
        // A non-Integer value is ignored. An Integer 0 marks the item as not reserved and lowers
        // iReserveCnt by one, e.g. 5 becomes 4. Any other Integer sets it as reserved and adds
        // one.
        GamerProvider.provideLib().observeEvent("CLOSE_BETA_REMIND_SWITCH",
                this, new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object openPush) {
                        if (openPush instanceof Integer) {
                            GULog.w(TAG, "qqqCLOSE_BETA_REMIND_SWITCH value：" + openPush);
                            if (appointmentBean.pAppointmentBean != null){
                                appointmentBean.pAppointmentBean.setReserved((Integer) openPush);
                                appointmentBean.pAppointmentBean.iReserveCnt += ((Integer) openPush) == 0 ? -1 : 1;
                            }
                            // The model is changed before the row is rebound, so the refreshed row
                            // shows the new state. Both branches only refresh the item at
                            // mClickPosition.
                            if (((Integer) openPush) == 0) {
                                updateUnAppointmentSuccess(mClickPosition);
                            } else {
                                updateAppointmentSuccess(mClickPosition);
                            }
                        }
                    }
                });
    }

    @LayoutRes
    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_gametest_recruit;
    }

    @IdRes
    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.id_swipe;
    }

    @IdRes
    @Override
    public int provideRecyclerViewId() {
        return R.id.id_rv_list_gametest;
    }

    @Override
    public void connectMVP() {
        (mMvpDelegate = new PageDelegate<GamerApi, GameTestRecruitContract.View, GameTestRecruitContract.Presenter>(getContext()))
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new GameTestRecruitPresenter())
                .attachPresenter();
        // The ViewModel's unread count drives the red-dot view in the header.
        viewModel = createViewModel(GameTestRecruitViewModel.class);
        viewModel.getUnreadMessageLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                VH().setGone(R.id.img_red_round, integer > 0);
            }
        });
        CardRefreshLiveData.getInstance().observe(this, integer -> {
            // Only an emission of 11 refetches the unread count; any other value is ignored.
            if (11 == integer) {
                viewModel.getMyUnreadMessageCount();
            }
        });
    }

    @Override
    public void loadPageData() {
        // Requests a refreshed list with the loading state and fetches the unread count;
        // doRefrensh reuses this path.
        mMvpDelegate.obtainPresenter().loadRecruitData(true, true);
        viewModel.getMyUnreadMessageCount();
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecruitItemDecoration(0);
    }

    @Nullable
    @Override
    public BaseQuickAdapter createListAdapter() {
        return new RecruitMultiItemAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        // The grid has two columns, but both getSpanSize and the adapter's span lookup return 2,
        // so each item fills a whole row.
        WrapContentGridLayoutManager layoutManager =
                new WrapContentGridLayoutManager(getActivity(), 2);
        return layoutManager;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code first against version detail, then against game detail, the two
        // routes this fragment opens with a request code.
        if (!Router.matchRequestCode(requestCode, "mirora://native.page.VersionDetail")) {
            Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity");
        }
    }

    @Override
    public void doRefrensh() {
        loadPageData();
    }

    @Override
    public boolean needSetSpanSize() {
        return true;
    }

    @Override
    public int getSpanSize(int position) {
        return 2;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void onListLoadMore() {
        // Appends the next page: no refresh and no loading page.
        mMvpDelegate.obtainPresenter().loadRecruitData(false, false);
    }

    @Override
    public void onManualListRefresh() {
        // Reloads without switching to the loading page.
        mMvpDelegate.obtainPresenter().loadRecruitData(true, false);
        // Called right after the request starts, so the refresh header closes after 100 ms,
        // however long the data takes to arrive.
        mSmartRefreshLayout.finishRefresh(100);
    }

    @Override
    public boolean enableLazyLoad() {
        return false;
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        HomeCommonHeaderLayout view = (HomeCommonHeaderLayout) VH().getView(R.id.common_header);
        // In embedded mode the header keeps its space but is invisible, and pull-to-refresh is
        // off. Otherwise the header shows a title and a message icon.
        if (getArguments() != null && getArguments().getBoolean("from")) {
            view.setVisibility(View.INVISIBLE);
            mSmartRefreshLayout.setEnableRefresh(false);
        } else {
            view.hideHeaderIcons();
            view.setMsgResource(R.drawable.app_home_icon_notify_selected);
            view.setTitle("招募");
        }
        // The event observer registers here, so switch events arrive only after the content view
        // is set up.
        initEventObserver();
        mRecruitSpreadListHelper = new DialogQueueManager();
        // Every position takes both grid columns.
        getAdapter().setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 2;
            }
        });
        ((RecruitMultiItemAdapter) getAdapter())
                .setOnProviderClickListener(new RecruitMultiItemAdapter.OnItemClickListener() {
                    @Override
                    public void onRecruitCardClick(ActivityResponse.VersionInfo versionInfo, boolean fromRecruit) {
                        // The ids are turned into strings here and parsed back to long in
                        // onRecruitVersionItemClick.
                        onRecruitVersionItemClick(versionInfo.iProductID + "", versionInfo.iVerId + "", fromRecruit);
                    }

                    @Override
                    public void onRecruitCardApplyClick(ActivityResponse.VersionInfo versionInfo, boolean fromRecruit) {
                        // The apply button opens the same detail page as a card click, then also
                        // sends the apply-click event.
                        onRecruitVersionItemClick(versionInfo.iProductID + "", versionInfo.iVerId + "", fromRecruit);
                        trackApplyButtonClick(fromRecruit, versionInfo);
                    }

                    @Override
                    public void onRemindCardSwitchClick(GameInfo gameInfo, int position, boolean isChecked) {
                        // A checked switch reserves and an unchecked one cancels; the position
                        // lets the view rebind that row afterwards.
                        if (isChecked) {
                            mMvpDelegate.obtainPresenter().appointmentGame(position, gameInfo);
                        } else {
                            mMvpDelegate.obtainPresenter().unAppointmentGame(position, gameInfo);
                        }
                    }
                });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 2 opens version detail with fromRecruitCard false, type 3 opens game detail, and
        // other types do nothing.
        HomeMultiItem item = (HomeMultiItem) getAdapter().getItem(position);
        if (item == null) return;
        switch (item.getItemType()) {
            case 2:
                GameVersionBean pApplyBeanSub = item.pApplyBeanSub;
                onRecruitVersionItemClick(pApplyBeanSub.iProductID
                        , pApplyBeanSub.iVerID, false);
                break;
            case 3:
                // Recorded before leaving the page because the reminder-switch event that uses
                // them arrives later.
                mClickPosition = position;
                appointmentBean = item;
                onAppointmentItemClick(item.pAppointmentBean.iGameID);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HomeMultiItem item = (HomeMultiItem) getAdapter().getItem(position);
        if (item == null) return;

        int vId = view.getId();
        // The apply button acts like a type-2 item click; button_layout opens the ended-versions
        // list.
        if (vId == R.id.button_apply) {
            GameVersionBean pApplyBeanSub = item.pApplyBeanSub;
            onRecruitVersionItemClick(pApplyBeanSub.iProductID
                    , pApplyBeanSub.iVerID, false);
        } else if (vId == R.id.button_layout) {
            goToMoreEndVersion();
        }
    }

    /**
     * 预约游戏卡片点击
     */
    private void onAppointmentItemClick(long gameID) {
        // The request code is derived from the URL so onActivityResult can match it against the
        // route.
        String url = AppNavigation.getUrlApi().getGameDetailUrl(gameID);
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .go(this);
    }

    /**
     * 内测版本列表点击
     */
    private void onRecruitVersionItemClick(String productId, String verId, boolean fromRecruitCard) {
        // Without login only the login page opens and detail is skipped.
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            Router.build(AppNavigation.getUrlApi().getLoginUrl()).go(getContext());
        } else {
            // page_source is "7" when opened from a recruit card, otherwise "1".
            String pageSource = fromRecruitCard ? "7" : "1";
            // Long.parseLong throws NumberFormatException if either id string is not numeric.
            String url = AppNavigation.getUrlApi().getVersionDetailUrl(Long.parseLong(productId), Long.parseLong(verId));
            Router.build(url)
                    .requestCode(Router.getRequestCode(url))
                    .pageSource(pageSource)
                    .go(this);
        }
    }

    @Override
    public void showExitPop() {
        mRecruitSpreadListHelper.showExitDialogs();
    }

    @Override
    public void onFragmentPause() {
        // Queued dialogs are released before the base pause handling; the null check covers a
        // pause before setupContentView.
        if (null != mRecruitSpreadListHelper) {
            GULog.w("DialogManager", getClass().getName() + "取消展示弹窗");
            mRecruitSpreadListHelper.release();
        }

        super.onFragmentPause();
    }

    @Override
    public boolean hasExitDialogs() {
        // True only when the dialog helper exists and still has pending work.
        if (null != mRecruitSpreadListHelper && mRecruitSpreadListHelper.hasPendingWork()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Initial dialogs are queued only once the platform policy is accepted. The red-dot cache
        // and the exposure event run on every resume.
        if (AppConfig.isPlatformPolicyAccepted()) {
            mRecruitSpreadListHelper.showInitDialogs(getContext(), "android-pop-neice-zhaomu");
        }
        cacheNeicePoint();
        // The exposure event is sent with an empty gm_game_id.
        new EventTracker("test_show", "2")
                .addParam("action", "1")
                .addParam("gm_game_id", "")
                .track();
    }

    @Override
    public void showRecruitData(List<HomeMultiItem> data, boolean hasMore, boolean listIsRefresh) {
        showData(data, hasMore, listIsRefresh);
    }

    @Override
    public void isNewRecruitOrAppointment(boolean isNewRecruit) {

    }

    @Override
    public void updateUnAppointmentSuccess(int clickPosition) {
        // Rebinds only the changed row; the item's data must already hold the new state.
        getAdapter().notifyItemChanged(clickPosition);
    }

    @Override
    public void updateAppointmentSuccess(int clickPosition) {
        getAdapter().notifyItemChanged(clickPosition);
    }

    @Override
    public void showLoadSuccFail(String msg,boolean isAppointment) {

    }

    @Override @Page(state = PageState.NetworkError)
    public void networkError() {
        // Each page-state method delegates to the shared PageViewDefaults behaviour.
        PageViewDefaults.showNetworkError(this);
    }

    @Override @Page(state = PageState.ServerLogicError)
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);

    }

    @Override @Page(state = PageState.Empty)
    public void emptyPage() {
        PageViewDefaults.showEmpty(this);
    }

    @LayoutRes
    @Override
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull android.view.View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);

    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    /**
     * 招募卡片 - 申请按钮点击上报
     */
    private void trackApplyButtonClick(boolean fromRecruitCard, ActivityResponse.VersionInfo versionInfo) {
        // Tracking uses page_source "6" for a recruit card, while navigation uses "7" for the same
        // case; both use "1" otherwise.
        String pageSource = fromRecruitCard ? "6" : "1";
        new EventTracker("test_applybutton", "1")
                .addParam("version_id", versionInfo.iVerId + "")
                .addParam("page_source", pageSource)
                .track();
    }

    /**
     * 内测提醒 - 开关点击上报
     */
    private void trackOpenRemind(GameInfo gameInfo) {
        // game_id is sent as an empty string when gameInfo is null.
        new EventTracker("test_reminderset", "4")
                .addParam("page_source", "1")
                .addParam("game_id", gameInfo != null ? gameInfo.iGameID + "" : "")
                .track();
    }

    /**
     * 内测提醒开关点击提示
     */
    private void showHelpNotice() {
        // The dialog cannot be cancelled, so its single button is the only way to dismiss it.
        new GamerCommonDialog.GamerCommonDialogBuilder(getActivity())
                .setCancelable(false)
                .setContentText("内测提醒展示了即将开启招募测试的游戏名单，玩家开启提醒后，将第一时间收到游戏招募的消息哦~海量星河云游独家内测游戏，怎能错过呢，赶紧开启内测提醒吧~")
                .setMainButton("知道了", (dialog, ButtonID) -> {
                    dialog.dismiss();
                })
                .build().show();
    }
}
