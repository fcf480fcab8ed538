/*
 * Holds the data returned by a call to the H5 gift function: a result code, a game ID, an error
 * message, and role info carried as a plain string.
 */
package com.tencent.gamereva.home.ufohome;

/**
 * 调用H5礼包函数时，返回的参数
 */

public class UfoAttentionH5GiftDataBean {

    /**
     * result : 1
     * iGameID : 1000000000
     * errMsg : xxxx
     * roleInfo : xxxx
     */

    public int result;
    public int iGameID;
    public String errMsg;
    /**
     * Kept as raw text; nothing here parses it into a role object.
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
