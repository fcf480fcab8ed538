/*
 * Gson target for the Banner2List key of a common banner config.
 */
package com.tencent.mirora.model.bean;

import com.tencent.xfcg.biz.ui.config.BannerCommonBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UfoBannerCommonBaseBean  {


    @SerializedName("Banner2List")
    public List<BannerCommonBean> banner2List;


    /**
     * Never returns null. When the list is missing it returns a fresh empty list, so adding to it
     * stores nothing in the bean.
     */
    public List<BannerCommonBean> getBanner2List() {
        return banner2List == null ? new ArrayList<>() : banner2List;
    }

}
