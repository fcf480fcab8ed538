/*
 * Carries a gift response: a result code, game id and error message, with the role info kept as a
 * plain string.
 */
package app.ufo.attention.bean;

public class UfoAttentionH5GiftDataBean {
    public int result;
    public int iGameID;
    public String errMsg;
    /**
     * Stored as a raw string; no RoleInfo object is built from it here.
     */
    public String roleInfo;

    @Override
    public String toString() {
        return "UfoAttentionH5GiftDataBean{" +
                "result=" + result +
                ", iGameID=" + iGameID +
                ", errMsg='" + errMsg + '\'' +
                ", roleInfo=" + roleInfo +
                '}';
    }
}
