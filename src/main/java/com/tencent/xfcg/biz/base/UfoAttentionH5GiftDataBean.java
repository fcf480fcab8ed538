/*
 * Bind result taken from a notification's data: result 0 means failure with a URL-encoded errMsg,
 * and 1 means success with roleInfo as JSON.
 */
package com.tencent.xfcg.biz.base;

public class UfoAttentionH5GiftDataBean {

  public int result;
  public int iGameID;
  public String errMsg;
  public String roleInfo;

  @Override
  public String toString() {
    return "UfoAttentionH5GiftDataBean{" +
        "result=" + result +
        ", iGameID=" + iGameID +
        ", errMsg='" + errMsg + '\'' +
        ", roleInfo=" + roleInfo +
        '}';
  }
}
