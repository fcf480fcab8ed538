/*
 * Pairs the view and presenter interfaces for the participated-test list screen. View extends
 * PageView and redeclares its page-state hooks, tagging the error and empty methods with @Page
 * states. Presenter extends PagePresenter with the list fetch and an appointment call, both marked
 * @Require(1), alongside the connect/subscribe/unsubscribe lifecycle.
 */
package com.tencent.mirora.home.discover.gametest.participatedtest;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PageDelegate;
import app.base.state.PagePresenter;
import app.base.state.PageView;
import app.game.model.GameTestVersion;
import app.pagestate.PageStateManager;

import java.util.List;

public class ParticipatedTestListContract {


    public interface View extends PageView {

        /**
         * The position argument identifies the list row that the appointment result belongs to.
         */
        void updateAppointmentSuccess(int position, GameTestVersion bean);

        /**
         * Called by the presenter on the main thread with the converted list from the server.
         */
        void showGameTestListDataList(List<GameTestVersion> testList);

        /**
         * Marked with PageState.Empty so that this method is the one that renders the empty state.
         */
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

        @Override
        android.view.View getPageRoot();

        @Override
        void onEmptyWidgetInflate(@NonNull android.view.View emptyView);

        @Override
        void onLoadingWidgetInflate(@NonNull android.view.View loadingView);

        @Override
        void onNetworkErrorWidgetInflate(@NonNull android.view.View networkErrorView);

        @Override
        void onPageStateChange(PageState state);

        /**
         * Gets the inflated server-error view so the page can set it up.
         */
        void onServerLogicErrorWidgetInflate(@NonNull android.view.View serverErrView);

        @Override
        String[] perfLoadingParams();

        @Override
        @LayoutRes
        int provideEmptyWidgetLayout();

        /**
         * Supplies the lifecycle owner for anything that needs to follow the page's lifecycle.
         */
        LifecycleOwner provideLifecycleOwner();

        @Override
        @LayoutRes
        int provideLoadingWidgetLayout();

        @Override
        @LayoutRes
        int provideNetworkErrorLayout();

        @Override
        PageStateManager providePageStateManager();

        @LayoutRes
        int provideServerLogicErrorLayout();

        @Override
        void showLoadProgress(boolean show);

        @Override
        void showLoadResultMsg(String msg);

        @Override
        boolean showLoadingOnEmpty();

    }

    public interface Presenter extends PagePresenter {

        /**
         * Triggered by the view's loadPageData; the result goes back through
         * showGameTestListDataList.
         */
        @Require(1)
        void getParticipatedTestProductList();

        @Require(1)
        void appointmentGame(int position, GameTestVersion bean);

        /**
         * Receives the delegate that later gives access to the model and the view; it is called
         * before any data request.
         */
        @Override
        void connect(PageDelegate mvpDelegate);

        @Override
        void subscribe();

        @Override
        void unsubscribe();
    }
}
