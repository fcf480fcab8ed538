/*
 * Data bean for one category: id, name, cover, weight, recommendation style and icon type, two
 * timestamps, and a recommended game list. Every field is private and reached only through its own
 * getter and setter. These store and return values unchanged, with no validation or conversion.
 * The timestamps and the game list stay as the raw strings received, so any parsing or ordering by
 * iWeight is left to callers.
 */
package com.tencent.mirora.model.bean;

public class SortOneCategoryBean {

    private int iCategoryID;
    private String szCategoryName;
    private String szCategoryCover;
    private int iWeight;
    private int iRecommendStyle;
    private int iRecommendIconType;
    private String dtCreateTime;
    private String dtUpdateTime;
    /**
     * Held as a single string rather than a list. This class does not split or parse it.
     */
    private String szRecommendGameList;

    public void setICategoryID(int iCategoryID) {
        this.iCategoryID = iCategoryID;
    }

    public int getICategoryID() {
        return iCategoryID;
    }

    public void setSzCategoryName(String szCategoryName) {
        this.szCategoryName = szCategoryName;
    }

    public String getSzCategoryName() {
        return szCategoryName;
    }

    public void setSzCategoryCover(String szCategoryCover) {
        this.szCategoryCover = szCategoryCover;
    }

    public String getSzCategoryCover() {
        return szCategoryCover;
    }

    /**
     * Any int is accepted. This class never uses the weight to sort or filter.
     */
    public void setIWeight(int iWeight) {
        this.iWeight = iWeight;
    }

    public int getIWeight() {
        return iWeight;
    }

    public void setIRecommendStyle(int iRecommendStyle) {
        this.iRecommendStyle = iRecommendStyle;
    }

    public int getIRecommendStyle() {
        return iRecommendStyle;
    }

    public void setIRecommendIconType(int iRecommendIconType) {
        this.iRecommendIconType = iRecommendIconType;
    }

    public int getIRecommendIconType() {
        return iRecommendIconType;
    }

    /**
     * Kept as text. No date parsing or format check happens here.
     */
    public void setDtCreateTime(String dtCreateTime) {
        this.dtCreateTime = dtCreateTime;
    }

    public String getDtCreateTime() {
        return dtCreateTime;
    }

    public void setDtUpdateTime(String dtUpdateTime) {
        this.dtUpdateTime = dtUpdateTime;
    }

    public String getDtUpdateTime() {
        return dtUpdateTime;
    }

    public void setSzRecommendGameList(String szRecommendGameList) {
        this.szRecommendGameList = szRecommendGameList;
    }

    public String getSzRecommendGameList() {
        return szRecommendGameList;
    }



}
