package game.info.model;

/**
 * Detail fields for a single game, beyond the shared id, colour and name.
 */
public interface GameDetail extends BaseGameInfo {

    long getCreateTime();    //创建时间

    long getUpdateTime();    //更新时间

    String getAuthor();    //作者

    String getDescription();    //描述

    String getIconUrl();    //图标地址

    String getCoverUrl();    //封面图

    String getSize();    //大小

    String getVersionName();    //版本

    String getPlatform();

    String getTagLine();

    int getPlayerCount();
    String getMiniGameId();    //小游戏ID, empty when the card is no mini-game
}
