/*
 * Plain holder for an access token together with its app id and open id.
 */
package app.feed.model;

public class AuthInfo {
    public String access_token;
    public String app_id;
    public String open_id;
}
