/*
 * Shows the signed-in user's game-test list (tested versions, public tests and QQ group cards) in
 * a refreshable list and handles the QQ authorization and group-joining dialogs around it.
 * connectMVP wires a PageDelegate with the GamerApi model, this view and a
 * GameTestMyTestPresenter; every later presenter call goes through mMvpDelegate.obtainPresenter(),
 * and the presenter answers through the view callbacks such as showMyTestData and the dialog
 * methods. A DialogQueueManager created in initParam shows queued pop-ups on resume, releases them
 * on pause and shows exit dialogs on request. A QQCreditCheckManager runs QQ login; a successful
 * bind reloads the list, and onActivityResult forwards every result to it and to the presenter.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.discover.gametest.mytest.credit.QQCreditCheckManager;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.widget.dialog.GameConfirmDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.dialog.queue.steps.DialogQueueManager;
import gamer.common.util.EventTracker;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseListFragment2;
import ui.recycler.decoration.SpacingItemDecoration;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.core.AppUrls;
import app.api.GamerApi;
import app.game.model.GameTestVersion;
import app.game.model.QqGroup;
import app.game.model.RspResult;
import app.user.UserService;

import java.util.List;

/**
 * 发现
 */
public class GameTestMyTestFragment extends BaseListFragment2
        implements GameTestMyTestContract.View {

    private static final String TAG = GameTestMyTestFragment.class.getSimpleName();

    /**
     * Null until connectMVP runs, so loadPageData, onFragmentResume and the click handlers rely on
     * connectMVP having been called first.
     */
    public PageDelegate<GamerApi, GameTestMyTestContract.View, GameTestMyTestContract.Presenter> mMvpDelegate;
    /**
     * Built in initParam; hasExitDialogs, onFragmentResume and showExitPop use it without a null
     * check, so initParam must run before them, while onFragmentPause checks for null.
     */
    private DialogQueueManager mTestSpreadListHelper;
    /**
     * Built in connectMVP with the host activity; onActivityResult and onWxBindQQ check it for
     * null before use.
     */
    private QQCreditCheckManager qqCreditCheckManager;
    /**
     * Index ID of the last clicked QQ group as text, e.g. iIndexID 42 becomes "42".
     */
    private String QQGroupId ;

    public static GameTestMyTestFragment newInstance() {
        return new GameTestMyTestFragment();
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new PageDelegate<>(getContext());
        // The presenter is attached only after the model and view are set, so it has both as soon
        // as it is attached.
        mMvpDelegate.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new GameTestMyTestPresenter())
                .attachPresenter();

        // Only onBindSuccess acts: it calls markDirty and then reloads the list. onBindFail is
        // empty, so a failed bind leaves the page as it is.
        qqCreditCheckManager = new QQCreditCheckManager(getActivity());
        qqCreditCheckManager.setBindSuccessListener(new QQCreditCheckManager.BindSuccessListener() {
            @Override
            public void onBindSuccess() {
                //绑定QQ成功，刷新绑定信息和列表
                UserService.getInstance().markDirty();
                loadPageData();
            }

            @Override
            public void onBindFail() {}
        });

    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Spacing is 0 for the first argument and 2 dp, converted to pixels, for the second.
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(2.0F));
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new GameTestMyTestAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void initParam() {
        super.initParam();
        // The dialog queue is created here so that it exists before onFragmentResume shows its
        // initial dialogs.
        mTestSpreadListHelper = new DialogQueueManager();
    }

    @Override
    public boolean hasExitDialogs() {
        // Answers from the queue's pending work; showExitPop is what actually shows those exit
        // dialogs.
        return mTestSpreadListHelper.hasPendingWork();
    }

    @Override
    public void loadPageData() {
        // Normal loads pass false, while onManualListRefresh passes true for a pull-to-refresh.
        mMvpDelegate.obtainPresenter().loadMyTestData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // goToVersionDetailPage starts the detail page with Router.getRequestCode of its URL, so
        // returning from any version detail matches here and reloads the list.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.VersionDetail")) {
            //刷新我的测试页面
            loadPageData();
        }
        // Every result, matched or not, also reaches the credit manager, which handles the QQ
        // login started by doQQLogin, and then the presenter.
        if (qqCreditCheckManager != null) {
            qqCreditCheckManager.onActivityResult(requestCode, resultCode, data);
        }
        mMvpDelegate.obtainPresenter().onPageResult(requestCode, resultCode, data);
    }

    @Override
    public void onAuthorizedNotEqualBindQQ(String bindQQOpenID, String bindQQNum, String curWXUserUniID, String authorizedQQNum) {
        // Both buttons dismiss first; "重新授权" asks the presenter to authorize QQ again, while "取消"
        // tells it to cancel. Only the two QQ numbers appear in the text.
        new GamerCommonDialog.GamerCommonDialogBuilder(getActivity())
                .setContentText("授权QQ(" + authorizedQQNum + ")与绑定QQ不一致，请确认使用您绑定的QQ(" + bindQQNum + ")")
                .setMainButton("重新授权", (dialogInterface, o) -> {
                    dialogInterface.dismiss();
                    mMvpDelegate.obtainPresenter().authorizeQQ();
                })
                .setSubButton("取消", (dialogInterface, o) -> {
                    dialogInterface.dismiss();
                    mMvpDelegate.obtainPresenter().cancel();
                }).build()
                .show();
    }

    @Override
    public void onFragmentPause() {
        if (mTestSpreadListHelper != null) {
            // Releasing before super.onFragmentPause stops queued pop-ups from appearing while
            // this page is not in front.
            GULog.w("DialogManager", this.getClass().getName() + "取消展示弹窗");
            mTestSpreadListHelper.release();
        }
        super.onFragmentPause();

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        if (AppConfig.isPlatformPolicyAccepted()) {
            // Initial dialogs are only queued once the platform policy is accepted; the string
            // names the pop-up set to load.
            mTestSpreadListHelper.showInitDialogs(getContext(), "android-pop-neice-ceshi");
        }

        // When the presenter finds the profile ready it calls onQQProfileReady, which joins a
        // group left pending in memory.
        mMvpDelegate.obtainPresenter().isQQProfileReady(); //检查QQ信息是否已被绑定
        new EventTracker("test_show", "2")
                .addParam("action", "2")
                .addParam("gm_game_id","")
                .track();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A position with no item ends the handler, so no branch below sees a null item.
        MyTestMultiItem item = (MyTestMultiItem) getAdapter().getItem(position);
        if (null == item) {
            return;
        }
        switch (view.getId()) {
            case R.id.text_empty_hint_click: {
                //空页面，点击"去参与"
                getActivity().finish();
                break;
            }
            case R.id.button_ended:
            case R.id.button_ended_go: {
                //往期测试
                Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openEndedTestList()).go(this);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onManualListRefresh() {
        mMvpDelegate.obtainPresenter().loadMyTestData(true);
        // The refresh spinner is finished after 100 ms whether or not the reload has completed.
        mSmartRefreshLayout.finishRefresh(100);
    }

    @Override
    public void onNeedAuthorizeQQ(String curWXUserUniID, String cachedBindQQNum) {
        // The bound number appears in parentheses only when it is non-empty: "12345" gives
        // "请使用您绑定的QQ(12345)授权加群操作", and an empty value gives "请使用您绑定的QQ授权加群操作".
        new GamerCommonDialog.GamerCommonDialogBuilder(getActivity())
                .setContentText("请使用您绑定的QQ" + (TextUtils.isEmpty(cachedBindQQNum) ? "" : ("(" + cachedBindQQNum + ")")) + "授权加群操作")
                .setMainButton("立即授权", (dialogInterface, o) -> {
                    dialogInterface.dismiss();
                    mMvpDelegate.obtainPresenter().authorizeQQ();
                })
                .setSubButton("取消", (dialogInterface, o) -> {
                    dialogInterface.dismiss();
                    mMvpDelegate.obtainPresenter().cancel();
                }).build().show();
    }

    @Override
    public void onQQProfileReady() {
        joinQQGroupOnce();
    }

    @Override
    public void onWxBindQQ() {
        //首次授权QQ登录
        if (qqCreditCheckManager!=null){
            // Passing the fragment lets the login result come back through onActivityResult, which
            // forwards it to the credit manager.
            qqCreditCheckManager.doQQLogin(this);
        }
    }

    @Override
    public void onWXUserWithoutBindQQ() {

    }

    @Override
    public void onQQPlatformAuthOk(int op, QQInfoBean qqInfoBean) {

    }

    @Override
    public void setupContentView() {
        super.setupContentView();

        ((GameTestMyTestAdapter)getAdapter()).setOnProviderClickListener(new GameTestMyTestAdapter.OnItemClickListener() {

            @Override
            public void onParticipatedItemClick(GameTestVersion item) {
                // Long.parseLong throws NumberFormatException if either ID string is not numeric.
                // Tested items pass source "1" and public-test items pass "2".
                goToVersionDetailPage(Long.parseLong(item.iProductID),Long.parseLong(item.iVerID),"1");
            }

            @Override
            public void onGroupCardClick(QqGroup qqGroupInfo) {
                //  游戏测试页面测试QQ群申请入群
                QQGroupId = qqGroupInfo.iIndexID+"";
                new EventTracker("test_groupnotice","1").addParam("page_name","tool").addParam("action","1")
                        .addParam("extra_info",qqGroupInfo.iIndexID+"" )
                        .track();
                mMvpDelegate.obtainPresenter().joinQQGroup(qqGroupInfo.iIndexID);
            }

            @Override
            public void onGroupAddClick(QqGroup qqGroupInfo) {
                //  游戏测试页面测试QQ群申请入群
                QQGroupId = qqGroupInfo.iIndexID+"";
                new EventTracker("test_groupnotice","1").addParam("page_name","tool").addParam("action","2")
                        .addParam("extra_info",qqGroupInfo.iIndexID+"" )
                        .track();
                mMvpDelegate.obtainPresenter().joinQQGroup(qqGroupInfo.iIndexID);
            }

            @Override
            public void onPublicTestItemClick(GameTestVersion item) {
                goToVersionDetailPage(Long.parseLong(item.iProductID),Long.parseLong(item.iVerID),"2");

            }

            @Override
            public void onPublicTestItemApplyClick(GameTestVersion item) {
                goToVersionDetailPage(Long.parseLong(item.iProductID),Long.parseLong(item.iVerID),"2");
            }

            @Override
            public void onParticipatedItemTaskClick(GameTestVersion item) {
                goToVersionDetailPage(Long.parseLong(item.iProductID),Long.parseLong(item.iVerID),"1");

            }
        });
        ((GameTestMyTestAdapter)getAdapter()).setOnAddGroupListener(()->
                mMvpDelegate.obtainPresenter().checkQQBindSucccess());
    }

    @Override
    public void showExitPop() {
        mTestSpreadListHelper.showExitDialogs();
    }

    @Override
    public void showJoinQQGroupResult(RspResult errorGroup) {
        // The context check skips the dialog when the fragment is detached. The copy button puts
        // iPrincipalQQ on the clipboard under the label "group_qq" and confirms with a toast.
        if (getContext() != null) {
            new GameConfirmDialog.ConfirmDialogBuilder(getContext(), 1)
                    .setTitle("申请入群失败")
                    .setDetailDesc(errorGroup.iPrincipalQQ)
                    .setDesc("可联系客服QQ询问")
                    .setSureButton("知道了", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setCopyListener (new GameConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onButtonClick(GameConfirmDialog dialog, Object which) {
                            SystemUtil.copyTextToClipboard("group_qq", errorGroup.iPrincipalQQ);
                            LibraryHelper.showToast("QQ号已复制到剪贴板");
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        }
    }

    @Override
    public void showLoadSuccFail(String message) {
        LibraryHelper.showToast(message);
    }

    @Override
    public void showMyTestData(List<MyTestMultiItem> items, boolean endPage, boolean needScrollTop) {
        showData(items, endPage, needScrollTop);
    }

    @Override
    public void isNewTest(boolean isNewTest) {
    }

    @Override
    public void showJoinQQGroupResult(String message) {
        // This overload of the join result shows the plain message with a single "知道了" button.
        if (getContext() != null) {
            GamerCommonDialog dialog = new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                    .setContentText(message)
                    .setMainButtonText("知道了")
                    .build();
            dialog.show();
        }
    }
    private void goToVersionDetailPage(Long productId, Long verId, String source) {

        // A logged-in user goes to the detail page with a request code derived from its URL, which
        // is what onActivityResult matches on. Otherwise the login page opens with no request
        // code, so returning from it does not reload the list.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            String detailUrl = AppNavigation.getUrlApi().getVersionDetailUrl(productId,verId);
            Router.build(detailUrl)
                    .requestCode(Router.getRequestCode(detailUrl))
                    .pageSource(source)
                    .go(this);
        } else {
            //转入登录页
            Router.build(AppNavigation.getUrlApi().getLoginUrl()).go(getContext());
        }
    }

    private void joinQQGroupOnce() {

        IStorageProvider storageProvider = GamerProvider.provideStorage();
        // A group index stored in memory under "join_qq_group" is consumed here; -1 is the default
        // when nothing is stored.
        long key = storageProvider.getLongMemory("join_qq_group", -1L);
        // Only a positive value triggers a join, and it is removed before the join starts, so each
        // stored value is joined at most once. For example, 42 is removed and then joinQQGroup(42)
        // runs, while an absent key gives -1 and nothing happens.
        if (key > 0L) {
            storageProvider.removeMemory("join_qq_group");
            mMvpDelegate.obtainPresenter().joinQQGroup(key);
        }
    }

    @Override
    @Page(state = PageState.Empty)
    public void emptyPage() {
        PageViewDefaults.showEmpty(this);
    }

    @Override
    @Page(state = PageState.NetworkError)
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Override
    @Page(state = PageState.ServerLogicError)
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View baseErrorPageWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, baseErrorPageWidget);
    }

    @Override
    @LayoutRes
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public int provideContentLayoutId() {
        // The layout must contain the list and swipe views whose IDs the next two methods return.
        return R.layout.fragment_gametest_mytest;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.id_rv_list_gametest_mytest;
    }

    @IdRes
    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.id_swipe;
    }

    @Override
    public boolean enableManualListRefresh() {
        // Enabling manual refresh is what makes pull-to-refresh call onManualListRefresh.
        return true;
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
    public void onListLoadMore() {
    }

    @Override
    public boolean enableLazyLoad() {
        // With lazy load on, the first data load is left to the base class rather than started
        // when the view is created.
        return true;
    }

    @Override
    public Fragment getOwnActivity() {
        return this;
    }
}
