/*
 * Data for the shared gift dialog: titles, the gift list and map, and VIP flags. getServiceType
 * picks the service type, and isOpenVipEligible decides whether the VIP offer applies.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;

import app.feed.model.GameGift2;

/**
 * 用于通用礼包弹窗
 */

public class GiftListBean2 {
    public String mainTitle;
    public String subTitle;
    public int iOpenVip;
    public int giftSize;
    public List<GameGift2> lists;
    public String srvType;
    public String giftIds;
    public LinkedHashMap<String, GameGift2> giftBeanMap;
    public boolean isSVip = false;                      //是否为SVIP
    public boolean isPubAppVip = false;
    public boolean shouldShow= false;

    public String getServiceType() {
        // An explicit srvType wins. Otherwise the first gift's serviceType is used, and an empty
        // or missing list gives an empty string.
        if (!StringUtil.isEmpty(srvType)) {
            return srvType;
        }

        if (lists == null || lists.isEmpty()) {
            return "";
        }

        return lists.get(0).serviceType;
    }

    public boolean isOpenVipEligible(){
        // True only for a user who is neither SVIP nor pub-app VIP and whose iOpenVip is 1, 2 or
        // 3. For example, iOpenVip 2 with isSVip true gives false.
        return !isPubAppVip && !isSVip && (iOpenVip == 1 || iOpenVip == 2 || iOpenVip == 3);
    }

    @Override
    public String toString() {
        return "GiftListBean{" +
                "mainTitle='" + mainTitle + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", iOpenVip='" + iOpenVip + '\'' +
                ", giftSize=" + giftSize +
                ", lists=" + lists +
                '}';
    }
}
