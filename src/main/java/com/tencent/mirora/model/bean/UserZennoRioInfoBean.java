/*
 * Formats three usage counters for display, switching above set thresholds to a one-decimal form
 * with a 'w' suffix, in units of ten thousand.
 */
package com.tencent.mirora.model.bean;

/**
 * 用户基础信息的“赏”数据
 */

public class UserZennoRioInfoBean {
    public long iLeaseUsedTime; // 已租赁时长 (单位秒)
    public int iGamePlayedNum;  // 已玩游戏数量
    public int iValidFeedback;  // 累积有效反馈数

    /**
     * Values from 10000 up are divided by ten thousand, so 12345 gives "1.2w".
     */
    public String getGamePlayedString() {
        if (iGamePlayedNum < 10000) {
            return String.valueOf(iGamePlayedNum);
        } else {
            return String.format("%.1fw", iGamePlayedNum / 10000.0f);
        }
    }

    /**
     * Converts seconds to whole minutes, then shows minutes below one hour and whole hours below
     * 600000 minutes. Example: 7500 s is 125 min, which shows as "2h".
     */
    public String getLeaseUsedTimeString() {
        long num = iLeaseUsedTime / 60;
        if (num < 60) {
            return String.format("%dmin", num);
        } else if (num < 10000 * 60) {
            return String.format("%dh", (num / 60));
        } else {
            return String.format("%.1fwh", (num / 60) / 10000f);
        }
    }

    /**
     * Shows hours to one decimal, for example 1800 s as "0.5"; anything under a minute gives "0".
     */
    public String getAllUsedTimeString(){
        long num = iLeaseUsedTime / 60;
        if(num == 0){
            return "0";
        }else if(num > 0 && num < 60){
            return String.format("%.1f", num / 60f);
        }else if(num < 10000 * 60){
            return String.format("%.1f", num / 60f);
        }else{
            return String.format("%.1fw", num / 60 / 10000f);
        }
    }

    public String getValidFeedbackString() {
        if (iValidFeedback < 10000) {
            return String.valueOf(iValidFeedback);
        } else {
            return String.format("%.1fw", iValidFeedback / 10000.0f);
        }
    }
}
