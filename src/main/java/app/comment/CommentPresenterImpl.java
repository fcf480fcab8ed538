/*
 * Presenter for the write-review page: it keeps a per-game draft in the default cache and sends
 * the review to the server. connect must run before any other call, because every method reaches
 * the page and the API through the stored PageDelegate. Both submit paths show progress first.
 * They then share one Rx pipeline that runs the request on an IO thread and delivers the result on
 * the main thread.
 */
package app.comment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.FailedImages;
import app.storage.CacheManager;
import app.storage.CacheStore;
import gamer.common.util.ErrorHandlingSubscriber;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentPresenterImpl extends RxSubscriptionHolder implements ICommentPresenter {

    /**
     * Set by connect; obtainView gives the page and obtainModel gives the API.
     */
    public PageDelegate<GamerApi, ICommentView, ICommentPresenter> view;

    @Override
    public void subscribe() {
    }

    @Override
    public void connect(PageDelegate view) {
        this.view = view;
    }


    @Override
    public void updateComment(long appID, int rating, String comment) {
        CacheStore store = CacheManager.getInstance().getDefaultCache();
        // An empty comment clears both the rating key and the text key, so a blanked draft is not
        // restored later.
        if(TextUtils.isEmpty(comment)){
            CommentStorage.clearComment(store,appID);
        }else{
            CommentStorage.saveRating(store,appID,rating);
            CommentStorage.saveComment(store,appID,comment);
        }
    }

    @Override
    public void showSubmitProgress(long appID, int rating, @NonNull String comment) {
        view.obtainView().showLoadProgress(true);
        // appID is the id of the review being edited.
        submit(view.obtainModel().newReq().modifyGameScore(appID, rating, comment, "", ""));
    }

    @Override
    public void showReplyProgress(long appID, int rating, @NonNull String comment) {
        view.obtainView().showLoadProgress(true);
        // appID is the game's id: a new review of it.
        submit(view.obtainModel().newReq().addGameScore(appID, rating, comment, "", ""));
    }

    /**
     * Sends the review; on success the page says so and closes, on failure the progress ends and
     * the page stays open with the text.
     */
    private void submit(Observable<Response<HttpResp<FailedImages>>> request) {
        // addSubscription keeps the subscription with this holder. ResponseConvert turns the HTTP
        // response into its FailedImages body, or into an error that reaches the handlers below.
        addSubscription(request
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<FailedImages>() {

                    @Override
                    public void onNext(FailedImages failedImages) {
                        view.obtainView().showLoadProgress(false);
                        // The page's context must be an Activity, because it is cast and finished
                        // after the success message.
                        view.obtainView().showLoadResultMsg("评论成功");
                        ((Activity) view.obtainView().getContext()).finish();
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // The base subscriber's handling runs first; here only the progress
                        // indicator is cleared.
                        super.onErrorHappen(error);
                        view.obtainView().showLoadProgress(false);
                    }

                    @Override
                    protected void onNetworkError(@NonNull Throwable e, int errCode) {
                        super.onNetworkError(e, errCode);
                        view.obtainView().showLoadProgress(false);
                    }
                }));
    }

    @Override
    public void restoreLocalComment(long appID) {
        CacheStore store = CacheManager.getInstance().getDefaultCache();
        // Restores only when comment text is cached; the rating falls back to 0 if none was saved.
        if(CommentStorage.hasComment(store,appID)){
            view.obtainView().showLocalComment(
                    CommentStorage.getRating(store,appID),
                    CommentStorage.getComment(store,appID)
            );
        }
    }
}
