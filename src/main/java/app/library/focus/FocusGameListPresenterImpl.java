/*
 * Loads pages of a user's followed games and sends follow or unfollow requests, delivering results
 * to FocusGameListView on the main thread. pageIndex and totalCount persist between calls. A
 * first-page load resets pageIndex to 0, and each successful page raises it by one. totalCount
 * takes the server total from the latest response. Requests run on the io scheduler and are
 * registered through addSubscription.
 */
package app.library.focus;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.api.GamerApi;
import app.game.model.FocusGameListBean;
import app.game.model.GameCardBean;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FocusGameListPresenterImpl extends RxSubscriptionHolder implements FocusGameListPresenter {

    /**
     * Next page to request: reset to 0 when a first-page load starts, then raised by one per
     * successful response.
     */
    public int pageIndex ;
    public int totalCount = 0 ;
    public PageDelegate<GamerApi, FocusGameListView, FocusGameListPresenter> mvp ;
    /**
     * Used both as the request size and as the end test, since a page with fewer items than this
     * is the last.
     */
    public final int pageSize = 10 ;

    @Override
    public void connect(PageDelegate mvp) {
        // Must run before any request, because both methods reach the model and the view through
        // mvp.
        this.mvp = mvp ;
    }

    @Override
    public void subscribe() {

    }


    @Override
    public void setGameFollowed(GameCardBean game, boolean followed) {

        // followed selects focusGame or unfocusGame for the same game id. The result is converted,
        // fetched on io and delivered on the main thread.
        addSubscription(
            (followed ? mvp.obtainModel().newReq()
                    .focusGame(game.getGameId(),0)
                : mvp.obtainModel().newReq()
                .unfocusGame(game.getGameId(),0)
            )
            .map(new ResponseConvert<Void>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ErrorHandlingSubscriber<Void>() {

                @Override
                public void onErrorHappen(HttpRespError e) {
                    // When following, a null error is ignored and any other error gets the base
                    // handling. When unfollowing, HttpRespError instances get the base handling,
                    // and anything else shows the failure toast; this includes null, because
                    // instanceof is false for null.
                    if (followed) {
                        if (e == null)
                            return;
                        super.onErrorHappen(e);
                    } else if (e instanceof HttpRespError) {
                        super.onErrorHappen(e);
                    } else {
                        LibraryHelper.showToast("取消关注游戏失败");
                    }
                }

                @Override
                public void onNext(Void aVoid) {
                    if (followed){
                        // The bean is updated before the view, so the next tap on this row sends
                        // the opposite request.
                        game.setFocused(true);
                        mvp.obtainView().updateFollowButton(true);
                        LibraryHelper.showToast("关注成功");
                    } else {
                        game.setFocused(false);
                        mvp.obtainView().updateFollowButton(false);
                        LibraryHelper.showToast("取消关注");
                    }

                }
            }));
    }

    @Override
    public void loadGameList(String userId, boolean loadMore,boolean showRefresh,boolean isSelf) {

        // A first-page load starts again from page 0; load more keeps the current pageIndex.
        if (!loadMore){
            pageIndex = 0;
        }

        // isSelf selects the owner's collection request, which takes no user id, or the guest
        // request for userId.
        addSubscription((isSelf ? mvp.obtainModel().newReq().getCollectionList(pageIndex,pageSize)
                : mvp.obtainModel().newReq().getCollectionListForGuest(pageIndex,pageSize,userId))
                .map(new ResponseConvert<FocusGameListBean>())
                .map(new Func1<FocusGameListBean, List<FocusGameItem>>() {
                    @Override
                    public List<FocusGameItem> call(FocusGameListBean focusGameListBean) {
                        List<FocusGameItem> gameCardBeans = new ArrayList<>();
                        // Set inside map on the io thread and read by onNext on the main thread as
                        // the count passed to the view.
                        totalCount = focusGameListBean.focusGameList.total;

                        if (focusGameListBean.focusGameList.rows != null) {
                            for (GameCardBean gameCardBean : focusGameListBean.focusGameList.rows) {
                                // isSelf becomes each item's showFollowButton.
                                gameCardBeans.add(FocusGameItem.ofGame(gameCardBean,isSelf));
                            }
                        }
                        return gameCardBeans;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<FocusGameItem>>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                    }

                    @Override
                    public void onNext(List<FocusGameItem> items) {

                        // Only an empty first page gets the placeholder; an empty later page stays
                        // empty. Example: a first page with 0 games becomes one type-1 item, and
                        // since 1 < 10 the list is marked ended.
                        if (!loadMore && items.size() == 0) {
                            items.add(FocusGameItem.empty());
                        }
                        // Raised after every successful response, even an empty one.
                        pageIndex++;
                        // Example: a page of 10 leaves the list open for load more, while a page
                        // of 7 marks it ended.
                        mvp.obtainView()
                            .showGameList(items, loadMore,
                                items.size() < pageSize,totalCount);
                    }
                }));
    }
}
