/*
 * Pairs the review tab's view and presenter: the presenter loads pages and toggles comment likes.
 * The view receives either a whole page with load-more and end-of-data flags, or a single updated
 * row at its position.
 */
package com.tencent.gamereva.home.gamecontent.review;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public interface GameContentReviewContract {
    interface View extends IGamerMvpView {
        void showGameContentReviewList(List<GameContentReviewFragmentMultiItem> list, boolean loadMore, boolean noMoreData);
        void showGameContentReviewItem(GameContentReviewFragmentMultiItem item, int position);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getGameContentReviewList(boolean loadmore, boolean pullRefresh);
        void supportOrCancelSupportComment(GameContentReviewFragmentMultiItem data, int pos);
    }
}
