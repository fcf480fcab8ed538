/*
 * Launch step that loads the game's info, optionally patches its APK download data with
 * channel-package info, then validates the cloud-game config before continuing. The result flows
 * through flatMap: for games that allow download, a second request runs whose failure is swallowed
 * so the base info still passes through, while other games pass unchanged. The subscriber stores
 * the info on the params and reads the config through them. It fails the chain on missing info,
 * missing config, or enable status 2, which maps to GameUpdating.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.StringUtils;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ChannelGameApkInfoBean;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import rx.Observable;
import rx.functions.Func1;

/**
 * 获取游戏信息及云游戏配置
 * 1、允许下载的游戏用渠道包下载信息更新游戏信息
 * 2、游戏状态需要在这里进行判断
 */
class GameInfo extends ZennoRioLaunchStep {

    @Override
    public void intercept(final ZennoRioLaunchParams params, final IChainCallback<ZennoRioLaunchParams> callback) {
        GULog.i(TAG, StringUtils.format("查询游戏(%d)信息", params.pGameId));
        // ResponseConvert unwraps the server response so flatMap receives the bean itself; an
        // error here skips flatMap and reaches the subscriber's error handlers.
        UfoModel.get().req().getZennoRioInfo(params.pGameId, 1)
                .map(new ResponseConvert<ZennoRioInfoBean>())
                .flatMap(new Func1<ZennoRioInfoBean, Observable<ZennoRioInfoBean>>() {
                    @Override
                    public Observable<ZennoRioInfoBean> call(ZennoRioInfoBean zennoRioInfoBean) {
                        // 检查是否允许游戏下载
                        if (zennoRioInfoBean.isAllowDownload()) {
                            // The channel query is keyed by the play type, the game id and the
                            // complete channel string from the monitor provider.
                            return UfoModel.get().req().getChannelGameApkInfo(params.pGamePlayType, 0,
                                    params.pGameId, GamerProvider.providerMonitor().getCompleteChannel())
                                    .map(new ResponseConvert<ChannelGameApkInfoBean>())
                                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChannelGameApkInfoBean>>() {
                                        @Override
                                        public Observable<? extends ChannelGameApkInfoBean> call(Throwable throwable) {
                                            // Any failure of the channel query becomes a null
                                            // item, so a missing channel package never fails the
                                            // launch; the next map checks for that null.
                                            return Observable.just(null);
                                        }
                                    })
                                    .map(channelGameApkInfoBean -> {
                                        // 用渠道包下载信息更新游戏信息
                                        if (null != channelGameApkInfoBean && !channelGameApkInfoBean.isEmpty()) {
                                            GULog.i("ufo", StringUtil.format("%d %s更新为渠道包下载信息：%s",
                                                    zennoRioInfoBean.iGameID, zennoRioInfoBean.szGameName,
                                                    JsonUtil.toJson(channelGameApkInfoBean)));
                                            zennoRioInfoBean.updateApkInfo(channelGameApkInfoBean);
                                        }
                                        return zennoRioInfoBean;
                                    });
                        } else {
                            GULog.i("ufo", StringUtil.format("%d %s未开启下载，不查询渠道包下载信息",
                                    zennoRioInfoBean.iGameID, zennoRioInfoBean.szGameName));
                            // Games without download skip the second request and reuse the base
                            // info.
                            return Observable.just(zennoRioInfoBean);
                        }
                    }
                })
                .subscribe(new LaunchStepSubscriber<ZennoRioInfoBean>(params, callback) {
                    @Override
                    public void onNext(ZennoRioInfoBean pZennoRioInfo) {
                        // This guard only catches a null from the stream itself. The channel
                        // package fallback never produces one, because it always returns
                        // zennoRioInfoBean.
                        if (null == pZennoRioInfo) {
                            chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.InvalidGameInfo, "无法获取游戏信息"));
                            return;
                        } else {
                            // The game info must be stored before getZennoRioConfig() is called,
                            // because the config is read through the launch params.
                            zennoRioLaunchParams().pZennoRioInfo = pZennoRioInfo;
                        }

                        ZennoRioConfigBean pZennoRioConfig = zennoRioLaunchParams().getZennoRioConfig();
                        if (pZennoRioConfig == null) {
                            // A missing config is reported to the monitor under a fixed exception
                            // key with the game id and name, then the chain fails with
                            // InvalidZennoRioConfig.
                            GamerProvider.providerMonitor().GUMonitorException(
                                    "exception.cloud.game.config.invalid",
                                    String.valueOf(pZennoRioInfo.iGameID),
                                    pZennoRioInfo.szGameName);
                            chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.InvalidZennoRioConfig, "无法获取云游戏配置"));
                            return;
                        }

                        // 检查游戏是否在更新中
                        if (pZennoRioConfig.iEnableStatus == 2) {
                            chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.GameUpdating, null));
                            return;
                        }

                        // Reached only with the info stored and a config whose status is not 2.
                        chainCallback().onNext();
                    }
                });
    }
}
