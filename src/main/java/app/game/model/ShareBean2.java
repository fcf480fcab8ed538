/*
 * Share payload with title, text, link, icon, share type and sharer or group details.
 */
package app.game.model;

public class ShareBean2 {

    public String title;
    public String content;
    public String link;
    public String icon;
    public int type;//0:视频+h5 1:h5 2:安装包分享

    public String shareName;
    public String shareIcon;
    public String shareUserId;

    public String shareGroupId; //分享到小组的信息
}
