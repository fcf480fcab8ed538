/*
 * Fetches pages of a user's articles, ten at a time, and hands them to FocusGameView.
 * requestFocusGames only delegates to loadFocusGames. That method resets pageIndex on a first load
 * and maps the response to its rows. On success it clears whichever loading indicator the caller
 * chose, then shows the items. subscribeOn applies to the whole chain whatever its position, so
 * the request runs on io while the results arrive on the main thread.
 */
package gamelibrary.focusgame;

import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.api.GamerApi;
import app.game.model.ArticleInfo;
import app.game.model.PageResult;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FocusGamePresenterImpl extends RxSubscriptionHolder implements FocusGamePresenter {

    public int pageIndex;
    public PageDelegate<GamerApi, FocusGameView, FocusGamePresenter> mvp;

    @Override
    public void connect(PageDelegate mvp) {
        this.mvp = mvp;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void requestFocusGames(String userId, boolean loadMore, boolean showRefresh) {
        loadFocusGames(userId, loadMore, showRefresh);
    }

    /**
     * userId must parse as a long; Long.valueOf throws NumberFormatException for other text before
     * any request is made.
     */
    public final void loadFocusGames(String userId, boolean loadMore, boolean showRefresh) {
        if (!loadMore) {
            pageIndex = 0;
        }
        mvp.obtainModel().newReq()
                .getUserArticles(Long.valueOf(userId), pageIndex, 10)
                .map(new ResponseConvert<>())
                .map(new Func1<PageResult<ArticleInfo>, List<ArticleInfo>>() {
                    @Override
                    public List<ArticleInfo> call(PageResult<ArticleInfo> findFollowListBean) {
                        return findFollowListBean.rows;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onNext(List<ArticleInfo> items) {
                        // With showRefresh the swipe-refresh indicator is turned off; otherwise
                        // the load progress view is hidden.
                        if (showRefresh) {
                            mvp.obtainView().setRefreshing(false);
                        } else {
                            mvp.obtainView().showLoadProgress(false);
                        }
                        // Example: a page of 10 leaves isListEnd false and moves pageIndex on,
                        // while a page of 4 ends the list.
                        pageIndex++;
                        mvp.obtainView()
                                .showFocusGames(items, loadMore,
                                    items.size() < 10);
                    }
                });
    }
}
