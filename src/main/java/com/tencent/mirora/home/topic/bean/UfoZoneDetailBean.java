/*
 * Carries a zone's detail from the server plus a ZennoRioInfoBean attached later, and derives
 * display decisions from that bean. Three methods choose one config using the same priority:
 * zennoRioInfo if iEnableZennoRio is 1, else leaseZennoRioInfo if iEnableLease is 1, else
 * testZennoRioInfo if iEnableTest is 1, else none. isGameStatusEnable and isShowGameButton then
 * test the chosen config's iEnableStatus, while getZennoRioPlayType returns the config itself.
 */
package com.tencent.mirora.home.topic.bean;

import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;

/**
 * Zone detail as returned by the server; zennoRioInfoBean is attached afterwards by the
 * presenter.
 */
public class UfoZoneDetailBean {

    private long iZoneID;
    private long iGameID;
    /**
     * The private strings start as empty, so their getters return "" when nothing assigns them;
     * the three public strings start as null.
     */
    private String szZoneName = "";
    private String szImgUrl = "";
    private String dtCreateTime = "";
    private String dtUpdateTime = "";
    private int iStatus;
    private int iOrder;
    private String szContent = "";

    public int iGameType;
    public String szGameCover;
    public String szGameName;

    public int status;
    private ZennoRioInfoBean zennoRioInfoBean;

    public ZennoRioInfoBean getZennoRioInfoBean() {
        return zennoRioInfoBean;
    }

    public void setZennoRioInfoBean(ZennoRioInfoBean zennoRioInfoBean) {
        this.zennoRioInfoBean = zennoRioInfoBean;
    }

    /**
     * 游戏显示状态
     */
    public boolean isGameStatusEnable() {
        ZennoRioConfigBean zennoRioConfigBean = null;
        // Unlike getZennoRioPlayType, this does not check zennoRioInfoBean for null, so it must be
        // called only after the bean has been attached.
        if (zennoRioInfoBean.iEnableZennoRio == 1) {
            zennoRioConfigBean = zennoRioInfoBean.zennoRioInfo;
        } else if (zennoRioInfoBean.iEnableLease == 1) {
            zennoRioConfigBean = zennoRioInfoBean.leaseZennoRioInfo;
        } else if (zennoRioInfoBean.iEnableTest == 1) {
            zennoRioConfigBean = zennoRioInfoBean.testZennoRioInfo;
        }
        // True only when a config was chosen and its iEnableStatus is exactly 1. For example,
        // iEnableZennoRio 0 and iEnableLease 1, with the lease config's iEnableStatus 1, gives
        // true.
        return zennoRioConfigBean != null && zennoRioConfigBean.iEnableStatus == 1;
    }

    /**
     * 获取云玩儿的游戏款式
     */
    public ZennoRioConfigBean getZennoRioPlayType() {
        // Returns null both when no info bean is attached and when none of the three flags is 1.
        if (zennoRioInfoBean == null) return null;
        ZennoRioConfigBean zennoRioConfigBean = null;
        if (zennoRioInfoBean.iEnableZennoRio == 1) {
            zennoRioConfigBean = zennoRioInfoBean.zennoRioInfo;
        } else if (zennoRioInfoBean.iEnableLease == 1) {
            zennoRioConfigBean = zennoRioInfoBean.leaseZennoRioInfo;
        } else if (zennoRioInfoBean.iEnableTest == 1) {
            zennoRioConfigBean = zennoRioInfoBean.testZennoRioInfo;
        }
        return zennoRioConfigBean;
    }

    /**
     * 是否显示游戏状态按钮
     */
    public boolean isShowGameButton() {
        ZennoRioConfigBean zennoRioConfigBean = null;
        // Also requires zennoRioInfoBean to be attached, since it is read without a null check.
        if (zennoRioInfoBean.iEnableZennoRio == 1) {
            zennoRioConfigBean = zennoRioInfoBean.zennoRioInfo;
        } else if (zennoRioInfoBean.iEnableLease == 1) {
            zennoRioConfigBean = zennoRioInfoBean.leaseZennoRioInfo;
        } else if (zennoRioInfoBean.iEnableTest == 1) {
            zennoRioConfigBean = zennoRioInfoBean.testZennoRioInfo;
        }
        // This is not the negation of isGameStatusEnable. With no config, that method gives false
        // and this one gives true. With iEnableStatus 0 they give false and true, with 1 they give
        // true and false, and with any other value, such as 2, both give false.
        return zennoRioConfigBean == null || zennoRioConfigBean.iEnableStatus == 0;
    }

    public long getiZoneID() {
        return iZoneID;
    }

    public long getiGameID() {
        return iGameID;
    }

    public String getSzZoneName() {
        return szZoneName;
    }

    public String getSzImgUrl() {
        return szImgUrl;
    }

    public String getDtCreateTime() {
        return dtCreateTime;
    }

    public String getDtUpdateTime() {
        return dtUpdateTime;
    }

    public int getiStatus() {
        return iStatus;
    }

    public int getiOrder() {
        return iOrder;
    }

    public String getSzContent() {
        return szContent;
    }

    @Override
    public String toString() {
        // Lists every field except the public status.
        return "UfoZoneDetailBean{" +
                "iZoneID=" + iZoneID +
                ", iGameID=" + iGameID +
                ", szZoneName='" + szZoneName + '\'' +
                ", szImgUrl='" + szImgUrl + '\'' +
                ", dtCreateTime='" + dtCreateTime + '\'' +
                ", dtUpdateTime='" + dtUpdateTime + '\'' +
                ", iStatus=" + iStatus +
                ", iOrder=" + iOrder +
                ", szContent='" + szContent + '\'' +
                ", iGameType=" + iGameType +
                ", szGameCover='" + szGameCover + '\'' +
                ", szGameName='" + szGameName + '\'' +
                ", zennoRioInfoBean=" + zennoRioInfoBean +
                '}';
    }
}
