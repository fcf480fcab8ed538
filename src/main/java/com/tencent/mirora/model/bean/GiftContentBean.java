package com.tencent.mirora.model.bean;

public class GiftContentBean {
    //礼包ID
    private String iGiftID;
    //礼包标题
    private String szGiftTitle;
    //礼包内容
    private String szGiftTxt;
    private int iGameScope;
    //最小版本
    private String szMinVersion;
    //最大版本
    private String szMaxVersion;
    //版本等级
    private int enableVersion;

    public GiftContentBean(int iGameScope, String iGiftID, String szGiftTitle, String szGiftTxt) {
        this.iGameScope = iGameScope;
        this.iGiftID = iGiftID;
        this.szGiftTitle = szGiftTitle;
        this.szGiftTxt = szGiftTxt;
    }

    public int getiGameScope() {
        return iGameScope;
    }

    public void setiGameScope(int iGameScope) {
        this.iGameScope = iGameScope;
    }

    public String getiGiftID() {
        return iGiftID;
    }

    public void setiGiftID(String iGiftID) {
        this.iGiftID = iGiftID;
    }

    public String getSzGiftTitle() {
        return szGiftTitle;
    }

    public void setSzGiftTitle(String szGiftTitle) {
        this.szGiftTitle = szGiftTitle;
    }

    public String getSzGiftTxt() {
        return szGiftTxt;
    }

    public void setSzGiftTxt(String szGiftTxt) {
        this.szGiftTxt = szGiftTxt;
    }

    public int getEnableVersion() {
        return enableVersion;
    }

    public void setEnableVersion(int enableVersion) {
        this.enableVersion = enableVersion;
    }

    public String getSzMinVersion() {
        return szMinVersion;
    }

    public void setSzMinVersion(String szMinVersion) {
        this.szMinVersion = szMinVersion;
    }

    public String getSzMaxVersion() {
        return szMaxVersion;
    }

    public void setSzMaxVersion(String szMaxVersion) {
        this.szMaxVersion = szMaxVersion;
    }
}
