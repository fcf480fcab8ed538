/*
 * Holds a permission flag plus a group member record with a mute duration in milliseconds.
 */
package app.game.model;

public class GroupPermissionBean {
    public boolean has_permission;

    public static class GroupMember {
        public String uid;
        public String group_id;//小组id
        public long group_no_speaking_time;//禁言时长 取值说明：1天(86400000),1小时(3600000),1分钟(60000),3天(259200000)
    }
}
