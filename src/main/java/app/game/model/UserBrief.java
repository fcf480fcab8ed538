/*
 * Short user profile of face URL, nickname and user ID, set by the constructor.
 */
package app.game.model;

public class UserBrief {
    public String face_url;
    public String nick;
    public String uid;

    public UserBrief(String face_url, String nick, String uid) {
        this.face_url = face_url;
        this.nick = nick;
        this.uid = uid;
    }
}
