/*
 * Profile data whose getVipProfile picks one VIP entry from newProfile and caches it in
 * vipProfileBean for later calls.
 */
package app.game.model;

import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import java.util.List;

public class UserProfile {

    private VipProfile mProcessedProfileBean;

    public String szNickName;
    public List<VipProfile> newProfile;
    public String iQQ;
    public String szHeaderUrl;

    @GqlSchemeIgnore
    private VipProfile vipProfileBean;

    /**
     * With several entries it keeps the last VIP entry seen, unless a VIP entry with iProductID
     * 241 ends the scan first: for VIP ids 100, 241, 300 it picks 241, and for 100, 300 it picks
     * 300. The loop variable shadows the field, hence this. When no entry is VIP, the cache stays
     * null and the scan repeats on the next call.
     */
    public VipProfile getVipProfile() {
        if (newProfile == null) {
            return null;
        }
        if (vipProfileBean == null) {
            if (newProfile.size() > 1) {    // 有多个专属称号列表时
                for (VipProfile vipProfileBean : newProfile) {
                    if (vipProfileBean.isVip()) {
                        this.vipProfileBean = vipProfileBean;
                        // 遇到 iProductID 为 241 的即停止
                        if (vipProfileBean.iProductID == 241) {
                            break;
                        }
                    }
                }
            } else if (newProfile.size() == 1) {    // 有一条专属称号列表时
                if (newProfile.get(0).isVip()) {
                    this.vipProfileBean = newProfile.get(0);
                }
            }
        }
        return vipProfileBean;
    }
}
