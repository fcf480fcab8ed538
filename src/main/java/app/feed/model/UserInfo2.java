/*
 * Bundles a user's base info, VIP products, VIP info, level, id, and cloud play time used and
 * remaining.
 */
package app.feed.model;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 用户信息
 *
 */
public class UserInfo2 {

    public UserBaseInfo2 baseInfo;
    public List<VipProduct> profile;
    public VipInfo vipInfo;
    public int level; //等级

    public long uid;//长id

    @Deprecated
    public String headerUrl;//用户头像

    @Deprecated
    public String nickname;

    /** 云游已使用时长 */
    public long zennoRioPlayedTime;

    /** 云游剩余时长 */
    public long zennoRioRemainTime;



    @Nullable
    public VipProduct getFirstProfile() {
        if (profile == null || profile.isEmpty()) {
            return null;
        }
        return profile.get(0);
    }
}
