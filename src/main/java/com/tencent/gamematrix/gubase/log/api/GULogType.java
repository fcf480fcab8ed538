/*
 * Int codes 1 to 3 for ordinary, stutter and crash logs, in a source-retained annotation; no log
 * kind uses 0.
 */
package com.tencent.gamematrix.gubase.log.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GULogType {
  int ordinaryType = 0x01; //普通日志
  int cantonType = 0x02;  //卡顿日志
  int crashType = 0x03;    //崩溃日志

}
