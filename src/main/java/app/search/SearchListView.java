package app.search;

import app.base.state.PagePresenter;

import rx.Observable;

/**
 * Presenter side of the result list.
 */
public interface SearchListView extends PagePresenter {

    /**
     * 请求查询结果
     *
     * @param keyword  搜索词
     * @param type 查询类型
     * @param enableLoad 是否加载下一页
     */
    void requestSearchPage(String keyword, int type, boolean enableLoad);

    /**
     * 点击刷新
     */
    void retryLoad();

    void refreshList();

    /**
     * 绑定搜索输入
     */
    void bindSearchInput(Observable<CharSequence> rxQueries);
}
