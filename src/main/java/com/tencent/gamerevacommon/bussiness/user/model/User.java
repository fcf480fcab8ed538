/*
 * Plain data holder for one signed-in user: each getter returns exactly what its setter stored,
 * with no checks, and a field never set reads as null, 0 or false. Identity fields, VIP state,
 * remaining play time and the child and verification flags sit side by side, so one object can be
 * stored and restored whole.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

/**
 * The signed-in TV user, kept in the cache as JSON by UserModule.
 */
public class User {
    private String userId;
    private String key;
    private String appId;
    private String token;
    private String openId;
    private long saveTime;
    private String nickName;
    private String userIcon;
    /**
     * Stored as given, so a negative or stale count comes back unchanged; nothing here counts it
     * down.
     */
    private int restGameTime;
    private boolean isVip;
    /**
     * The VIP start and end are raw strings, and isVip is a separate flag not derived from them,
     * so the three can disagree unless the caller sets them together.
     */
    private String vipStartTime;
    private String vipEndTime;
    private boolean isChild;
    private boolean isVerified;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public long getSaveTime() { return saveTime; }
    public void setSaveTime(long saveTime) { this.saveTime = saveTime; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    /** Seconds of play left. */
    public int getRestGameTime() { return restGameTime; }
    public void setRestGameTime(int restGameTime) { this.restGameTime = restGameTime; }
    public boolean isVip() { return isVip; }
    public void setIsVip(boolean isVip) { this.isVip = isVip; }
    public String getVipStartTime() { return vipStartTime; }
    public void setVipStartTime(String vipStartTime) { this.vipStartTime = vipStartTime; }
    public String getVipEndTime() { return vipEndTime; }
    public void setVipEndTime(String vipEndTime) { this.vipEndTime = vipEndTime; }
    public boolean isChild() { return isChild; }
    public void setIsChild(boolean isChild) { this.isChild = isChild; }
    public boolean isVerified() { return isVerified; }
    public void setIsVerified(boolean isVerified) { this.isVerified = isVerified; }
}
