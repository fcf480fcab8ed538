/*
 * Holds the tag string that LogModule uses for its log lines.
 */
package com.tencent.gamerevacommon.framework.log;

public class LogConfig {

    /**
     * 模块日志标记
     */
    public static final String TAG = "UFO-log";

}
