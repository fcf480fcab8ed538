/*
 * Lists the cloud-game SDK's results, each a numeric code from 0 for success up to 26, paired with
 * a message. valueOf(int) turns a code from the service into a constant, and canRetry sorts the
 * errors into those after which a play may be tried again and those that end it.
 */
package com.tencent.gamematrix.gmcg.api;

/**
 * Results of the cloud-game SDK: a code (0 is success) and its message.
 */
public enum GmCgError {
    ErrorNone(0, "成功"),
    ErrorOther(1, "其他错误"),
    ErrorRequestFail(2, "请求失败"),
    ErrorInvalidToken(3, "登录态失效"),
    ErrorLongConnNetworkFail(4, "长连接网络异常"),
    ErrorNoIdleService(5, "没有空闲的云游戏服务"),
    ErrorServiceNotUse(6, "云游戏服务不可用"),
    ErrorQueueCountExceedLimit(7, "排队人数超过上限"),
    ErrorServiceSessionExpire(8, "云游戏会话已过期"),
    ErrorServiceTryTimeNoLeft(9, "试玩时长已用完"),
    ErrorServiceOnLineTimeNoLeft(10, "游戏时长已用完"),
    ErrorNoDeviceInAreaToAllocDevice(11, "当前地区没有可分配的设备"),
    ErrorNoDeviceInAreaToAllocDeviceOverSeas(12, "海外地区没有可分配的设备"),
    ErrorPoorNetworkToAllocDevice(13, "网络较差，无法分配设备"),
    ErrorPoorNetworkToAllocDeviceOverSeas(14, "海外网络较差，无法分配设备"),
    ErrorServerClosedAfterUserRelease(15, "用户释放后服务已关闭"),
    ErrorServerClosedByPassiveRelease(16, "服务被动释放"),
    ErrorRTCConnFailBegin(17, "连接建立失败"),
    ErrorRTCConnFailAfterOfferAnswered(18, "协商后连接失败"),
    ErrorRTCConnFailAfterIceReceived(19, "收到候选地址后连接失败"),
    ErrorRTCConnFailAfterIceCompleted(20, "候选地址完成后连接失败"),
    ErrorRTCConnTimeOut(21, "连接超时"),
    ErrorRTCFirstFrameTimeOut(22, "首帧超时"),
    ErrorRTCFailAfterFirstFrame(23, "首帧后连接中断"),
    ErrorDefaultVideoDecoderError(24, "默认解码器出错"),
    ErrorNewVideoDecoderError(25, "定制解码器出错"),
    ErrorLiveStreamingServiceLaunchTimeout(26, "直播服务启动超时");

    private final int mErrorCode;
    private final String mErrorMsg;

    GmCgError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    /**
     * This static test also accepts null, which gives false.
     */
    public static boolean isOK(GmCgError error) {
        return error == ErrorNone;
    }

    /**
     * The error of a code; ErrorOther for a code it does not know.
     */
    public static GmCgError valueOf(int errorCode) {
        // A linear search over the 27 constants; the codes are unique, so the first match is the
        // only one.
        for (GmCgError error : values()) {
            if (error.mErrorCode == errorCode) {
                return error;
            }
        }
        // An unknown code such as 99 becomes ErrorOther with code 1, so the original number is
        // lost.
        return ErrorOther;
    }

    public boolean isError(GmCgError error) {
        return this == error;
    }

    /**
     * Whether the play may be tried again after it: connection failures may, while the errors of
     * the account and the service (time used up, no device, service closed) may not.
     */
    public boolean canRetry() {
        // Retry is allowed for codes 2, 4 and 17 to 23. Every other constant, including ErrorNone,
        // ErrorOther and the decoder errors 24 and 25, falls to default and gives false.
        switch (this) {
            case ErrorRequestFail:
            case ErrorLongConnNetworkFail:
            case ErrorRTCConnFailBegin:
            case ErrorRTCConnFailAfterOfferAnswered:
            case ErrorRTCConnFailAfterIceReceived:
            case ErrorRTCConnFailAfterIceCompleted:
            case ErrorRTCConnTimeOut:
            case ErrorRTCFirstFrameTimeOut:
            case ErrorRTCFailAfterFirstFrame:
                return true;
            default:
                return false;
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getDetailErrorMsg() {
        // For example, ErrorRTCConnTimeOut gives ErrorRTCConnTimeOut(21): followed by its message.
        return name() + "(" + mErrorCode + "): " + mErrorMsg;
    }
}
