/*
 * Loads the game categories and turns them into the rows of a mixed list. Each category that has
 * recommended games gets its own item, and one final item holds every category. The conversion
 * runs on IO before delivery on the main thread. The view then gets the list along with the
 * progress or refresh state closed. A plain load shows and hides the progress indicator, while a
 * refresh relies on the refresh header. appointGame passes a reservation to GameButtonBuildUtil
 * and only tells the view that it finished.
 */
package com.tencent.mirora.home.ufogame.presenter;

import com.tencent.mirora.home.ufogame.GameButtonBuildUtil;
import com.tencent.gamereva.home.ufogame.beans.UfoSortMultiItem;
import com.tencent.mirora.home.ufogame.contract.UfoSortContract;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameCategoryBaseBean;
import com.tencent.mirora.model.bean.GameCategoryBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UfoSortPresenter extends GamerPresenter implements UfoSortContract.Presenter {
    GamerMvpDelegate<UfoModel, UfoSortContract.View, UfoSortContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
     mMvpDelegate=mvpDelegate;
    }

    @Override
    public void subscribe() {
        getCategoryList(false);
    }

    @Override
    public void getCategoryList(final boolean isRefresh) {
        // A refresh has its own header, so progress is shown only for a plain load. onNext and
        // onError use the same condition to hide it.
        if (!isRefresh) {
            mMvpDelegate.queryView().showLoadProgress(true);
        }
        mMvpDelegate.queryModel().req().getGameCategoryList()
                .map(new ResponseConvert<>())
                .map(new Func1<GameCategoryBean, List<UfoSortMultiItem>>() {
                    @Override
                    public List<UfoSortMultiItem> call(GameCategoryBean gameCategoryBean) {
                        List<UfoSortMultiItem> multiItemList = new ArrayList<>();
                        List<GameCategoryBean.CategoryBean> categoryList = new ArrayList<>();
                        // A missing category list produces an empty item list, so the view
                        // receives no rows rather than a failure.
                        if(gameCategoryBean.gameCategoryList!=null){
                            for (GameCategoryBean.CategoryBean categoryBean : gameCategoryBean.gameCategoryList.rows) {
                                // A category without recommended games gets no card of its own but
                                // still goes into the combined list below. For example, categories
                                // A with 2 games, B with 0 and C with 1 give items A, C and then
                                // [A, B, C].
                                if (categoryBean.recommendGameList.length > 0) {
                                    multiItemList.add(new UfoSortMultiItem(categoryBean));
                                }
                                categoryList.add(categoryBean);
                            }
                        }

                        // The combined item is always added last, and only when at least one
                        // category exists.
                        if (categoryList.size() > 0) {
                            multiItemList.add(new UfoSortMultiItem(categoryList));
                        }

                        return multiItemList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<List<UfoSortMultiItem>>() {
                    @Override
                    public void onNext(List<UfoSortMultiItem> categoryBeanList) {
                        if (!isRefresh) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        // finishRefresh(true) is called on success even for a plain load, while
                        // onError reports false.
                        mMvpDelegate.queryView().finishRefresh(true);
                        // The two flags are constant, so the view gets the same flags on every
                        // successful load.
                        mMvpDelegate.queryView().showSortList(categoryBeanList, false, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        mMvpDelegate.queryView().finishRefresh(false);
                    }
                });
    }

    @Override
    public void appointGame(final GameCategoryBaseBean gameListBean) {
        addSubscription(GameButtonBuildUtil.appointGame(gameListBean, mMvpDelegate.queryModel().req(), new GameButtonBuildUtil.AppointGameListener() {

            @Override
            public void onAppointGameFinish(boolean isSuccess) {
                // The success flag is not passed on. The view is only told that the reservation
                // attempt ended.
                mMvpDelegate.queryView().appointGameFinish();
            }

            @Override
            public void onErrorHappen() {

            }
        }));
    }
}
