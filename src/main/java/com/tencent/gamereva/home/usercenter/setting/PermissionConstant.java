/*
 * Integer codes in two independent groups: five item kinds numbered 0 to 4 and three visibility
 * levels numbered 0 to 2. The numbers overlap across the groups, so a value only has meaning with
 * its group.
 */
package com.tencent.gamereva.home.usercenter.setting;

public class PermissionConstant {

    // 权限类型
    public static final int TYPE_MINE_FOLLOW    = 0;
    public static final int TYPE_MINE_FANS      = 1;
    public static final int TYPE_MINE_COMMENT   = 2;
    public static final int TYPE_MINE_PLAYED    = 3;
    public static final int TYPE_MINE_APPOINTED = 4;

    // 权限等级
    public static final int SEE_ALL    = 0;
    public static final int SEE_FANS   = 1;
    public static final int SEE_SELF   = 2;
}
