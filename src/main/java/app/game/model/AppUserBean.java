/*
 * Pairs an appid with a uid, both given to the constructor.
 */
package app.game.model;

public class AppUserBean {

    public String appid;
    public String uid;

    public AppUserBean(String appid, String uid) {
        this.appid = appid;
        this.uid = uid;
    }
}
