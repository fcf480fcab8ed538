/*
 * A gift group that holds two separate views of its gifts. The first is the comma-separated id
 * string iGiftID, which getGiftIdList parses lazily and getGiftSize re-splits on each call. The
 * second is an insertion-ordered map of GameGift objects, which callers fill through addGift. The
 * map is what containGift, updateGiftStatus, getGiftList and isEmpty read. Nothing keeps the two
 * views in step, so a group can list ids in iGiftID while its map is still empty.
 */
package com.tencent.xfcg.biz.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftGroupBean {
    /**
     * 礼包组ID
     */
    public String iGiftID = "";

    /**
     * 礼包组名称
     */
    public String szGiftTitle = "";
    /**
     * 礼包介绍
     */
    public String szGiftTxt = "";

    /**
     * 该礼包组最小游戏版本
     */
    public String szMinVersion = "";
    /**
     * 该礼包组最高游戏版本
     */
    public String szMaxVersion = "";

    /**
     * 根据游戏版本判断是否生效
     */
    public int enableVersion = 0;

    /**
     * 删除角色或合区, 礼包组所属游戏是否返回
     */
    public int iGameScope = 0;

    /**
     * 是否是会员礼包组:1-是vip礼包
     */
    public int iOpenVip = 0;

    //礼包的id集合
    private List<String> giftIdList;

    //礼包的实体
    private LinkedHashMap<String, GameGift> gifts;

    /**
     * Both giftIdList and the gift map stay null until first use.
     */
    public GiftGroupBean(int iGameScope, String groupGiftID, String szGiftTitle, String GiftTxt, int iOpenVip) {
        this.iGameScope = iGameScope;
        this.iGiftID = groupGiftID;
        this.szGiftTitle = szGiftTitle;
        this.szGiftTxt = GiftTxt;
        this.iOpenVip = iOpenVip;
    }

    /**
     * The list is parsed once on the first call, and later changes to iGiftID are not reflected.
     * Splitting drops trailing empties, so "11,12," gives [11, 12]. A parsed list is fixed-size
     * (Arrays.asList), while the empty case is an ordinary ArrayList.
     */
    public List<String> getGiftIdList() {
        if (giftIdList == null) {
            if(TextUtils.isEmpty(iGiftID)){
                giftIdList = new ArrayList<>();
            }else {
                giftIdList = Arrays.asList(iGiftID.split(","));
            }
        }
        return giftIdList;
    }

    public int getOpenVip() {
        return iOpenVip;
    }

    public boolean isVipGift(){
        return iOpenVip == 1;
    }

    /**
     * This parses again instead of using the cached list. An empty or null iGiftID gives 0.
     */
    public int getGiftSize() {
        return TextUtils.isEmpty(iGiftID) ? 0 : iGiftID.split(",").length;
    }

    public String getGiftIDs() {
        return iGiftID;
    }

    public String getSzGiftTitle() {
        return szGiftTitle;
    }

    public String getSzGiftTxt() {
        return szGiftTxt;
    }

    /**
     * The map is created on first access, and LinkedHashMap keeps gifts in the order they were
     * added.
     */
    private Map<String, GameGift> getGifts() {
        if (gifts == null) {
            gifts = new LinkedHashMap<>();
        }
        return gifts;
    }

    public void addGift(GameGift gift) {
        // A gift with an id already present replaces the old entry but keeps that entry's original
        // position.
        getGifts().put(gift.id, gift);
    }

    public boolean containGift(GameGift gameGift) {
        if (gameGift == null) {
            return false;
        }
        return containGift(gameGift.id);
    }

    public boolean containGift(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            return false;
        }
        // Checks only gifts added through addGift, not the ids listed in iGiftID.
        return getGifts().containsKey(giftId);
    }

    /**
     * An id not in the map is ignored. The status is written into the shared GameGift, so lists
     * already returned by getGiftList see the change.
     */
    public void updateGiftStatus(String giftId, int status) {
        GameGift gift = getGifts().get(giftId);
        if (gift == null) {
            return;
        }
        gift.status = status;
    }

    /**
     * Returns a new list on each call, but it holds the same GameGift objects as the map.
     */
    public List<GameGift> getGiftList() {
        return new ArrayList<>(getGifts().values());
    }

    /**
     * True when no gift has been added, even if iGiftID names gifts.
     */
    public boolean isEmpty() {
        return getGifts().isEmpty();
    }

}
