/*
 * Upload transport codes: 0 for the default socket path and 1 for direct HTTP, matching the
 * default of 0 for GUUploadLogConfig.mUploadType.
 */
package com.tencent.gamematrix.gubase.log.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上传日志类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GUUploadType {

  int SOCKET_UPLOAD_TYPE = 0x00;//默认socket上报方式
  int HTTP_UPLOAD_TYPE = 0x01;  //http上传方式，直接上传服务器


}
