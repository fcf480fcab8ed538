/*
 * Defines the two sides of the new game review screen: the presenter fetches a page of reviews,
 * and the view receives the converted items along with load-more and last-page flags.
 */
package com.tencent.gamereva.home.gamecontent.review.newgame;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public interface GameContentNewGameReviewContract {

    interface View extends IGamerMvpView {
        void showNewGameReviewList(List<GameContentNewGameReviewMultiItem> newGameReviewList, boolean isLoadMore, boolean isLoadAll);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getNewGameReviewList(boolean isLoadMore, boolean showLoading);
    }
}
