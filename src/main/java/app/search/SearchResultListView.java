/*
 * View contract of one search result list, implemented by SearchFragment, which its presenter
 * fills with first results or further pages.
 */
package app.search;

import app.base.state.PageView;
import app.game.model.GameInfoBean;

import java.util.List;

public interface SearchResultListView extends PageView {

    /**
     * 显示历史搜索词
     */
    void showHistoryKeywords(List<String> history);

    /**
     * 展示列表结果
     */
    void showSearchResults(List<GameInfoBean> result);

    void appendSearchResults(List<SearchItem> result, boolean enableLoad, boolean clear);

    boolean isPageActive();

    int getSearchType();
}
