/*
 * Publishes or edits a game comment, first uploading any images of type 0 and writing their
 * returned URLs back into the comment bean. publishComment shows the view's loading progress, then
 * runs one of two Rx chains on the io scheduler: upload then request, or request alone. Both
 * chains end on the main thread in commentPublishSuccess or commentPublishFail, and each of these
 * hides the progress. getRequestData builds the request from the bean and chooses send or modify
 * by commentId. connect must run first, because every path reaches the view through the stored
 * delegate.
 */
package com.tencent.mirora.gamedetail.comment.publish;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.mirora.model.bean.PublishResultBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.upload.UploadTaskManager;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentPublishPresenter extends GamerPresenter implements CommentPublishContract.Presenter {
    private static final String TAG = "CommentPublishPresenter";

    /**
     * Set by connect and used for every view call in this class, so it must be non-null before
     * publishComment runs.
     */
    GamerMvpDelegate<UfoModel, CommentPublishContract.View, CommentPublishContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    /**
     * Nothing happens at subscribe time; publishing starts only from publishComment.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void publishComment(PublishCommentInfoBean uploadBean) {
        GULog.i(TAG, "发布内容 " + uploadBean.toString());

        // 收集图片对象
        List<String> list = new ArrayList<>();

        // 待上传图片的缓存Map：key为上传顺序，value为该图片在图片列表中的位置
        final Map<Integer, Integer> posMap = new HashMap<>();

        // 是否有发布图片，且为本地图片
        if (uploadBean.images != null && uploadBean.images.size() > 0) {
            // m counts the images queued for upload and n is each image's index in the full list.
            // For example, types [0,1,0] give the upload list [path0,path2] and posMap {0→0, 1→2}.
            int m = 0, n = 0;
            for (PublishImageBean bean : uploadBean.images) {
                if (bean.type == 0) {
                    list.add(bean.localPath);
                    posMap.put(m, n);
                    m++;
                }
                n++;
            }
        }

        // 发布评论
        mMvpDelegate.queryView().showLoadProgress(true);
        //有图片
        if (list.size() > 0) {

            // 上传任务管理
            final UploadTaskManager uploadTaskManager = new UploadTaskManager(null);

            // 创建请求
            UploadRequestBean request = new UploadRequestBean();
            request.setImagePaths(list);

            // 加入上传队列
            uploadTaskManager.updateTasks(request);

            // 开始上传
            addSubscription(uploadTaskManager.startUploadObservable()
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<UploadRequestBean, Observable<PublishResultBean>>() {
                        @Override
                        public Observable<PublishResultBean> call(UploadRequestBean requestBean) {
                            //获取上传结果
                            List<String> list = requestBean.getImageUrls();

                            //key列表
                            posMap.keySet();

                            //更新至上传bean
                            if (uploadBean.images != null && list != null) {
                                // The i-th returned URL belongs to the i-th uploaded path, and
                                // posMap maps it back to its image slot. With posMap {0→0, 1→2},
                                // URLs [u0,u1] set images[0] and images[2], and the other images
                                // keep their remoteUrl.
                                for (int i = 0; i < list.size(); i++) {
                                    uploadBean.images.get(posMap.get(i)).remoteUrl = list.get(i);
                                }
                            }
                            return getRequestData(uploadBean)
                                    .subscribeOn(Schedulers.io())
                                    .map(new ResponseConvert<PublishResultBean>());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<PublishResultBean>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            commentPublishFail(error);
                        }

                        @Override
                        public void onNext(PublishResultBean bean) {
                            commentPublishSuccess(bean, uploadBean);
                        }
                    })
            );
        } else {
            // With no images queued for upload, the comment request is sent directly, with the
            // same success and error handling as the upload path.
            addSubscription(
                    //发布评论
                    getRequestData(uploadBean)
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<PublishResultBean>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CommonRespSubscriber<PublishResultBean>() {
                                @Override
                                public void onErrorHappen(HttpRespError error) {
                                    commentPublishFail(error);
                                }

                                @Override
                                public void onNext(PublishResultBean bean) {
                                    commentPublishSuccess(bean, uploadBean);
                                }
                            }));
        }
    }

    private void commentPublishSuccess(PublishResultBean bean, PublishCommentInfoBean commentBean) {
        mMvpDelegate.queryView().showLoadProgress(false);
        mMvpDelegate.queryView().publishResult(bean, commentBean);
    }

    private void commentPublishFail(HttpRespError error) {
        // Error code -48 gets its own toast. If the error result's text contains szTitle, the
        // message blames the title; otherwise it blames the content. The progress is hidden either
        // way and the generic failure toast is skipped.
        if (error.getErrCode() == -48) {
            if (error.getResult().toString().contains("szTitle")) {
                LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
            } else {
                LibraryHelper.showToast("该内容涉及违规，多次违规会处罚惩罚机制~");
            }
            mMvpDelegate.queryView().showLoadProgress(false);
            return;
        }
        LibraryHelper.showToast("评论发布失败");
        mMvpDelegate.queryView().showLoadProgress(false);
    }

    /**
     * Joins every image's remoteUrl with "|" (urls a, b, c give "a|b|c"; no images give an empty
     * string). The rating is doubled and truncated to an int, so 3.5 becomes 7 and 4.25 becomes 8.
     */
    public Observable<Response<HttpResp<PublishResultBean>>> getRequestData(PublishCommentInfoBean bean) {
        StringBuffer imgUrls = new StringBuffer();
        //获取图片列表
        List<PublishImageBean> mList = bean.images;

        //添加图片(多张图片按照"|"拼接)
        if (mList != null && mList.size() > 0) {
            // Appends every URL except the last with a separator after it, then the last one
            // alone, so the result has no trailing "|".
            for (int i = 0; i < mList.size() - 1; i++) {
                imgUrls.append(mList.get(i).remoteUrl);
                imgUrls.append("|");
            }
            imgUrls.append(mList.get(mList.size() - 1).remoteUrl);
        }

        // A commentId of 0 goes to sendMyComment, keyed by gameId; any other value goes to
        // modifyMyComment, keyed by that id.
        if (bean.commentId == 0) {
            return UfoModel.get().req().sendMyComment(bean.gameId, (int) (bean.rating * 2), bean.content, bean.title, imgUrls.toString());
        } else
            return UfoModel.get().req().modifyMyComment(bean.commentId, (int) (bean.rating * 2), bean.content, bean.title, imgUrls.toString());
    }
}
