/*
 * Data for a gift module. It holds titles, VIP flags, an id string and gift list, and a visibility
 * flag. It also has helpers that decide the open-VIP button and read the service type.
 */
package com.tencent.xfcg.biz.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class GiftListBean {
    public String mainTitle;//礼包模块主标题

    public String subTitle;//礼包模块次标题

    public int iOpenVip;//1、2、3时可展示开通会员按钮

    public int giftSize;//领取的礼包数量

    public boolean isPubAppVip;//是否为云手机vip

    public boolean isSvip;//是否是超级会员

    public String giftIds;//礼包id集合

    public List<GameGift> lists;

    public boolean shouldShow;//礼包模块是否展示

    public LinkedHashMap<String, GameGift> giftBeanMap;

    /**
     * For example, iOpenVip 2 with both VIP flags false gives true. iOpenVip 0, or either VIP flag
     * set, gives false.
     */
    public boolean shouldShowOpenVipButton() {
        return !isPubAppVip && !isSvip && (iOpenVip == 1 || iOpenVip == 2 || iOpenVip == 3);
    }

    /**
     * 获取服务类型。
     */
    public String getServiceType() {
        // Only the first gift's serviceType is read. A null or empty list gives the empty string.
        if (null == lists || lists.isEmpty()) {
            return "";
        }
        return lists.get(0).serviceType;
    }

    @Override
    public String toString() {
        // The VIP flags, giftIds, shouldShow and giftBeanMap are left out of this text.
        return "GiftListBean{" +
                "mainTitle='" + mainTitle + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", iOpenVip='" + iOpenVip + '\'' +
                ", giftSize=" + giftSize +
                ", lists=" + lists +
                '}';
    }

}
