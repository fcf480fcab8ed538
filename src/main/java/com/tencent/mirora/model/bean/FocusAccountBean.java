/*
 * Describes one followed friend: relation id, friend QQ, follow time, two nested user records with
 * the same fields, and a local focused flag. The toString methods chain, so printing the outer
 * bean also prints both nested records.
 */
package com.tencent.mirora.model.bean;

/**
 * 关注的好友
 */
public class FocusAccountBean {
    public int iRSID;
    public long iFriendQQ;
    public String dtFollowTime;
    public UserDisplayInfo userDisplayInfo;
    public UserInfo userInfo;

    //用于关注界面显示体验，服务器端不关注，默认是关注的
    public boolean focused = true;
    /**
     * Changes only the local flag; nothing here sends the change to the server.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * UserInfo and UserDisplayInfo are inner, non-static classes, so each instance is tied to an
     * enclosing FocusAccountBean.
     */
    public class UserInfo {
        public long iQQ;   //用户QQ
        public String szHeaderUrl; //用户头像url
        public String szNickName; // 用户昵称
        public int iWeekActive; //用户模拟月活
        @Override
        public String toString() {
            return "UserInfo{" +
                    "iQQ=" + iQQ +
                    ", szHeaderUrl='" + szHeaderUrl + '\'' +
                    ", szNickName='" + szNickName + '\'' +
                    ", iWeekActive=" + iWeekActive +
                    '}';
        }
    }

    public class UserDisplayInfo {
        public long iQQ;   //用户QQ
        public String szHeaderUrl; //用户头像url
        public String szNickName; // 用户昵称
        public int iWeekActive; //用户模拟月活
        @Override
        public String toString() {
            return "UserDisplayInfo{" +
                    "iQQ=" + iQQ +
                    ", szHeaderUrl='" + szHeaderUrl + '\'' +
                    ", szNickName='" + szNickName + '\'' +
                    ", iWeekActive=" + iWeekActive +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FocusAccountBean{" +
                "iRSID=" + iRSID +
                ", iFriendQQ=" + iFriendQQ +
                ", dtFollowTime='" + dtFollowTime + '\'' +
                ", userDisplayInfo=" + userDisplayInfo +
                ", userInfo=" + userInfo +
                '}';
    }
}
