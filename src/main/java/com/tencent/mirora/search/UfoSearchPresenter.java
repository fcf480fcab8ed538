/*
 * Drives the search screen. It turns keyword input, either typed or submitted, into network
 * requests and converts each response into a flat list of SearchMultiItem rows for the view. Typed
 * text goes through debouncing and switchMap to createRealTimeSearchObservable, and explicit
 * searches with paging go through createSearchObservable. Both paths end in converters that build
 * the rows and a total. mPageNum is the shared paging state: a new search resets it, each page
 * that returns rows advances it, and a successful real-time result sets it to 1, so a following
 * load-more call requests the next page. When a non-paged search finds nothing, the view is given
 * a short list of weekly hot games instead. connect must run before any other method, because
 * every method reads the view and model through mMvpDelegate.
 */
package com.tencent.mirora.search;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.model.bean.GlobalSearchQlBean;
import com.tencent.mirora.model.bean.RecommendSearchHotwordsBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.SearchGlobalWrapperBean;
import com.tencent.mirora.model.bean.SimpleArticleBean;
import com.tencent.mirora.model.bean.TestProductBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.comm.network.RetryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.comm.graphql.GqlResultCovert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UfoSearchPresenter extends GamerPresenter implements UfoSearchContract.Presenter {

    private static final String TAG = "UfoSearchPresenter";
    GamerMvpDelegate<UfoModel, UfoSearchContract.View, UfoSearchContract.Presenter> mMvpDelegate;
    /**
     * Sent as the page size on each request, and compared with the returned row count to decide
     * whether the page is the last one.
     */
    private static final int PAGE_SIZE = 200;

    /**
     * Zero-based page index for the next explicit search request.
     */
    private int mPageNum = 0;

    public UfoSearchPresenter() {
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getHotSearchWords() {
        addSubscription(UfoModel.get()
                .req()
                .getGameSearchHotwords()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<RecommendSearchHotwordsBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }

                    @Override
                    public void onNext(RecommendSearchHotwordsBean recommendSearchHotwordsBean) {
                        mMvpDelegate.queryView().showHotSearchWords(recommendSearchHotwordsBean.szHotWords);
                    }
                }));
    }

    @Override
    public void watchSearchTextRealTime(Observable<CharSequence> observable) {
        // The chain drops input while the view is hidden, waits 500 ms after the last change,
        // skips empty text, and then switchMap unsubscribes from the previous query's request as
        // soon as a newer query arrives, so only the latest text's result reaches onNext.
        addSubscription(observable.filter(stringCharSequence -> mMvpDelegate.queryView().isVisibleToUser())
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(charSequence -> !TextUtils.isEmpty(charSequence))
                .switchMap(new Func1<CharSequence, Observable<Rows<SearchMultiItem>>>() {
                    @Override
                    public Observable<Rows<SearchMultiItem>> call(CharSequence query) {
                        GULog.e("ufo", this + ": " + query);
                        // Always asks for page 0, so a real-time search shows only the first page.
                        return createRealTimeSearchObservable(query,
                                mMvpDelegate.queryView().getSearchType(),
                                0,
                                PAGE_SIZE);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Rows<SearchMultiItem>>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // Shows the generic failure toast only when no HttpRespError object was
                        // passed in.
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("搜索失败");
                        }
                    }

                    @Override
                    public void onNext(Rows<SearchMultiItem> searchMultiItemRows) {
                        // The real-time error handlers turn failures into rows with total -1, so a
                        // negative total here means the request failed, and the view is left
                        // unchanged.
                        if (searchMultiItemRows.total >= 0) { // 服务器返回正常错误码
                            mPageNum = 1;
                            // Returned rows include section titles, spacers and the footer, so a
                            // page of 150 rows counts as the last page because 150 is below 200.
                            mMvpDelegate.queryView().showSearchResultList(
                                    searchMultiItemRows.rows,
                                    false,
                                    searchMultiItemRows.rows.size() < PAGE_SIZE);
                        } else {
                            GULog.w(TAG, "实时搜索失败");
                        }
                    }
                }));
    }

    @Override
    public void search(String key, int searchType, boolean isLoadMoreAction) {
        // An empty key returns before any request, and in that case the progress indicator is not
        // shown.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // A fresh search shows the progress indicator and restarts at page 0. A load-more call
        // keeps the page that earlier results moved forward.
        if (!isLoadMoreAction) {
            mMvpDelegate.queryView().showLoadProgress(true);
            mPageNum = 0;
        }
        Observable<Rows<SearchMultiItem>> observable = createSearchObservable(key, searchType, mPageNum, PAGE_SIZE);
        addSubscription(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Rows<SearchMultiItem>>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("搜索失败");
                        }
                        // Hides the progress indicator on failure as well, so it does not stay on
                        // screen.
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }

                    @Override
                    public void onNext(Rows<SearchMultiItem> searchMultiItemRows) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Only a page that returned rows advances mPageNum, so a failed or empty
                        // page is requested again on the next load-more call.
                        if (searchMultiItemRows.notEmpty()) {
                            mPageNum++;
                            mMvpDelegate.queryView().showSearchResultList(
                                    searchMultiItemRows.rows,
                                    isLoadMoreAction,
                                    searchMultiItemRows.rows.size() < PAGE_SIZE);
                            for (SearchMultiItem searchMultiItem : searchMultiItemRows.rows) {
                                if (searchMultiItem.getData() instanceof GameStoreBean) {
                                    GameStoreBean game = searchMultiItem.getData();
                                }
                            }
                        } else if (isLoadMoreAction) {
                            mMvpDelegate.queryView().showSearchResultList(new ArrayList<>(), true, true);
                        } else {
                            // An empty first page leaves the progress indicator on;
                            // showRecommendResult hides it once the recommendations arrive.
                            showRecommendResult(); // 显示默认数据
                        }
                    }
                }));

    }

    /**
     * Requests the weekly hot game list and passes at most its first four entries to the view. For
     * example, 10 games become subList(0, 4), and 3 games are passed as they are. subList returns
     * a view backed by the original list.
     */
    @Override
    public void showRecommendResult() {
        addSubscription(mMvpDelegate
                .queryModel()
                .req()
                .get4GamesInWeekHotList(1)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameRankBean>>() {
                    @Override
                    public void onNext(List<GameRankBean> list) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showEmptySearchResult(list.size() > 4 ? list.subList(0, 4) : list);
                    }
                }));
    }

    /**
     * Each branch ends with a converter that never signals an error. This matters because an error
     * from a switchMap inner observable would terminate the whole text-watching subscription.
     */
    private Observable<Rows<SearchMultiItem>> createRealTimeSearchObservable(CharSequence key, int searchType, int pageNum, int pageSize) {
        if (searchType == SearchMultiItem.SEARCH_GAME) {
            // After the RetryHelper policy, SearchErrorConvert turns any remaining failure into an
            // empty success with total -1, which onNext then skips.
            return mMvpDelegate.queryModel().req().searchRecommendGame(key.toString(), pageNum, pageSize, 1, 1)
                    .retry(RetryHelper.retryIfNotNetworkLogicError(5))
                    .onErrorResumeNext(new SearchErrorConvert())
                    .map(new ResponseConvert<>())
                    .map(new SearchResultConvert<>());

        } else if (searchType == SearchMultiItem.SEARCH_HAO_KAN) {
            return mMvpDelegate.queryModel().req().searchSimpleArticle(key.toString(), pageNum, pageSize)
                    .retry(RetryHelper.retryIfNotNetworkLogicError(5))
                    .onErrorResumeNext(new SearchErrorConvert())
                    .map(new ResponseConvert<>())
                    .map(new SearchResultConvert<>());

        }

        // Global mode sends a GraphQL query, takes its "search" field, and adds the game and
        // article totals together.
        return mMvpDelegate.queryModel().reqG()
                .query(UfoHelper.queryScheme().schemeOfGlobalSearch(key.toString(),
                        pageNum,
                        pageSize,
                        GlobalSearchQlBean.class))
                .map(new GqlResultCovert<>("search", new TypeToken<GlobalSearchQlBean>() {
                }))
                .map(new Func1<GlobalSearchQlBean, SearchGlobalWrapperBean>() {
                    @Override
                    public SearchGlobalWrapperBean call(GlobalSearchQlBean globalSearchQlBean) {
                        SearchGlobalWrapperBean bean = new SearchGlobalWrapperBean();
                        bean.gameStore = globalSearchQlBean.gameStore.toRows();
                        bean.simpleArticle = globalSearchQlBean.simpleArticle.toRows();
                        bean.total = bean.gameStore.total + bean.simpleArticle.total;
                        return bean;
                    }
                })
                .retry(RetryHelper.retryIfNotNetworkLogicError(5))
                .onErrorResumeNext(throwable -> {
                    SearchGlobalWrapperBean bean = new SearchGlobalWrapperBean();
                    bean.total = -1;
                    return Observable.just(bean);
                })
                .map(new SearchGlobalResultConvert());
    }


    /**
     * No errors are converted here, so a failure reaches the subscriber's onErrorHappen, which
     * hides the progress indicator.
     */
    private Observable<Rows<SearchMultiItem>> createSearchObservable(CharSequence key, int searchType, int pageNum, int pageSize) {
        if (searchType == SearchMultiItem.SEARCH_GAME) {
            return mMvpDelegate.queryModel().req().searchRecommendGame(key.toString(), pageNum, pageSize, 1, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new SearchResultConvert<>());
        } else if (searchType == SearchMultiItem.SEARCH_HAO_KAN) {
            return mMvpDelegate.queryModel().req().searchSimpleArticle(key.toString(), pageNum, pageSize)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new SearchResultConvert<>());
        } else if (searchType == 4) {
            Observable<List<TestProductBean>> testGames = mMvpDelegate.queryModel().req().searchTestGame(0, key.toString())
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>());
            Observable<List<TestProductBean>> applyTestGames = mMvpDelegate.queryModel().req().searchApplyGame(0, key.toString())
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>());
            return Observable.zip(testGames, applyTestGames, new Func2<List<TestProductBean>, List<TestProductBean>, List<TestProductBean>>() {
                @Override
                public List<TestProductBean> call(List<TestProductBean> testGames, List<TestProductBean> applyGames) {
                    List<TestProductBean> beans = new ArrayList<>();
                    beans.addAll(testGames);
                    beans.addAll(applyGames);
                    return beans;
                }
            }).map(new SearchResultTestConvert<>());
        }

        // The explicit global search also includes the test product section, and its total is the
        // sum of the game, article and test totals.
        return mMvpDelegate.queryModel().reqG()
                .searchGlobal(key.toString(), pageNum, PAGE_SIZE, 0, 1)
                .subscribeOn(Schedulers.io())
                .map(new GqlResultCovert<>("search", new TypeToken<GlobalSearchQlBean>() {
                }))
                .map(new Func1<GlobalSearchQlBean, SearchGlobalWrapperBean>() {
                    @Override
                    public SearchGlobalWrapperBean call(GlobalSearchQlBean searchBean) {
                        SearchGlobalWrapperBean bean = new SearchGlobalWrapperBean();
                        bean.gameStore = searchBean.gameStore.toRows();
                        bean.simpleArticle = searchBean.simpleArticle.toRows();
                        bean.testRows = searchBean.testListToRows();
                        bean.total = bean.gameStore.total + bean.simpleArticle.total + bean.testRows.total;
                        return bean;
                    }
                }).map(new SearchGlobalResultConvert());
    }

    /**
     * Wraps a fallback Rows with an empty list and total -1 in a successful Retrofit response, so
     * that ResponseConvert downstream unwraps it like a normal reply.
     */
    private static class SearchErrorConvert<T> implements Func1<Throwable, Observable<Response<HttpResp<Rows<T>>>>> {

        @Override
        public Observable<Response<HttpResp<Rows<T>>>> call(Throwable throwable) {
            throwable.printStackTrace();
            Rows<T> rows = new Rows<>();
            rows.rows = new ArrayList<>();
            rows.total = -1;
            return Observable.just(Response.success(new HttpResp(0, "", rows)));
        }
    }

    /**
     * Converts each element to a row, and the create factory chooses TYPE_TEST or TYPE_APPLY from
     * its apply title. The elements must be TestProductBean, because each one is cast to that
     * type. total is the number of elements, and only the final row gets isLast.
     */
    private static class SearchResultTestConvert<T> implements Func1<List<T>, Rows<SearchMultiItem>> {
        @Override
        public Rows<SearchMultiItem> call(List<T> list) {
            Rows<SearchMultiItem> rows = new Rows<>();
            rows.total = list.size();
            List<SearchMultiItem> searchMultiItems = new ArrayList<SearchMultiItem>();
            for (int i = 0; i < list.size(); i++) {
                SearchMultiItem searchMultiItem = SearchMultiItem.create((TestProductBean) list.get(i));
                searchMultiItem.isLast = i == list.size() - 1;
                searchMultiItems.add(searchMultiItem);
            }
            rows.rows = searchMultiItems;
            return rows;
        }
    }

    /**
     * Keeps the server total. Only GameStoreBean and SimpleArticleBean elements become rows, and
     * elements of any other type are dropped. The last row that is kept gets isLast, and an empty
     * result gets no flag.
     */
    private static class SearchResultConvert<T> implements Func1<Rows<T>, Rows<SearchMultiItem>> {
        @Override
        public Rows<SearchMultiItem> call(Rows<T> tRows) {
            Rows<SearchMultiItem> result = new Rows<>();
            result.total = tRows.total;
            List<SearchMultiItem> list = new ArrayList<>();
            for (int i = 0; i < tRows.rows.size(); i++) {
                if (tRows.rows.get(i) instanceof GameStoreBean) {
                    list.add(SearchMultiItem.create((GameStoreBean) tRows.rows.get(i)));
                } else if (tRows.rows.get(i) instanceof SimpleArticleBean) {
                    list.add(SearchMultiItem.create((SimpleArticleBean) tRows.rows.get(i)));
                }
            }
            if (!list.isEmpty()) {
                list.get(list.size() - 1).isLast = true;
            }
            result.rows = list;
            return result;
        }
    }


    private static class SearchGlobalErrorConvert
            implements Func1<Throwable, Observable<HttpResp<SearchGlobalWrapperBean>>> {

        @Override
        public Observable<HttpResp<SearchGlobalWrapperBean>> call(Throwable throwable) {
            throwable.printStackTrace();
            SearchGlobalWrapperBean bean = new SearchGlobalWrapperBean();
            bean.total = -1;
            return Observable.just(new HttpResp(0, "", bean));
        }
    }

    /**
     * Builds the sectioned list in a fixed order: games, then test products, then articles. Each
     * section present adds a title, its items and a spacer, and a footer row follows when any row
     * exists. For example, three games and nothing else give title, game, game, game, spacer,
     * footer, which is 6 rows with a total of 6.
     */
    private static class SearchGlobalResultConvert
            implements Func1<SearchGlobalWrapperBean, Rows<SearchMultiItem>> {

        @Override
        public Rows<SearchMultiItem> call(SearchGlobalWrapperBean bean) {
            Rows<SearchMultiItem> result = new Rows<>();
            result.rows = new ArrayList<>();
            // When nothing matched, total keeps the wrapper's own value, so -1 from an error path
            // stays negative and 0 stays 0.
            result.total = bean.hasAny() ? 0 : bean.total;
            if (bean.hasGames()) {
                result.rows.add(SearchMultiItem.createTitle("游戏"));
                result.total++;
                for (int i = 0; i < bean.gameStore.rows.size(); i++) {
                    SearchMultiItem item = SearchMultiItem.create(bean.gameStore.rows.get(i));
                    item.isGql = true;
                    result.rows.add(item);
                    ++result.total;
                }
                // The title was just added, so the list is never empty here, and the flag falls on
                // the final game row.
                if (result.rows.size() > 0) {
                    result.rows.get(result.rows.size() - 1).isLast = true;
                }
                result.rows.add(SearchMultiItem.createSpace());
                result.total += 1;
            }
            if (bean.hasTestList()) {
                result.rows.add(SearchMultiItem.createTitle("内测"));
                // Unlike the games section, the test and article section titles do not add to
                // total, and isLast is set on the last item by its index.
                for (int i = 0; i < bean.testRows.rows.size(); i++) {
                    SearchMultiItem searchMultiItem = SearchMultiItem.create(bean.testRows.rows.get(i));
                    searchMultiItem.isGql = true;
                    searchMultiItem.isLast = i == bean.testRows.rows.size() - 1;
                    result.rows.add(searchMultiItem);
                    result.total += 1;
                }
                result.rows.add(SearchMultiItem.createSpace());
                result.total += 1;
            }
            if (bean.hasArticles()) {
                result.rows.add(SearchMultiItem.createTitle("文章"));
                for (int i = 0; i < bean.simpleArticle.rows.size(); i++) {
                    SearchMultiItem searchMultiItem = SearchMultiItem.create(bean.simpleArticle.rows.get(i));
                    searchMultiItem.isGql = true;
                    searchMultiItem.isLast = i == bean.simpleArticle.rows.size() - 1;
                    result.rows.add(searchMultiItem);
                    result.total += 1;
                }
                result.rows.add(SearchMultiItem.createSpace());
                result.total += 1;
            }
            // The footer row is added only when at least one section exists.
            if (!result.rows.isEmpty()) {
                result.rows.add(SearchMultiItem.createMore("暂无更多结果"));
                result.total += 1;
            }

            return result;
        }
    }

}
