/*
 * Holds only the sex value, as an int rather than UserInfoBean's String.
 */
package com.tencent.mirora.model.bean;

public class UserSexDetailInfo {
    public int iSex;
}
