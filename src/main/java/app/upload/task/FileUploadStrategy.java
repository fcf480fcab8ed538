/*
 * Uploads a generic file: the bean's path goes to UploadHelper.uploadLogFile on the IO scheduler,
 * and the response's file URL becomes the bean's result, with that same bean emitted.
 */
package app.upload.task;

import com.tencent.gamermm.upload.bean.LogFileBean;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.strategy.UploadType;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;

import java.io.File;

import app.upload.UploadHelper;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FileUploadStrategy extends UploadStrategy {

    public FileUploadStrategy() {
        super(UploadType.File);
    }


    @Override
    public Observable<UploadBean> upload(final UploadBean uploadBean, ProgressRequestBody.ProgressListener listener) {
        return UploadHelper.uploadLogFile(uploadBean.path, reqAuthFactory, listener)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LogFileBean, UploadBean>() {
                    @Override
                    public UploadBean call(LogFileBean logFileBean) {
                        try {
                            // Runs only once a response arrives, so the local file is removed only
                            // after the upload; a failed delete is ignored and the result is still
                            // set.
                            new File(uploadBean.path).delete();
                        } catch (Exception ignore) {
                        }
                        uploadBean.result = logFileBean.getFile().getUrl();
                        return uploadBean;
                    }
                });
    }
}
