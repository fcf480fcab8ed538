/*
 * Defines the MVP contract for the search screen. The view renders result pages, the
 * recommendation fallback and hot search words, and it reports its search type and visibility. The
 * presenter loads hot words, runs typed or submitted searches and shows recommendations.
 */
package com.tencent.mirora.search;

import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

import rx.Observable;

public interface UfoSearchContract {

    interface View extends IGamerMvpView {
        /**
         * isLoadMore tells whether the rows are a further page of the current query, and the
         * presenter sets isLastPage when fewer rows than its page size came back.
         */
        void showSearchResultList(List<SearchMultiItem> searchMultiItems, boolean isLoadMore,
                                  boolean isLastPage);

        void showEmptySearchResult(List<GameRankBean> list);

        void showHotSearchWords(List<String> recommendSearchWords);

        /**
         * Returns one of the SearchMultiItem search mode values, which the presenter reads when it
         * builds a real-time request.
         */
        int getSearchType();

        boolean isVisibleToUser();
    }

    interface Presenter extends IGamerMvpPresenter {
        void getHotSearchWords();

        void watchSearchTextRealTime(Observable<CharSequence> observable);

        void search(String key, int searchType, boolean isLoadMoreAction);

        void showRecommendResult();
    }

}
