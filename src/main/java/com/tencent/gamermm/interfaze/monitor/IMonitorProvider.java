package com.tencent.gamermm.interfaze.monitor;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IMonitorProvider {

    void onCreate();

    /**
     * 设置上报的用户ID
     */
    void setUserId(String userId);

    /**
     * 腾讯 Beacon 初始化
     *
     * @param app_key
     */
    void GUMonitorBeaconReportInit(String app_key);

    /**
     * 获取qimei
     */
    String GUMonitorGetBeaconQIMEI();

    /**
     * 上报异常事件
     *
     * @param errMsg
     * @param code
     * @param url
     */
    void GUMonitorException(String errMsg, String code, String url);

    /**
     * 上报crash崩溃事件
     *
     * @param isCrash
     * @param errorType
     * @param appVersion
     * @param errorMessage
     */
    void GUMonitorReportCrash(int isCrash, String errorType, String appVersion, String errorMessage);

    /**
     * 上报异常事件
     *
     * @param errorType
     * @param appVersion
     * @param errorMessage
     * @param extras
     */
    void GUMonitorReportError(String errorType, String appVersion, String errorMessage, String extras);

    /**
     * 上报http上报错误
     *
     * @param code
     * @param method
     * @param reqId
     */
    void GUMonitorReportHttpError(String code, String method, String reqId);

    /**
     * 启动速度监控(新)
     *
     * @param mainComplain
     * @param networkComplain
     * @param networkDp
     * @param networkDn
     * @param mainBytes
     * @param networkRTime
     * @param networkPTime
     * @param networkJTime
     * @param renderTime
     * @param initTime
     * @param vmstr
     * @param speedStr
     */
    void GUMonitorReportStartUpWebrtcProcessDelay(long mainComplain, long networkComplain, long networkDp, long networkDn, long mainBytes, String networkRTime, String networkPTime, String networkJTime, String renderTime, String initTime, String vmstr, String speedStr);

    /**
     * 启动速度监控(新)
     *
     * @param initTime
     * @param classesRevokedTime
     * @param sdkInitTime
     * @param runTime
     * @param vmstr
     * @param validClass
     * @param speedStr
     */
    void GUMonitorReportStartUpMainProcessDelay(long initTime, long classesRevokedTime, long sdkInitTime, long runTime, String vmstr, String validClass, String speedStr, String hasFirebase, String firstLaunchTrack, String firstLaunch, String firebaseTime);

    /**
     * 启动速度监控
     *
     * @param enterTime
     * @param colorTime
     * @param recommendTime
     * @param lastTime
     * @param installTime
     * @param loadTime
     * @param importTime
     * @param firebaseTime
     */
    void GUMonitorReportStartUpCheckPoint(String enterTime, String colorTime, String recommendTime, String lastTime, String installTime, String loadTime, String importTime, String firebaseTime);

    /**
     * 获取主渠道号
     */
    String getMainChannel();

    /**
     * 获取子渠道号
     */
    String getSubChannel();

    /**
     * 获取完整渠道号
     */
    String getCompleteChannel();

    /**
     * 获取 InstallChannelNo
     *
     * @return
     */
    int getInstallChannelNo();

    /**
     * 设置 InstallChannel
     *
     * @param InstallChannelStr
     */
    void setInstallChannel(String InstallChannelStr);

    /**
     * 是否是InstallChannelNo 定义的渠道
     *
     * @return
     */
    boolean isInstallChannelAsCustomize();

    /**
     * 打点 data 数据
     * App 前台 1 次
     *
     * @param user_data_evt
     * @param action        数据录入结束
     * @param content       gamecore 接口返回的 version_id (imeiid)
     * @param extra_info    data3
     * @param type          event_type //【必填】事件类型 1 点击, 2 曝光, 3 停留(使用时长相关), 4 报错
     * @param duration      event_time //【必填】时间戳，毫秒级
     */
    void trackELKEvent(int user_data_evt, String MTA_DATA_EVT, String action, String content, String extra_info, int type, String duration);

    /**
     * 打点 事件信息 设备信息 扩展信息
     * @param srcId
     * @param appDi
     * @param paramMap
     */
    void trackTDMEvent(int srcId, String appDi, Map<String, String> paramMap);

    /**
     * Takes the same srcId, appDi and paramMap as trackTDMEvent; DataMonitorConstant.TDM_SRCID and
     * TDM_APPDI are the values defined for these.
     */
    void GUMonitorReportTDMData(int srcId, String appDi, Map<String, String> paramMap);

    /**
     * FirebaseInit
     * @param context
     * @param appId
     * @param projectId
     * @param apiKey
     * @param isInland
     */
    void GUFirebaseInit(@NonNull Context context, @NonNull String appId, @NonNull String projectId, @NonNull String apiKey, boolean isInland);

    /**
     * 上报用户ELK度量
     */
    void GUMonitorReportAction(String eventID, String content, String value);

    /**
     * Reports one performance value with its id.
     */
    void GUMonitorReportPerf(String name, long value, long value_id);

    /**
     * Reports several values at once; info is meant to line up entry by entry with value.
     */
    void GUMonitorReportPerf(String name, long[] value, String[] info);

}
