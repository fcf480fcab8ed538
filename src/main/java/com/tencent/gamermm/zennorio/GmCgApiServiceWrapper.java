/*
 * Adapts the cloud-game SDK's callback API into null-checked callbacks and RxJava 1 Observables,
 * getting a fresh API service from GmCgSdk.createApiService() for each request. The callback
 * helpers forward results to an optional listener. setBotDeviceMode and freeMyDevice first pass
 * any error to ZennoRioTokenTimeoutHelper, which may post a re-login event or show a toast. Each
 * Rx helper wraps one SDK call in a cold Observable that emits one item and completes, or fails
 * with a GmCgSdkError. Device lists are narrowed by zennoRioType and an optional
 * GmCgDeviceInfoMatcher.
 */
package com.tencent.gamermm.zennorio;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgRecommendGameInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GmCgApiServiceWrapper {


    /** 设置云游戏设备模式
     */
    public static void setBotDeviceMode(String deviceid, boolean enable, Integer mode, GmCgApiService.ActionResultListener listener) {
        // The error goes to ZennoRioTokenTimeoutHelper with showMsg true before the caller's
        // listener runs, so an invalid token or failed request posts a RELOGIN event even when
        // listener is null.
        GmCgSdk.createApiService().setBotDeviceMode(deviceid, enable, mode, new GmCgApiService.ActionResultListener() {
            @Override
            public void onActionSucceed() {
                if (listener != null) {
                    listener.onActionSucceed();
                }
            }

            @Override
            public void onActionResult(GmCgError gmCgError) {
                ZennoRioTokenTimeoutHelper.onError(gmCgError);
                if (listener != null) {
                    listener.onActionResult(gmCgError);
                }
            }
        });
    }




    /**
     * 释放设备
     */
    public static void freeMyDevice(String deviceId, GmCgApiService.ActionResultListener callback) {
        // Defaults showMsg to true, so any failure other than the no-device-in-area error is also
        // shown as a toast.
        freeMyDevice(deviceId, true, callback);
    }

    /**
     * 释放设备
     */
    public static void freeMyDevice(String deviceId, boolean showMsg, GmCgApiService.ActionResultListener callback) {
        GmCgSdk.createApiService().freeMyDevice(deviceId, new GmCgApiService.ActionResultListener() {
            @Override
            public void onActionSucceed() {
                if (callback != null) {
                    callback.onActionSucceed();
                }
            }

            @Override
            public void onActionResult(GmCgError gmCgError) {
                // showMsg only gates the toast; token and request failures still post the RELOGIN
                // event when it is false.
                ZennoRioTokenTimeoutHelper.onError(gmCgError, showMsg);
                if (callback != null) {
                    callback.onActionResult(gmCgError);
                }
            }
        });
    }

    /* 我的设备的筛选接口 */
    public interface GmCgDeviceInfoMatcher {
        /**
         * Called only for devices whose zennoRioType already matches; returning false drops that
         * device from the result.
         */
        boolean match(GmCgDeviceInfo gmCgDeviceInfo); // 返回true，则加入到返回列表，否则不加入
    }

    /** 我的设备(我的排队模拟器和我的媒体设备)的回调接口 */
    public interface GetResultListener<T> {
        /**
         * In getMyDevices this is a new list, empty rather than null when nothing matches or the
         * SDK returns null.
         */
        void onResult(T t);   // 成功获取到指定设备信息
        /**
         * Gets the SDK error unchanged; getMyDevices does not route it through
         * ZennoRioTokenTimeoutHelper.
         */
        void onError(GmCgError gmCgError);
    }

    public static void getMyDevices(final int zennoRioType, final GmCgDeviceInfoMatcher matcher, GetResultListener<List<GmCgDeviceInfo>> listener) {
        getMyDevicesOnly(zennoRioType, matcher, listener);
    }

    private static void getMyDevicesOnly(final int zennoRioType, final GmCgDeviceInfoMatcher matcher, GetResultListener<List<GmCgDeviceInfo>> listener) {

        GmCgSdk.createApiService().getMyDevices(new ZennoRioGetMyDevicesResultListener() {
            // Overriding onGotFail replaces the base class method, so ZennoRioTokenTimeoutHelper
            // is not invoked on this path and only listener sees the error.
            @Override
            public void onGotFail(GmCgError e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onGotMyDevices(List<GmCgDeviceInfo> deviceInfoList) {
                // With no listener the device list is dropped unprocessed, since nothing could
                // receive it.
                if (listener == null) {
                    return;
                }
                List<GmCgDeviceInfo> result = new ArrayList<>();
                // A null list from the SDK is reported as an empty list, so listeners never
                // receive null.
                if (deviceInfoList == null) {
                    // 没有云游设备
                    listener.onResult(result);
                    return;
                }

                for (GmCgDeviceInfo gmCgDeviceInfo : deviceInfoList) {
                    // Example: with zennoRioType 1, devices typed 1, 2 and 1, and a null matcher,
                    // the two type-1 devices are returned in SDK order.
                    if (gmCgDeviceInfo.getZennoRioType() == zennoRioType) {
                        // 没有回调, 则都加入到返回列表
                        // 匹配回调返回true(匹配成功)才加入到返回列表
                        if (matcher == null || matcher.match(gmCgDeviceInfo)) {
                            result.add(gmCgDeviceInfo);
                        }
                    }
                }

                listener.onResult(result);
            }
        });
    }



    /**
     * sameThread true emits on the SDK callback thread. Otherwise each result is posted to a new
     * io worker, which is unsubscribed once it has emitted. The LATEST backpressure mode keeps only
     * the newest item for slow consumers.
     */
    public static Observable<GmCgGameConfigInfo> getGmCgGameConfigRx(final boolean sameThread, final String gameId) {
        // Each subscription starts its own getGameConfigInfo request. SDK errors arrive wrapped in
        // GmCgSdkError, so subscribers can read the original error from pGmCgError.
        return Observable.create(new Action1<Emitter<GmCgGameConfigInfo>>() {
            @Override
            public void call(final Emitter<GmCgGameConfigInfo> emitter) {
                GmCgSdk.createApiService().getGameConfigInfo(gameId, new GmCgApiService.GetGameConfigResultListener() {
                    @Override
                    public void onGotFail(final GmCgError gmCgError) {
                        if (sameThread) {
                            emitter.onError(new GmCgSdkError(gmCgError));
                        } else {
                            // The worker serves only this one emission; unsubscribing it after the
                            // terminal event returns its thread to the io pool.
                            final Scheduler.Worker worker = Schedulers.io().createWorker();
                            worker.schedule(new Action0() {
                                @Override
                                public void call() {
                                    emitter.onError(new GmCgSdkError(gmCgError));
                                    worker.unsubscribe();
                                }
                            });
                        }
                    }

                    @Override
                    public void onGotGameConfig(final GmCgGameConfigInfo gmCgGameConfigInfo) {
                        if (sameThread) {
                            emitter.onNext(gmCgGameConfigInfo);
                            // onCompleted follows onNext directly, so each subscription yields at
                            // most one config.
                            emitter.onCompleted();
                        } else {
                            final Scheduler.Worker worker = Schedulers.io().createWorker();
                            worker.schedule(new Action0() {
                                @Override
                                public void call() {
                                    emitter.onNext(gmCgGameConfigInfo);
                                    emitter.onCompleted();
                                    worker.unsubscribe();
                                }
                            });
                        }
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }


    public static Observable<List<GmCgDeviceInfo>> getMyDevicesRx(final int zennoRioType, GmCgDeviceInfoMatcher matcher) {
        // Always subscribes with sameThread true, so the filtering map runs on the SDK callback
        // thread.
        return getMyDevicesRx(true).map(input -> {
            // A null device list from the SDK becomes an empty list instead of being passed
            // downstream.
            if (input == null) {
                return new ArrayList<>();
            }
            List<GmCgDeviceInfo> result = new ArrayList<>();
            for (GmCgDeviceInfo deviceInfo : input) {
                // The matcher is consulted only for devices of the requested type, because &&
                // short-circuits.
                if (deviceInfo.getZennoRioType() == zennoRioType &&
                        (matcher == null || matcher.match(deviceInfo))) {
                    result.add(deviceInfo);
                }
            }
            return result;
        });
    }

    /**
     * Emits the raw, unfiltered list, possibly null, as one item and then completes; failures
     * arrive as GmCgSdkError.
     */
    public static Observable<List<GmCgDeviceInfo>> getMyDevicesRx(boolean sameThread) {
        return Observable.create(new Action1<Emitter<List<GmCgDeviceInfo>>>() {
            @Override
            public void call(final Emitter<List<GmCgDeviceInfo>> emitter) {
                GmCgSdk.createApiService().getMyDevices(new ZennoRioGetMyDevicesResultListener() {

                    // This override bypasses the base class's ZennoRioTokenTimeoutHelper call, so
                    // the error is handled by Rx subscribers alone.
                    @Override
                    public void onGotFail(final GmCgError gmCgError) {
                        if (sameThread) {
                            emitter.onError(new GmCgSdkError(gmCgError));
                        } else {
                            // When sameThread is false, delivery moves to a one-off io worker, as
                            // in getGmCgGameConfigRx, and the worker is unsubscribed after
                            // emitting.
                            final Scheduler.Worker worker = Schedulers.io().createWorker();
                            worker.schedule(new Action0() {
                                @Override
                                public void call() {
                                    emitter.onError(new GmCgSdkError(gmCgError));
                                    worker.unsubscribe();
                                }
                            });
                        }
                    }

                    @Override
                    public void onGotMyDevices(final List<GmCgDeviceInfo> gmCgDeviceInfos) {
                        if (sameThread) {
                            emitter.onNext(gmCgDeviceInfos);
                            emitter.onCompleted();
                        } else {
                            final Scheduler.Worker worker = Schedulers.io().createWorker();
                            worker.schedule(new Action0() {
                                @Override
                                public void call() {
                                    emitter.onNext(gmCgDeviceInfos);
                                    emitter.onCompleted();
                                    worker.unsubscribe();
                                }
                            });
                        }
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }


    /**
     * Applies the same filter as the two-argument overload but lets the caller pick the emission
     * thread; null input again maps to an empty list.
     */
    public static Observable<List<GmCgDeviceInfo>> getMyDevicesRx(int zennoRioType, boolean sameThread, GmCgDeviceInfoMatcher matcher) {
        return getMyDevicesRx(sameThread).map(input -> {
            if (input == null) {
                return new ArrayList<>();
            }
            List<GmCgDeviceInfo> result = new ArrayList<>();
            for (GmCgDeviceInfo deviceInfo : input) {
                if (deviceInfo.getZennoRioType() == zennoRioType &&
                        (matcher == null || matcher.match(deviceInfo))) {
                    result.add(deviceInfo);
                }
            }
            return result;
        });
    }


    /**
     * Searches the full device list, ignoring zennoRioType, and emits the first device whose ID
     * equals deviceId.
     */
    public static Observable<GmCgDeviceInfo> getMyDeviceRx(@NonNull String deviceId, boolean sameThread) {
        return getMyDevicesRx(sameThread).flatMap(new Func1<List<GmCgDeviceInfo>, Observable<GmCgDeviceInfo>>() {
            @Override
            public Observable<GmCgDeviceInfo> call(List<GmCgDeviceInfo> gmCgDeviceInfoList) {
                for (GmCgDeviceInfo gmCgDeviceInfo : gmCgDeviceInfoList) {
                    if (gmCgDeviceInfo.getDeviceID().equals(deviceId)) {
                        return Observable.just(gmCgDeviceInfo);
                    }
                }
                // When no device matches, this emits one null item rather than completing empty,
                // so subscribers must handle null.
                return Observable.just(null);
            }
        });
    }

    /**
     * Unlike the Emitter-based helpers, this uses a plain OnSubscribe with no backpressure mode
     * and no thread switch, so items arrive on whichever thread calls the SDK listener.
     */
    public static Observable<GmCgRecommendGameInfo> getRecommendGame(List<String> recommends) {
        return Observable.create(new Observable.OnSubscribe<GmCgRecommendGameInfo>() {
            @Override
            public void call(final Subscriber<? super GmCgRecommendGameInfo> subscriber) {
                GmCgSdk.createApiService().getRecommendGame(recommends, new GmCgApiService.GetRecommendGameResultListener() {
                    @Override
                    public void onGotFail(final GmCgError gmCgError) {
                        // Failures go straight to the subscriber wrapped in GmCgSdkError, without
                        // ZennoRioTokenTimeoutHelper.
                        subscriber.onError(new GmCgSdkError(gmCgError));
                    }

                    @Override
                    public void onGotRecommendGame(final GmCgRecommendGameInfo gmCgRecommendGameInfo) {
                        subscriber.onNext(gmCgRecommendGameInfo);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Null-safe pass-through: errors reach listener untouched, without the token-timeout handling
     * that setBotDeviceMode applies.
     */
    public static void queryMobileConfig(final GmCgApiService.QueryMobileConfigResultListener listener) {
        GmCgSdk.createApiService().queryMobileConfig(new GmCgApiService.QueryMobileConfigResultListener() {
            @Override
            public void onGotFail(GmCgError e) {
                if (listener != null) {
                    listener.onGotFail(e);
                }
            }

            @Override
            public void onGotMobileConfig(String config) {
                if (listener != null) {
                    listener.onGotMobileConfig(config);
                }
            }
        });
    }
}
