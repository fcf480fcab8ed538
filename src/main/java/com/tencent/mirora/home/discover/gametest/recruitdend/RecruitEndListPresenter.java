/*
 * Fetches apply records for the record list page and hands them to the view on the main thread.
 * For the ended-recruitment value it makes one unpaged request. For the two personal lists it
 * requests pages of pageSize rows and records the last page received in pageNum. Requests run on
 * the io scheduler, responses are unwrapped by ResponseConvert, and each subscription is kept
 * through addSubscription. connect must be called with the page's delegate before any request,
 * since every request reads the model and view from it.
 */
package com.tencent.mirora.home.discover.gametest.recruitdend;

import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.api.GamerApi;
import app.game.model.ApplyInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecruitEndListPresenter extends RxSubscriptionHolder implements RecruitEndListContract.Presenter {

    /**
     * Set only in connect; getApplyEndProductList uses it to reach the API and the view.
     */
    public PageDelegate<GamerApi, RecruitEndListContract.View, RecruitEndListContract.Presenter> mMvpDelegate;
    //每页拉取10条
    public int pageSize = 10;
    /**
     * The page that was last loaded, starting at 0. It is shared by both record types because
     * one presenter serves one fromAction.
     */
    public int pageNum;

    @Override
    public void connect(PageDelegate delegate) {
        mMvpDelegate = delegate;
    }

    @Override
    public void getApplyEndProductList(int fromAction, boolean isLoadMore) {
        // The ended list ignores isLoadMore and always hands its rows over as a fresh list.
        if (fromAction == RecruitEndListActivity.FROM_ACTION_RECRUIT_END) {
            addSubscription(
                    mMvpDelegate.obtainModel()
                            .newReq()
                            .getEndApplyVersionList()
                            .map(new ResponseConvert<>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<GamerListRows<ApplyInfo>>() {
                                @Override
                                public void onNext(GamerListRows<ApplyInfo> appointmentProductInfoGamerListRows) {
                                    mMvpDelegate.obtainView().showGameTestListData(appointmentProductInfoGamerListRows.rows, false);
                                }
                            })
            );
        } else {
            // 报名记录传0，参测记录传1
            int type = fromAction == RecruitEndListActivity.FROM_ACTION_MY_RECRUIT ? 0 : 1;

            // The page number moves only when a load-more response arrives, so a failed load-more
            // asks for the same page again next time. A refresh sets it back to 0.
            final int requestPage;
            // Example: after pages 0 and 1 have arrived, pageNum is 1, so a load-more asks for
            // page 2. If that request fails, pageNum stays 1 and the next load-more asks for page
            // 2 again.
            if (isLoadMore) {
                requestPage = pageNum + 1;
            } else {
                // Reset when the request is made, so even if a refresh fails, the next load-more
                // asks for page 1.
                pageNum = 0;
                requestPage = 0;
            }
            addSubscription(
                    mMvpDelegate.obtainModel().newReq()
                            .getUserVersionActionList(type, requestPage, pageSize)
                            .map(new ResponseConvert<>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<GamerListRows<ApplyInfo>>() {
                                @Override
                                public void onNext(GamerListRows<ApplyInfo> applyInfoGamerListRows) {
                                    // requestPage is captured per request, so this records the
                                    // page this response answers rather than whatever pageNum
                                    // holds when it arrives.
                                    pageNum = requestPage;
                                    mMvpDelegate.obtainView().showGameTestListData(applyInfoGamerListRows.rows, isLoadMore);
                                }
                            })
            );
        }
    }

    /**
     * Starts nothing; loads begin only through getApplyEndProductList.
     */
    @Override
    public void subscribe() {

    }
}
