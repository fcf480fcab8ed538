/*
 * Maps a gift claim response from ExitVipGiftLoader into the gift data for the exit popup. A null
 * response, as produced by ExitGiftClaimErrorMapper after a failed claim, yields null.
 */
package app.dialog.queue.steps;

import com.tencent.gamematrix.gubase.log.api.GULog;

import app.game.model.GiftLotteryResponse;
import app.game.model.VipGiftData;

import rx.functions.Func1;

public class ExitGiftClaimSuccessMapper implements Func1<GiftLotteryResponse, VipGiftData> {
    private final ExitVipGiftLoader loader;
    private final VipGiftData.GiftItem giftItem;
    private final VipGiftData vipGiftData;

    public ExitGiftClaimSuccessMapper(ExitVipGiftLoader vipGiftLoader, VipGiftData.GiftItem giftItem, VipGiftData vipGiftData) {
        loader = vipGiftLoader;
        this.giftItem = giftItem;
        this.vipGiftData = vipGiftData;
    }

    @Override
    public VipGiftData call(GiftLotteryResponse resp) {
        if (resp == null) {
            return null;
        }
        GULog.i("DialogManager", "会员礼包领取成功");
        // Sets status 1, neither 0 nor 2, so a later load returns the data without claiming again;
        // then reports click code 4 for the loader's banner.
        giftItem.status = 1;
        loader.manager.reportBannerClick(loader.banner, "4");
        return vipGiftData;
    }
}
