/*
 * Plain holder of public profile fields; it has no logic of its own.
 */
package com.tencent.mirora.home.topic.bean;

public class NewProfile {

    public int iProfileType;
    public String szProfileDesc;
    public int iLastUpdate;
    public String szProfileTags;
    public long iQQ;
    public int iProductID;
    public String szOtherInfo;

}
