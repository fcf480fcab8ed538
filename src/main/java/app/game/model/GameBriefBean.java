/*
 * Minimal game summary with id, name, icon and description.
 */
package app.game.model;

public class GameBriefBean {
    public long iGameId;
    public String gameName;
    public String gameIcon;
    public String gameDesc;
}
