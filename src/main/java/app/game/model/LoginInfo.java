/*
 * Login result holding user ID, open ID, token and login time.
 */
package app.game.model;

public class LoginInfo {
    public long uid;
    public String openID;
    public String accessToken;
    public long loginTime;
}
