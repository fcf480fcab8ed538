/*
 * Carries only the description text that PayRewardBean copies into its own activityDesc.
 */
package com.tencent.mirora.model.bean;

public class PayRewardDescBean {
    public String activityDesc;//活动描述(老版本文案)
}
