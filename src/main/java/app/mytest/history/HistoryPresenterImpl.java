/*
 * Fetches joined test versions page by page, 20 rows at a time, and reports each result to
 * HistoryView. pageIndex is the only state, and all three request kinds share it. A refresh resets
 * it to 0, each successful page advances it, and a failed refresh restores it.
 */
package app.mytest.history;

import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.GameTestVersion;
import app.game.model.PageResult;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 * <p>
 * desc   : 已参与内测页面 业务处理
 * </pre>
 */
public class HistoryPresenterImpl extends RxSubscriptionHolder implements HistoryPresenter {

    public PageDelegate<GamerApi, HistoryView, HistoryPresenter> view;

    /**
     * Index of the next page to request, starting at 0.
     */
    public int pageIndex = 0;

    @Override
    public void connect(PageDelegate pageDelegate) {
        this.view = pageDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void requestData(final boolean isLoadMore, final boolean isRefresh) {
        // Saved so a failed refresh can restore the index. For example, after two pages it is 2,
        // the refresh sets 0, and on error it returns to 2.
        final int previousPageIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 0;
        } else if (!isLoadMore) {
            // 第一次进来
            view.obtainView().showLoadProgress(true);
        }

        addSubscription(
                view.obtainModel().newReq()
                        .getJoinedTestVersionList(pageIndex, 20, 0, 1)
                        .map(new ResponseConvert<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<PageResult<GameTestVersion>>() {
                            @Override
                            public void onNext(PageResult<GameTestVersion> data) {

                                List<GameTestVersion> list = data.rows;

                                if (isRefresh) {
                                    view.obtainView().finishRefresh(true);
                                } else if (!isLoadMore) {
                                    view.obtainView().showLoadProgress(false);
                                }

                                // Only the first page carries the total, which is written into its
                                // first row for the adapter to display.
                                if (pageIndex == 0) {
                                    if (!list.isEmpty()) {
                                        //将内测个数转换过来
                                        list.get(0).testGameCount = data.total;
                                    }
                                }

                                pageIndex++;

                                // A page shorter than 20 rows counts as the last, e.g. 13 rows. A
                                // full page of 20 allows one more load, even if nothing remains.
                                view.obtainView().showHistoryData(list, isLoadMore, list.size() < 20);

                            }

                            @Override
                            public void onErrorHappen(HttpRespError e) {
                                super.onErrorHappen(e);
                                if (isRefresh) {
                                    pageIndex = previousPageIndex;
                                    view.obtainView().finishRefresh(false);
                                }
                                if (isLoadMore) {
                                    view.obtainView().showLoadMoreFail();
                                }
                                // Progress is hidden on every error, whichever kind of request
                                // failed.
                                view.obtainView().showLoadProgress(false);
                            }
                        })
        );
    }
}
