/*
 * Gift package record with ID, title, text, version range and VIP state, read through four getters
 * that return the raw fields. The map of gifts keyed by type keeps insertion order, since it is a
 * LinkedHashMap.
 */
package app.game.model;

import java.util.LinkedHashMap;
import java.util.List;

import app.feed.model.GameGift2;

public class GiftInfo {
    public String iGiftID;              // 礼包ID
    public String szGiftTitle;          // 礼包标题
    public String szGiftTxt;            // 礼包内容
    public int iGameScope;              // 礼包服务类型
    public String szMinVersion;         // 礼包适用最小版本号
    public String szMaxVersion;         // 礼包适用最大版本号
    public int enableVersion;           // 是否启用版本号
    public int iOpenVip;                // VIP 状态
    private List<String> giftIdList;                // giftId集合
    private LinkedHashMap<String, GameGift2> gifts; // 对应类型的礼包集合

    public String getGiftId() {
        return iGiftID;
    }

    public int getOpenVip() {
        return iOpenVip;
    }

    public String getGiftTitle() {
        return szGiftTitle;
    }

    public String getGiftText() {
        return szGiftTxt;
    }
}
