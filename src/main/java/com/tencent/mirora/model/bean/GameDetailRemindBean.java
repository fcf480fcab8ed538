/*
 * Holds a game test entry as public fields, with no logic: product, version and platform ids,
 * apply and test titles, start and end times for applying and testing, and public-test flags and
 * limits.
 */
package com.tencent.mirora.model.bean;

public class GameDetailRemindBean {
    public int iProductID;
    public String szApplyTitle;
    public String szTestTitle;
    public int iDirection;
    public int iClassID;
    public int iGameID;
    public int iVerID;
    public String szVerName;
    public int iPlatform;
    public String szVerPic;
    public String dtApplyStart;
    public String dtApplyEnd;
    public int iMobileType;
    public String dtTestStart;
    public String dtTestEnd;
    public int iUseCreditPoint;
    public int iPublicApply;
    public int iPublicTest;
    public int iPublicTestFull;
    public int iPublicTestLimitType;
    public int iPublicTestNum;
    public int iStatus;

}
