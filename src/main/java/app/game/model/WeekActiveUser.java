/*
 * One user's nickname, iQQ, weekly activity count and header image URL.
 */
package app.game.model;

public class WeekActiveUser {
    public String szNickName;
    public String iQQ;
    public int iWeekActive;
    public String szHeaderUrl;
}
