/*
 * Serializable record of device identifiers and android.os.Build values, filled by
 * GUBaseApi.initUnifyDeviceInfo and by TokenManager callbacks. Most fields are plain get/set
 * pairs. getMacAddress, getOAID and getXID instead fetch a value themselves when the cached one is
 * missing or unusable. With directReturn on, those three return whatever is stored.
 */
package com.tencent.gamematrix.gubase.api;

import android.content.Context;

import androidx.annotation.RequiresApi;

import com.belmeno.mgpa.token.TokenManager;
import com.tencent.gamematrix.gubase.api.utils.GUUtils;

import java.io.Serializable;

public class GUUnifyDeviceInfo implements Serializable {

    private boolean directReturn = false; // 若启用此项，则 get 方法直接返回原始值

    // mem cache
    private String MAC_ADDRESS;

    /**
     * Build strings default to empty, while buildSupportAbis, buildHardware, buildBoard and
     * QIMEI36 stay null until set.
     */
    private String buildModel = "";
    private String buildBrand = "";
    private String buildDevice = "";
    private String buildManufacturer = "";
    private String buildCpuAbi = "";
    private String[] buildSupportAbis;
    private String buildHardware;
    private String buildBoard;
    private String androidID = "";
    private String IMEI = "";
    private String QIMEI = "";
    private String QIMEI36;
    private String XID = "";
    private String OAID = "";
    private String IMSI = "";

    /**
     * One line that tells the device in logs: maker, model and main ABI.
     */
    public String getDesc() {
        // Example: maker "M", model "X1", ABI "arm64-v8a" give "M X1 (arm64-v8a)"; a value set to
        // null shows as "null".
        return getBuildManufacturer() + " " + getBuildModel() + " (" + getBuildCpuAbi() + ")";
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getBuildBoard() {
        return buildBoard;
    }

    public String getBuildBrand() {
        return buildBrand;
    }

    /**
     * 该字段已标记废弃，请使用{@link #getBuildSupportAbis()}替代获取CPU硬件架构
     */
    @Deprecated
    public String getBuildCpuAbi() {
        return buildCpuAbi;
    }

    public String getBuildDevice() {
        return buildDevice;
    }

    public String getBuildHardware() {
        return this.buildHardware;
    }

    public String getBuildManufacturer() {
        return buildManufacturer;
    }

    public String getBuildModel() {
        return buildModel;
    }

    /**
     * 返回CPU硬件支持的架构，按照优先级降序排序
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
    public String[] getBuildSupportAbis() {
        return buildSupportAbis;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getIMSI() {
        return IMSI;
    }

    public String getMacAddress(Context context) {
        // With directReturn on, the cached value is returned even when null, and GUUtils is not
        // called.
        if (directReturn) {
            return MAC_ADDRESS;
        }
        // Looked up once per instance; a null result is looked up again on the next call.
        if (MAC_ADDRESS == null) {
            MAC_ADDRESS = GUUtils.getMacAddress(context);
        }
        return MAC_ADDRESS;
    }

    public String getOAID() {
        if (directReturn) {
            return OAID;
        }
        // Refetches when the OAID is null, at most five characters, or "unknown"; e.g. "12345"
        // triggers a fetch and "123456" does not. The fetched value is stored whatever it is.
        if (OAID == null || OAID.length() <= 5 || "unknown".equals(OAID)) {
            OAID = TokenManager.getDeviceToken();
            GUBaseLog.i("TokenManager", "getOAID: " + OAID);
        }
        return OAID;
    }

    public String getQIMEI() {
        return QIMEI;
    }

    public String getQIMEI36() {
        return QIMEI36;
    }

    public String getXID() {
        if (directReturn) {
            return XID;
        }
        // Refetches only when XID is null, empty or "unknown", and then always from getXToken.
        if (XID == null || XID.length() <= 0 || "unknown".equals(XID)) {
            XID = TokenManager.getXToken();
        }
        return XID;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public void setBuildBoard(String buildBoard) {
        this.buildBoard = buildBoard;
    }

    public void setBuildBrand(String buildBrand) {
        this.buildBrand = buildBrand;
    }

    public void setBuildCpuAbi(String buildCpuAbi) {
        this.buildCpuAbi = buildCpuAbi;
    }

    public void setBuildDevice(String buildDevice) {
        this.buildDevice = buildDevice;
    }

    public void setBuildHardware(String buildHardware) {
        this.buildHardware = buildHardware;
    }

    public void setBuildManufacturer(String buildManufacturer) {
        this.buildManufacturer = buildManufacturer;
    }

    public void setBuildModel(String buildModel) {
        this.buildModel = buildModel;
    }

    public void setBuildSupportAbis(String[] buildSupportAbis) {
        this.buildSupportAbis = buildSupportAbis;
    }

    /**
     * True stops getMacAddress, getOAID and getXID from fetching values on their own.
     */
    public void setDirectReturn(boolean directReturn) {
        this.directReturn = directReturn;
    }

    public void setIMEI(String IEMI) {
        this.IMEI = IEMI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public void setQIMEI(String QIMEI) {
        this.QIMEI = QIMEI;
    }

    public void setQIMEI36(String QIMEI36) {
        this.QIMEI36 = QIMEI36;
    }

    public void setXID(String XID) {
        this.XID = XID;
    }
}
