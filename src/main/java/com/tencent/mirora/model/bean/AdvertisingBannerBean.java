/*
 * Banner image with an optional redirect; isClickable is true only when szRedirectUrl is neither
 * null nor empty.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

public class AdvertisingBannerBean {
    public String szImgUrl;
    public String szRedirectUrl;

    public boolean isClickable() {
        return !TextUtils.isEmpty(szRedirectUrl);
    }

}
