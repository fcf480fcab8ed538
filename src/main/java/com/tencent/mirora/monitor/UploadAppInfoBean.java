/*
 * Carries the app, time, phone, location and hardware fields sent in one upload request, with
 * three factory methods that each fill a different subset. initHardInfo and initWithAppInfo set
 * phone info from BaseEnvBean.toJson(), but initWithLocation does not, and none of them sets the
 * hardware bean. Any string field left unset stays empty, and hardwareBean stays null.
 */
package com.tencent.mirora.monitor;

import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamermm.monitor.bean.HardwareBean;

/**
 * 上传app信息Bean.
 */
public class UploadAppInfoBean {
    /**
     * String fields start as empty strings rather than null, so getters return "" for anything a
     * factory or setter did not fill.
     */
    private String szApp = ""; // 当前运行的app
    private String dtTime = ""; // 最后更新时间
    private String dtFirstInstallTime = ""; // 首次安装时间
    private String szUseTime = ""; // app 活跃情况(最近一段时间的使用时长)
    private String szPhoneInfo = ""; // 手机信息
    private String szLocation = ""; // 经纬度
    private String szLandmark = ""; // 新地标信息
    /**
     * The only field without a default; it stays null until setHardwareBean is called, which is
     * why the request builder in DataUploadHelper checks it for null.
     */
    private HardwareBean hardwareBean; // 硬件信息

    public static UploadAppInfoBean initHardInfo(){
        UploadAppInfoBean instance = new UploadAppInfoBean();
        instance.setSzPhoneInfo(BaseEnvBean.toJson());
        return instance;
    }

    /**
     * Fills the four app fields from the arguments as given, plus phone info; location, landmark
     * and hardware stay unset.
     */
    public static UploadAppInfoBean initWithAppInfo(String szApp, String dtTime, String dtFirstInstallTime, String szUseTime){
        UploadAppInfoBean instance = new UploadAppInfoBean();
        instance.setSzApp(szApp);
        instance.setDtTime(dtTime);
        instance.setDtFirstInstallTime(dtFirstInstallTime);
        instance.setSzUseTime(szUseTime);
        instance.setSzPhoneInfo(BaseEnvBean.toJson());
        return instance;
    }

    /**
     * Sets only location and landmark; unlike the other two factories, it leaves phone info empty.
     */
    public static UploadAppInfoBean initWithLocation(String szLocation, String szLandmark){
        UploadAppInfoBean instance = new UploadAppInfoBean();
        instance.setSzLocation(szLocation);
        instance.setSzLandmark(szLandmark);
        return instance;
    }

    public String getDtFirstInstallTime() {
        return dtFirstInstallTime;
    }

    public void setDtFirstInstallTime(String dtFirstInstallTime) {
        this.dtFirstInstallTime = dtFirstInstallTime;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public HardwareBean getHardwareBean() {
        return hardwareBean;
    }

    public void setHardwareBean(HardwareBean hardwareBean) {
        this.hardwareBean = hardwareBean;
    }

    public String getSzApp() {
        return szApp;
    }

    public void setSzApp(String szApp) {
        this.szApp = szApp;
    }

    public String getSzLandmark() {
        return szLandmark;
    }

    public void setSzLandmark(String szLandmark) {
        this.szLandmark = szLandmark;
    }

    public String getSzLocation() {
        return szLocation;
    }

    public void setSzLocation(String szLocation) {
        this.szLocation = szLocation;
    }

    public String getSzPhoneInfo() {
        return szPhoneInfo;
    }

    public void setSzPhoneInfo(String szPhoneInfo) {
        this.szPhoneInfo = szPhoneInfo;
    }

    public String getSzUseTime() {
        return szUseTime;
    }

    public void setSzUseTime(String szUseTime) {
        this.szUseTime = szUseTime;
    }
}
