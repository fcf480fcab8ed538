/*
 * Holds one navigation bar entry: its type, its name, three icon strings and a collection ID. The
 * constructor sets all of them, and each field has its own getter and setter pair. No value is
 * checked, so any string field may be null.
 */
package com.tencent.mirora.net.bean;

public class CollectionTitleResult {

    private int iTitleType;                 //导航栏类型
    private String szCollectionName;        //导航栏名称
    private String defeautIcon;             //导航栏默认图标（灰色图片）
    private String currentIcon;             //导航栏焦点图标（亮色图片）
    private String focusIcon;
    /**
     * Stored as a String, so comparing two IDs needs equals, not ==.
     */
    private String iCollectionID;


    /**
     * Arguments follow the order the fields are declared in, with currentIcon before focusIcon.
     * Swapping those two string arguments still compiles but mixes up the focus and current icons.
     */
    public CollectionTitleResult(int iTitleType, String szCollectionName, String defeautIcon, String currentIcon, String focusIcon, String iCollectionID) {
        this.iTitleType = iTitleType;
        this.szCollectionName = szCollectionName;
        this.defeautIcon = defeautIcon;
        this.currentIcon = currentIcon;
        this.focusIcon = focusIcon;
        this.iCollectionID = iCollectionID;
    }

    public String getiCollectionID() {
        return iCollectionID;
    }

    public void setiCollectionID(String iCollectionID) {
        this.iCollectionID = iCollectionID;
    }

    public String getDefeautIcon() {
        return defeautIcon;
    }

    public void setDefeautIcon(String defeautIcon) {
        this.defeautIcon = defeautIcon;
    }

    public String getCurrentIcon() {
        return currentIcon;
    }

    public void setCurrentIcon(String currentIcon) {
        this.currentIcon = currentIcon;
    }

    public String getFocusIcon() {
        return focusIcon;
    }

    public void setFocusIcon(String focusIcon) {
        this.focusIcon = focusIcon;
    }

    public String getCollectionName() {
        return szCollectionName;
    }

    public void setCollectionName(String szCollectionName) {
        this.szCollectionName = szCollectionName;
    }

    /**
     * These accessors and getCollectionName drop the i and sz prefixes, unlike getiCollectionID,
     * which keeps its prefix.
     */
    public int getTitleType() {
        return iTitleType;
    }

    public void setTitleType(int iTitleType) {
        this.iTitleType = iTitleType;
    }
}
