/*
 * Holds a user's weekly activity, avatar frame data, processed avatar URL and list of profile
 * entries, and reduces that list to one profile for display. getProcessedProfile picks the entry
 * and caches it, and getProfileInfoToShow turns it into a ProfileInfoToShow. UserBaseInfoQlBean
 * repeats the same selection and display rules and also returns this class's ProfileInfoToShow
 * type.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHeadProfileBean {
    public int iWeekActive; //总周活
    public List<NewProfileBean> newProfile; //身份关系列表
    public List<Integer> frame;  // 头像框
    public String header;   // 原头像url+op处理

    /**
     * Cache for the chosen profile; once set, it is not recomputed even if newProfile changes.
     */
    private NewProfileBean mProcessedProfileBean;

    private boolean isVipProfile(NewProfileBean bean) {
        return (isOfficialProfile(bean) || isUserProfile(bean));
    }

    private boolean isOfficialProfile(NewProfileBean bean) {
        return bean.iProductID == 241;
    }

    private boolean isUserProfile(NewProfileBean bean) {
        return bean.iProductID == 240;
    }

    /**
     * Keeps the last entry with product ID 240 or 241, stopping at the first 241. Example: 240,
     * 164, 240 picks the second 240; 240, 241, 240 picks the 241. newProfile must be non-null;
     * when nothing matches, null is returned and the next call scans again.
     */
    private NewProfileBean getProcessedProfile() {
        if (mProcessedProfileBean == null) {
            if (newProfile.size() > 1) {
                for (NewProfileBean bean : newProfile) {
                    if (isVipProfile(bean)) {
                        mProcessedProfileBean = bean;
                        // 取到官方认证就不用继续找了
                        if (isOfficialProfile(mProcessedProfileBean)) {
                            break;
                        }
                    }
                }
            } else if (newProfile.size() == 1) {
                if (isVipProfile(newProfile.get(0))) {
                    mProcessedProfileBean = newProfile.get(0);
                }
            }
        }
        return mProcessedProfileBean;
    }

    /**
     * Returns null when no profile qualifies; official profiles skip the szOtherInfo lookup, so
     * their iAdvancedType keeps its default of 0.
     */
    public ProfileInfoToShow getProfileInfoToShow() {
        ProfileInfoToShow info = null;
        NewProfileBean bean = getProcessedProfile();
        if (bean != null) {
            info = new ProfileInfoToShow();
            if (isOfficialProfile(bean)){
                info.bIsOfficial = true;    // 是否官方认证
                info.szProfileDesc = bean.szProfileDesc;  // 用户简介
            }else {
                info.bIsOfficial = false;    // 是否官方认证
                info.iAdvancedType = 0; // 高级用户类型：0、用户；1、高级用户；2、职业选手
                info.szProfileDesc = bean.szProfileDesc;  // 用户简介
                JSONObject jsonObject = JsonUtil.getJsonObjectFromString(bean.szOtherInfo);
                if (jsonObject != null) {
                    try {
                        info.iAdvancedType = jsonObject.getInt("iAdvancedType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return info;
    }

    public static class ProfileInfoToShow {
        public boolean bIsOfficial;    // 是否官方认证
        public int iAdvancedType; // 高级用户类型：0、用户；1、高级用户；2、职业选手
        public String szProfileDesc;  // 用户简介

    }

    /**
     * 用户的详细信息
     */
    public static class NewProfileBean {
        public int iLastUpdate;    // 更新时间，时间戳
        public int iProductID;  // 身份的产品ID：240、用户；241、厂商；164、主播
        public int iProfileType;    // 认证类型：1、认证用户；2、荣誉用户(主播荣誉) 0，用户
        public String szOtherInfo;  // 高级用户类型 信息
        public String szProfileDesc;  // 用户简介
        public long iQQ; // QQ
        public String szProfileTags;   // 特殊标签
    }
}
