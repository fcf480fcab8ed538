/*
 * Declares the view and presenter interfaces that the record list activity and
 * RecruitEndListPresenter implement. View gathers the list data delivery, a single-row update and
 * the state pages for empty, network error and server logic error, along with layout and inflate
 * hooks for those states. Presenter adds one data request, getApplyEndProductList, on top of the
 * PagePresenter lifecycle methods.
 */
package com.tencent.mirora.home.discover.gametest.recruitdend;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PageDelegate;
import app.base.state.PagePresenter;
import app.base.state.PageView;
import app.pagestate.PageStateManager;
import app.game.model.ApplyInfo;

import java.util.List;

public class RecruitEndListContract {
    public interface View extends PageView {

        @Page(state = PageState.Empty)
        void emptyPage();

        @Override
        @Page(state = PageState.NetworkError)
        void networkError();

        @Override
        @Page(state = PageState.ServerLogicError)
        void serverLogicError();

        @Override
        Context getContext();

        /**
         * loadMore tells the view whether the rows continue a paged list or start a new one. Every
         * ended-recruitment response is passed with false.
         */
        void showGameTestListData(List<ApplyInfo> appointmentProductInfos, boolean loadMore);

        /**
         * position is an adapter index into the list already shown, and applyInfo replaces the
         * record at it.
         */
        void updateAppointmentSuccess(int position, ApplyInfo applyInfo);

        LifecycleOwner provideLifecycleOwner();

        @Override
        void onEmptyWidgetInflate(@NonNull android.view.View emptyView);

        @Override
        void onLoadingWidgetInflate(@NonNull android.view.View loadingView);

        @Override
        void onNetworkErrorWidgetInflate(@NonNull android.view.View networkErrorView);

        void onServerLogicErrorWidgetInflate(@NonNull android.view.View serverLogicErrorView);

        @LayoutRes
        int provideServerLogicErrorLayout();

        @Override
        @LayoutRes
        int provideLoadingWidgetLayout();

        @Override
        @LayoutRes
        int provideNetworkErrorLayout();

        @Override
        @LayoutRes
        int provideEmptyWidgetLayout();

        @Override
        boolean showLoadingOnEmpty();

        @Override
        void onPageStateChange(PageState pageState);

        @Override
        PageStateManager providePageStateManager();

        @Override
        void showLoadProgress(boolean show);

        @Override
        void showLoadResultMsg(String message);

        @Override
        String[] perfLoadingParams();

        @Override
        android.view.View getPageRoot();
    }

    public interface Presenter extends PagePresenter {

        /**
         * fromAction picks which backend list is fetched, and isLoadMore picks the next page or a
         * restart. The annotation ties this call to the Loading page state.
         */
        @Page(state = PageState.Loading)
        void getApplyEndProductList(int fromAction, boolean isLoadMore);

        @Override
        void connect(PageDelegate delegate);

        @Override
        void subscribe();

        @Override
        void unsubscribe();
    }

}
