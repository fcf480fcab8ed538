/*
 * Eagerly created singleton template manager configured with the same "pcad-aggregation" name that
 * PageEngineHelpers gives its aggregation engine helper.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import com.tencent.ams.dynamicwidget.xjpage.PicassoTemplateManager;

public final class AggregationPageTemplateManager extends PicassoTemplateManager {
    public final static AggregationPageTemplateManager INSTANCE = new AggregationPageTemplateManager();

    private AggregationPageTemplateManager() {
        super("xijing-mosaic", "pcad-aggregation");
    }

    @Override
    public String getTag() {
        return "AggregationPageTemplateManager";
    }
}
