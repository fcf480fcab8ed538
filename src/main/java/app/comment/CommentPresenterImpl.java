package app.comment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.storage.CacheManager;
import app.storage.CacheStore;

public class CommentPresenterImpl extends RxSubscriptionHolder implements ICommentPresenter {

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
    }

    @Override
    public void showReplyProgress(long appID, int rating, @NonNull String comment) {
        view.obtainView().showLoadProgress(true);
    }

    @Override
    public void restoreLocalComment(long appID) {
        CacheStore store = CacheManager.getInstance().getDefaultCache();
        if(CommentStorage.hasComment(store,appID)){
            view.obtainView().showLocalComment(
                    CommentStorage.getRating(store,appID),
                    CommentStorage.getComment(store,appID)
            );
        }
    }
}
