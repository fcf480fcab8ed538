/*
 * A process-wide singleton that tracks whether the network and backend are reachable.
 * startPingNetworkState sends one CommService ping on the io scheduler. The result sets mNetIsOk
 * and posts a code to NetWorkLiveData, and finishing clears the subscription and the pinging flag
 * so that a later start can ping again. isNetOk combines the last ping result with the system
 * connectivity check, and RetrofitCacheInterceptor reads it to decide cache policy. The
 * server-close-notice flag is a plain setting kept alongside.
 */
package com.tencent.gamermm.comm.network;

import com.tencent.gamematrix.gubase.util.LocalBus.NetWorkLiveData;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;

import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NetworkStateObserver {

    private volatile static NetworkStateObserver mInstance;

    private NetworkStateObserver() {
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is created across
     * threads.
     */
    public static NetworkStateObserver getInstance() {
        if (mInstance == null) {
            synchronized (NetworkStateObserver.class) {
                if (mInstance == null) {
                    mInstance = new NetworkStateObserver();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts true, so isNetOk relies only on system connectivity until some ping fails with a
     * network exception.
     */
    private boolean mNetIsOk = true;
    /**
     * Volatile because stopPingNetworkState clears it from the io-thread callbacks while start
     * reads it from the caller's thread.
     */
    private volatile boolean mIsPinging = false;
    private boolean mEnableShowServerCloseNotice = true;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Builds the request through the comm provider on each call, so a changed host or client is
     * used for every new ping.
     */
    private Subscription queryNetworkState() {
        return GamerProvider.provideComm().newReq(CommService.class).pingServerNetwork()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<HttpResp<Integer>>>() {
                    @Override
                    public void onCompleted() {
                        // Completion ends the ping; onError ends it too, so later start calls can
                        // ping again.
                        stopPingNetworkState();
                    }

                    // Because the observable emits Retrofit Response objects, a non-2xx status
                    // arrives in onNext, not here. Only transport failures can mark the net as
                    // down.
                    @Override
                    public void onError(Throwable throwable) {
                        // 只有网络层异常才认为网络不可用
                        if (throwable instanceof UnknownHostException
                                || throwable instanceof SocketException
                                || throwable instanceof SocketTimeoutException
                                || throwable instanceof ProtocolException
                                || throwable instanceof UnknownServiceException) {
                            setNetAsErr();
                        }
                        stopPingNetworkState();
                    }

                    @Override
                    public void onNext(Response<HttpResp<Integer>> httpRespResponse) {
                        // Any response, including an HTTP error status, marks the net as ok.
                        setNetAsOk();
                    }
                });
    }

    private void setNetAsErr() {
        mNetIsOk = false;
        // Value 1 is what observers of NetWorkLiveData receive for a failure, and 2 for success;
        // postValue is used because this callback runs on the io scheduler.
        NetWorkLiveData.get().postValue(1);
    }

    private void setNetAsOk() {
        mNetIsOk = true;
        NetWorkLiveData.get().postValue(2);
    }

    public void enableShowServerCloseNotice(boolean enable) {
        mEnableShowServerCloseNotice = enable;
    }

    public boolean getEnableShowServerCloseNotice() {
        return mEnableShowServerCloseNotice;
    }

    /**
     * @return 网络和后台服务是否正常
     */
    public boolean isNetOk() {
        // Both must hold: a recent ping failure reports false even with connectivity, and no
        // connectivity reports false even after a good ping.
        return mNetIsOk && NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext());
    }

    public void startPingNetworkState() {
        // Skips starting a second ping while one is in flight.
        if (!mIsPinging) {
            mIsPinging = true;
            mSubscriptions.add(queryNetworkState());
        }
    }

    public void stopPingNetworkState() {
        // clear unsubscribes the current ping but leaves the CompositeSubscription usable for
        // later adds, which unsubscribe would not.
        mSubscriptions.clear();
        mIsPinging = false;
    }
}
