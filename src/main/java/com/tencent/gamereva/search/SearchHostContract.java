/*
 * Contract between the search host and its presenter. The view shows hot and related words,
 * switches pages, sets the search text and keyboard, and exposes text changes. The presenter
 * fetches and reports search words.
 */
package com.tencent.gamereva.search;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

import rx.Observable;

public interface SearchHostContract {

    interface View extends IGamerMvpView {

        void showHotSearchWords(String[] hotSearches);

        void showRelatedSearchResult(List<String> result);

        //  将焦点移动到pageIndex
        void moveToPage(int pageIndex);

        //设置搜索框文字
        void showSearchText(String text);

        void showKeyboard(boolean show);

        Observable<CharSequence> getSearchTextChange();
    }

    interface Presenter extends IGamerMvpPresenter {

        void getHotSearchWords();

        // 关联搜索
        void relatedSearch(String text);

        void reportSearchWords(String words);
    }
}
