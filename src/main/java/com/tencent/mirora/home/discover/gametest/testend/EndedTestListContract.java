/*
 * Defines the contract between the ended-test list screen and its presenter. View extends PageView
 * and adds page-state callbacks, which @Page ties to the Empty, NetworkError and ServerLogicError
 * states. It also adds two data callbacks, one for the fetched list and one for a successful
 * reservation. Presenter extends PagePresenter with the list fetch and the reservation request.
 * EndedTestListActivity implements View, and EndedTestListPresenter implements Presenter, so the
 * two sides only see each other through these interfaces.
 */
package com.tencent.mirora.home.discover.gametest.testend;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.game.model.GameReserveDetail;
import app.base.state.PageDelegate;
import app.base.state.PagePresenter;
import app.base.state.PageView;
import app.pagestate.PageStateManager;

import java.util.List;

public class EndedTestListContract {

    /**
     * Most members restate PageView methods so the page state handled by the delegate is visible
     * in one place; the list and reservation callbacks are specific to this screen.
     */
    public interface View extends PageView {

        @Page(state = PageState.Empty)
        void emptyPage();

        @Override
        Context getContext();

        @Override
        android.view.View getPageRoot();

        @Override
        @Page(state = PageState.NetworkError)
        void networkError();

        @Override
        void onEmptyWidgetInflate(@NonNull android.view.View rootView);

        @Override
        void onLoadingWidgetInflate(@NonNull android.view.View rootView);

        @Override
        void onNetworkErrorWidgetInflate(@NonNull android.view.View rootView);

        @Override
        void onPageStateChange(PageState state);

        void onServerLogicErrorWidgetInflate(@NonNull android.view.View rootView);

        @Override
        String[] perfLoadingParams();

        @Override
        @LayoutRes
        int provideEmptyWidgetLayout();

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
        @Page(state = PageState.ServerLogicError)
        void serverLogicError();

        /**
         * Receives the rows of a successful list response, already switched to the main thread by
         * the presenter.
         */
        void showGameTestListDataList(List<GameReserveDetail> list);

        @Override
        void showLoadProgress(boolean show);

        @Override
        void showLoadResultMsg(String msg);

        @Override
        boolean showLoadingOnEmpty();

        /**
         * The position is the one passed into appointmentGame, so the view can replace exactly
         * that row.
         */
        void updateAppointmentSuccess(int position, GameReserveDetail entity);
    }


    public interface Presenter extends PagePresenter {

        @Require(1)
        void appointmentGame(int position, GameReserveDetail entity);

        @Override
        void connect(PageDelegate mvpDelegate);

        /**
         * Starts the request for ended test versions; results come back through
         * showGameTestListDataList.
         */
        void getEndedTestProductList();

        @Override
        void subscribe();

        @Override
        void unsubscribe();
    }


}
