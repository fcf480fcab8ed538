/*
 * Holds the string keys used for monitoring reports: five event-type values, then the event names.
 * Each event name starts with one of those type strings and a dot, so "perf.launch.time" begins
 * with "perf" and its prefix shows its category. No event name here starts with "crash".
 */
package com.tencent.gamematrix.gubase.api.constants;

/**
 * Fields in an interface are implicitly public, static and final, so each entry is a compile-time
 * constant read as GUMonitorConstants.NAME.
 */
public interface  GUMonitorConstants {

    /********************************************** type分类 ******************************************************/
    String EVENT_TYPE_PERF = "perf";       //性能
    String EVENT_TYPE_EXCEPTION = "exception"; //异常
    String EVENT_TYPE_CRASH = "crash"; //奔溃
    String EVENT_TYPE_ERROR = "error";     //错误
    String EVENT_TYPE_ACTION = "action";   //用户操作

    /********************************************** EVENT ******************************************************/

    String EVENT_PERF_PAGE_LOAD_TIME = "perf.page.load.time"; //页面加载时长
    String EVENT_PERF_LAUNCH_TIME="perf.launch.time"; //启动时长
    String EVENT_ACTION_PAGE_LIFECYCLE = "action.page.lifecycle"; //页面生命周期
    String EVENT_PERF_SHOW_HOME_TIME="perf.show.home.time"; //首页启动时长
    String EVENT_PERF_START_UP_DELAY_MAIN_PROCESS = "perf.cloud.game.startup.mainprocess";  //主进程启动时长
    String EVENT_PERF_START_UP_DELAY_WEBRTC_PROCESS="perf.cloud.game.startup.webrtcprocess";//云端启动时长

    String EVENT_EXCEPTION_WEB_RECEIVE_ERROR ="exception.web.receive.error";                   //webview收到error

    String EVENT_EXCEPTION_WEB_RECEIVE_HTTP_ERROR="exception.web.receive.http.error";           //webview收到http error
    String EVENT_EXCEPTION_WEB_RECEIVE_SSL_ERROR="exception.web.receive.ssl.error";             //webview收到ssl error
    String EVENT_EXCEPTION_HTTP_INVALID_STATUS_CODE="exception.http.invalid.status.code";        //http 非法状态码
    /**
     * Shares the "exception.http" prefix with the invalid status code event above.
     */
    String EVENT_EXCEPTION_HTTP_ERROR_RESPONSE="exception.http.error.response";
    String EVENT_ERROR_X5_LOAD_FAILED="error.load.x5.failed";   //内核加载失败
    String EVENT_ACTION_CG_SDK_STATUS="action.cg.sdk.status";  //sdk上报状态
    /**
     * Shares the "cg.sdk" segment with the SDK status action above, but is filed under the "error"
     * type.
     */
    String EVENT_ERROR_CG_SDK_ERROR="error.cg.sdk.error";
    String EVENT_EXCEPTION_DOWN_LOAD_ERROR="exception.down.load.error";//下载错误
    String EVENT_ACTION_CHANNEL_AUTHORIZE = "action.channel.authorize"; //渠道登录授权
    String EVENT_ERROR_CHANNEL_AUTHORIZE = "error.channel.authorize"; //渠道登录授权失败

    String EVENT_ACTION_CUSTOM_EVENT = "action.custom.event"; //自定义事件
}
