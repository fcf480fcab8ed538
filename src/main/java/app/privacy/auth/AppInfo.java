/*
 * Holds an app identifier, given to the constructor, in app_id.
 */
package app.privacy.auth;

public class AppInfo {
    public String app_id;

    public AppInfo(String appId) {
        this.app_id = appId;
    }
}
