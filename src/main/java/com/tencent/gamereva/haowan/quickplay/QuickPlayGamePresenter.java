/*
 * Fetches quick-play game lists for the contract's view. Each request runs on an io thread,
 * converts the response and switches to the main thread. The list then goes to the view held by
 * the delegate, which connect must have stored first. Both requests are registered with
 * addSubscription.
 */
package com.tencent.gamereva.haowan.quickplay;

import com.tencent.mirora.model.UfoModel;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuickPlayGamePresenter extends GamerPresenter implements QuickPlayGameContract.Presenter  {

    GamerMvpDelegate<UfoModel, QuickPlayGameContract.View, QuickPlayGameContract.Presenter> mMvpDelegate;
    @Override
    public void connect(GamerMvpDelegate delegate) {
        // Stores the untyped delegate. Both loaders read it to reach the view, so connect must run
        // before either is called.
        mMvpDelegate = delegate;
    }

    @Override
    public void getQuickPlayGame(String gameids) {

        // Sends the gameids string to getQuickPlayGamList with 0 as the first argument; errors go
        // to CommonRespSubscriber's own handling through super.
        addSubscription(mMvpDelegate.queryModel().req()
                .getQuickPlayGamList(0, gameids).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<LaterGameBean>>() {
                    @Override
                    public void onNext(List<LaterGameBean> rsp) {
                        mMvpDelegate.queryView().showQuickPlayGameList(rsp);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }
                }));
    }

    @Override
    public void subscribe() {

    }

    /**
     * Requests the later-play list through UfoModel.get() directly rather than the delegate's
     * model, with fixed arguments 3 and 0. Only onNext is overridden, so errors get the
     * subscriber's default handling.
     */
    @Override
    public void getLaterPlayGamList() {
        // 获取列表
        addSubscription(UfoModel.get().req().getLaterGameList(3, 0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<LaterGameBean>>() {
                    @Override
                    public void onNext(List<LaterGameBean> rsp) {
                        // Same delivery as getQuickPlayGame: the view's showQuickPlayGameList
                        // fills the adapter.
                        mMvpDelegate.queryView().showQuickPlayGameList(rsp);
                    }
                }));

    }

}
