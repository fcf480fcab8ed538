/*
 * Describes the result of a hosting request as enum constants. BotSuccess, TimeNotEnough and Error
 * accept extra data through setters that throw UnsupportedOperationException on any other
 * constant, and message() turns a constant into text.
 */
package com.tencent.xfcg.biz.util.bot;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

/**
 * 托管结果描述.
 */
public enum XfCgBotResult {
    InvalidDevice,       //无效的设备
    UserNotVip, // 非会员
    TimeNotEnough,       //剩余时长不足
    AlreadyBot,         //已有托管设备
    BotEnable, // 支持托管
    BotSuccess,          //托管成功
    Error, // 错误
    BotMax; // 托管已达到最大设备数


    /**
     * These fields live on the single enum instance, so a value set by one caller stays visible to
     * every later user of that constant until it is overwritten.
     */
    private int mBotTotalTime; // 托管的总时长
    private long mAccountLeftTime; //剩余时长
    private Throwable mThrowable;




    /**
     * Returns this so calls can be chained. For example, BotSuccess.botTotalTime(30) yields
     * BotSuccess with getBotTotalTime() == 30, while InvalidDevice.botTotalTime(30) throws.
     */
    public XfCgBotResult botTotalTime(int time) {
        if (this != BotSuccess) {
            throw new UnsupportedOperationException("only BotSuccess can call botTotalTime(Long) method!");
        }
        this.mBotTotalTime = time;
        return this;
    }

    public XfCgBotResult timeNotEnough(long time) {
        if (this != TimeNotEnough) {
            throw new UnsupportedOperationException("only TimeNotEnough can call timeNotEnough(Long) method!");
        }
        this.mAccountLeftTime = time;
        return this;
    }

    public XfCgBotResult error(Throwable e) {
        if (this != Error) {
            throw new UnsupportedOperationException("only Error can call error(Throwable throwable) method!");
        }
        mThrowable = e;
        return this;
    }

    public long getAccountLeftTime() {
        return mAccountLeftTime;
    }

    public int getBotTotalTime() {
        return mBotTotalTime;
    }

    /**
     * Four constants map to fixed text and Error to the stack trace of its stored throwable.
     * BotEnable, BotSuccess and BotMax fall to the default and give an empty string.
     */
    public String message() {
        String result;
        switch (this) {
            case InvalidDevice:
                result = "无效的设备";
                break;
            case UserNotVip:
                result = "不是会员";
                break;
            case TimeNotEnough:
                result = "剩余时长不足";
                break;
            case AlreadyBot:
                result = "已有挂机设备";
                break;
            case Error:
                result =  StringUtil.getStackTrace(mThrowable);
                break;
            default:
                result = "";
        }
        return result;
    }
}
