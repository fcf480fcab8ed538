/*
 * Lists the ways a bot request can fail and gives each a Chinese description. Only Error carries a
 * cause, and its description is that cause's stack trace.
 */
package com.tencent.mirora.zennorio.v2;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

public enum ZennoRioBotFailure {

    InvalidDevice,
    UserNotVip,
    TimeNotEnough,
    AlreadyBot,
    Error;

    public Throwable error;

    /**
     * This throws for any constant other than Error. Enum constants are single instances, so the
     * stored Throwable is shared by every holder of Error and is replaced by each later call.
     */
    public ZennoRioBotFailure withError(Throwable error) {
        if (this != Error) {
            throw new UnsupportedOperationException("only Error can call error(Throwable throwable) method!");
        }
        this.error = error;
        return this;
    }

    public String getDescription() {
        switch (this) {
            case InvalidDevice:
                return "无效的设备";
            case UserNotVip:
                return "不是会员";
            case TimeNotEnough:
                return "剩余时长不足";
            case AlreadyBot:
                return "已有挂机设备";
            case Error:
                return StringUtil.getStackTrace(error);
            default:
                return "";
        }
    }

}
