/*
 * Holds a nickname and an avatar URL for one user.
 */
package app.game.model;

public class WechatUser {

    public String nickname;
    public String headimgurl;
}
