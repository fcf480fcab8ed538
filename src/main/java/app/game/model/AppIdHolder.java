/*
 * Wraps one app id string under the field name szAppID.
 */
package app.game.model;

public class AppIdHolder {
    public String szAppID;
    public AppIdHolder(String appId) {
        this.szAppID = appId;
    }

}
