/*
 * Parsed H5 notification; data holds a nested JSON string.
 */
package com.tencent.xfcg.biz.base;

public class H5BizNotification {

  public String event = "";
  public String scene = "";
  public String data;
}
