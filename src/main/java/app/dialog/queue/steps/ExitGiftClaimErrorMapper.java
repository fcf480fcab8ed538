/*
 * Error handler for the exit popup's gift claim: it logs the failure and replaces the error with a
 * null response, which ExitGiftClaimSuccessMapper turns into null so no exit popup follows.
 */
package app.dialog.queue.steps;

import com.tencent.gamematrix.gubase.log.api.GULog;

import app.game.model.GiftLotteryResponse;

import rx.functions.Func1;

public class ExitGiftClaimErrorMapper implements Func1<Throwable, GiftLotteryResponse> {
    private final ExitVipGiftLoader loader;

    public ExitGiftClaimErrorMapper(ExitVipGiftLoader vipGiftLoader) {
        loader = vipGiftLoader;
    }

    @Override
    public GiftLotteryResponse call(Throwable throwable) {
        GULog.i("DialogManager", "会员礼包领取失败");
        //未领取成功的情况下 直接过滤掉 不弹窗
        return null;
    }
}
