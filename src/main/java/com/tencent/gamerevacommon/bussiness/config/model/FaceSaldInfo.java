/*
 * Dialog configuration with public scene and time lists, image URL and link; banner ID and order
 * are private, set and read through setter-getter pairs.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import java.util.List;

public class FaceSaldInfo {
    public List<Integer> dialogScenes;
    public List<String> dialogTime;
    public String dialogImgUrl;
    public String dialogLink;
    private int iBannerId;
    private int iOrder;

    public void setOrder(int iOrder) {
        this.iOrder = iOrder;
    }

    public int getiOrder() {
        return iOrder;
    }

    public void setBannerId(int iBannerId) {
        this.iBannerId = iBannerId;
    }

    public int getBannerId() {
        return iBannerId;
    }
}
