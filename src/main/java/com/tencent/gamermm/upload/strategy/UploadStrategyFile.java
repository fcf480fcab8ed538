/*
 * Uploads a log file on the io scheduler through UploadManager.doUploadLog. On success it deletes
 * the local file and stores the returned file URL as the bean's result.
 */
package com.tencent.gamermm.upload.strategy;

import com.tencent.gamermm.upload.UploadManager;
import com.tencent.gamermm.upload.bean.LogFileBean;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文件类型的上传逻辑
 */

public class UploadStrategyFile extends UploadStrategy {

    public UploadStrategyFile() {
        super(UploadType.File);
    }

    @Override
    public Observable<UploadBean> onUpload(final UploadBean uploadBean, ProgressRequestBody.ProgressListener listener) {
        return UploadManager.doUploadLog(uploadBean.path, mReqAuthFactoty, listener)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LogFileBean, UploadBean>() {
                    @Override
                    public UploadBean call(LogFileBean fileBean) {
                        // Deletion runs only after a successful upload, so a failed upload leaves
                        // the local file in place for a retry. Any exception from deleting is
                        // swallowed so that it cannot fail an upload that has already completed.
                        try {
                            File f = new File(uploadBean.path);
                            f.delete();
                        } catch (Exception e) {
                        }
                        uploadBean.result = fileBean.getFile().getUrl();
                        return uploadBean;
                    }
                });
    }
}
