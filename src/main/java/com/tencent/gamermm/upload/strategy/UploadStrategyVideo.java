/*
 * Uploads a video on the io scheduler through UploadManager.doUploadVideo, converts the response
 * with ResponseConvert, and stores the returned iVideoID as the bean's result. Unlike the file
 * strategy, it leaves the local file in place.
 */
package com.tencent.gamermm.upload.strategy;

import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.UploadManager;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;
import com.tencent.gamermm.upload.uploadprogress.VideoUploadResultBean;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频类型的上传逻辑
 */

public class UploadStrategyVideo extends UploadStrategy {

    public UploadStrategyVideo() {
        super(UploadType.Video);
    }

    @Override
    public Observable<UploadBean> onUpload(final UploadBean uploadBean, ProgressRequestBody.ProgressListener listener) {
        return UploadManager.doUploadVideo(uploadBean.path, mReqAuthFactoty, listener)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<VideoUploadResultBean>())
                .map(new Func1<VideoUploadResultBean, UploadBean>() {
                    @Override
                    public UploadBean call(VideoUploadResultBean videoUploadResultBean) {
                        // The result is the server's video id, not a URL, so getUploadResults for
                        // videos returns ids.
                        uploadBean.result = videoUploadResultBean.iVideoID;
                        return uploadBean;
                    }
                });
    }
}
