/*
 * Holds one zone's details for a game, read mostly through getters, together with an info bean
 * carrying several alternative configurations. getZennoRioConfig picks one configuration from that
 * bean by a fixed priority, and isZennoRioEnabled checks the enable status of the chosen one.
 * Neither method caches its result, so both follow any later setZennoRioInfoBean call.
 */
package app.game.model;

import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;

public class UfoZoneDetailBean {
    private long iZoneID;
    private long iGameID;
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
    //云游戏相关信息
    private ZennoRioInfoBean zennoRioInfoBean;
    public int status;

    public ZennoRioInfoBean getZennoRioInfoBean() {
        return zennoRioInfoBean;
    }

    /**
     * Checks iEnableZennoRio, then iEnableLease, then iEnableTest, and returns the config matching
     * the first flag equal to 1. With both iEnableLease and iEnableTest at 1, the lease config
     * wins. With no flag at 1, or no info bean, the result is null.
     */
    public ZennoRioConfigBean getZennoRioConfig() {
        if (zennoRioInfoBean == null) {
            return null;
        }

        ZennoRioConfigBean config;
        if (zennoRioInfoBean.iEnableZennoRio == 1) {
            config = zennoRioInfoBean.zennoRioInfo;
        } else if (zennoRioInfoBean.iEnableLease == 1) {
            config = zennoRioInfoBean.leaseZennoRioInfo;
        } else if (zennoRioInfoBean.iEnableTest == 1) {
            config = zennoRioInfoBean.testZennoRioInfo;
        } else {
            config = null;
        }

        return config;
    }

    public String getContent() {
        return szContent;
    }

    public String getImageUrl() {
        return szImgUrl;
    }

    public String getZoneName() {
        return szZoneName;
    }

    public long getGameId() {
        return iGameID;
    }

    /**
     * 当前生效的云游戏配置是否已开通
     *
     * @return true为开通
     */
    public boolean isZennoRioEnabled() {
        // Calls getZennoRioConfig twice, repeating the flag checks. The result is true only if a
        // config was chosen and its iEnableStatus is 1.
        return getZennoRioConfig() != null && getZennoRioConfig().iEnableStatus == 1;
    }

    public void setZennoRioInfoBean(ZennoRioInfoBean zennoRioInfoBean) {
        this.zennoRioInfoBean = zennoRioInfoBean;
    }

    @Override
    public String toString() {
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
