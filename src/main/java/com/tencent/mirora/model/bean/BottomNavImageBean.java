/*
 * Holds image URLs for four bottom navigation tabs, each with a normal and an active variant, all
 * defaulting to empty.
 */
package com.tencent.mirora.model.bean;

public class BottomNavImageBean {

    public String recommendImgUrl = "";
    public String recommendActImgUrl = "";

    public String findImgUrl = "";
    public String findActImgUrl = "";

    public String testImgUrl = "";
    public String testActImgUrl = "";

    public String mineImgUrl = "";
    public String mineActImgUrl="";

}
