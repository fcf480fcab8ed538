/*
 * Holds one article entry with its author info, counters and a list of VIP profiles, plus two
 * derived readers. getImgUrl returns the first of a pipe-separated list of image addresses.
 * getVipProfile chooses one entry from newProfile and caches it in vipProfileBean, so the choice
 * is made once and then reused. The nested UserDisplayInfoBean carries its own author fields and
 * profile list, and getVipProfile does not read them.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class GameTopArticleBean {
    public String docId;
    public String docBiz;

    public int iHeartCnt;

    private String timestamp;
    private int iLevel;
    /**
     * The source list for getVipProfile, while vipProfileBean holds the cached pick, which
     * setNewProfile does not reset.
     */
    private List<VipProfileBean> newProfile;
    private VipProfileBean vipProfileBean;

    private String iSimpleArticleID;
    private int iGameID;
    private int iType;
    private long iQQ;
    private int iDevice;
    private String szSimpleArtilceSummary;
    private String szImgUrl;
    private String szSimpleArticleTitle;
    private String szSimpleArticleContent;
    private String dtTime;
    private int iStatus;
    private int iHotType;
    private String szVideoCover;
    private int iChannel;
    private String dtCreateTime;
    private String dtUpdateTime;
    private int iOrder;
    private int isInline;
    private String szTags;
    private int iSourceType;
    private int iReadCnt; // 阅读量
    private String szName;
    private String szHeader;
    /**
     * Kept separately from the top-level szHeaderUrl and szNickName, and nothing here keeps the
     * two sets in step.
     */
    private UserDisplayInfoBean userDisplayInfo;

    private String szHeaderUrl;
    private String szNickName;

    public String getISimpleArticleID() {
        return iSimpleArticleID;
    }

    public void setISimpleArticleID(String iSimpleArticleID) {
        this.iSimpleArticleID = iSimpleArticleID;
    }

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public long getIQQ() {
        return iQQ;
    }

    public void setIQQ(long iQQ) {
        this.iQQ = iQQ;
    }

    public int getIDevice() {
        return iDevice;
    }

    public void setIDevice(int iDevice) {
        this.iDevice = iDevice;
    }

    public String getSzSimpleArtilceSummary() {
        return szSimpleArtilceSummary;
    }

    public void setSzSimpleArtilceSummary(String szSimpleArtilceSummary) {
        this.szSimpleArtilceSummary = szSimpleArtilceSummary;
    }

    public String getSzImgUrl() {
        return szImgUrl;
    }

    public String getImgUrl() {
        // Returns the part before the first pipe, so "a.jpg|b.jpg" gives "a.jpg" and "|b.jpg"
        // gives "". szImgUrl must be non-null because split is called on it directly.
        return szImgUrl.split("\\|")[0];
    }

    public void setSzImgUrl(String szImgUrl) {
        this.szImgUrl = szImgUrl;
    }

    public String getSzSimpleArticleTitle() {
        return szSimpleArticleTitle;
    }

    public void setSzSimpleArticleTitle(String szSimpleArticleTitle) {
        this.szSimpleArticleTitle = szSimpleArticleTitle;
    }

    public String getSzSimpleArticleContent() {
        return szSimpleArticleContent;
    }

    public void setSzSimpleArticleContent(String szSimpleArticleContent) {
        this.szSimpleArticleContent = szSimpleArticleContent;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public int getIStatus() {
        return iStatus;
    }

    public void setIStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public int getIHotType() {
        return iHotType;
    }

    public void setIHotType(int iHotType) {
        this.iHotType = iHotType;
    }

    public String getSzVideoCover() {
        return szVideoCover;
    }

    public void setSzVideoCover(String szVideoCover) {
        this.szVideoCover = szVideoCover;
    }

    public int getIChannel() {
        return iChannel;
    }

    public void setIChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    public String getDtCreateTime() {
        return dtCreateTime;
    }

    public void setDtCreateTime(String dtCreateTime) {
        this.dtCreateTime = dtCreateTime;
    }

    public String getDtUpdateTime() {
        return dtUpdateTime;
    }

    public void setDtUpdateTime(String dtUpdateTime) {
        this.dtUpdateTime = dtUpdateTime;
    }

    public int getIOrder() {
        return iOrder;
    }

    public void setIOrder(int iOrder) {
        this.iOrder = iOrder;
    }

    public String getSzTags() {
        return szTags;
    }

    public void setSzTags(String szTags) {
        this.szTags = szTags;
    }

    public int getIsInline() {
        return isInline;
    }

    public void setIsInline(int isInline) {
        this.isInline = isInline;
    }

    public int getISourceType() {
        return iSourceType;
    }

    public void setISourceType(int iSourceType) {
        this.iSourceType = iSourceType;
    }

    public int getIReadCnt() {
        return iReadCnt;
    }

    public void setIReadCnt(int iReadCnt) {
        this.iReadCnt = iReadCnt;
    }

    public String getSzName() {
        return szName;
    }

    public void setSzName(String szName) {
        this.szName = szName;
    }

    public String getSzHeader() {
        return szHeader;
    }

    public void setSzHeader(String szHeader) {
        this.szHeader = szHeader;
    }

    public UserDisplayInfoBean getUserDisplayInfo() {
        return userDisplayInfo;
    }

    public void setUserDisplayInfo(UserDisplayInfoBean userDisplayInfo) {
        this.userDisplayInfo = userDisplayInfo;
    }

    public String getSzHeaderUrl() {
        return szHeaderUrl;
    }

    public void setSzHeaderUrl(String szHeaderUrl) {
        this.szHeaderUrl = szHeaderUrl;
    }

    public String getSzNickName() {
        return szNickName;
    }

    public void setSzNickName(String szNickName) {
        this.szNickName = szNickName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getILevel() {
        return iLevel;
    }

    public void setILevel(int iLevel) {
        this.iLevel = iLevel;
    }

    public List<VipProfileBean> getNewProfile() {
        return newProfile;
    }

    public VipProfileBean getVipProfile() {

        // A null list returns null without caching, so a list set later is still examined.
        if (null == newProfile) {
            return null;
        }

        // Once a profile is cached it is returned on every later call, whatever the list holds by
        // then.
        if (vipProfileBean == null) {
            if (newProfile.size() > 1) {
                // Each valid profile overwrites the pick, and a valid one with iProductID 241
                // stops the loop. So [valid 100, invalid, valid 300] gives the 300 entry, while
                // [valid 241, valid 300] gives the 241 entry.
                for (VipProfileBean profileBean : newProfile) {
                    if (profileBean.isValid()) {
                        vipProfileBean = profileBean;
                        if (profileBean.iProductID == 241) {
                            break;
                        }
                    }
                }
            } else if (newProfile.size() == 1) {
                // A lone invalid entry, or an empty list, leaves the cache null, so the choice is
                // retried on the next call.
                if (newProfile.get(0).isValid()) {
                    vipProfileBean = newProfile.get(0);
                }
            }
        }

        return vipProfileBean;
    }

    /**
     * Replacing the list does not clear vipProfileBean, so a profile cached earlier keeps being
     * returned.
     */
    public void setNewProfile(List<VipProfileBean> newProfile) {
        this.newProfile = newProfile;
    }


    /**
     * Holds author display data with its own profile list, which is separate from the outer
     * newProfile that getVipProfile uses.
     */
    public static class UserDisplayInfoBean {
        private long iQQ;
        private String szHeaderUrl;
        private String szNickName;
        private int iWeekActive;
        private List<VipProfileBean> newProfile;

        public long getIQQ() {
            return iQQ;
        }

        public void setIQQ(long iQQ) {
            this.iQQ = iQQ;
        }

        public String getSzHeaderUrl() {
            return szHeaderUrl;
        }

        public void setSzHeaderUrl(String szHeaderUrl) {
            this.szHeaderUrl = szHeaderUrl;
        }

        public String getSzNickName() {
            return szNickName;
        }

        public void setSzNickName(String szNickName) {
            this.szNickName = szNickName;
        }

        public int getIWeekActive() {
            return iWeekActive;
        }

        public void setIWeekActive(int iWeekActive) {
            this.iWeekActive = iWeekActive;
        }

        public List<VipProfileBean> getNewProfile() {
            return newProfile;
        }

        public void setNewProfile(List<VipProfileBean> newProfile) {
            this.newProfile = newProfile;
        }

    }
}
