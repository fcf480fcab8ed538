/*
 * Plain data holder for an activity's on/off flag, start and end time strings, red packet end time
 * and share link.
 */
package app.game.model;

public class ActivityInfo2 {
    public int open;                    //活动开关
    public String szActivityEndTime;
    public String szActivityStartTime;
    public String szRedPacketEndTime;
    public String url;                    //分享活动链接

}
