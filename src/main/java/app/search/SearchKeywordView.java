/*
 * Presenter contract for keyword suggestions, implemented by SearchKeywordPresenter and driven
 * through its PageDelegate.
 */
package app.search;

import app.base.state.PagePresenter;

public interface SearchKeywordView extends PagePresenter {

    /**
     * 上报用户搜索词
     */
    void reportSearchKeyword(String keyword);

    /**
     * 查询联想词
     */
    void fetchSearchHints(String keyword);

    /**
     * 查询热词
     */
    void loadHotWords();
}
