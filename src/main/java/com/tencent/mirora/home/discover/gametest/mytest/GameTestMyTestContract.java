/*
 * Pairs the Presenter and View interfaces for the "my test" page. The Page annotations tie
 * individual calls to page states: loadMyTestData to Loading, emptyPage to Empty, showMyTestData
 * to Normal, networkError to NetworkError, and serverLogicError to ServerLogicError. The View also
 * supplies, through a PageStateManager, a layout and an inflate callback for each state widget.
 * Presenter calls cover paged loading, QQ binding and authorization, joining QQ groups, credit
 * score queries and activity results, and the View methods report each of their outcomes.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;
import app.base.state.PageView;
import app.credit.task.notice.CreditResultListener;
import app.game.model.RspResult;
import app.pagestate.PageStateManager;

import java.util.List;

public class GameTestMyTestContract {
    public interface Presenter extends PagePresenter {
        /**
         * Joins a group for the given user, identified by a group key. joinQQGroup instead takes a
         * numeric group id.
         */
        void doJoinQQGroup(long userId, String groupKey);
        void bindQQ();
        void isQQProfileReady();
        void onPageResult(int requestCode, int resultCode, Intent data);
        void joinQQGroup(long groupId);
        @Page(state = PageState.Loading)
        void loadMyTestData(boolean loadMore);
        void authorizeQQ();
        void queryCreditScore(String creditCode, CreditResultListener listener);
        boolean checkQQBindSucccess();
        void cancel();
        AuthDataSource getAuthDataSource();
    }

    public interface View extends PageView {
        android.view.View getPageRoot();
        Context getContext();
        @Page(state = PageState.Empty)
        void emptyPage();
        @Page(state = PageState.Normal)
        void showMyTestData(List<MyTestMultiItem> list, boolean first, boolean last);
        LifecycleOwner provideLifecycleOwner();
        Fragment getOwnActivity();
        void onQQPlatformAuthOk(int type, QQInfoBean qqInfoBean);
        void onNeedAuthorizeQQ(String btnText, String latestQQ);
        /**
         * Two overloads let a join result be shown either as a full RspResult or as plain text.
         */
        void showJoinQQGroupResult(RspResult rspResult);
        void showJoinQQGroupResult(String result);
        /**
         * Called when the authorized QQ account differs from the bound one, passing the open id
         * and name of each.
         */
        void onAuthorizedNotEqualBindQQ(String authorizeOpenId, String authorizeName, String bindOpenId,String bindName);
        void onQQProfileReady();
        void onWxBindQQ();
        void onWXUserWithoutBindQQ();
        @Page(state = PageState.NetworkError)
        void networkError();

        @Page(state = PageState.ServerLogicError)
        void serverLogicError();
        void showLoadProgress(boolean b);
        void showLoadSuccFail(String msg);
        void showLoadResultMsg(String msg);
        /**
         * Its boolean result answers whether a loading state should be shown while the page is
         * still empty.
         */
        boolean showLoadingOnEmpty();
        void isNewTest(boolean isNew);

        //page state widgets
        String[] perfLoadingParams();
        PageStateManager providePageStateManager();
        /**
         * Each state widget is described by a pair of methods: one gives the layout, and its
         * matching callback receives the inflated view.
         */
        int provideLoadingWidgetLayout();
        void onLoadingWidgetInflate(@NonNull android.view.View view);
        int provideEmptyWidgetLayout();
        void onEmptyWidgetInflate(@NonNull android.view.View view);
        int provideServerLogicErrorLayout();
        void onServerLogicErrorWidgetInflate(@NonNull android.view.View view);
        int provideNetworkErrorLayout();
        void onNetworkErrorWidgetInflate(@NonNull android.view.View view);
        /**
         * Called with the new PageState whenever the page changes state.
         */
        void onPageStateChange(PageState state);
    }
}
