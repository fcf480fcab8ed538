/*
 * Plain holder for app and device details, set through its only constructor and printed by
 * toString; it has no serialization methods of its own.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

import java.util.Map;

public class AppInfo {
    public long version_code = 0;
    public String version_name = "";
    public int platform = 0;
    /**
     * The map reference is assigned as passed, so later changes to the caller's map show up here
     * and in toString; a null map is kept and prints as null.
     */
    public Map<String, String> ext_info = null;
    public String imei = "";
    public String qimei = "";

    public AppInfo(long version_code, String version_name, int platform, Map<String, String> ext_info, String imei, String qimei) {
        this.version_code = version_code;
        this.version_name = version_name;
        this.platform = platform;
        this.ext_info = ext_info;
        this.imei = imei;
        this.qimei = qimei;
    }

    public String toString() {
        return "AppInfo{version_code=" + this.version_code + ", version_name='" + this.version_name + '\'' +
                ", platform=" + this.platform + ", ext_info=" + this.ext_info + ", imei='" + this.imei + '\'' +
                ", qimei='" + this.qimei + '\'' + '}';
    }
}
