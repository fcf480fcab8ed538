/*
 * Declares the MVP contract for the game detail page. View is what the page implements to show
 * detail data, follow state, the gift list, each download and install button state, dialogs, the
 * login jump and appointment results. Presenter is what the page calls to load data, follow a game
 * or user, page, sort and filter comments, download or cloud-play, reserve games and request share
 * tokens. Presenter work reaches the screen through the View setters. For example,
 * getRecommendDetail is tagged with PageState.Loading and setRecommendDetail with
 * PageState.Normal, so the two mark the start and end of the detail load.
 */
package com.tencent.gamereva.gamedetail;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tencent.mirora.model.bean.ArticleBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.List;

public interface GameDetailPageContract {

    interface View extends IGamerMvpView {
        /**
         * Tagged Normal, the page state that pairs with the Loading tag on getRecommendDetail.
         */
        @Page(state = PageState.Normal)
        void setRecommendDetail(GameDetailBean gameDetailBean);

        @Require(1)
        void goZennoRioPage(GameDetailBean gameDetailBean);

        void setGameFocused(boolean isFocused);

        void showMessage(String strMessage);

        void setGameGiftList(List<ArticleBean> giftList);

        void setDownloadButtonUI();

        void setDownloadButtonInit();

        void setDownloadButtonDownloadFailed(String errorMsg);

        void setDownloadButtonVerifying();

        /**
         * Paused is the one state setter here that carries a progress value, so the button can
         * keep showing how far the download got.
         */
        void setDownloadButtonPaused(int progress);

        void setDownloadButtonRunning();

        void setDownLoadButtonWaiting();

        /**
         * Takes both the progress and a ready-formatted speed string; the view shows the string as
         * given.
         */
        void setDownloadProgress(int progress, String strNetSpeed);

        /**
         * fileSize is a float. The unit is whatever the presenter passes.
         */
        void setDownloadButtonCompleted(float fileSize);

        void setDecryptProcess(int process);

        void setDownloadButtonProfiling();

        void setDownloadButtonInstalled();

        void showOneButtonDialog(String title, String info);

        /**
         * The listener passed in decides what the confirm button does; the view only shows the
         * dialog.
         */
        void showTwoButtonDialog(String title, String okText, GamerCommonDialog.OnButtonClickListener mButtonClickListener);

        void gotoLoginPage();

        void appointCloseBetaResult(GameDetailBean gameDetailBean);

        void cancelAppointGameResult(boolean success);

        void appointGameResult(boolean success);
    }

    interface Presenter extends IGamerMvpPresenter {
        void loadInitData();

        /**
         * isFocused and isFresh are passed straight through, and size is the page size to request.
         */
        void getGameGiftList(boolean isFocused, boolean isFresh, int size);

        @Require(1)
        void focusOrUnFocusGame();

        @Require(1)
        void attentOrCancelAttentUser(String account);

        void loadMoreCommentsList();

        void sortCommentList(int sortType);

        void filterCommentList(int sortType);

        @Page(state = PageState.Loading)
        void getRecommendDetail();

        @Require(1)
        void focusGame();

        @Require(1)
        void cloudPlay(Fragment fragment);

        @Require(1)
        void download();

        void setAutoDownload(boolean isAuto);

        void prepareAppDist();

        @Require(1)
        void gameAppointmentReminder(long gameId);

        @Require(1)
        void cancelReserveGame(long gameId);

        @Require(1)
        void reserveGame(long id);

        @Require(1)
        void gameUnappointmentReminder(long gameId);

        @Require(1)
        void getUserShareToken(Context context, GameDetailBean gameDetailBean, int type, Activity activity);

        /**
         * Gives the view the id of the game this presenter is bound to, for calls that take a
         * gameId argument.
         */
        long getGameId();

        void clear();
    }
}
