/*
 * Loads the signed-in account's status and passes its total score to the view, which uses it to
 * toggle a red dot. connect stores the PageDelegate that supplies both the UserService model and
 * the view, so connect must run before subscribe. subscribe does nothing when the user is not
 * logged in. Otherwise the result is observed on the Android main thread, and the subscription is
 * registered through addSubscription.
 */
package game.button.util;

import com.tencent.gamermm.interfaze.GamerProvider;

import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.ScoreStatBean;
import app.user.UserService;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class TelsaLiaPresenterImpl extends RxSubscriptionHolder implements TelsaLiaPresenter {

    public PageDelegate<UserService, ? extends TelsaLiaView, ? extends TelsaLiaPresenter> view;

    @Override
    public void connect(PageDelegate view) {
        this.view = view;
    }

    @Override
    public void subscribe() {
        loadIfLoggedIn();
    }

    public final void loadIfLoggedIn() {
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            loadGameList();
        }
    }

    public final void loadGameList() {
        addSubscription(view.obtainModel().fetchAccountStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<ScoreStatBean>() {
                    @Override
                    public void onNext(ScoreStatBean scoreStatBean) {
                        view.obtainView().setRedRoundVisible(scoreStatBean.getTotalScore());
                    }
                }));
    }
}
