/*
 * Groups five banner lists for the float; since it is Serializable, it only serializes if every
 * list and its BannerCommonBean items serialize too.
 */
package com.tencent.xfcg.biz.ui.config;

import java.io.Serializable;
import java.util.List;

public class UfoFloatConfigBean implements Serializable {
    public List<BannerCommonBean> activityList;
    public List<BannerCommonBean> cgFloatAdList;
    public List<BannerCommonBean> giftList;
    public List<BannerCommonBean> cgFloatAssistList;
    public List<BannerCommonBean> cgFloatTxtList;
}
