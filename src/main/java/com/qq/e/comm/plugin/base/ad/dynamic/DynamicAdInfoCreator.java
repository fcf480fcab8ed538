/*
 * Builds the AdInfo consumed by the dynamic widget from an AdBaseModel, returning null for a null
 * model. Ids, order JSON, trace id, conversion view id and ux info are copied, with empty strings
 * where destination or ux data is absent. A LandingPageData with icon, titles, button text and,
 * when tips info exists, a tips title is attached for the half card.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.services.ConvViewIdUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.data.LandingPageData;

public class DynamicAdInfoCreator {

    public static AdInfo createAdInfo(AdBaseModel baseModel, String templateData) {
        if (baseModel == null) {
            return null;
        }

        AdInfo adInfo = new AdInfo();

        adInfo.setAid(baseModel.getCl());
        adInfo.setOrderJson(JsonUtil2.toJsonString(baseModel.getOrderJson()));

        String uxinfo = "";
        String uiTemplateId = "";
        String destUrlReflectionId = "";
        if (baseModel.getDestInfo() != null) {
            uiTemplateId = baseModel.getDestInfo().getTemplateId();
            destUrlReflectionId = baseModel.getDestInfo().getDestUrlReflectionId();
        }
        // An empty or null templateData leaves the AdInfo's template data unset instead of writing
        // an empty value.
        if (!TextUtils.isEmpty(templateData)) {
            adInfo.setTemplateData(templateData);
        }
        adInfo.setTemplateId(uiTemplateId);
        adInfo.setDestUrlReflectionId(destUrlReflectionId);

        adInfo.setLinkEventTraceId(baseModel.getTraceId());
        adInfo.setConvViewId(ConvViewIdUtil.getConvViewId(baseModel.getConvInfo()));
        if (baseModel.getUxInfoData() != null) {
            uxinfo = baseModel.getUxInfoData().getUxInfo();
        }
        adInfo.setUxinfo(uxinfo);

        LandingPageData landingPageData = new LandingPageData();
        landingPageData.setIconUrl(baseModel.getIconUrl());
        landingPageData.setTitle(baseModel.getTitle());
        landingPageData.setSubTitle(baseModel.getSubTitle());
        landingPageData.setActionButtonTitle(baseModel.getButtonTxt());
        if (baseModel.getTipsInfo() != null) {
            landingPageData.setTipsTitle(baseModel.getTipsInfo().getTipsTitle());
        }
        GDTLogger.i("DynamicAdInfoCreator half card data = " + landingPageData.toString());
        adInfo.setLandingPageData(landingPageData);
        return adInfo;
    }
}
