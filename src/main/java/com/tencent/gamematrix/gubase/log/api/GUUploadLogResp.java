/*
 * Upload response with public fields; getters cover code, msg and sn, while data is reachable only
 * as a field.
 */
package com.tencent.gamematrix.gubase.log.api;

public class GUUploadLogResp {
  public int code;
  public String msg;
  public String sn;
  public String data;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public String getSn() {
    return sn;
  }
}
