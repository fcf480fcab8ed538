/*
 * Entry point for the acceleration flow. start stores the caller's subscriptions, candidate text,
 * game id and type, then checks three things in order: a customized install channel, mobile data
 * and a 4G network. The first check that fails ends the flow and reports synchronously. When all
 * three pass, it sends the eligibility query handled by CanSpeedUpQuerySubscriber, which hands off
 * to SpeedUpRequestSubscriber. The fields are package-visible so those two classes can write the
 * result and message into them.
 */
package com.tencent.mirora.zennorio.launcher;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class ZennoRioCustomizeChannelSpeedUp {
    String mMessage;
    String mCandidate;
    CompositeSubscription mSubscriptions;
    /**
     * True only after a successful speed-up and until a successful stop, so stop() sends a request
     * only when one is active.
     */
    boolean mSpeedUpResult = false;
    long mGameId;
    int mType;

    /**
     * subscriptions must be non-null whenever the 4G path is reached, because the query
     * subscription is added to it.
     */
    public void start(CompositeSubscription subscriptions, String packetLossInfo, long gameId, int type, SpeedUpResultListener listener) {
        this.mSubscriptions = subscriptions;
        this.mCandidate = packetLossInfo;
        this.mGameId = gameId;
        this.mType = type;
        speedUp(listener);
    }

    /**
     * An error from the stop request leaves the flag true, so a later stop() tries again. This
     * request is not added to mSubscriptions.
     */
    public void stop() {
        if (mSpeedUpResult) {
            UfoModel.get().req().cmccStopSpeedUp()
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError errorInfo) {
                            mSpeedUpResult = true;
                        }

                        @Override
                        public void onNext(Void unused) {
                            mSpeedUpResult = false;
                        }
                    });
        }
    }

    private void speedUp(SpeedUpResultListener listener) {
        // Checks run in a fixed order, and the first one that fails sets mMessage and returns
        // before any network call.
        if (!GamerProvider.providerMonitor().isInstallChannelAsCustomize()) {
            mMessage = "非" + GamerProvider.providerMonitor().getMainChannel() + "渠道，不符合加速要求";
            if (listener != null) {
                listener.onResult(false, mMessage);
            }
            return;
        }
        if (!NetworkUtils.isMobileData()) {
            mMessage = "非移动数据, 不符合加速要求";
            if (listener != null) {
                listener.onResult(false, "非移动数据, 不符合加速要求");
            }
            return;
        }
        String packageName = GamerProvider.provideLib().getAppContext().getPackageName();

        NetworkUtils.NetworkType netTypeEnum = NetworkUtils.getNetworkType();
        int netType = 0;
        // Maps the library network type to a code: 4G is 4, 3G is 3, 2G is 2, Wi-Fi is 10, no
        // network is -1 and anything else is 0xFF. Only 4 lets the flow continue.
        switch (netTypeEnum) {
            case NETWORK_4G:
                netType = 4;
                break;
            case NETWORK_3G:
                netType = 3;
                break;
            case NETWORK_2G:
                netType = 2;
                break;
            case NETWORK_WIFI:
                netType = 10;
                break;
            case NETWORK_NO:
                netType = -1;
                break;
            default:
                netType = 0xFF;
                break;
        }

        if (netType == 4) {
            Subscription subscription = UfoModel.get().req().queryCanSpeedUp()
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CanSpeedUpQuerySubscriber(this, listener, packageName));
            mSubscriptions.add(subscription);
        } else {
            mSpeedUpResult = false;
            mMessage = "非4G网络, 不符合加速要求";
            if (listener != null) {
                listener.onResult(false, "非4G网络, 不符合加速要求");
            }
        }
    }

    /**
     * Collects every dotted IPv4 match, with octets limited to 0–255, into a bracketed,
     * comma-separated list of quoted strings. For example, matches A and B give ["A","B"], and a
     * string with no match gives [].
     */
    final String getDestinationIp(String src) {
        StringBuilder ips = new StringBuilder();
        ips.append("[");
        Pattern p = Pattern.compile(
                "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
        Matcher m = p.matcher(src);
        boolean founded = false;
        while (m.find()) {
            founded = true;
            ips.append("\"");
            ips.append(m.group());
            ips.append("\"");
            ips.append(",");
        }
        // The trailing comma is removed only when at least one address was added, so an empty
        // result stays "[]".
        if (founded) {
            ips.replace(ips.length() - 1, ips.length(), "");
        }
        ips.append("]");
        GULog.e("speed up", ips.toString());
        return ips.toString();
    }

    /**
     * Returns the message from the latest stage that set one.
     */
    String getMessage() {
        return mMessage;
    }

    /**
     * Rejections from start's own checks arrive synchronously on the caller's thread, while
     * replies from the network stages arrive on the Android main thread.
     */
    public interface SpeedUpResultListener {
        void onResult(boolean speedUp, String descMessage);
    }
}
