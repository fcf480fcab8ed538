/*
 * Contract for one banner entry, exposing its image URL, caption text and click-through URL.
 */
package com.tencent.gamermm.ui.widget.banner;

public interface GamerBannerItem {

    /**
     * 返回轮播条图片的显示URL
     */
    String getImageUrl();

    /**
     * 轮播条的文字展示
     */
    String getTipText();

    /**
     * 轮播条点击跳转链接
     */
    String getJumpUrl();

}
