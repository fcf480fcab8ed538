/*
 * Callbacks for an upload run: overall percent per bean, one bean's error message, and the final
 * request bean.
 */
package com.tencent.gamermm.upload.listener;

import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

public interface UploadProgressListener {
    void progressUpdate(UploadBean bean, int percent);

    void uploadError(UploadBean bean, String s);

    void uploadFinished(UploadRequestBean uploadResults);
}
