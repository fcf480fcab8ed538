/*
 * Loads the follow list twenty rows at a time and sends follow or unfollow requests, reporting the
 * results to the view. getMyFocusAccountList keeps the page counter and the server total between
 * calls, so a first-page call must come before load-more calls. focusOrUnFocusAccount picks
 * attentUser or unattentUser, which change the bean's flag and the view's button only on success.
 * Requests run on the io scheduler with callbacks on the main thread, and each is registered
 * through addSubscription.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.FocusAccountBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFocusAccountPresenter extends
        GamerPresenter implements MyFocusAccountContract.Presenter  {

    GamerMvpDelegate<UfoModel, MyFocusAccountContract.View,
            MyFocusAccountContract.Presenter> mMvpDelegate;

    /**
     * Zero-based index of the next page to request. A first-page call resets it, and it grows only
     * after a successful response, so a failed load-more fetches the same page again.
     */
    int mPageNum;

    /**
     * Server count of all followed accounts. It is read only from the first page, and load-more
     * pages reuse it.
     */
    int total;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getMyFocusAccountList(String userId, boolean loadMore, boolean isPullRefreshing,
                                      boolean isMyAccount) {
        if (!loadMore) {
            mPageNum = 0;
        }

        // Only an initial, non-pull load shows the progress indicator. The fragment's calls pass
        // false for isPullRefreshing.
        if (!loadMore && !isPullRefreshing) {
            mMvpDelegate.queryView().showLoadProgress(true);
        }

        addSubscription(mMvpDelegate.queryModel().req().getMyFocusAccountList(mPageNum, 20, userId)
                .map(new ResponseConvert<Rows<FocusAccountBean>>()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Rows<FocusAccountBean>>() {
                    @Override
                    public void onErrorHappen(HttpRespError rawError) {
                        super.onErrorHappen(rawError);
                        if (!isPullRefreshing) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                    }

                    @Override
                    public void onNext(Rows<FocusAccountBean> focusAccountBeanRows) {
                        boolean isLoadAll = false;

                        if (!loadMore) {
                            total = focusAccountBeanRows.total;
                        }

                        List<FocusAccountMultiItem> accountBeanList = new ArrayList<>();
                        // A total of zero gives exactly one empty item, which the fragment and the
                        // no-data provider treat as the placeholder row.
                        if (total > 0) {
                            for (FocusAccountBean accountBean : focusAccountBeanRows.rows) {
                                accountBeanList.add(new FocusAccountMultiItem(accountBean, isMyAccount));
                            }
                        } else {
                            accountBeanList.add(new FocusAccountMultiItem());
                        }

                        // Fewer than 20 rows marks the last page. With a total of 45, pages 0, 1
                        // and 2 return 20, 20 and 5 rows, and only the third sets isLoadAll. The
                        // single placeholder also counts as fewer than 20.
                        if (accountBeanList.size() < 20) {
                            isLoadAll = true;
                        }

                        if (!isPullRefreshing) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        mPageNum++;
                        // Passes the stored total, not the page size, so the fragment's count
                        // covers all followed accounts.
                        mMvpDelegate.queryView().showFocusAccountList(accountBeanList, loadMore, isLoadAll, total);
                    }
                }));
    }

    @Override
    public void focusOrUnFocusAccount(final FocusAccountBean account, boolean isFocus) {
        if (isFocus) {
            attentUser(account);
        } else {
            unattentUser(account);
        }
    }

    private void attentUser(final FocusAccountBean account) {
        // Progress is shown before the request and hidden on either outcome.
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(UfoModel.get().req().attentUser(account.userInfo.iQQ + "")
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Updating the bean keeps later rebinds and taps in step with the server.
                        // setButtonStatus then updates the button at the view's last clicked row.
                        account.setFocused(true);
                        mMvpDelegate.queryView().setButtonStatus(true);

                        LibraryHelper.showToast("关注成功");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError rawError) {
                        super.onErrorHappen(rawError);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }

    private void unattentUser(final FocusAccountBean account) {
        addSubscription(UfoModel.get().req().unattentUser(account.userInfo.iQQ + "")
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Clearing the flag makes the next tap on this row send a follow request.
                        account.setFocused(false);
                        mMvpDelegate.queryView().setButtonStatus(false);

                        LibraryHelper.showToast("取消关注");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError rawError) {
                        super.onErrorHappen(rawError);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }
}
