/*
 * Holds an integer error code with a JSON string in two public, mutable fields, and prints both
 * when converted to text.
 */
package com.tencent.mna.base.jni.entity;

public class CloudRet {
  public int errno;
  public String json;

  public CloudRet(int errno, String json) {
    this.errno = errno;
    this.json = json;
  }

  @Override
  public String toString() {
    return "CloudRet{" +
        "errno=" + errno +
        ", json='" + json + '\'' +
        '}';
  }
}
