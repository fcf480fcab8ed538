/*
 * Host-screen contract: SearchKeywordPresenter fills it with suggestions and hot words, and
 * SearchFragment asks it to hide the keyboard.
 */
package app.search;

import app.base.state.PageView;

import java.util.List;

public interface SearchSuggestView extends PageView {

    /**
     * 展示联想词
     */
    void showSuggestions(List<String> words);

    /**
     * 展示热词列表
     */
    void showHotWords(String[] words);

    /**
     * 隐藏或显示键盘
     */
    void setKeyboardVisible(boolean visible);
}
