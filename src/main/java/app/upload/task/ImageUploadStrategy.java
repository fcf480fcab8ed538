package app.upload.task;

import com.tencent.gamematrix.gubase.util.util.BitmapUtil;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.strategy.UploadType;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;

import java.io.File;

import app.upload.UploadHelper;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageUploadStrategy extends UploadStrategy {

    public ImageUploadStrategy() {
        super(UploadType.Image);
    }

    @Override
    public Observable<UploadBean> upload(final UploadBean uploadBean, ProgressRequestBody.ProgressListener listener) {
        // Compression runs on the calling thread before the upload starts. On success the
        // compressed copy is uploaded and the bean's size is updated, so size totals use the smaller
        // file.
        final String compressedPath = BitmapUtil.compressImageInDefaultQuality(uploadBean.path);
        final String uploadPath = compressedPath != null ? compressedPath : uploadBean.path;
        if (compressedPath != null) {
            uploadBean.fileSize = new File(compressedPath).length();
        }

        return UploadHelper.uploadImage(uploadPath, reqAuthFactory, 1, 0, listener)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<String, UploadBean>() {
                    @Override
                    public UploadBean call(String result) {
                        uploadBean.result = result;
                        if (compressedPath != null) {
                            // Only the compressed copy is deleted; the user's original image is
                            // kept. On a failed upload the copy is deleted as well.
                            FileUtil.deleteFile(compressedPath);
                        }
                        return uploadBean;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (compressedPath != null) {
                            FileUtil.deleteFile(compressedPath);
                        }
                    }
                });
    }
}
