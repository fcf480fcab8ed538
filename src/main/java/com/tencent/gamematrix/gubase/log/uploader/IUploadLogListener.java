/*
 * Callback for an upload's outcome: the server response on success, otherwise a reason.
 */
package com.tencent.gamematrix.gubase.log.uploader;

public interface IUploadLogListener {
    /**
     * 上传文件成功
     */
    void onResultSuccess(String repsonse);

    /**
     * 上传文件失败
     */
    void onResultFail(String reason);
}
