/*
 * Holds five visibility flags for a user's profile lists; each one is true when that list may be
 * shown.
 */
package app.game.model;

public class AccessPermissions {
    /**
     * 关注列表展示
     */
    public boolean bFollowAccess;
    /**
     * 粉丝列表展示
     */
    public boolean bFansAccess;
    /**
     * 预约记录列表展示
     */
    public boolean bSubscribeRecordAccess;
    /**
     * 游戏记录列表展示
     */
    public boolean bPlayRecordAccess;
    /**
     * 对我的评价列表展示
     */
    public boolean bCommentsAccess;

}
