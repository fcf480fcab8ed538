/*
 * Holds a result code, a flag value and an untyped payload, all set together by the constructor
 * and left public and mutable.
 */
package com.tencent.starprotocol.utils;

/**
 * 原始结果
 */
public class TaggedValue {

  /**
   * 错误码
   */
  public int code = 0;
  /**
   * 标记
   */
  public int flags = 0;
  /**
   * 值
   */
  public Object payload = null;

  public TaggedValue(int code, int flags, Object payload) {
    this.code = code;
    this.flags = flags;
    this.payload = payload;
  }
}
