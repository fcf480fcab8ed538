/*
 * Read-only record of one game play entry, with private fields and getters and no setters. Unlike
 * the annotated sibling models it has no @SerializedName, so under default reflective binding the
 * field names themselves are the JSON keys, and renaming a field changes what it reads. toString
 * prints every field.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

public class GameRecordInfo {
    private int iType;
    private int iFree;
    private int iTimeCnt;
    private String dtTime;
    private String szIcon;
    private String szName;
    private String szTag;
    /**
     * 设备类型
     */
    private int iDeviceType;

    public int getiType() {
        return iType;
    }

    public int getiFree() {
        return iFree;
    }

    public int getiTimeCnt() {
        return iTimeCnt;
    }

    public String getDtTime() {
        return dtTime;
    }

    public String getSzIcon() {
        return szIcon;
    }

    public String getSzName() {
        return szName;
    }

    public String getSzTag() {
        return szTag;
    }

    public int getiDeviceType() {
        return iDeviceType;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, giving output such as iType=1,
        // dtTime='x'.
        return "GameRecordInfo{" +
                "iType=" + iType +
                ", iFree=" + iFree +
                ", iTimeCnt=" + iTimeCnt +
                ", dtTime='" + dtTime + '\'' +
                ", szIcon='" + szIcon + '\'' +
                ", szName='" + szName + '\'' +
                ", szTag='" + szTag + '\'' +
                ", iDeviceType=" + iDeviceType +
                '}';
    }
}
