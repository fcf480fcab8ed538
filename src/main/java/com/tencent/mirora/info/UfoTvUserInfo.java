/*
 * Mutable holder for one user's account data: the account id and key, open id and app id, nickname
 * and avatar, VIP flag, type and validity times, remaining cloud-game time, and a child-account
 * flag. Each field is read and written only through its own getter and setter. None of these check
 * their input, so any value, null included, is stored as given. The nickname, avatar and VIP-time
 * strings start empty. The id, key, open id and app id start null until something sets them.
 */
package com.tencent.mirora.info;

public class UfoTvUserInfo {
    public static final String TAG = "UfoTvGameInfo";
    private String mUserId; //用户账号id
    private String mKey;
    private String mNickName = ""; //用户昵称
    private String mUserIcon = ""; //用户头像
    private boolean mIsVip = false; //是否是VIP
    /**
     * Both VIP times are kept as plain text; nothing here parses them or compares the start with
     * the end.
     */
    private String mVipStartTime = ""; //开通时间
    private String mVipEndTime = ""; //过期时间
    /**
     * Starts at 0 until set, and the setter stores negative values unchanged.
     */
    private int mRestGameTime; //云游戏剩余时间
    /**
     * Defaults to false, so an account counts as a normal account unless setIsChild(true) is
     * called.
     */
    private boolean mIsChild; // true: 儿童账户 false: 普通账户
    private String mOpenId;
    private String mAppId;
    private int mVipType; //VIP类型
    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setIsChild(boolean isChild) {
        mIsChild = isChild;
    }

    public boolean isChild() {
        return mIsChild;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public void setNickName(String nickName){
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setUserIcon(String userIcon){
        mUserIcon = userIcon;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setVipStartTime(String vipStartTime) {
        mVipStartTime = vipStartTime;
    }

    public String getVipEndTime() {
        return mVipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        mVipEndTime = vipEndTime;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setVip(boolean vip) {
        mIsVip = vip;
    }

    public int getRestGameTime() {
        return mRestGameTime;
    }

    public void setRestGameTime(int restGameTime) {
        mRestGameTime = restGameTime;
    }

    public int getVipType() {
        return mVipType;
    }

    public void setVipType(int vipType) {
        this.mVipType = vipType;
    }

    @Override
    public String toString() {
        // Builds a debug line from the account id, key, nickname, avatar, VIP flag, both VIP times
        // and the remaining time. Open id, app id, the child flag and VIP type are not included,
        // and a null field prints as the text null.
        return "UfoTvUserInfo{" +
                "mUserId='" + mUserId + '\'' +
                ", mKey='" + mKey + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mUserIcon='" + mUserIcon + '\'' +
                ", mIsVip=" + mIsVip +
                ", mVipStartTime='" + mVipStartTime + '\'' +
                ", mVipEndTime='" + mVipEndTime + '\'' +
                ", mRestGameTime=" + mRestGameTime +
                '}';
    }
}
