/*
 * Reservation list model. subscribe starts the first load. loadList fetches a page on the IO
 * scheduler and hands its rows to the view on the main thread, and subscribeGame reserves or
 * cancels a game and then tells the view which row changed. connect must be called before any
 * load, since every callback reaches the view through mMvpDelegate.
 */
package app.gamer.main.home.gameplay.appointment;

import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.RxSubscriptionHolder;
import app.game.model.GameInfo;
import app.game.model.PageResult;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the games open for reservation (/user/gamestore/subscribelist) page by page, and reserves
 * or cancels a game (/user/gamestore/reserve, /user/gamestore/unreserve).
 */
public class AppointmentDataSource extends RxSubscriptionHolder implements AppointmentModel {

    /**
     * The page size asked of the server is also the end-of-list test: a page with fewer than 20
     * rows means no further page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Set by connect. The callbacks read the view from it, so it must be set before subscribe or
     * loadList runs.
     */
    private PageDelegate<PageModel, AppointmentView, AppointmentModel> mMvpDelegate;
    /** The page to ask for next; back to 0 on a first load or refresh, advanced on success. */
    private int mPageNum;

    @Override
    public void connect(PageDelegate pPersenterRef) {
        mMvpDelegate = pPersenterRef;
    }

    @Override
    public void subscribe() {
        loadList(false, false);
    }

    @Override
    public void loadList(final boolean loadMore, final boolean refresh) {
        if (!loadMore) {
            mPageNum = 0;
        }
        addSubscription(GamerApi.getInstance().newReq()
                .getSubGameAllList(mPageNum, PAGE_SIZE, 0, 0)
                .map(new ResponseConvert<PageResult<GameInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<PageResult<GameInfo>>() {
                    @Override
                    protected void onErrorHappen(HttpRespError httpRespError) {
                        super.onErrorHappen(httpRespError);
                        // Only a refresh load closes the refresh indicator. A failed load-more
                        // leaves mPageNum unchanged, so the next load-more asks for the same page
                        // again.
                        if (refresh) {
                            mMvpDelegate.obtainView().finishRefresh(false);
                        }
                    }

                    @Override
                    public void onNext(PageResult<GameInfo> result) {
                        if (refresh) {
                            mMvpDelegate.obtainView().finishRefresh(true);
                        }
                        // The page counts as loaded even when it came back empty. After pages 0
                        // and 1 load, the next load-more asks for page 2.
                        mPageNum++;
                        // A null result, null rows or fewer than 20 rows ends paging. Exactly 20
                        // rows keeps load-more open, so a list of exactly 40 games takes a third,
                        // empty request to close it.
                        boolean noMore = result == null || result.rows == null || result.rows.size() < PAGE_SIZE;
                        // loadMore tells the view whether to append or to replace. A null result
                        // passes null rows.
                        mMvpDelegate.obtainView().onDataLoaded(result == null ? null : result.rows, loadMore, noMore);
                    }
                }));
    }

    @Override
    public void subscribeGame(final int pos, long gameId, final boolean subscribe) {
        // Both requests pass 0 as their second argument. The response carries no body, so only
        // reaching onNext matters.
        addSubscription((subscribe
                ? GamerApi.getInstance().newReq().reserveGame(gameId, 0)
                : GamerApi.getInstance().newReq().unreserveGame(gameId, 0))
                .map(new ResponseConvert<Void>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // The row changes only after the server accepts. On an error onNext is not
                        // reached, so the row keeps its old state.
                        mMvpDelegate.obtainView().setSubscribed(pos, subscribe);
                    }
                }));
    }
}
