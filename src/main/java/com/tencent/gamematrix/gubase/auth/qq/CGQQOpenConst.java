/*
 * Holds integer codes for QQ actions (login, share, bind, authorize, delegated authorize) and a
 * process-wide QQ Connect app id that starts as a placeholder until setQQOpenAppId replaces it.
 */
package com.tencent.gamematrix.gubase.auth.qq;

import com.tencent.gamematrix.gubase.auth.utils.StringUtil;
import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 *
 * QQ互联相关的常量与AppId配置
 */

public class CGQQOpenConst {

  public static final int QQ_ACTION_LOGIN = 1; // 登录

  public static final int QQ_ACTION_SHARE = 2; // 分享

  public static final int QQ_ACTION_BIND = 3; // 账号绑定

  public static final int QQ_ACTION_AUTHORIZE = 4; // 授权

  public static final int QQ_ACTION_DELEGATE_AUTHORIZE = 5; // 代理授权

  /**
   * This is public and non-final, so assigning it directly bypasses the non-empty check in
   * setQQOpenAppId.
   */
  public static String qqOpenAppId = "YOUR_QQ_CONNECT_APP_ID";
  public static final String QQ_CONNECT_APP_ID_METADATA_NAME = "QQConnectAppId";

  public static String getQQOpenAppId() {
    GULog.i("CGQQOpenConst", "getQQOpenAppId: " + qqOpenAppId);
    return qqOpenAppId;
  }

  public static void setQQOpenAppId(String openAppId) {
    GULog.i("CGQQOpenConst", "setQQOpenAppId: " + openAppId);
    // Null or empty input is logged but ignored, so the previous id stays in place.
    if(StringUtil.notEmpty(openAppId)) {
      qqOpenAppId = openAppId;
    }
  }
}
