/*
 * Loads every game score of one account in one request and hands them to the view as list items.
 * The request runs on the io scheduler, the response is converted to a list of UserGameScoreBean,
 * and the result is delivered on the main thread. There is no paging state, so each call fetches
 * everything again. connect must run first to supply the delegate.
 */
package com.tencent.gamereva.userinfo.userhome.comment;

import android.util.Log;

import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.UserGameScoreBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineGameCommentPresenter extends GamerPresenter implements MineGameCommentContract.Presenter {

    private static final String TAG = "Sophia";

    GamerMvpDelegate<UfoModel, MineGameCommentContract.View, MineGameCommentContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void getGameCommentList(String userAccount) {
        addSubscription(mMvpDelegate.queryModel().req().getUserGameScores(userAccount)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<List<UserGameScoreBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<UserGameScoreBean>>() {
                    @Override
                    public void onNext(List<UserGameScoreBean> beans) {
                        // A null list is ignored, and the view is not updated.
                        if (beans == null) return;
                        List<UserInfoCommendFragmentMultiItem> list = new ArrayList<>();
                        Log.e(TAG, "onNext: " + beans.size());
                        // An empty result becomes a single placeholder item made from
                        // createEmptyBean, so the view always receives at least one row. The item
                        // chooses its card type from that bean's beanType.
                        if (beans.size() == 0) {
                            list.add(new UserInfoCommendFragmentMultiItem(UserGameScoreBean.createEmptyBean()));
                        } else {
                            // Each bean becomes one item, in the order the server returned them.
                            for (UserGameScoreBean bean : beans) {
                                list.add(new UserInfoCommendFragmentMultiItem(bean));
                            }
                        }
                        mMvpDelegate.queryView().showGameCommentList(list);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        Log.e(TAG, "onErrorHappen: ");
                        // Clears the loading progress on failure so the view does not stay in its
                        // loading state.
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("");
                        }
                    }
                }));
    }

    @Override
    public void subscribe() {
    }
}
