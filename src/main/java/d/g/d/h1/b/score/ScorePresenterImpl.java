/*
 * Fetches a user's game scores and hands them to the view as list items. connect must run before
 * loadScores, because both the request and its callbacks go through the stored page delegate. The
 * request runs on the IO scheduler and its response is converted; results then arrive on the main
 * thread, where they are either wrapped as ScoreItems or, on error, the progress indicator is
 * hidden.
 */
package d.g.d.h1.b.score;

import android.util.Log;

import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.CommentBean;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScorePresenterImpl extends RxSubscriptionHolder implements ScorePresenter {
    public PageDelegate<GamerApi, ScoreView, ScorePresenter> view;

    @Override
    public void connect(PageDelegate pageDelegate) {
        // The raw delegate is stored in the typed field without a check, so its model and view
        // must really be a GamerApi and a ScoreView, or later calls fail with a cast error.
        view = pageDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void loadScores(String uid) {
        addSubscription(
                view.obtainModel().newReq()
                        .getUserGameScores(uid)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<CommentBean>>() {
                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                super.onErrorHappen(error);
                                Log.e("Odalie", "onErrorHappen: " );
                                view.obtainView().showLoadProgress(false);
                                // A toast is shown only when no error object is given, and this
                                // happens after the base handler has already run.
                                if (error == null) {
                                    GamerProvider.provideLib().showToastMessage("");
                                }
                            }

                            @Override
                            public void onNext(List<CommentBean> targetBean) {
                                // A null result leaves the view untouched: showScores is not
                                // called and the progress indicator is not changed.
                                if (targetBean == null) {
                                    return;
                                }
                                ArrayList<ScoreItem> targetItems = new ArrayList<>();
                                Log.e("Odalie", "onNext: " + targetBean.size());
                                // An empty list yields one item built from an empty bean, so the
                                // view still receives a single row; a list of 3 comments gives 3
                                // items, in the same order.
                                if (targetBean.size() == 0) {
                                    targetItems.add(new ScoreItem(CommentBean.newEmptyBean()));
                                } else {
                                    for (CommentBean commentBean : targetBean) {
                                        targetItems.add(new ScoreItem(commentBean));
                                    }
                                }

                                view.obtainView().showScores(targetItems);

                            }
                        }));
    }
}
