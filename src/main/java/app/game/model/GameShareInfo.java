/*
 * Plain record of a game's share icon, title, link and text.
 */
package app.game.model;

/**
 * 游戏的分享信息
 */
public class GameShareInfo {

    public long iGameID;
    public String szShareIcon;
    public String szShareTitle;
    public String szShareUrl;
    public String szShareContent;
}
