/*
 * Player data whose getVipProfile picks one profile from newProfile with product 240 or 241 and
 * caches it.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class VipPlayerBean {

    public String iQQ;
    public String szNickName;
    public String szHeaderUrl;
    public boolean iHasFocus;  //是否关注教练, 没有教练的情况下为false
    public List<VipProfileBean> newProfile;

    private VipProfileBean mVipProfileBean;

    public VipProfileBean getVipProfile() {
        if (mVipProfileBean == null) {
            // newProfile must be non-null. With several entries, the last 240 before any 241 is
            // kept, and a 241 ends the loop, so [240, 241, 240] yields the 241. A null result is
            // not cached, so the search repeats on the next call, and later changes to newProfile
            // are not seen once a profile is cached.
            if (newProfile.size() > 1) {//存在官方认证VIP时，取官方认证
                for (VipProfileBean bean :
                        newProfile) {
                    if (bean.iProductID == 240 || bean.iProductID == 241) {//登录后才有241大类认证，显示241
                        mVipProfileBean = bean;
                        if (bean.iProductID == 241) {
                            break;
                        }
                    }
                }
            }else if (newProfile.size() == 1 && (newProfile.get(0).iProductID == 240 || newProfile.get(0).iProductID == 241)) {
                mVipProfileBean = newProfile.get(0);
            }
        }
        return mVipProfileBean;
    }
}
