/*
 * Loads the pages of followed accounts and follows or unfollows one account, reporting progress
 * and results to the view reached through mvpHelper. connect must run before any other call, since
 * every method dereferences mvpHelper. pageIndex and totalCount persist between calls: a fresh
 * load resets the page to 0 and takes the total from the response, while a load-more call reuses
 * both. Each request runs on the IO scheduler, delivers on the main thread, and is kept with
 * addSubscription.
 */
package app.library.focus;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.FocusAccountBean;
import app.game.model.PageResult;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountFocusPresenter extends RxSubscriptionHolder implements FocusAccountPresenter {
    /**
     * Set only by connect and null until then.
     */
    public PageDelegate<GamerApi, FocusAccountView, FocusAccountPresenter> mvpHelper;
    /**
     * Taken from the response only on a first-page load, so a zero total makes every later page
     * render as the single placeholder row.
     */
    public int totalCount = 0;
    /**
     * Next page to request. It advances only in onNext, so a failed request leaves it unchanged
     * and a retried load-more asks for the same page again.
     */
    public int pageIndex = 0;


    @Override
    public void connect(PageDelegate viewHelper) {
        mvpHelper = viewHelper;
    }

    @Override
    public void loadAccountList(String keywords, boolean loadMore, boolean silentLoad, boolean isOtherAccount) {
        if (!loadMore) {
            pageIndex = 0;
        }
        int pageSize = 20;
        // The spinner is shown only for a visible first-page load. Load-more and silent loads show
        // none.
        if (!loadMore && !silentLoad) {
            mvpHelper.obtainView().showLoadProgress(true);
        }
        Subscription subscription = mvpHelper.obtainModel().newReq()
                .getMyFocusAccountList(pageIndex, pageSize, keywords)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<PageResult<FocusAccountBean>>() {
                    @Override
                    public void onNext(PageResult<FocusAccountBean> accountPageResult) {
                        if (!loadMore) {
                            totalCount = accountPageResult.total;
                        }
                        List<FocusAccountMultiItem> list = new ArrayList<>();
                        // With a zero total, one item from the no-argument constructor is added as
                        // the empty-state row, and all returned rows are ignored.
                        if (totalCount > 0) {
                            for (FocusAccountBean bean : accountPageResult.rows) {
                                list.add(new FocusAccountMultiItem(bean, isOtherAccount));
                            }
                        } else {
                            list.add(new FocusAccountMultiItem());
                        }

                        if (!silentLoad) {
                            mvpHelper.obtainView().showLoadProgress(false);
                        }
                        pageIndex++;
                        // The end is detected by a short page. For example, with 45 accounts the
                        // pages hold 20, 20 and 5 rows, and 5 < 20 ends the list. If the last page
                        // is exactly 20 rows, one more request returning no rows is needed. The
                        // empty-state case gives a size of 1 and is also treated as the end.
                        boolean isEnd = list.size() < pageSize;
                        mvpHelper.obtainView().showAccountList(list, loadMore, isEnd, totalCount);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        super.onErrorHappen(httpRespError);
                        if (!silentLoad) {
                            mvpHelper.obtainView().showLoadProgress(false);
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void setAccountFollowed(FocusAccountBean accountBean, boolean isFollow) {
        if (isFollow) {
            followAccount(accountBean);
        } else {
            unfollowAccount(accountBean);
        }
    }

    public final void followAccount(final FocusAccountBean accountBean) {
        mvpHelper.obtainView().showLoadProgress(true);
        // The numeric iQQ is turned into the user id string by concatenating it with an empty
        // string.
        addSubscription(GamerApi.getInstance().newReq()
                .followUser(accountBean.userInfo.iQQ + "")
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mvpHelper.obtainView().showLoadProgress(false);
                        // The bean is changed only after the server confirms, so a failed follow
                        // leaves focused as it was.
                        accountBean.setFocused(true);
                        mvpHelper.obtainView().updateFollowButton(true);
                        LibraryHelper.showToast("关注成功");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        super.onErrorHappen(httpRespError);
                        mvpHelper.obtainView().showLoadProgress(false);
                    }
                }));
    }

    public final void unfollowAccount(final FocusAccountBean accountBean) {
        // Unlike followAccount, no spinner is shown before this request. Both callbacks still call
        // showLoadProgress(false).
        addSubscription(GamerApi.getInstance().newReq()
                .unfollowUser(accountBean.userInfo.iQQ + "")
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        super.onErrorHappen(httpRespError);
                        mvpHelper.obtainView().showLoadProgress(false);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mvpHelper.obtainView().showLoadProgress(false);
                        accountBean.setFocused(false);
                        mvpHelper.obtainView().updateFollowButton(false);
                        LibraryHelper.showToast("取消关注");
                    }
                }));
    }

    /**
     * Empty, so nothing loads until loadAccountList is called.
     */
    @Override
    public void subscribe() {
    }

}
