/*
 * Holds the loading screen's portrait and landscape image URLs and a color, each defaulting to an
 * empty string.
 */
package com.tencent.mirora.zennorio.model;

public class ZennoRioLoadingBean {
    public String verticalImgUrl = "";

    public String horizonImgUrl = "";

    public String color = "";

    /**
     * type 1 => 全屏幕竖屏背景图
     *      2 => 全屏幕横屏背景图
     */
    public String getLoadingImg(int type) {
        // Only type 2 returns the landscape URL. Any other value falls back to portrait.
        if (type == 2) {
            return horizonImgUrl;
        }
        return verticalImgUrl;
    }

}
