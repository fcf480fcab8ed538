/*
 * Listener for upload events: a request starting, progress for one bean, and success with the
 * returned download URL.
 */
package app.upload.callback;

import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

public interface UploadCallback {
    void onStart(UploadRequestBean requestBean);

    void onProgress(UploadBean uploadBean, int progress);

    void onSuccess(UploadBean uploadBean, String downLoadUrl);

}
