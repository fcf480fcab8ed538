/*
 * Holds an access token together with its app ID and a numeric index, set field by field or all at
 * once.
 */
package app.game.model;

public class AccessTokenBean {
    public String szAccessToken;
    public String szAppID;
    public long iIndexID;

    public AccessTokenBean() {
    }

    public AccessTokenBean(long iIndexID, String szAccessToken, String szAppID) {
        this.iIndexID = iIndexID;
        this.szAccessToken = szAccessToken;
        this.szAppID = szAppID;
    }
}
