/*
 * Collects identifying and location details for an Android user on top of BaseEnvBean; only the
 * QIMEI is filled in at construction, from the monitor provider.
 */
package com.tencent.gamermm.monitor.bean;

import android.location.Location;

import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamermm.interfaze.GamerProvider;

public class PersonProtectInfo extends BaseEnvBean {
    public String szQIMEI;                  //qimei
    public String szIP;                     //ip地址
    public String szLatitude;               //纬度
    public String szLongitude;              //经度
    public String dtLastLoginTime;          //最近登录时间
    public String szMacAddress;             //Mac地址
    public String szOS = "Android";        //操作系统

    /**
     * Marked transient, so serialization that honours the keyword skips the Location object.
     */
    public transient Location pLocation;

    public PersonProtectInfo() {
        szQIMEI = GamerProvider.providerMonitor().GUMonitorGetBeaconQIMEI();
    }
}
