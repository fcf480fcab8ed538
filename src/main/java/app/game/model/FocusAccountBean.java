/*
 * Holds one follow record: a row id, the friend's number, the follow time and two nested user
 * records, plus a local focused flag. The two nested types have the same four fields and differ
 * only in the label their toString prints. The outer toString includes both nested records through
 * their own toString.
 */
package app.game.model;

/**
 * 亲密关系绑定表
 */
public class FocusAccountBean {

    /**
     * Starts true for every new instance and changes only through setFocused or a direct write.
     */
    public boolean focused = true;

    public int iRSID;    //  主键id
    public long iFriendQQ;
    public String dtFollowTime;
    public UserDisplayInfo2 userDisplayInfo;
    public UserInfo2 userInfo;

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing FocusAccountBean.
     */
    public class UserDisplayInfo2 {
        @Override
        public String toString() {
            return "UserDisplayInfo{" +
                    "iQQ=" + iQQ +
                    ", szHeaderUrl='" + szHeaderUrl + '\'' +
                    ", szNickName='" + szNickName + '\'' +
                    ", iWeekActive=" + iWeekActive +
                    '}';
        }

        public long iQQ;
        public String szHeaderUrl;
        public String szNickName;
        public int iWeekActive;
    }

    /**
     * Same fields as UserDisplayInfo2; only the toString label differs.
     */
    public class UserInfo2 {
        public long iQQ;
        public String szHeaderUrl;
        public String szNickName;
        public int iWeekActive;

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

    /**
     * Leaves out focused; an absent nested record prints as "null".
     */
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
