/*
 * Holds the logging and upload settings, filled in by a nested builder whose build copies every
 * builder field into a new instance. The defaults on the public fields never survive build,
 * because build overwrites each field. bLogPath, bAppVersion, bAppChannel and bAppPackageName
 * start as null, so if one is left unset the config field ends up null rather than the empty
 * string or "0" declared below.
 */
package com.tencent.gamematrix.gubase.log.api;

import android.content.Context;

public class GULogConfig {
  /**
   * Application context when the one-argument builder is used; the two-argument builder can keep
   * the given context as is.
   */
  public Context context;                           //Application全局上下文
  public String appId = "";                          //appId
  public String tokenId = "";                       //appToken
  public String uid = "";                             //用户id
  public boolean isDebug = false;                   //true为Test环境，false为正式环境
  public int uploadServerType = 0;                  //上传服务器类型 0：测试服务器 1: 正式服务器
  public boolean needCrypt = true;                  //日志保存是否需要加密
  public boolean isNeedBlockMonitor = false;        //是否需要作卡顿监控
  public String logPath = "";                       //指定log保存文件路径
  public String appVersion = "0";                   //app的版本号
  public String appChannel = "";                    //app渠道号
  public String appPackageName = "";               //app包名
  /**
   * Copied unchanged from the builder, which uses the same defaults of 1000 and 10.
   */
  public int maxLogSegmentSize = 1000;
  public int maxSplitLogSize = 10;

  /**
   * 构造器模式
   */
  public static class Builder {
    /**
     * Context picked by the constructors; build copies it into config.context.
     */
    private Context bContext;
    private String bAppId = "";
    private String bTokenId = "";
    private String bUid = "";
    private boolean bIsDebug = false;
    /**
     * Has no initializer, so it is 0, the test-server value, unless setServerType is called.
     */
    private int bServerType;
    private boolean bNeedCrypt = true;
    private boolean bIsNeedBlockMonitor = false;
    /**
     * Stays null until its setter runs, and build copies the null as is.
     */
    private String bLogPath;
    private String bAppVersion;
    private String bAppChannel;
    private String bAppPackageName;
    private int maxSplitLogSize = 10;
    private int maxLogSegmentSize = 1000;

    /**
     * Keeps only the application context, so a passed Activity is not held by the builder; a null
     * context throws NullPointerException here.
     */
    public Builder(Context context) {
      this.bContext = context.getApplicationContext();
    }

    public Builder(Context context, boolean canUserDirectly) {
      // When canUserDirectly is true the given context is kept unchanged; when false this behaves
      // like the one-argument constructor.
      if (canUserDirectly) {
        this.bContext = context;
      } else {
        this.bContext = context.getApplicationContext();
      }
    }

    /**
     * 设置AppChannel
     *
     * @param channel
     */
    public Builder setAppChannel(String channel) {
      // Like every setter here, stores the value without checking it, accepts null, and returns
      // this so calls can chain.
      this.bAppChannel = channel;
      return this;
    }

    /**
     * 设置AppId
     *
     * @param appId
     * @return
     */
    public Builder setAppId(String appId) {
      this.bAppId = appId;
      return this;
    }

    /**
     * 设置appVersion
     *
     * @param appVersion
     */
    public Builder setAppVersion(String appVersion) {
      this.bAppVersion = appVersion;
      return this;
    }

    /**
     * @param isDebug true: 为测试环境 false: 正式环境 不填，就是正式环境
     * @return
     */
    public Builder setIsDebug(boolean isDebug) {
      this.bIsDebug = isDebug;
      return this;
    }

    /**
     * 设置Log文件路径
     *
     * @param logPath
     * @return
     */
    public Builder setLogPath(String logPath) {
      this.bLogPath = logPath;
      return this;
    }

    /**
     * 最大的日志片段大小
     * @param size
     * @return
     */
    public Builder setMaxLogSementSize(int size) {
      // No range check is made, so zero or negative sizes pass through to the config.
      this.maxLogSegmentSize = size;
      return this;
    }

    /**
     * 最多多大的日志
     * @param size
     * @return
     */
    public Builder setMaxSplitLogSize(int size) {
      this.maxSplitLogSize = size;
      return this;
    }

    /**
     * 是否开启卡帧监控
     *
     * @param isNeedMonitor 是否开启卡帧监控
     * @return
     */
    public Builder setNeedBlockMonitor(boolean isNeedMonitor) {
      this.bIsNeedBlockMonitor = isNeedMonitor;
      return this;
    }

    /**
     * 日志是否需要加密
     *
     * @param needCrypt true：加密，false不加密
     * @return
     */
    public Builder setNeedCrypt(boolean needCrypt) {
      this.bNeedCrypt = needCrypt;
      return this;
    }

    /**
     * 设置AppPackageName
     *
     * @param packageName
     */
    public Builder setPackageName(String packageName) {
      this.bAppPackageName = packageName;
      return this;
    }

    /**
     * 选择上传服务器，正式服务器或测试服务器
     *
     * @param type 0：测试服务器；1：正式服务器
     * @return
     */
    public Builder setServerType(int type) {
      // Any int is accepted; GUServerType describes only 0 for test and 1 for production.
      this.bServerType = type;
      return this;
    }

    /**
     * 设置tokenId
     *
     * @param token
     * @return
     */
    public Builder setTokenId(String token) {
      this.bTokenId = token;
      return this;
    }

    /**
     * 设置用户唯一id
     *
     * @param uid
     */
    public Builder setUid(String uid) {
      this.bUid = uid;
      return this;
    }

    public GULogConfig build() {
      // A fresh config is built on each call, so one builder can produce several configs; the
      // context is copied by reference.
      GULogConfig config = new GULogConfig();
      config.appId = this.bAppId;
      config.tokenId = this.bTokenId;
      config.uid = this.bUid;
      config.context = this.bContext;
      config.appVersion = this.bAppVersion;
      config.isDebug = this.bIsDebug;
      config.isNeedBlockMonitor = this.bIsNeedBlockMonitor;
      config.needCrypt = this.bNeedCrypt;
      // Null when setLogPath was never called, which replaces the empty-string default.
      config.logPath = this.bLogPath;
      config.appChannel = this.bAppChannel;
      config.uploadServerType = this.bServerType;
      config.appPackageName = this.bAppPackageName;
      config.maxSplitLogSize = this.maxSplitLogSize;
      config.maxLogSegmentSize = this.maxLogSegmentSize;
      return config;
    }
  }
}
