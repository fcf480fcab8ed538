/*
 * Defines the MVP contract for the recruitment list page. The View receives list data, page-state
 * switches and per-row reservation updates. The Presenter loads the list and reserves or cancels
 * reservations. The @Page annotations tie each method to a PageState value.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.feed.model.GameInfo;
import app.game.model.HomeMultiItem;
import app.base.state.PagePresenter;
import app.base.state.PageView;

import java.util.List;

public class GameTestRecruitContract {
    public interface View extends PageView {
        /**
         * The Normal page state; the fragment passes all three arguments straight to its base
         * class's showData.
         */
        @Page(state = PageState.Normal)
        void showRecruitData(List<HomeMultiItem> data, boolean hasMore, boolean isRefresh);

        @Page(state = PageState.NetworkError)
        void networkError();

        @Page(state = PageState.ServerLogicError)
        void serverLogicError();

        @Page(state = PageState.Empty)
        void emptyPage();

        void isNewRecruitOrAppointment(boolean isNewRecruit);

        /**
         * Receives the adapter position of the card whose reservation changed, so only that row
         * needs rebinding.
         */
        void updateUnAppointmentSuccess(int mClickPosition);

        void updateAppointmentSuccess(int clickPosition);

        void showLoadSuccFail(String msg,boolean isAppointment);

        LifecycleOwner provideLifecycleOwner();

        void onServerLogicErrorWidgetInflate(@NonNull android.view.View view);

        @LayoutRes
        int provideServerLogicErrorLayout();

    }

    public interface Presenter extends PagePresenter {
        /**
         * The fragment calls this with (true, true) on first load, (true, false) on
         * pull-to-refresh and (false, false) on load-more.
         */
        @Page(state = PageState.Loading)
        void loadRecruitData(boolean needRefresh, boolean showLoading);

        /**
         * clickPosition is the adapter position of the toggled reminder card; gameInfo is the game
         * whose reservation it toggles.
         */
        @Require(1)
        void appointmentGame(int clickPosition,GameInfo gameInfo);

        @Require(1)
        void unAppointmentGame(int clickPosition,GameInfo gameInfo);
    }
}
