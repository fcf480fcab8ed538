/*
 * Holds one coupon parsed from JSON: its id, name, source, category pair, display texts and start
 * and end times. The type checks read the category pair, and isInValidTimeRange reads the stored
 * times to decide whether a coupon counts at a given show time.
 */
package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * 优惠券信息
 */
public class CouponInfo {

    private String couponId;
    private String couponName;
    private int couponSource;
    /**
     * 一级分类：1、现金类；2、折扣类；4、奖励金类
     */
    private int firstCategory;
    /**
     * 二级分类
     */
    private int secondCategory;
    private String couponNameText;
    /**
     * 券门槛
     */
    private String thresholdText;
    /**
     * 券面额
     */
    private String discountValue;
    /**
     * 券面额单位
     */
    private String discountUnit;
    private long couponStartTime;
    private long couponEndTime;

    /**
     * When JsonUtil2.isEmpty reports the object empty, the constructor returns before any read, so
     * the strings stay null and the numbers stay 0; every type check and isInValidTimeRange then
     * return false.
     */
    public CouponInfo(JSONObject jsonObject) {
        if (JsonUtil2.isEmpty(jsonObject)) {
            return;
        }
        couponId = JsonUtil2.getString(jsonObject, "coupon_id", "");
        couponName = JsonUtil2.getString(jsonObject, "coupon_name", "");
        couponSource = JsonUtil2.getInt(jsonObject, "coupon_source", 0);
        firstCategory = JsonUtil2.getInt(jsonObject, "first_category", 0);
        secondCategory = JsonUtil2.getInt(jsonObject, "second_category", 0);
        couponNameText = JsonUtil2.getString(jsonObject, "coupon_name_text", "");
        thresholdText = JsonUtil2.getString(jsonObject, "threshold_text", "");
        discountValue = JsonUtil2.getString(jsonObject, "discount_value", "");
        discountUnit = JsonUtil2.getString(jsonObject, "discount_unit", "");
        couponStartTime = JsonUtil2.getLong(jsonObject, "coupon_start_time", 0L);
        couponEndTime = JsonUtil2.getLong(jsonObject, "coupon_end_time", 0L);
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public String getCouponNameText() {
        return couponNameText;
    }

    public String getThresholdText() {
        return thresholdText;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getDiscountUnit() {
        return discountUnit;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    /**
     * True only for one of the three first-level categories with second category 0; a first
     * category of 0, as after an empty parse, gives false.
     */
    public boolean isAnyCouponType() {
        return isCashCoupon() || isDiscountCoupon() || isRebateCoupon();
    }

    /**
     * Second category must be 0, so first 1 with second 3 is not counted as cash; the discount and
     * rebate checks follow the same rule with first categories 2 and 4.
     */
    public boolean isCashCoupon() {
        return firstCategory == 1 && secondCategory == 0;
    }

    public boolean isDiscountCoupon() {
        return firstCategory == 2 && secondCategory == 0;
    }

    public boolean isRebateCoupon() {
        return firstCategory == 4 && secondCategory == 0;
    }

    /**
     * showTime must be in the same unit as the stored coupon times.
     */
    public boolean isInValidTimeRange(long showTime) {
        // Both times 0 means no window was given, so the coupon never counts as valid; a window
        // with only one end at 0 still goes to the range check below.
        if (couponStartTime == 0L && couponEndTime == 0L) {
            GDTLogger.i("[isInValidTimeRange] coupon start time and end time is 0");
            return false;
        }
        // Both ends are inclusive: with start 100 and end 200, a showTime of 200 gives true and
        // 201 gives false.
        return showTime >= couponStartTime && showTime <= couponEndTime;
    }

}
