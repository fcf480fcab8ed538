/*
 * Holds one postal address record whose fields are bound to JSON keys by @SerializedName. It has
 * getters and no setters.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

import com.google.gson.annotations.SerializedName;

public class Address {

    /**
     * The JSON keys live only in the annotations, so fields can be renamed freely but the
     * annotation strings must stay as they are.
     */
    @SerializedName("iAddressID")
    private int iAddressID;

    @SerializedName("iQQ")
    private long iQQ;

    /**
     * 收件人
     */
    @SerializedName("szConsignee")
    private String szConsigee;

    /**
     * 省
     */
    @SerializedName("szProvince")
    private String szProvince;

    /**
     * 市
     */
    @SerializedName("szCity")
    private String szCity;

    /**
     * 详细地址
     */
    @SerializedName("szDetailAddress")
    private String szDetailAddress;

    /**
     * 邮政编码
     */
    @SerializedName("iPostCode")
    private int iPostCode;

    /**
     * 联系电话
     */
    @SerializedName("iPhoneNumber")
    private long iPhoneNumber;

    /**
     * 是否默认地址
     */
    @SerializedName("isDefault")
    private int isDefault;

    public int getiAddressID() {
        return iAddressID;
    }

    public long getiQQ() {
        return iQQ;
    }

    public String getSzConsigee() {
        return szConsigee;
    }

    public String getSzProvince() {
        return szProvince;
    }

    public String getSzCity() {
        return szCity;
    }

    public String getSzDetailAddress() {
        return szDetailAddress;
    }

    public int getiPostCode() {
        return iPostCode;
    }

    public long getiPhoneNumber() {
        return iPhoneNumber;
    }

    public int getIsDefault() {
        return isDefault;
    }

}
