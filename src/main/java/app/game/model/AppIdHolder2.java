/*
 * Wraps a single app id string, set at construction.
 */
package app.game.model;

/**
 * AppId Holder
 */
public class AppIdHolder2 {
    public String appid;

    public AppIdHolder2(String appid) {
        this.appid = appid;
    }
}
