/*
 * Serializable notice item that Gson fills by field name from banner JSON. GamePlayConfigBean
 * keeps only items with a non-empty image and link.
 */
package com.tencent.xfcg.biz.ui.config;

import java.io.Serializable;

/**
 * GameAttention 公告，左右bean
 */
public class GameAttentionBannerBaseBean implements Serializable {
    public String szImgUrl;
    public String szUrl;
    public String txt;

    public GameAttentionBannerBaseBean(String szImgUrl, String szUrl, String txt) {
        this.szImgUrl = szImgUrl;
        this.szUrl = szUrl;
        this.txt = txt;
    }
}
