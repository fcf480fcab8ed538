/*
 * Builds cloud-game sessions for play and for preview, and keeps CGBizDataRepo pointing at the
 * current one. Both create methods first clear and unregister any session the repo already holds.
 * They then assemble a CGSession.Builder whose config comes from createCGSessionBuilder, which
 * maps CGPrepareParams flags onto a GmCgSessionCfg.Builder. Finally they register the new session
 * and its params through sessionChange. The two paths differ in the context setter used, in
 * whether the alive countdown page is shown, and in whether the device allocation sign is reset.
 */
package com.tencent.xfcg.biz.usecase

import android.content.Context
import android.widget.FrameLayout

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg
import com.tencent.xfcg.biz.util.CGBizDataRepo
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.core.manager.XfCgDeviceAllocateManager
import com.tencent.xfcg.core.session.CGSession
import com.tencent.xfcg.core.session.CGSessionFactory
import com.tencent.xfcg.core.util.CGLog

import org.pelvoria.Logging

class CGSessionBloc : Clearable {
    private val TAG = "CGSessionBloc"
    fun createPlaySession(
            context: Context,
            playContainer: FrameLayout,
            prepareParams: CGPrepareParams,
            deviceInfo: GmCgDeviceInfo
    ): CGSession {
        // Tear down the previous session before building the new one, and publish null so the repo
        // holds nothing stale in between; if creation then throws, the repo stays empty.
        CGBizDataRepo.session?.let {
            it.clear()
            CGBizDataRepo.sessionChange(null, null)
        }
        // Only the play path resets the allocation sign; createPreviewSession leaves it untouched.
        XfCgDeviceAllocateManager.get().toNoAllocateSign()
        return CGSessionFactory.create(CGSession.Builder()
                .setActivity(context)
                .setDeviceInfo(deviceInfo)
                // 设置session的config
                .setSessionCfg(createCGSessionBuilder(prepareParams).build())
                // 设置是否使用倒计时的页面
                .setEnableAliveCountdown(true)

                // 推荐在创建的时候就通过 setPlayContainer 指定需要的视图
                .setPlayContainer(playContainer)

                //设置session的game相关参数
                .setGame(prepareParams.gameId, prepareParams.gameName, prepareParams.gameIcon, prepareParams.playType, prepareParams.gameOrientation)

                //设置session的连接超时，超过阈值时减去阈值
                .setAliveTimeout(
                        if ((if (deviceInfo.isCreatedByOther) prepareParams.subAccountNoConnectReleaseTime else prepareParams.noConnectReleaseTime) > ALIVE_TIME_OUT_THRESHOLD) {
                            // Both timeouts use the sub-account values when isCreatedByOther is
                            // set and the regular ones otherwise, and they are reduced by
                            // ALIVE_TIME_OUT_THRESHOLD only when strictly above it:
                            // noConnectReleaseTime 60 gives 50, while 10 stays 10 and 8 stays 8.
                            if (deviceInfo.isCreatedByOther) prepareParams.subAccountNoConnectReleaseTime - ALIVE_TIME_OUT_THRESHOLD else prepareParams.noConnectReleaseTime - ALIVE_TIME_OUT_THRESHOLD
                        } else {
                            if (deviceInfo.isCreatedByOther) prepareParams.subAccountNoConnectReleaseTime else prepareParams.noConnectReleaseTime
                        },
                        if ((if (deviceInfo.isCreatedByOther) {
                            prepareParams.subAccountLostReleaseTime
                        } else {
                            prepareParams.lostReleaseTime
                        }) > ALIVE_TIME_OUT_THRESHOLD) {
                            // The same rule applies to the lost-connection value:
                            // subAccountLostReleaseTime 30 on a device created by another account
                            // gives 20.
                            if (deviceInfo.isCreatedByOther) {
                                prepareParams.subAccountLostReleaseTime - ALIVE_TIME_OUT_THRESHOLD
                            } else {
                                prepareParams.lostReleaseTime - ALIVE_TIME_OUT_THRESHOLD
                            }
                        } else {
                            if (deviceInfo.isCreatedByOther) {
                                prepareParams.subAccountLostReleaseTime
                            } else {
                                prepareParams.lostReleaseTime
                            }
                        })

        ).also { sessionCreated ->
            //在这里把刚创建出来的CGSession，设置给上下文
            CGBizDataRepo.sessionChange(sessionCreated, prepareParams)
        }
    }

