/*
 * Likes or unlikes a comment. supportArticle chooses the request from hasHeart, runs it on the IO
 * scheduler and converts the response with ResponseConvert. It then handles the result on the main
 * thread, showing a toast and passing the outcome and the resulting like state to the optional
 * listener. The returned Subscription lets the caller cancel the request.
 */
package com.tencent.xfcg.biz.danmu;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.xfcg.biz.api.ApiService;
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber;
import com.tencent.xfcg.biz.util.network.ResponseConvert;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameButtonBuildUtil {

    public static String TAG = "GameButtonBuildUtil";

    public interface CommentSupportListener {
        void onCommentSuppportSuccess(boolean isSuccess, int newHasHeart);
    }

    /**
     * hasHeart 0 sends the like request and any other value sends the unlike request; the constant
     * 2 and both IDs are passed unchanged.
     */
    public static Subscription supportArticle(int hasHeart, long articleID, long commentID, final CommentSupportListener listener) {
        Subscription subscription = (hasHeart == 0
                ? ApiService.req().supportCommentOrReply(articleID, 2, commentID)
                : ApiService.req().unsupportCommentOrReply(articleID, 2, commentID))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {

                    @Override
                    public void onNext(Void aVoid) {
                        if (hasHeart == 0) {
                            LibraryHelper.showToast("点赞成功");
                        } else {
                            LibraryHelper.showToast("已取消点赞");
                        }
                        if (listener != null) {
                            // Math.abs(hasHeart - 1) flips the state: 0 gives 1 and 1 gives 0.
                            listener.onCommentSuppportSuccess(true, Math.abs(hasHeart - 1));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's error handling runs first. The same failure toast
                        // appears for like and unlike, and the listener gets false with the
                        // unchanged hasHeart, so the caller can keep its old state.
                        super.onError(e);
                        LibraryHelper.showToast("点赞失败");
                        if (listener != null) {
                            listener.onCommentSuppportSuccess(false, hasHeart);
                        }
                    }
                });
        return subscription;
    }
}
