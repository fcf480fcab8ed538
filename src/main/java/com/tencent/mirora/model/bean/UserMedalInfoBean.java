/*
 * Plain public fields for one medal record: type, QQ and version ID, the iGet, iNormal and
 * iExcellent values, ribbon and medal strings, version name and time.
 */
package com.tencent.mirora.model.bean;

public class UserMedalInfoBean {
    public int iType;
    public long iQQ;
    public int iVerID;
    public int iGet;
    public int iNormal;
    public int iExcellent;
    public String szRibbonUrl;
    public String szNormalMedal;
    public String szExcellentMedal;
    public String szVerName;
    public String dtTime;
}
