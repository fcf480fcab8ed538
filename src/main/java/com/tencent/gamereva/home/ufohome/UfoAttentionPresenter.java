/*
 * Loads the list of games a user follows and hands it to the view. `connect` must run first,
 * because `getMyGameLibraryList` reads the delegate it stores to reach both the model and the
 * view. The request runs on the IO scheduler and the response is unwrapped by `ResponseConvert`.
 * Its rows are then copied into a plain list, and the result is delivered to `showGameTab` on the
 * Android main thread. The subscription is registered through `addSubscription` from
 * `GamerPresenter`.
 */
package com.tencent.gamereva.home.ufohome;

import com.tencent.mirora.home.ufohome.UfoAttentionContract;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.FocusGame;
import com.tencent.mirora.model.bean.FocusGameRequestBean;
import com.tencent.mirora.model.bean.FocusGameResponseBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * UFO 游戏库 - Presenter 具体实现
 * desc:游戏库（关注）- Presenter 具体实现
 */
public class UfoAttentionPresenter extends GamerPresenter implements UfoAttentionContract.Presenter {

    private static final String TAG = "UfoAttentionPresenter";

    /**
     * Null until `connect` assigns it, so calling `getMyGameLibraryList` before `connect` fails
     * with a `NullPointerException`.
     */
    protected GamerMvpDelegate<UfoModel, UfoAttentionContract.View, UfoAttentionContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate delegate) {
        mMvpDelegate = delegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getMyGameLibraryList(String userId, boolean refresh) {

        // 建立请求
        FocusGameRequestBean bean = new FocusGameRequestBean(0, 20, Long.parseLong(userId));
        // 执行
        addSubscription(
                mMvpDelegate.queryModel()
                        .req()
                        .getFocusGameList(bean)
                        .map(new ResponseConvert<>())
                        .map(new Func1<FocusGameResponseBean, List<FocusGame>>() {
                            @Override
                            public List<FocusGame> call(FocusGameResponseBean bean) {
                                FocusGameResponseBean.FocusGameRow row = bean.focusGameList;
                                List<FocusGame> games = new ArrayList<>();
                                // A null row or a zero-length `rows` array yields an empty list,
                                // so `onNext` still runs and the view is shown an empty tab rather
                                // than nothing.
                                if (row != null && row.rows.length > 0) {
                                    for (FocusGame g : row.rows) {
                                        games.add(g);
                                    }
                                }
                                return games;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<List<FocusGame>>() {
                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                super.onErrorHappen(error);
                            }

                            @Override
                            public void onNext(List<FocusGame> focusGames) {
                                mMvpDelegate.queryView().showGameTab(focusGames, false, false);
                            }
                        })
        );
    }
}
