/*
 * Holds a user's account number, avatar, nickname and list of profile entries, and picks from that
 * list the single profile to show. getVipProfile and getProcessedProfile each scan newProfile with
 * their own test and cache the pick in their own field, so they can return different entries.
 * getProfileInfoToShow builds display data from getProcessedProfile's pick. Both caches are filled
 * on first use and are not refreshed if newProfile changes.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaseInfoQlBean {

    public String iQQ;
    // 头像url
    public String szHeaderUrl;
    // 用户昵称（对于QQ登录的用户，这里存的是该QQ的昵称。对于WX登录的用户，这里存的是微信昵称。未被授权时，显示的昵称为用户在登录时输入的QQ号码）
    public String szNickName;

    public List<VipProfileBean> newProfile;

    @GqlSchemeIgnore
    private VipProfileBean vipProfileBean;
    private VipProfileBean mProcessedProfileBean;

    /**
     * Returns null when newProfile is null; otherwise keeps the last entry that passes isValid,
     * stopping early at a valid entry with product ID 241. Example: valid entries 240, 164 give
     * 164; valid entries 240, 241, 164 give 241. If nothing passes, the field stays null and the
     * list is scanned again on the next call.
     */
    public VipProfileBean getVipProfile(){
        if (newProfile == null){
            return null;
        }
        if (vipProfileBean == null){
            if (newProfile.size() > 1){
                for (VipProfileBean bean : newProfile) {
                    // 校验有效性
                    if (bean.isValid()){
                        vipProfileBean = bean;
                        if (vipProfileBean.iProductID == 241){
                            break;
                        }
                    }
                }
            }else if (newProfile.size() == 1){
                // 这里验证一下有效性
                if (newProfile.get(0).isValid()){
                    vipProfileBean = newProfile.get(0);
                }
            }
        }
        return vipProfileBean;
    }

    private boolean isVipProfile(VipProfileBean bean) {
        return (isOfficialProfile(bean) || isUserProfile(bean));
    }

    private boolean isOfficialProfile(VipProfileBean bean) {
        return bean.iProductID == 241;
    }

    private boolean isUserProfile(VipProfileBean bean) {
        return bean.iProductID == 240;
    }

    /**
     * Works like getVipProfile but accepts only product IDs 240 or 241 and does not call isValid;
     * newProfile must be non-null here.
     */
    private VipProfileBean getProcessedProfile() {
        if (mProcessedProfileBean == null) {
            if (newProfile.size() > 1) {
                for (VipProfileBean bean : newProfile) {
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
     * Returns null when no profile has product ID 240 or 241. A 241 profile is marked official;
     * any other is read for the iAdvancedType key in its szOtherInfo JSON, which stays 0 when no
     * object is parsed or when the key is missing or not an integer.
     */
    public UserHeadProfileBean.ProfileInfoToShow getProfileInfoToShow() {
        UserHeadProfileBean.ProfileInfoToShow info = null;
        VipProfileBean bean = getProcessedProfile();
        if (bean != null) {
            info = new UserHeadProfileBean.ProfileInfoToShow();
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
}
