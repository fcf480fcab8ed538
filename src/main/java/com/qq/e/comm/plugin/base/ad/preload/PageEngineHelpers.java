/*
 * Holds two page engine helpers built once when the class loads, one named for aggregation pages
 * and one for dynamic canvas pages, and hands the same instances to every caller.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.util.AdUtil;
import com.tencent.ams.dynamicwidget.IEngineHelper;
import com.tencent.ams.dynamicwidget.xjpage.XJPageEngineHelper;

public final class PageEngineHelpers {
    private static final IEngineHelper aggregationEngineHelper = XJPageEngineHelper.newInstance("pcad-aggregation");
    private static final IEngineHelper dynamicCanvasEngineHelper = XJPageEngineHelper.newInstance("ad-dynamic-canvas");

    /**
     * Any ad that AdUtil.isAggregationAd does not accept falls back to the dynamic canvas helper.
     */
    public static IEngineHelper getEngineHelper(AdBaseModel adBaseModel) {
        if (AdUtil.isAggregationAd(adBaseModel)) {
            return aggregationEngineHelper;
        } else {
            return dynamicCanvasEngineHelper;
        }
    }

    public static IEngineHelper getDynamicCanvasEngineHelper() {
        return dynamicCanvasEngineHelper;
    }

    public static IEngineHelper getAggregationEngineHelper() {
        return aggregationEngineHelper;
    }
}
