/*
 * Wraps the game float config together with a separate list of shop float banners.
 */
package com.tencent.xfcg.biz.ui.config;

import java.util.List;

public class UfoFloatConfigBaseBean {
    public UfoFloatConfigBean game;
    public List<BannerCommonBean> cgShopFloatList;
}