    /**
     * Same flow as createPlaySession, but the context goes through setApplication, no countdown
     * page is shown, and the allocation sign is not reset; the alive timeout rule is identical.
     */
    fun createPreviewSession(
            context: Context,
            playContainer: FrameLayout,
            prepareParams: CGPrepareParams,
            deviceInfo: GmCgDeviceInfo
    ): CGSession {
        CGBizDataRepo.session?.let {
            it.clear()
            CGBizDataRepo.sessionChange(null, null)
        }
        return CGSessionFactory.create(CGSession.Builder()
                .setApplication(context)
                .setDeviceInfo(deviceInfo)
                .setSessionCfg(createCGSessionBuilder(prepareParams).build())
                .setPlayContainer(playContainer)
                //不使用倒计时的页面
                .setEnableAliveCountdown(false)
                //设置session的game相关参数
                .setGame(prepareParams.gameId, prepareParams.gameName, prepareParams.gameIcon, prepareParams.playType, prepareParams.gameOrientation)
                //设置session的连接超时，超过阈值时减去阈值
                .setAliveTimeout(
                        if ((if (deviceInfo.isCreatedByOther) prepareParams.subAccountNoConnectReleaseTime else prepareParams.noConnectReleaseTime) > ALIVE_TIME_OUT_THRESHOLD) {
                            if (deviceInfo.isCreatedByOther) prepareParams.subAccountNoConnectReleaseTime - ALIVE_TIME_OUT_THRESHOLD else prepareParams.noConnectReleaseTime - ALIVE_TIME_OUT_THRESHOLD
                        } else {
                            if (deviceInfo.isCreatedByOther) prepareParams.subAccountNoConnectReleaseTime else prepareParams.noConnectReleaseTime
                        },
                        if ((if (deviceInfo.isCreatedByOther) {
                            prepareParams.subAccountLostReleaseTime
                        } else {
                            prepareParams.lostReleaseTime
                        }) > ALIVE_TIME_OUT_THRESHOLD) {
                            if (deviceInfo.isCreatedByOther) {
                                prepareParams.subAccountLostReleaseTime - ALIVE_TIME_OUT_THRESHOLD
                            } else {
                                prepareParams.lostReleaseTime - ALIVE_TIME_OUT_THRESHOLD
                            }
                        } else {
                            if (deviceInfo.isCreatedByOther) {
                                prepareParams.subAccountLostReleaseTime
                            } else {
                                prepareParams.lostReleaseTime
                            }
                        })

        ).also { sessionCreated ->
            CGBizDataRepo.sessionChange(sessionCreated, prepareParams)
        }
    }

    /**
     * Returns an unbuilt builder so each create method calls build itself; every call starts a
     * fresh builder from the given params.
     */
    private fun createCGSessionBuilder(params: CGPrepareParams): GmCgSessionCfg.Builder {
        return GmCgSessionCfg.Builder().apply {
            //腾讯云在线支付
            configMidas(this, params)

            /**
             * 数据采集Dump配置
             */
            if (params.isEnableRtcDump) {
                // A null or empty rtcDumpPath turns dumping off even when isEnableRtcDump is set.
                var enableDump = params.rtcDumpPath?.isNotEmpty() ?: false
                if (enableDump) {
                    // Dump size is 512 * 1024 * 1024 = 536,870,912 bytes (512 MiB).
                    this.enableRtcDump(true).setRtcDumpSize(512 * 1024 * 1024)
                        .setRtcDumpPath(params.rtcDumpPath)
                } else {
                    this.enableRtcDump(false)
                }
            } else {
                this.enableRtcDump(false)
            }

            // The settings below are fixed for every session, except where a params field is
            // passed in.
            this.enablePinchFace(true)
                .setGameScreenOrientation(params.gameOrientation)
                .enableKeepSession(params.isKeepSession)
                .enableAdaptiveStreamQuality(true)
                //设置用login v2接口
                .useV2ZennoRioLogin(params.isEnableV2Login)
                //是否使用自定义Loading界面
                .useCustomLoadingView(false)
                //设置FEAT_SWITCH_ENABLE_LOCAL_IME_INPUT
                .setFeatSwitchForLocalImeInput(2)
                //设置禁用新版剪贴板
                .enableClipboard(false)
                .setGameLoginPayLoad(params.zennoRioData)
                //设置无触摸事件时间为1s
                .setNoTouchEventTimeSeconds(1)
                .setShowOverlayManager(true)
                .enableViewConfigCallback(false)
                // 设置只有硬解才能使用超分
                .setSuperResolutionOnlyHwDecode(params.isEnableSROnlyHWCode)
                .setRtcCurrAudioVolume(params.curAudioVolume)
                .setRtcMaxAudioVolume(params.maxAudioVolume)
                .setDisableSyncAudioVideo(params.bDisableSyncAudioVideo)
                //关闭多倍码率
                .useMultiResolutionBitrate(false)
                .apply {
                    // Local WebRTC debug options are applied only when isEnableRTCSettings is on;
                    // otherwise none of these setters is called.
                    if (params.isEnableRTCSettings) {
                        CGLog.w(TAG, "启用WebRTC本地调试")
                        this.enableLocalRtcEventLog(params.isEnableLocalRtcEventLog)
                        this.forceUseCustomDecType(
                            params.isForceUseDecType,
                            params.isForceUseDecH265,
                            params.isForceUseDecSoft
                        )
                        this.enableRtcLog(params.isEnableRtcLog)
                        // Severity is passed as the enum ordinal, verbose when isEnableRtcLog is
                        // true and none otherwise, so it always agrees with the enableRtcLog flag
                        // above.
                        this.setRtcLoggingSeverity(if (params.isEnableRtcLog) Logging.Severity.LS_VERBOSE.ordinal else Logging.Severity.LS_NONE.ordinal)
                        this.setRtcHwDecode(params.isEnableRtcHwDec)
                    }
                }
                .apply {
                    // Only an x86_stream value of exactly 3 turns on the visible input box; no
                    // other value calls setInputTextVisible.
                    if (params.x86_stream == 3) {
                        //构建一个云游戏视角可见的输入框
                        this.setInputTextVisible(true)
                    }
                }
        }
    }

    /**
     * Pay settings mix per-launch ids from params with app-wide ids from XfCgHostInfo, and always
     * pass the fixed platform string PHONE.
     */
    private fun configMidas(
            builder: GmCgSessionCfg.Builder,
            params: CGPrepareParams
    ) {
        builder.configMidasPay(
                params.midasLinkId,
                XfCgHostInfo.midasOfferId,
                params.midasOpenId,
                XfCgHostInfo.midasPlatformId,
                "PHONE"
        )
    }

    /**
     * Nothing is released here; sessions are cleared by the create methods when replaced, not by
     * this hook.
     */
    override fun onCleared() {

    }
}
