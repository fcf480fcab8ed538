/*
 * Maps a gift claim response from VipGiftLoader into the gift data for the home popup. A null
 * response, which GiftClaimErrorMapper returns after a failed claim, yields null.
 */
package app.dialog.queue.steps;

import com.tencent.gamematrix.gubase.log.api.GULog;

import app.game.model.GiftLotteryResponse;
import app.game.model.VipGiftData;

import rx.functions.Func1;

class GiftClaimSuccessMapper implements Func1<GiftLotteryResponse, VipGiftData> {
    private final VipGiftLoader loader;
    private final VipGiftData.GiftItem giftItem;
    private final VipGiftData vipGiftData;

    GiftClaimSuccessMapper(VipGiftLoader vipGiftLoader, VipGiftData.GiftItem giftItem, VipGiftData vipGiftData) {
        this.loader = vipGiftLoader;
        this.giftItem = giftItem;
        this.vipGiftData = vipGiftData;
    }

    @Override
    public VipGiftData call(GiftLotteryResponse resp) {
        if (resp == null) {
            return null;
        }
        GULog.i("DialogManager", "会员礼包领取成功");
        // Sets status 1, neither 0 nor 2, so a later load passes the data through without
        // claiming; then reports click code 4 for the loader's banner.
        giftItem.status = 1;
        loader.manager.reportBannerClick(loader.banner, "4");
        return vipGiftData;
    }
}
