/*
 * Describes why preparing a cloud game stopped: a Failure reason plus an untyped payload whose
 * meaning depends on that reason. The four-argument constructor also keeps the prepare parameters
 * and step controller that were in use when the flow stopped.
 */
package com.tencent.xfcg.biz.util.model;

import com.tencent.xfcg.biz.usecase.StepController;

public class CGPrepareFailure {
    /**
     * The reasons mix real errors with outcomes that only ask for something to be shown, such as
     * ShowAd, ShowChooseZone or Fps60Guidance.
     */
    public enum Failure {
        AppForceUpdate,
        NotInMicroClientWhiteList,

        GameDisable,
        GameUpdating,

        NoRealName,
        ForceLogout,
        NonageNotAllow,
        NoAccountDurationLeft,
        OnlyVipCanPlay,
        InvalidGameId,
        InvalidGameInfo,
        InvalidZennoRioConfig,
        InvalidGmCgGameConfig,
        InvalidMidGameTag,
        AlreadySliceButNew,

        NetError,
        /**
         * 游戏服务器返回无效的RTMP地址
         */
        ServerError,

        /**
         * 无效SDK回调数据
         */
        GmCgSdkError,

        LiaoNingWoVIP,

        NetDetectNotGood,
        NetAreaNotSupport,
        NetDetectError,

        Fps60Guidance,
        PopDownload,

        /**
         * 登陆状态过期, 需要弹框提示并强制退出
         */
        LoginExpire,

        /**
         * 高TL出现账号时长不足
         */
        NoAccountDurationLeftSVIP,

        /**
         * 显示选区UI
         */
        ShowChooseZone,

        /**
         * 重新登录QQ
         */
        ReloginQQ,

        /**
         * 变更至广域网
         */
        CHANGE_WAN,

        /**
         * 展示广告
         */
        ShowAd,
        /**
         * 展示横幅广告
         */
        ShowBannerAd,
    }

    public Failure failure;
    /**
     * Declared as Object, so a receiver casts it according to failure.
     */
    public Object payload;
    public StepController stepController;
    public CGPrepareParams cgPrepareParams;

    /**
     * Leaves cgPrepareParams and stepController null.
     */
    public CGPrepareFailure(Failure failure, Object payload) {
        this.failure = failure;
        this.payload = payload;
    }

    /**
     * Delegates to the two-argument constructor for failure and payload, then stores the params
     * and the controller.
     */
    public CGPrepareFailure(Failure failure, Object payload, CGPrepareParams cgPrepareParams, StepController stepController) {
        this(failure, payload);
        this.cgPrepareParams = cgPrepareParams;
        this.stepController = stepController;
    }

    @Override
    public String toString() {
        return "CGPrepareFailure{" +
                "failure=" + failure +
                ", payload=" + payload +
                '}';
    }
}
