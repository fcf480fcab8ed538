/*
 * Error handler for the home popup's gift claim in VipGiftLoader: it logs the failure and returns
 * a null response, so GiftClaimSuccessMapper emits null and no gift popup is shown.
 */
package app.dialog.queue.steps;

import com.tencent.gamematrix.gubase.log.api.GULog;

import app.game.model.GiftLotteryResponse;

import rx.functions.Func1;

class GiftClaimErrorMapper implements Func1<Throwable, GiftLotteryResponse> {
    private final VipGiftLoader loader;

    GiftClaimErrorMapper(VipGiftLoader vipGiftLoader) {
        this.loader = vipGiftLoader;
    }

    @Override
    public GiftLotteryResponse call(Throwable throwable) {
        GULog.i("DialogManager", "会员礼包领取失败");
        //未领取成功的情况下 直接过滤掉 不弹窗
        return null;
    }
}
