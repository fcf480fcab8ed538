/*
 * Banner record whose content string holds JSON that each getter parses afresh into a
 * DownloadBannerBean.
 */
package com.tencent.xfcg.biz.util.model;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

public class ZennoRioDownloadBanner {
    public int id;
    public int subType;
    public String content;

    /**
     * Returns null for empty content or a null parse, otherwise szDownloadPopupImgURL.
     */
    public String getDownloadImage() {
        if (StringUtil.isEmpty(content)) {
            return null;
        }

        ZennoRioDownloadBanner.DownloadBannerBean bannerBean = JsonUtil.fromJson2(content,
                ZennoRioDownloadBanner.DownloadBannerBean.class);

        return bannerBean != null ? bannerBean.szDownloadPopupImgURL : null;
    }

    /**
     * Returns launchPop as an int, or 0 when content is empty or does not parse.
     */
    public int isLauncherDownloadOpen() {
        if (StringUtil.isEmpty(content)) {
            return 0;
        }

        ZennoRioDownloadBanner.DownloadBannerBean bannerBean = JsonUtil.fromJson2(content, ZennoRioDownloadBanner.DownloadBannerBean.class);

        return bannerBean != null ? bannerBean.launchPop : 0;
    }

    public static class DownloadBannerBean {
        public String szDownloadPopupImgURL; // tips图片链接
        public int launchPop; // 是否展示游戏卡片下载弹窗
    }
}
