package com.tencent.gamematrix.gubase.log.uploader;

import com.tencent.gamematrix.gubase.log.api.GUUploadLogConfig;

/**
 * Multipart constants shared by both uploaders.
 */
public interface IFileLoader {

    String CHARSET_UTF_8 = "UTF-8";
    String PREFIX = "--";
    String CRLF = "\r\n";
    String CONTENT_TYPE = "multipart/form-data";
    /**
     * Fixed once per process at class init, so all uploads in a run share the same boundary.
     */
    String BOUNDARY = "file-" + System.currentTimeMillis();
    String FORM_NAME = "file";

    /**
     * 上传文件
     *
     * @param config   上传地址、请求头和参数配置，为空时使用默认配置
     * @param filePath 日志绝对路径
     * @param listener 上传文件结果监听
     * @param logType  日志类型
     */
    void uploadFile(GUUploadLogConfig config, String filePath, IUploadLogListener listener, int logType);

}
