/*
 * Holds a recommender's name, avatar, follow flag and membership profiles, and picks one profile
 * to show.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class GameRecommenderBean {

    public String szNickName;
    public String szHeaderUrl;
    public boolean iFocusStatus;
    public List<VipProfileBean> newProfile;

    private VipProfileBean finialVip;

    /**
     * Cached in finialVip once found. Product id 241 is taken as soon as it is seen; otherwise the
     * last 240 in the list wins. A lone entry is taken only if it is 240 or 241.
     */
    public VipProfileBean getVipProfile() {
        if (finialVip == null && newProfile != null){
            // A null newProfile yields no profile, like the null check in the comment bean.
            if (newProfile.size() > 1) {
                for (VipProfileBean profileBean : newProfile) {
                    if (profileBean.iProductID == 240 || profileBean.iProductID == 241) {
                        finialVip = profileBean;
                        if (profileBean.iProductID == 241) {
                            // 巅峰版优先
                            break;
                        }
                    }
                }
            } else if (newProfile.size() == 1 && (newProfile.get(0).iProductID == 240 || newProfile.get(0).iProductID == 241)) {
                finialVip = newProfile.get(0);
            }
        }
        return finialVip;
    }
}
