/*
 * Uploads a video from the bean's path on the IO scheduler; ResponseConvert turns the response
 * into a VideoUploadResultBean, whose iVideoID, not a URL, is stored as the bean's result before
 * the same bean is emitted.
 */
package app.upload.task;

import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.strategy.UploadType;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;
import com.tencent.gamermm.upload.uploadprogress.VideoUploadResultBean;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.upload.UploadHelper;

public class VideoUploadStrategy extends UploadStrategy {
    public VideoUploadStrategy() {
        super(UploadType.Video);
    }

    @Override
    public Observable<UploadBean> upload(final UploadBean uploadBean, ProgressRequestBody.ProgressListener listener) {
        // Unlike the file strategy, the local video is left in place after the upload.
        return UploadHelper.uploadVideo(uploadBean.path, reqAuthFactory, listener)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<VideoUploadResultBean, UploadBean>() {
                    @Override
                    public UploadBean call(VideoUploadResultBean videoUploadResultBean) {
                        uploadBean.result = videoUploadResultBean.iVideoID;
                        return uploadBean;
                    }
                });
    }
}
