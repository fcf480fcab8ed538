/*
 * Serializable banner item holding an image, a redirect and an optional background image, which
 * stays null with the two-argument constructor.
 */
package com.tencent.xfcg.biz.ui.config;

import java.io.Serializable;

public class DetailBannerBean implements Serializable {
    public String img;
    public String redirect;
    public String bgImg;

    public DetailBannerBean(String img, String redirect) {
        this.img = img;
        this.redirect = redirect;
    }

    public DetailBannerBean(String img, String redirect, String bgImg) {
        this.img = img;
        this.redirect = redirect;
        this.bgImg = bgImg;
    }
}
