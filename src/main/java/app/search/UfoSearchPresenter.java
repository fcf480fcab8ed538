/*
 * Drives a search screen: typed text becomes debounced live queries, explicit searches load page
 * by page, and hot words and fallback recommendations fill in around them, with every result
 * pushed to the view taken from host. Each search type calls its own endpoint (paged lists, two
 * zipped lists, or a GraphQL bundle), and the nested converters map every shape into one
 * PageResult of SearchItem. connect must run first, because every path dereferences host.
 * pageIndex is shared by the live-search subscriber and requestSearchPage: both write it on the
 * main thread, and the next paginated request reads it as the page to fetch.
 */
package app.search;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.comm.network.RetryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.comm.graphql.GqlResultCovert;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.SimpleArticleBean;
import app.game.model.GameInfo2;
import app.game.model.GameInfoBean;
import app.game.model.GameTestInfo;
import app.game.model.HomeRowsBean;
import app.game.model.HotWordsBean;
import app.game.model.MergedListBean;
import app.game.model.PageResult;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UfoSearchPresenter extends RxSubscriptionHolder implements SearchListView {

    /**
     * Next page number for requestSearchPage to fetch. A fresh search resets it to 0, a successful
     * live search sets it to 1, and each non-empty page adds one.
     */
    public int pageIndex = 0;


    /**
     * Null until connect runs. It supplies both the request factories (obtainModel) and the view
     * (obtainView) used by every method.
     */
    public PageDelegate<GamerApi, SearchResultListView, SearchListView> host;


    @Override
    public void connect(PageDelegate model) {
        host = model;
    }


    @Override
    public void subscribe() {

    }

    /**
     * Returns only the view's page-active state. The typed text is not consulted, so input typed
     * while the page is inactive is dropped before the debounce.
     */
    private Boolean isSearchEnabled(CharSequence e) {
        return host.obtainView().isPageActive();
    }

    /**
     * Order matters: text must stay unchanged for 500 ms before it passes the debounce. Empty text
     * is dropped only after that, so clearing the box sends no query. switchMap drops the previous
     * query when new text arrives, so stale results never reach the view. Each live query asks for
     * page 0 with 200 rows.
     */
    @Override
    public void bindSearchInput(Observable<CharSequence> inputEvents) {
        //转换为数据事件
        addSubscription(inputEvents
                .filter(e -> isSearchEnabled(e))
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(500, TimeUnit.MILLISECONDS)//防抖动
                .filter(e -> !TextUtils.isEmpty(e))//过滤
                .switchMap(new Func1<CharSequence, Observable<PageResult<SearchItem>>>() {//只保留最新
                    @Override
                    public Observable<PageResult<SearchItem>> call(final CharSequence inputBean) {
                        GULog.e("ufo", this + ": " + inputBean);
                        //查询首页数据，pageIndex 在主线程更新
                        return querySearch(inputBean, host.obtainView().getSearchType(), 0, 200);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程展示
                .subscribe(new ErrorHandlingSubscriber<PageResult<SearchItem>>() {

                    @Override
                    public void onNext(PageResult<SearchItem> pageResult) {
                        // querySearch turns failures into results with total -1, so total >= 0
                        // separates a real answer from a swallowed error. A successful empty
                        // result still reaches the view.
                        if (pageResult.total >= 0) {
                            //成功更新index
                            pageIndex = 1;
                            // The false here is the same flag requestSearchPage passes as
                            // isPagination. The last argument marks the end of data when fewer
                            // than 200 rows came back, e.g. 150 rows gives true.
                            host.obtainView().appendSearchResults(pageResult.rows, false, pageResult.rows.size() < 200);
                        } else {
                            GULog.w("UfoSearchPresenter", "实时搜索失败");
                        }
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // A toast appears only for a null error; a non-null error is left to the
                        // superclass handling alone.
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("搜索失败");
                        }
                    }
                })
        );
    }

    /**
     * 查询按分页查询
     */
    @Override
    public void requestSearchPage(String keyword, int searchType, boolean isPagination) {
        // A null or empty keyword does nothing at all: no request is made and the progress state
        // is left unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // A fresh search shows the spinner and restarts from page 0, while pagination keeps the
        // current pageIndex.
        if (!isPagination) {
            host.obtainView().showLoadProgress(true);
            pageIndex = 0;
        }
        // searchAll has no retry or fallback, unlike querySearch, so network failures arrive in
        // onErrorHappen rather than as a total of -1.
        addSubscription(searchAll(keyword, searchType, pageIndex, 200)
                .observeOn(AndroidSchedulers.mainThread())//主线程展示
                .subscribe(new ErrorHandlingSubscriber<PageResult<SearchItem>>() {

                    @Override
                    public void onNext(PageResult<SearchItem> pageResult) {
                        host.obtainView().showLoadProgress(false);
                        if (pageResult.hasRows()) {
                            //成功更新index
                            pageIndex++;
                            // pageIndex grows only after rows arrive, so an empty or failed page
                            // is requested again next time. Example: the first page leaves
                            // pageIndex at 1, and the next scroll fetches page 1.
                            host.obtainView().appendSearchResults(pageResult.rows, isPagination,
                                    pageResult.rows.size() < 200);
                            for (SearchItem item : pageResult.rows) {
                                if (item.getContent() instanceof GameInfo2) {
                                    GameInfo2 gameInfo2 = (GameInfo2) item.getContent();
                                }
                            }
                        } else if (isPagination) {
                            // An empty list with the end flag set tells the view to stop asking
                            // for more pages.
                            host.obtainView().appendSearchResults(new ArrayList<>(), true, true);
                        } else {
                            // When a first page comes back with no rows, recommended games are
                            // shown instead of the results; an empty later page just ends paging.
                            retryLoad();
                        }
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("搜索失败");
                        }
                        // The spinner is hidden on every error path, whether or not a toast was
                        // shown.
                        host.obtainView().showLoadProgress(false);
                    }
                })
        );

    }

    /**
     * 按搜索类型分页查询
     */
    public final Observable<PageResult<SearchItem>> searchAll(CharSequence inputBean, int searchType, int pageIndex, int pageSize) {
        // Dispatch by type: 1 and 2 call paged REST endpoints, and 4 zips two lists together. Any
        // other value goes through the GraphQL combined search.
        if (searchType == 1) {
            // ResponseConvert turns the Retrofit response into a PageResult, and ResultConverter
            // then maps its rows to SearchItems.
            return host.obtainModel().newReq().getSearchLimitGame(inputBean.toString(),
                    pageIndex, pageSize, 1, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new ResultConverter<>());
        } else if (searchType == 2) {
            return host.obtainModel().newReq().getSearchUFOList(inputBean.toString(),
                    pageIndex, pageSize)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new ResultConverter<>());
        } else if (searchType == 4) {
            // zip waits for both requests and emits once, with the searchTestGames rows first and
            // the searchApplyGames rows after. A failure in either request fails the whole result.
            // Both calls pass 0 and take no page size.
            return Observable.zip(host.obtainModel().newReq().searchTestGames(0, inputBean.toString())
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<>()),
                    host.obtainModel().newReq().searchApplyGames(0, inputBean.toString())
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<>()), new Func2<List<GameTestInfo>, List<GameTestInfo>, List<GameTestInfo>>() {
                        @Override
                        public List<GameTestInfo> call(List<GameTestInfo> sonaPostResultBeans, List<GameTestInfo> materialPageBeans) {
                            List<GameTestInfo> list = new ArrayList<>();
                            list.addAll(sonaPostResultBeans);
                            list.addAll(materialPageBeans);
                            return list;
                        }
                    }).map(new ListToResult<>());
        } else {
            // The GraphQL request passes a fixed 200 as the page size, not the pageSize argument.
            return host.obtainModel().newGraphQlReq().getSearchUserList(inputBean.toString(),
                    pageIndex, 200, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new GqlResultCovert<MergedListBean>("search", new TypeToken<MergedListBean>() {
                    }))
                    .map(new Func1<MergedListBean, HomeRowsBean>() {
                        @Override
                        public HomeRowsBean call(MergedListBean gqlMergedList) {
                            HomeRowsBean homeRowsBean = new HomeRowsBean();
                            homeRowsBean.gameStore = gqlMergedList.gameStore.toListWrapper();
                            homeRowsBean.simpleArticle = gqlMergedList.simpleArticle.toListWrapper();
                            homeRowsBean.testRows = gqlMergedList.mergeTestList();
                            // Section totals are summed, e.g. 3 games, 2 articles and 1 test row
                            // give 6. CombinedConverter keeps this total only when it finds no
                            // rows to emit.
                            homeRowsBean.total = homeRowsBean.gameStore.total + homeRowsBean.simpleArticle.total + homeRowsBean.testRows.total;
                            return homeRowsBean;
                        }
                    })
                    .map(new CombinedConverter());
        }
    }

    /**
     * 实时查询检索
     */
    public final Observable<PageResult<SearchItem>> querySearch(CharSequence inputBean, int searchType, int pageIndex, int pageSize) {

        // Each REST branch retries through RetryHelper with a limit of 5. ErrorFallback then
        // replaces any remaining error with a value whose total is -1. This keeps the stream
        // inside bindSearchInput's switchMap from ending with an error, which would stop all
        // further live searches.
        if (searchType == 1) {
            return host.obtainModel().newReq().getSearchLimitGame(inputBean.toString(),
                    pageIndex, pageSize, 1, 1)
                    .retry(RetryHelper.retryIfNotNetworkLogicError(5))
                    .onErrorResumeNext(new ErrorFallback<>())
                    .map(new ResponseConvert<>())
                    .map(new ResultConverter<>());
        } else if (searchType == 2) {
            return host.obtainModel().newReq().getSearchUFOList(inputBean.toString(),
                    pageIndex, pageSize)
                    .retry(RetryHelper.retryIfNotNetworkLogicError(5))
                    .onErrorResumeNext(new ErrorFallback<>())
                    .map(new ResponseConvert<>())
                    .map(new ResultConverter<>());
        } else {
            // The live GraphQL result fills only games and articles, with no test rows. Retry and
            // fallback come after the mapping, so failures inside the mapping are retried and
            // replaced too.
            return host.obtainModel().newGraphQlReq().query(AppNavigation.getGqlApi().search(inputBean.toString(),
                    pageIndex, pageSize, MergedListBean.class))
                    .map(new GqlResultCovert<>("search", new TypeToken<MergedListBean>() {
                    }))
                    .map(new Func1<MergedListBean, HomeRowsBean>() {
                        @Override
                        public HomeRowsBean call(MergedListBean gqlMergedList) {
                            HomeRowsBean homeRowsBean = new HomeRowsBean();
                            homeRowsBean.gameStore = gqlMergedList.gameStore.toListWrapper();
                            homeRowsBean.simpleArticle = gqlMergedList.simpleArticle.toListWrapper();
                            homeRowsBean.total = homeRowsBean.gameStore.total + homeRowsBean.simpleArticle.total;
                            return homeRowsBean;
                        }
                    })
                    .retry(RetryHelper.retryIfNotNetworkLogicError(5))
                    .onErrorResumeNext(e -> {
                        HomeRowsBean homeRowsBean = new HomeRowsBean();
                        // When hasAnyRows reports false, CombinedConverter copies this -1
                        // unchanged, and bindSearchInput then reads it as a failed search.
                        homeRowsBean.total = -1;
                        return Observable.just(homeRowsBean);
                    })
                    .map(new CombinedConverter());
        }
    }


    @Override
    public void refreshList() {
        // Hot words come from the GamerApi singleton rather than host's model, but showing them
        // still needs host's view.
        addSubscription(GamerApi.getInstance().newReq().getHotWordsList()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<HotWordsBean>() {

                    @Override
                    public void onNext(HotWordsBean hotWordsBean) {
                        host.obtainView().showHistoryKeywords(hotWordsBean.szHotWords);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }
                }));

    }

    @Override
    public void retryLoad() {
        // Runs when a first search page comes back empty. It passes 1 to getRandomOfHotRankList,
        // hides the spinner left by requestSearchPage, and shows at most four games: 10 returned
        // games give subList(0, 4), while 3 games are shown as they are.
        addSubscription(host.obtainModel().newReq().getRandomOfHotRankList(1).map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<GameInfoBean>>() {

                    @Override
                    public void onNext(List<GameInfoBean> listHttp) {
                        host.obtainView().showLoadProgress(false);
                        host.obtainView().showSearchResults(listHttp.size() > 4 ? listHttp.subList(0, 4) : listHttp);
                    }
                }));
    }


    /**
     * 转换列表内容
     */
    public static class ResultConverter<T> implements Func1<PageResult<T>, PageResult<SearchItem>> {
        /**
         * Copies total from the source unchanged and wraps each GameInfo2 or SimpleArticleBean row
         * in a SearchItem.
         */
        @Override
        public PageResult<SearchItem> call(PageResult<T> hrb) {
            PageResult<SearchItem> result = new PageResult<>();
            result.total = hrb.total;

            List<SearchItem> lst = new ArrayList<>();
            // Rows that are neither GameInfo2 nor SimpleArticleBean are dropped. Total still reflects
            // the source count, so it can exceed the number of rows.
            for (int i = 0; i < hrb.rows.size(); i++) {
                if (hrb.rows.get(i) instanceof GameInfo2) {
                    lst.add(SearchItem.ofGame((GameInfo2) hrb.rows.get(i)));
                } else if (hrb.rows.get(i) instanceof SimpleArticleBean) {
                    lst.add(SearchItem.ofArticle((SimpleArticleBean) hrb.rows.get(i)));
                }
            }

            // Only the last kept row gets enabledFlag, e.g. with 3 rows that is index 2. An empty
            // list sets nothing.
            if (!lst.isEmpty()) {
                lst.get(lst.size() - 1).enabledFlag = true;
            }

            result.rows = lst;
            return result;
        }
    }

    /**
     * total equals the list size. Every element is cast to GameTestInfo, so any other element type
     * throws ClassCastException.
     */
    public static class ListToResult<T> implements Func1<List<T>, PageResult<SearchItem>> {
        @Override
        public PageResult<SearchItem> call(List<T> hrb) {
            PageResult<SearchItem> result = new PageResult<>();
            result.total = hrb.size();

            List<SearchItem> lst = new ArrayList<>();
            for (int i = 0; i < hrb.size(); i++) {
                SearchItem searchItem = SearchItem.ofApply((GameTestInfo) hrb.get(i));
                // The last item is set true and every earlier item explicitly false; a single-item
                // list therefore gets true.
                searchItem.enabledFlag = i == hrb.size() - 1;
                lst.add(searchItem);
            }

            result.rows = lst;
            return result;
        }
    }


    /**
     * Flattens the games, test rows and articles, in that order, into sections of a header, its
     * items with visibleFlag set, and a "more" entry. A closing hint follows whenever any section
     * was emitted.
     */
    public static class CombinedConverter implements Func1<HomeRowsBean, PageResult<SearchItem>> {

        @Override
        public PageResult<SearchItem> call(HomeRowsBean combinedResult) {
            PageResult<SearchItem> pageResult = new PageResult<>();
            pageResult.rows = new ArrayList<>();
            // With rows present, total starts at 0 and counts the entries as they are appended.
            // Example: 2 games give a header, 2 games, "more" and the hint, for 5 rows and a total
            // of 5. With no rows, the source total passes through, including the -1 failure
            // marker.
            pageResult.total = combinedResult.hasAnyRows() ? 0 : combinedResult.total;

            if (combinedResult.hasGameStore()) {
                pageResult.rows.add(SearchItem.ofHeader("游戏"));
                pageResult.total += 1;
                for (int i = 0; i < combinedResult.gameStore.rows.size(); i++) {
                    SearchItem searchItem = SearchItem.ofGame(combinedResult.gameStore.rows.get(i));
                    searchItem.visibleFlag = true;
                    pageResult.rows.add(searchItem);
                    pageResult.total += 1;
                }
                // The header was just added, so this always marks the last game row, or the header
                // itself when gameStore has no rows.
                if (!pageResult.rows.isEmpty()) {
                    pageResult.rows.get(pageResult.rows.size() - 1).enabledFlag = true;
                }
                pageResult.rows.add(SearchItem.ofMore());
                pageResult.total += 1;
            }

            if (combinedResult.hasTestRows()) {
                pageResult.rows.add(SearchItem.ofHeader("内测"));
                for (int i = 0; i < combinedResult.testRows.rows.size(); i++) {
                    SearchItem searchItem = SearchItem.ofApply(combinedResult.testRows.rows.get(i));
                    searchItem.visibleFlag = true;
                    // Only the final test row in this section gets enabledFlag.
                    searchItem.enabledFlag = i == combinedResult.testRows.rows.size() - 1;
                    pageResult.rows.add(searchItem);
                    pageResult.total += 1;
                }
                pageResult.rows.add(SearchItem.ofMore());
                pageResult.total += 1;
            }

            if (combinedResult.hasSimpleArticle()) {
                pageResult.rows.add(SearchItem.ofHeader("文章"));
                for (int i = 0; i < combinedResult.simpleArticle.rows.size(); i++) {
                    SearchItem searchItem = SearchItem.ofArticle(combinedResult.simpleArticle.rows.get(i));
                    searchItem.visibleFlag = true;
                    // Only the final article in this section gets enabledFlag.
                    searchItem.enabledFlag = i == combinedResult.simpleArticle.rows.size() - 1;
                    pageResult.rows.add(searchItem);
                    pageResult.total += 1;
                }
                pageResult.rows.add(SearchItem.ofMore());
                pageResult.total += 1;
            }

            // The end hint is added only when some section produced entries, so a result with
            // nothing in it stays an empty list.
            if (!pageResult.rows.isEmpty()) {
                pageResult.rows.add(SearchItem.ofHint("暂无更多结果"));
                pageResult.total += 1;
            }
            return pageResult;
        }
    }

    /**
     * Turns any error into a successful Retrofit Response whose HttpResp carries code 0, an empty
     * message and a PageResult with no rows and total -1. Because it is emitted as a value rather
     * than an error, it travels through the same map chain as a real response, and the -1 marks
     * the failure for bindSearchInput.
     */
    public static class ErrorFallback<T> implements Func1<Throwable, Observable<Response<HttpResp<PageResult<T>>>>> {
        @Override
        public Observable<Response<HttpResp<PageResult<T>>>> call(Throwable throwable) {
            throwable.printStackTrace();
            PageResult<T> errResult = new PageResult<>();
            errResult.rows = new ArrayList<>();
            errResult.total = -1;
            return Observable.just(Response.success(new HttpResp<>(0, "", errResult)));
        }
    }
}
