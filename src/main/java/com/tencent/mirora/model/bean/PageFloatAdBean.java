/*
 * Holds one floating page ad with its target link, image link and display order; locationName
 * starts as an empty string rather than null.
 */
package com.tencent.mirora.model.bean;

public class PageFloatAdBean {

    /**
     * szUrl :
     * iOrder : 1
     * szImgUrl :
     */

    public String szUrl;
    public int iOrder;
    public String szImgUrl;
    public String locationName = "";

}
