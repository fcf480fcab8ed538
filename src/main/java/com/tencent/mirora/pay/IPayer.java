/*
 * Contract for a payment channel: it starts a payment that reports to an optional callback, and it
 * opens a gift by its ID.
 */
package com.tencent.mirora.pay;

import android.content.Context;

import io.reactivex.annotations.Nullable;

public interface IPayer {

    void pay(Context context, @Nullable IPayResult payResult);

    /**
     *  特权礼包
     */
    void gotoVipGift(Context context, String giftId );
}
