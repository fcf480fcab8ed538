/*
 * Holds one row of a content feed: an article or video, a banner carousel, a section title, or a
 * new-game review entry. Rows built by createBannerBean or createTitleBean get a fixed beanType,
 * and getBeanType can reassign the type from the channel fields. Most getters return raw fields. A
 * few turn fields into display values: a formatted read count, a trimmed date, the first image,
 * tags split on '|', a flattened banner list, and one VIP profile chosen from newProfile.
 * getVipProfile caches its choice in vipProfileBean, and setNewProfile does not clear that cache.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GameContentBean {
    /**
     * Values that getBeanType can return. 0 is the starting value of beanType. 1 and 6 are set
     * only by the two factory methods. 2 to 5 are derived from the channel fields.
     */
    public static final int CONTENT_COMMON_TYPE = 0;                //普通消息：文章,视频
    public static final int CONTENT_BANNER_TYPE = 1;                //轮播广告位
    public static final int NEW_GAME_REVIEW_RECOMMEND_TYPE = 2;     //测评新游   推荐
    public static final int NEW_GAME_REVIEW_ODIRNARY_TYPE = 3;      //测评新游  普通
    public static final int NEW_GAME_APPRICIATE_COMMENT = 4;       //新游鉴赏  测评版
    public static final int NEW_GAME_APPRICIATE_ARTICLE = 5;       //新游鉴赏  攻略版
    public static final int GAME_CONTENT_TITLE = 6;       //消息栏  标题


    private UserDisplayInfoBean userDisplayInfo;             //目标发表评论用户信息

    public long getIID() {
        return iID;
    }

    public void setIID(long iID) {
        this.iID = iID;
    }

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public int getIChannel() {
        return iChannel;
    }

    public void setIChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    public int getIChannelID() {
        return iChannelID;
    }

    public void setIChannelID(int iChannelID) {
        this.iChannelID = iChannelID;
    }

    public int getISubChannelID() {
        return iSubChannelID;
    }

    public void setISubChannelID(int iSubChannelID) {
        this.iSubChannelID = iSubChannelID;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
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

    public long getISimpleArticleID() {
        return iSimpleArticleID;
    }

    public void setISimpleArticleID(long iSimpleArticleID) {
        this.iSimpleArticleID = iSimpleArticleID;
    }

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    public int getIArticleType() {
        return iArticleType;
    }

    public void setIArticleType(int iArticleType) {
        this.iArticleType = iArticleType;
    }

    public long getIQQ() {
        return iQQ;
    }

    public void setIQQ(long iQQ) {
        this.iQQ = iQQ;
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

    public void setSzImgUrl(String szImgUrl) {
        this.szImgUrl = szImgUrl;
    }

    public String getSzVideoCover() {
        return szVideoCover;
    }

    public void setSzVideoCover(String szVideoCover) {
        this.szVideoCover = szVideoCover;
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

    public int getIScore() {
        return iScore;
    }

    public void setIScore(int iScore) {
        this.iScore = iScore;
    }

    /**
     * There is no setter for this value; iHasHeart is public and is written directly.
     */
    public int getIHasHeart() {
        return iHasHeart;
    }

    public int getICommentCnt() {
        return iCommentCnt;
    }

    public void setICommentCnt(int iCommentCnt) {
        this.iCommentCnt = iCommentCnt;
    }

    public int getIHeartCnt() {
        return iHeartCnt;
    }

    public void setIHeartCnt(int iHeartCnt) {
        this.iHeartCnt = iHeartCnt;
    }

    /**
     * Returns text rather than a number. Counts below 10000 are printed as they are; larger counts
     * are divided by 10000 with integer division and "w+" is appended. For example, 9999 gives
     * "9999", 10000 gives "1w+" and 25300 gives "2w+".
     */
    public String getIReadCnt() {
        return iReadCnt < 10000 ? String.valueOf(iReadCnt) : iReadCnt / 10000 + "w+";
    }

    public void setIReadCnt(int iReadCnt) {
        this.iReadCnt = iReadCnt;
    }

    public long getIGameScoreID() {
        return iGameScoreID;
    }

    public void setIGameScoreID(long iGameScoreID) {
        this.iGameScoreID = iGameScoreID;
    }

    public String getSzComment() {
        return szComment;
    }

    public void setSzComment(String szComment) {
        this.szComment = szComment;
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

    public String getSzGameName() {
        return szGameName;
    }

    public void setSzGameName(String szGameName) {
        this.szGameName = szGameName;
    }

    public String getSzGameIcon() {
        return this.szGameIcon;
    }

    public List<VipProfileBean> getNewProfile() {
        return newProfile;
    }

    public void setNewProfile(List<VipProfileBean> newProfile) {
        this.newProfile = newProfile;
    }

    /**
     * Returns null while newProfile is null. Otherwise, on the first call that finds a valid
     * entry, the chosen profile is stored in vipProfileBean and returned unchanged on every later
     * call.
     */
    public VipProfileBean getVipProfile() {
        if (newProfile == null) return null;
        if (vipProfileBean == null) {
            // With several entries, each valid entry in turn overwrites the choice. The loop stops
            // at the first valid entry whose iProductID is 241. For [valid 100, invalid, valid
            // 241, valid 7] the result is the 241 entry; with no 241 entry present, the last valid
            // entry wins.
            if (newProfile.size() > 1) {
                for (VipProfileBean vipProfileBean1 : newProfile){
                    if (vipProfileBean1.isValid()){
                        vipProfileBean = vipProfileBean1;
                        if (vipProfileBean.iProductID == 241)
                            break;
                    }
                }
            } else if (newProfile.size() == 1) {
                if (newProfile.get(0).isValid())
                    vipProfileBean = newProfile.get(0);
            }

        }
        // If no entry was valid, this returns null and the search runs again on the next call.
        return vipProfileBean;
    }

    private long iID;
    private int iType; //ArticleType
    private int iChannel; // ArticleChannel
    private int iChannelID;
    private int iSubChannelID;
    private String dtTime;
    private String dtCreateTime;
    private String dtUpdateTime;
    private int iOrder;
    private long iSimpleArticleID;
    private int iGameID;
    private int iArticleType;
    private long iQQ;
    private String szSimpleArtilceSummary;
    private String szImgUrl;
    private String szVideoCover;
    private String szSimpleArticleTitle;
    private String szSimpleArticleContent;
    private String szTags;
    private int isInline;
    private int iSourceType; // ArticleSourceType
    private int iScore;
    /**
     * iHasHeart and iHeartCnt are public, so callers can change them without going through the
     * accessors.
     */
    public int iHasHeart;
    private int iCommentCnt;
    public int iHeartCnt;
    /**
     * Holds the raw count; getIReadCnt formats it for display.
     */
    private int iReadCnt;
    private long iGameScoreID; // 评论ID
    private String szComment;
    private String szHeaderUrl;
    private String szNickName;
    private String timestamp;
    private String szGameName;
    private String szGameIcon;
    private List<VipProfileBean> newProfile;         //用户权益列表
    /**
     * Cache filled by getVipProfile. It is not reset when newProfile changes.
     */
    private VipProfileBean vipProfileBean;

    /**
     * Builds its result from dtArticleTime, not dtCreateTime. It keeps the text before the first
     * space, then drops everything up to and including the first '-'. For example, "YYYY-MM-DD
     * hh:mm" becomes "YYYY-MM-DD" and then "MM-DD". A null or empty dtArticleTime returns "".
     */
    public String getCreateTime() {
        int start = 0;
        String realDate = "";
        if (!StringUtil.isEmpty(dtArticleTime)) {
            realDate = dtArticleTime.split(" ")[0];
            start = realDate.indexOf("-");
        }
        // Keeps the date part whole when it has no '-' (indexOf gives -1), when the '-' is the
        // first character, or when it is the last character. The last check means the substring is
        // never empty.
        if (start > 0 && (start + 1) < realDate.length()) {
            realDate = realDate.substring(start + 1);
        }
        return realDate;
    }

    private String dtArticleTime;                           //内容创建(编辑)时间

    private List<BannerBean> bannerList;                              //请求的广告下发的列表
    private int beanType = CONTENT_COMMON_TYPE;                       //默认普通类型

    public long getiSimpleArticleID() {
        return iSimpleArticleID;
    }


    /**
     * Produces a banner row. The list is stored as given, not copied. All other fields keep their
     * defaults, so iChannel is 0 and getBeanType keeps returning the banner type.
     */
    public static GameContentBean createBannerBean(List<BannerBean> list) {
        GameContentBean bean = new GameContentBean();
        bean.beanType = CONTENT_BANNER_TYPE;
        bean.bannerList = list;
        return bean;
    }


    /**
     * Title text, set only by createTitleBean and read by getBeanTile.
     */
    private String beanTile;

    /**
     * Produces a section-title row. It carries only the title text and the GAME_CONTENT_TITLE
     * type.
     */
    public static GameContentBean createTitleBean(String tile) {
        GameContentBean bean = new GameContentBean();
        bean.beanType = GAME_CONTENT_TITLE;
        bean.beanTile = tile;
        return bean;
    }

    private String rightTitle;

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * Applies only when iChannel is 2. The (iChannelID, iSubChannelID) pairs map as follows: (1,1)
     * to 2, (1,2) to 3, (2,1) to 4 and (2,2) to 5. For example, channel 2, id 2, sub 1 gives 4.
     * The result is written back into beanType, so later calls keep that type even if the channel
     * fields change. Any other combination returns the stored beanType unchanged.
     */
    public int getBeanType() {
        if (iChannel == 2) {
            if (iChannelID == 1 && iSubChannelID == 1) {
                beanType = NEW_GAME_REVIEW_RECOMMEND_TYPE;
            } else if (iChannelID == 1 && iSubChannelID == 2) {
                beanType = NEW_GAME_REVIEW_ODIRNARY_TYPE;
            } else if (iChannelID == 2 && iSubChannelID == 1) {
                beanType = NEW_GAME_APPRICIATE_COMMENT;
            } else if (iChannelID == 2 && iSubChannelID == 2) {
                beanType = NEW_GAME_APPRICIATE_ARTICLE;
            }
        }
        return beanType;
    }

    public boolean hasVideo() {
        return StringUtil.notEmpty(szVideoCover);
    }

    public boolean hasImage() {
        return StringUtil.notEmpty(szImgUrl);
    }

    /**
     * szImgUrl can hold several URLs joined by '|'; this returns the first one. The pipe is
     * escaped because split takes a regular expression. For example, "a|b" gives "a", and a value
     * starting with '|' gives "".
     */
    public String getImage(){
        if (StringUtil.notEmpty(szImgUrl)){
            String[] array = szImgUrl.split("\\|");
            return array[0];
        }
        return "";
    }

    /**
     * Returns an empty array for null or empty szTags. Otherwise it splits on '|', so "x|y" gives
     * ["x","y"]; String.split drops any trailing empty pieces.
     */
    public String[] getTags() {
        if (TextUtils.isEmpty(szTags)) {
            return new String[0];
        }
        return szTags.split("\\|");
    }

    /**
     * Builds a new list on every call by merging the items of each BannerBean in order. It is
     * empty, never null, when there are no banners.
     */
    public List<BannerBean.BannerSingleItem> getBannerList() {
        List<BannerBean.BannerSingleItem> list = new ArrayList<>();
        if (bannerList == null) {
            return list;
        }
        for (BannerBean bannerBean : bannerList) {
            list.addAll(bannerBean.getBannerList());
        }
        return list;
    }

    public String getBeanTile() {
        return beanTile;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    /**
     * Holds the details of the commenting user. Unlike the outer class, its newProfile list has no
     * element type.
     */
    public static class UserDisplayInfoBean {

        private long iQQ;
        private String szHeaderUrl;
        private String szNickName;
        private int iWeekActive;
        private List<?> newProfile;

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

        public List<?> getNewProfile() {
            return newProfile;
        }

        public void setNewProfile(List<?> newProfile) {
            this.newProfile = newProfile;
        }
    }


}
