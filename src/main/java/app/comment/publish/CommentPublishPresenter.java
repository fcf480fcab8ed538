/*
 * Publishes a game comment in three steps: images still held only as local files are uploaded
 * first, their returned URLs are written back into the comment, and then getRequestData sends an
 * add or modify request. Work is subscribed on the IO scheduler and results arrive on the Android
 * main thread. There the view from the stored PageDelegate hides the loading indicator and either
 * receives the result or shows a toast. connect must be called before publishComment, since every
 * view call goes through the field it sets.
 */
package app.comment.publish;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.gamedetail.comment.publish.PublishImageBean;
import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

import app.api.GamerApi;
import app.game.model.FailedImages;
import comment.detail.BehaviorReporter;
import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.upload.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentPublishPresenter extends RxSubscriptionHolder implements PublishCommentView {

    /**
     * Set by connect; obtainView() on it gives the PublishResultView that receives loading, result
     * and error updates.
     */
    public PageDelegate<GamerApi, PublishResultView, PublishCommentView> view;

    @Override
    public void connect(PageDelegate delegate) {
        this.view = delegate;
    }

    @Override
    public void subscribe() {

    }

    /**
     * Builds the request without subscribing to it. Remote URLs are joined with '|' in list order,
     * so a, b, c give "a|b|c", and a null or empty list gives "". The rating is doubled and
     * truncated, so 3.5 and 3.7 both send 7.
     */
    public Observable<Response<HttpResp<FailedImages>>> getRequestData(PublishCommentInfoBean publishComment) {
        StringBuffer imageBuilder = new StringBuffer();
        List<PublishImageBean> images = publishComment.images;


        if (images != null && images.size() > 0) {
            // Stops one short so '|' goes only between entries; the last URL is appended after the
            // loop with no trailing separator.
            for (int i = 0; i < images.size() - 1; i++) {
                imageBuilder.append(images.get(i).remoteUrl).append("|");
            }
            imageBuilder.append(images.get(images.size() - 1).remoteUrl);
        }

        // A commentId of 0 adds a new score for the game; any other id modifies that comment.
        if (publishComment.commentId == 0) {
            return GamerApi.getInstance().newReq().addGameScore(
                    publishComment.gameId,
                    (int) (publishComment.rating * 2),
                    publishComment.content,
                    publishComment.title,
                    imageBuilder.toString()
            );
        } else {
            return GamerApi.getInstance().newReq().modifyGameScore(
                    publishComment.commentId,
                    (int) (publishComment.rating * 2),
                    publishComment.content,
                    publishComment.title,
                    imageBuilder.toString()
            );
        }


    }

    private void commentPublishSuccess(FailedImages failedImages, PublishCommentInfoBean bean) {
        view.obtainView().showLoadProgress(false);
        view.obtainView().publishResult(failedImages, bean);
    }

    /**
     * Error code -48 gets a violation toast that names the title when the error result's text
     * contains "szTitle", and the content otherwise. Any other error gets a generic failure toast.
     * Both paths hide the loading indicator.
     */
    private void commentPublishFail(HttpRespError e) {
        if (e.getErrCode() == -48) {
            if (e.getResult().toString().contains("szTitle")) {
                LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
            } else {
                LibraryHelper.showToast("该内容涉及违规，多次违规会处罚惩罚机制~");
            }
            view.obtainView().showLoadProgress(false);
        } else {
            LibraryHelper.showToast("评论发布失败");
            view.obtainView().showLoadProgress(false);
        }
    }

    @Override
    public void publishComment(PublishCommentInfoBean publishComment) {
        GULog.i("CommentPublishPresenter", "发布内容 " + publishComment.toString());
        //如果存在本地资源 需要执行上传svr 在必要的流程
        List<String> useInSvrImagesPathList = new ArrayList<>();
        // Maps a local image's position in the upload list to its position in
        // publishComment.images. For example, images [remote, local, local] give paths [p1, p2]
        // and index {0->1, 1->2}.
        Map<Integer, Integer> index = new HashMap<>();
        if (publishComment.images != null && publishComment.images.size() > 0) {
            int i = 0;
            int j = 0;
            for (PublishImageBean imageBean : publishComment.images) {
                // 0: image still only available as a local file
                if (imageBean.type == 0) {
                    useInSvrImagesPathList.add(imageBean.localPath);
                    index.put(i, j);
                    i++;
                }
                j++;
            }
        }
        //显示loading
        view.obtainView().showLoadProgress(true);
        if (useInSvrImagesPathList.size() > 0) {
            UploadManager uploadManager = new UploadManager(null);
            UploadRequestBean uploadRequest = new UploadRequestBean();
            uploadRequest.setImagePaths(useInSvrImagesPathList);

            uploadManager.loadRequest(uploadRequest);

            // flatMap sends the comment only after the upload emits, and upload and request errors
            // both reach the same error callback.
            addSubscription(uploadManager.mergeUploadResults()
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<UploadRequestBean, Observable<FailedImages>>() {
                        @Override
                        public Observable<FailedImages> call(UploadRequestBean uploadRequestBean) {
                            List<String> urls = uploadRequestBean.getImageUrls();
                            index.keySet();

                            if (publishComment.images != null && urls != null) {
                                // Expects URLs back in the order the paths were uploaded: urls[i]
                                // becomes the remoteUrl of images[index.get(i)], so in the example
                                // above urls[0] goes to images[1].
                                for (int i = 0; i < urls.size(); i++) {
                                    publishComment.images.get(index.get(i)).remoteUrl = urls.get(i);
                                }
                            }

                            // Called after the write-back so the joined URL string includes the
                            // newly uploaded images.
                            return getRequestData(publishComment)
                                    .subscribeOn(Schedulers.io())
                                    .map(new ResponseConvert<>());

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<FailedImages>() {
                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            commentPublishFail(e);
                        }

                        @Override
                        public void onNext(FailedImages t) {
                            //上报发表成功行为
                            BehaviorReporter.reportBehavior(2);
                            commentPublishSuccess(t, publishComment);
                        }
                    })
            );
        } else {//不需要上传svr

            // Nothing to upload, so the request goes out at once with the existing remote URLs. It
            // is then handled exactly like the upload branch after its flatMap.
            addSubscription(getRequestData(publishComment)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<FailedImages>() {
                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            commentPublishFail(e);
                        }

                        @Override
                        public void onNext(FailedImages t) {
                            //上报发表成功行为
                            BehaviorReporter.reportBehavior(2);
                            commentPublishSuccess(t, publishComment);
                        }
                    })
            );
        }
    }
}
