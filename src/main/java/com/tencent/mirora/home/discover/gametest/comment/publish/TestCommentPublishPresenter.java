/*
 * Publishes a game-test comment with optional images. publishComment collects the images that
 * still need uploading (type 0) and shows a progress indicator. If there are such images, it
 * uploads them through UploadManager, writes the returned URLs back into the bean, and then sends
 * the comment through GamerApi. Otherwise it sends the comment directly. Results are delivered on
 * the main thread, where the success or failure helper hides the progress and reports to the view.
 * connect must run before publishComment, because every view call goes through mMvpDelegate, and
 * each request is held through addSubscription.
 */
package com.tencent.mirora.home.discover.gametest.comment.publish;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.gamedetail.comment.publish.PublishImageBean;
import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.mirora.model.bean.TestCommentPublishBean;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.FailedImages;
import app.upload.UploadManager;
import comment.detail.BehaviorReporter;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 评论发布presenter
 */
public class TestCommentPublishPresenter extends RxSubscriptionHolder
    implements TestCommentPublishContract.Presenter {
    private static final String TAG = "CommentPublishPresenter";
    /**
     * Set only by connect. It is null until then, so publishComment and every callback depend on
     * connect having run first.
     */
    public PageDelegate<GamerApi, TestCommentPublishContract.View, TestCommentPublishContract.Presenter> mMvpDelegate;

    @Override
    public void connect(PageDelegate mvpDelegate) {
        this.mMvpDelegate = mvpDelegate;
    }

    /**
     * Ends a failed publish. The view is told first, then a toast is shown. Error code 1163 gets
     * the content-violation message and any other code gets the generic failure text. Both paths
     * hide the progress.
     */
    private void commentPublishFail(HttpRespError e) {
        mMvpDelegate.obtainView().publishFail();
        //1163：内容涉及违规，多次违规会处罚惩罚机制~
        if (e.getErrCode() == 1163) {
            LibraryHelper.showToast("该内容涉及违规，多次违规会处罚惩罚机制~");
            mMvpDelegate.obtainView().showLoadProgress(false);
            return;
        }
        LibraryHelper.showToast("评论发布失败");
        mMvpDelegate.obtainView().showLoadProgress(false);
    }

    /**
     * Hides the progress before handing both the server result and the submitted bean to the view.
     */
    private void commentPublishSuccess(FailedImages result, PublishCommentInfoBean uploadBean) {
        mMvpDelegate.obtainView().showLoadProgress(false);
        mMvpDelegate.obtainView().publishResult(result, uploadBean);
    }

    /**
     * Builds the add-comment request from the bean. uploadBean.images must be non-null here
     * because its size is read directly; an empty list gives an empty image_list. Each image's
     * remoteUrl is copied in list order, so uploaded images need their URLs filled in beforehand.
     */
    public Observable<Response<HttpResp<FailedImages>>> getRequestData(PublishCommentInfoBean uploadBean) {
        List<PublishImageBean> publishImageBeans = uploadBean.images;
        String[] remoteUrls = new String[publishImageBeans.size()];
        for (int i = 0; i < publishImageBeans.size(); i++) {
            remoteUrls[i] = publishImageBeans.get(i).remoteUrl;
        }

        TestCommentPublishBean bean = new TestCommentPublishBean();
        // The game id is sent in the ver_id field.
        bean.ver_id = uploadBean.gameId;
        bean.content = uploadBean.content;
        bean.image_list = remoteUrls;
        return GamerApi.getInstance().newReq().addTestComment(bean);
    }

    /**
     * Does nothing, so no request starts when the page subscribes.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void publishComment(PublishCommentInfoBean uploadBean) {
        final PublishCommentInfoBean publishCommentInfoBean = uploadBean;
        GULog.i(TAG, "发布内容 " + publishCommentInfoBean.toString());
        //1.上传图片数据
        List<String> list = new ArrayList<>();
        // Maps a position in the upload list to that image's index in images. For example, image
        // types [1, 0, 1, 0] give two local paths and posMap {0→1, 1→3}.
        Map<Integer, Integer> posMap = new HashMap<>();
        List<PublishImageBean> imageList = publishCommentInfoBean.images;
        if (imageList != null && imageList.size() > 0) {
            //1.2 判断图片内容
            int pos = 0;
            int imageIndex = 0;
            for (PublishImageBean bean : publishCommentInfoBean.images) {
                // Only type 0 images are uploaded; all others keep the remoteUrl they already
                // have.
                if (bean.type == 0) {
                    list.add(bean.localPath);
                    posMap.put(pos, imageIndex);
                    pos++;
                }
                imageIndex++;
            }
        }
        //1，展现progress
        mMvpDelegate.obtainView().showLoadProgress(true);
        // Chooses between uploading first and sending the comment straight away.
        if (list.size() > 0) {
            //1.1 添加图片上传数据，并设置下标值
            UploadManager uploadManager = new UploadManager(null);
            UploadRequestBean uploadRequestBean = new UploadRequestBean();
            uploadRequestBean.setImagePaths(list);
            uploadManager.loadRequest(uploadRequestBean);

            //1.3 上传图片数据
            addSubscription(uploadManager.mergeUploadResults().subscribeOn(Schedulers.io())
                .flatMap(new Func1<UploadRequestBean, Observable<FailedImages>>() {

                    @Override
                    public Observable<FailedImages> call(UploadRequestBean uploadRequestBean) {
                        // The uploaded URLs are taken in the same order as the paths passed in, so
                        // URL i is written to images[posMap.get(i)], giving URL 1 to image 3 in
                        // the earlier example.
                        List<String> imageUrls = uploadRequestBean.getImageUrls();
                        Set<Integer> posKeys = posMap.keySet();

                        if (publishCommentInfoBean.images != null && imageUrls != null) {
                            for (int i = 0; i < imageUrls.size(); i++) {
                                int dataIndex = posMap.get(i);
                                publishCommentInfoBean.images.get(dataIndex).remoteUrl = imageUrls.get(i);
                            }
                        }
                        // Once the URLs are filled in, chains the comment request. ResponseConvert
                        // turns the HTTP response into FailedImages or an error for the
                        // subscriber.
                        return getRequestData(publishCommentInfoBean).subscribeOn(Schedulers.io()).map(new ResponseConvert<>());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<FailedImages>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        commentPublishFail(error);
                    }

                    @Override
                    public void onNetworkError(@NonNull Throwable e, int errorCode) {
                        super.onNetworkError(e, errorCode);
                        // Wraps the network error code in an HttpRespError so that both failure
                        // kinds share commentPublishFail. A network code equal to 1163 would
                        // therefore show the violation toast.
                        commentPublishFail(new HttpRespError(errorCode, "", "", "", ""));
                    }


                    @Override
                    public void onNext(FailedImages response) {
                        // Reports behavior 2 before passing the result on, the same as in the
                        // no-image branch.
                        BehaviorReporter.reportBehavior(2);
                        commentPublishSuccess(response, publishCommentInfoBean);
                    }
                }));
        } else {
            // With no local images to upload, the comment is sent at once, with the same callbacks
            // as the upload branch.
            addSubscription(getRequestData(publishCommentInfoBean).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<FailedImages>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        commentPublishFail(error);
                    }

                    @Override
                    public void onNetworkError(@NonNull Throwable e, int errorCode) {
                        super.onNetworkError(e, errorCode);
                        commentPublishFail(new HttpRespError(errorCode, "", "", "", ""));
                    }

                    @Override
                    public void onNext(FailedImages response) {
                        BehaviorReporter.reportBehavior(2);
                        commentPublishSuccess(response, publishCommentInfoBean);
                    }
                }));
        }
    }
}
