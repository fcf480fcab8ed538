/*
 * Entry display data, with the show flag false and both strings empty by default.
 */
package com.tencent.mirora.model.bean;

public class VipEntryBean {

    public boolean iShow = false;
    public String szTip = "";//执法中 目前去掉
    public String szUidType = "";
}
