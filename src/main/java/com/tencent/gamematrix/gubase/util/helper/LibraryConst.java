/*
 * Holds shared event and preference keys, platform and location identifiers, and builds negative
 * status codes. The ten-thousands place of a code's magnitude selects an error category and the
 * digits below it give the detail.
 */
package com.tencent.gamematrix.gubase.util.helper;

public class LibraryConst {
  /**
   * 重新登录通知管理事件
   */
  public static final String RELOGIN = "RELOGIN";
  public static final String LOG_OUT_EVENT_BUG_KEY = "LOG_OUT_EVENT_BUG_KEY";
  /**
   * 一次性打印的版本号证书
   */
  public static final String ONCE_TAG_VERSION_NAME_CERT_PREFIX = "VERSION_NAME_CERT_";
  /**
   * 屏蔽公测包提醒
   */
  public static final String CLOSE_BETA_REMIND_SWITCH ="CLOSE_BETA_REMIND_SWITCH";
  private static final int STATUS_TYPE_COMMON = 0X00;
  private static final int STATUS_TYPE_SERVER = 0X01;
  private static final int STATUS_TYPE_DOWNLOAD = 0X02;
  private static final int STATUS_TYPE_DECRYPT = 0X03;
  /**
   * Indexed by the STATUS_TYPE values, so those constants must stay 0 to 3 in this order. The
   * entries are 0, 10000, 20000 and 30000.
   */
  private static final int[] STATUS_PREFIX = {
      10000 * STATUS_TYPE_COMMON,
      10000 * STATUS_TYPE_SERVER,
      10000 * STATUS_TYPE_DOWNLOAD,
      10000 * STATUS_TYPE_DECRYPT,
  };

  /**
   * 公共错误码
   */
  public static int STATUS_CODE_COMMON(int status) {
    return getStatusCode(STATUS_TYPE_COMMON, status);
  }

  /**
   * 服务器错误码
   */
  public static int STATUS_CODE_SERVER(int status) {
    return getStatusCode(STATUS_TYPE_SERVER, status);
  }

  /**
   * 下载错误码
   */
  public static int STATUS_CODE_DOWNLOAD(int status) {
    return getStatusCode(STATUS_TYPE_DOWNLOAD, status);
  }

  /**
   * 解密错误码
   */
  public static int STATUS_CODE_DECRYPT(int status) {
    return getStatusCode(STATUS_TYPE_DECRYPT, status);
  }

  /**
   * 按类型前缀生成负数状态码
   */
  private static int getStatusCode(int type, int status) {
    // Takes the negated prefix minus the absolute status, so server status 5 and -5 both give
    // -10005. A status of 10000 or more reaches the next category's range: download status 10000
    // gives -30000, the same as decrypt status 0.
    return -STATUS_PREFIX[type] - Math.abs(status);
  }

  public static class PlatformType {
    public static final int PF_ANDROID = 0;
    public static final int PF_IOS = 1;
    /**
     * 广东电信
     */
    public static final int GUANGDONG_CTCC = 4;
  }

  public static class LocationType {
    public static final String LOCATION_CENTER_ANDROID = "android-ucenter";
    public static final String LOCATION_HOME_ANDROID = "android-home";
  }
}
