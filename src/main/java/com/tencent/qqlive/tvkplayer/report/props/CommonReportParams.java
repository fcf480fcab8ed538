/*
 * Builds a new TVKProperties holding device, network, app, SDK and user fields that are shared by
 * reports. Each value is read from the application context or static SDK state at the moment of
 * the call.
 */
package com.tencent.qqlive.tvkplayer.report.props;

import android.os.Build;

import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.NetUtils;

/**
 * 上报需要的公用属性的构造
 */
public class CommonReportParams {

    public static TVKProperties buildCommonProperties() {
        TVKProperties properties = new TVKProperties();
        /*mcc and mnc*/
        properties.put("mcc", String.valueOf(NetUtils.getMcc(TVKCommParams.getApplicationContext())));
        properties.put("mnc", String.valueOf(NetUtils.getMnc(TVKCommParams.getApplicationContext())));
        /*appVersion*/
        properties.put("app_ver", AppInfoUtil.getAppVersion(TVKCommParams.getApplicationContext()));
        /*版本*/
        properties.put("play_ver", com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo.getPlayerVersion());
        properties.put("biz_type", SdkInfo.getBizType());
        properties.put("qq", TVKCommParams.getQQ());
        // devtype is fixed at 2 for every property set built here.
        properties.put("devtype", 2);
        properties.put("os_ver", AppInfoUtil.getOsVersion());
        // The numeric API level is stored next to the os_ver string.
        properties.put("os_ver_int", Build.VERSION.SDK_INT);
        // Holds milliseconds since the epoch at build time, not at send time.
        properties.put("current_time",  System.currentTimeMillis());

        /*guid*/
        properties.put("guid", TVKCommParams.getStaGuid());

        /*app_package*/
        properties.put("app_package", AppInfoUtil.getPackageName());
        // A fresh object is returned on each call, so a caller can add fields without affecting
        // other reports.
        return properties;
    }
}
