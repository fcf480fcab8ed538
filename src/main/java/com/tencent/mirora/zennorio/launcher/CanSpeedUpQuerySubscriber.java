/*
 * Handles the reply to the eligibility query started by ZennoRioCustomizeChannelSpeedUp. It writes
 * the outcome straight into that object's package-visible fields and reports it to the listener.
 * When the reply allows acceleration, it fetches the local IP asynchronously and sends the
 * speed-up request. SpeedUpRequestSubscriber handles that second reply, and its subscription joins
 * the channel's composite so the caller can unsubscribe both.
 */
package com.tencent.mirora.zennorio.launcher;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.CanSpeedUpBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CanSpeedUpQuerySubscriber extends CommonRespSubscriber<CanSpeedUpBean> {
    final ZennoRioCustomizeChannelSpeedUp channel;
    final ZennoRioCustomizeChannelSpeedUp.SpeedUpResultListener listener;
    final String packageName;

    CanSpeedUpQuerySubscriber(ZennoRioCustomizeChannelSpeedUp channel, ZennoRioCustomizeChannelSpeedUp.SpeedUpResultListener listener, String packageName) {
        super();
        this.channel = channel;
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void onErrorHappen(HttpRespError errorInfo) {
        channel.mSpeedUpResult = false;
        // Uses the server error text when one is available, otherwise a fixed failure message.
        channel.mMessage = (errorInfo != null) ? errorInfo.getMessage() : "查询是否加速失败";
        if (listener != null) {
            listener.onResult(false, channel.mMessage);
        }
    }

    @Override
    public void onNext(CanSpeedUpBean bean) {
        // A negative answer only sets the message and leaves mSpeedUpResult unchanged.
        if (!bean.canSpeedUp()) {
            channel.mMessage = "不需要加速";
            if (listener != null) {
                listener.onResult(false, channel.mMessage);
            }
            return;
        }

        NetworkUtils.getIPAddressAsync(true, ip -> {
            // The free-text candidate string is reduced to a bracketed list of quoted IPv4
            // addresses, which is empty when none are found.
            String destIPs = channel.getDestinationIp(channel.mCandidate);
            // The request runs on the io scheduler, is unwrapped by ResponseConvert and delivers
            // its result on the Android main thread.
            Subscription subscription = UfoModel.get().req().cmccSpeedUp(packageName, 4, "Android", ip, destIPs,
                    channel.mGameId, channel.mType).subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SpeedUpRequestSubscriber(this, listener));
            // Added to the shared composite so that unsubscribing it also cancels this in-flight
            // request.
            channel.mSubscriptions.add(subscription);
        });
    }
}
