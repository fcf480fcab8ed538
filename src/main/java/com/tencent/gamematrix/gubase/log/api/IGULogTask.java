/*
 * Operations of the log task: config setters and getters, uploads of all logs or only the current
 * day's, reported through an IUploadLogListener, the log path, and an exit hook. GULogTask
 * implements it.
 */
package com.tencent.gamematrix.gubase.log.api;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.uploader.IUploadLogListener;

public interface IGULogTask {
  /**
   * config is marked non-null, and GULogTask passes it on unchanged.
   */
  void initConfig(@NonNull GULogConfig config);

  GULogConfig getGLConfig();

  void setUploadHttpConfig(GUUploadLogConfig config);

  void setUploadLogType(int logType);

  void uploadCurrentDayLog(IUploadLogListener iUploadLogListener);

  void uploadLog(IUploadLogListener iUploadLogListener);

  void uploadLog(IUploadLogListener iUploadLogListener, int uploadType);

  String getLogPath();

  void exitApplication();
}
