/*
 * Describes a membership product. isOfficialVip is true only when productID equals OFFICIAL_VIP;
 * the other fields play no part.
 */
package app.feed.model;

/**
 * 会员类型
 *
 */
public class VipProduct {

    public static final int OFFICIAL_VIP = 241;

    public int productID;
    public int advancedType;
    public String profileDesc;


    public boolean isOfficialVip() {
        return productID == OFFICIAL_VIP;
    }
}
