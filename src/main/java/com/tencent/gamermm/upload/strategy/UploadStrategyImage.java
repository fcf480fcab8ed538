/*
 * Compresses an image and uploads the compressed copy, or the original when compression returns
 * null. The response is converted to a string and stored as the bean's result. The temporary
 * compressed file is deleted whether the upload succeeds or fails, and the network work runs on
 * the io scheduler.
 */
package com.tencent.gamermm.upload.strategy;

import com.tencent.gamematrix.gubase.util.util.BitmapUtil;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.UploadManager;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 单张图片类型的上传逻辑
 */

public class UploadStrategyImage extends UploadStrategy {

    public UploadStrategyImage() {
        super(UploadType.Image);
    }

    @Override
    public Observable<UploadBean> onUpload(final UploadBean uploadBean,
                                           ProgressRequestBody.ProgressListener listener) {
        // Runs on the caller's thread, before subscribeOn takes effect; the compressed copy is
        // uploaded and replaces fileSize in the bean.
        final String compressedImgPath = BitmapUtil.compressImageInDefaultQuality(uploadBean.path);
        // Falling back to the original path means a failed compression still uploads the image,
        // with fileSize left at the original size.
        final String uploadPath = null != compressedImgPath ? compressedImgPath : uploadBean.path;
        if (null != compressedImgPath) {
            uploadBean.fileSize = new File(compressedImgPath).length();
        }
        return UploadManager.doUploadImage(uploadPath, mReqAuthFactoty, 1, 0, listener)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<String>())
                .map(new Func1<String, UploadBean>() {
                    @Override
                    public UploadBean call(String string) {
                        uploadBean.result = string;
                        // Removes the temporary copy once the upload result is stored, since only
                        // the upload needed it.
                        if (compressedImgPath != null) {
                            FileUtil.deleteFile(compressedImgPath);
                        }
                        return uploadBean;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (compressedImgPath != null) {
                            FileUtil.deleteFile(compressedImgPath);
                        }
                    }
                });
    }
}
