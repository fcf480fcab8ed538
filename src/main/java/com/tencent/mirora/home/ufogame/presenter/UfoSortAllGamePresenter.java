/*
 * Loads the games of one category, fixed when the presenter is built, and passes them unchanged to
 * the view once the list arrives. Only onNext is overridden, so failures get no view callback from
 * this class.
 */
package com.tencent.mirora.home.ufogame.presenter;

import com.tencent.gamereva.home.ufogame.contract.UfoSortAllGamesContract;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UfoSortAllGamePresenter extends GamerPresenter implements UfoSortAllGamesContract.Presenter{

    GamerMvpDelegate<UfoModel, UfoSortAllGamesContract.View, UfoSortAllGamesContract.Presenter> mMvpDelegate;

    /**
     * Category whose games are requested. Set once in the constructor and never changed.
     */
    private int mCategoryID;

    public UfoSortAllGamePresenter(int categoryId){
        mCategoryID = categoryId;
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate=mvpDelegate;
    }

    @Override
    public void subscribe() {
        getTopicSortInfo();
    }

    @Override
    public void getTopicSortInfo() {
        // observeOn placed before subscribeOn still gives an IO request with onNext on the main
        // thread. The subscription is not passed to addSubscription.
        mMvpDelegate.queryModel().req().getCategoryGameList(mCategoryID, 1, 1, 1)
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<List<SortOneGameBean>>() {
                    @Override
                    public void onNext(List<SortOneGameBean> categoryRecommendBeanList) {
                        mMvpDelegate.queryView().setSortTopicDetail(categoryRecommendBeanList);
                    }
                });
    }
}
