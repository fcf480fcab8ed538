/*
 * Server codes that match GULogConfig.uploadServerType: 0 is the test server and 1 is production.
 */
package com.tencent.gamematrix.gubase.log.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 服务器上报类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GUServerType {
  int ServerTest = 0x00; //测试服务器
  int ServerPro = 0x01;  //正式服务器

}
