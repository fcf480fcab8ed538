/*
 * Builds request tokens in native code from the stored account plus a time value: either an hour
 * count corrected by dtime, or the local calendar day.
 */
package com.tencent.gamermm.auth.account;

import com.tencent.gamematrix.gubase.util.helper.NativeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TokenFactory {

    /**
     * getTime adds this to local epoch seconds, so it is in seconds and positive when the server
     * clock is ahead.
     */
    public static long dtime; //服务器和本地时间差


    public static String CalcToken() {
        return NativeHelper.nativeCalcToken(
                AccountDataStore.getInstance().getAccount(),
                getTime());
    }

    public static String calcKeyForPackage(String data) {
        return NativeHelper.nativeCalcKeyForPackage(data);
    }

    /**
     * 获取用于签名的TOKEN
     */
    public static String calcTokenForSign() {
        // Uses the device's default time zone and does not apply dtime.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return NativeHelper.nativeCalcTokenForSign(
                AccountDataStore.getInstance().getAccount(),
                today);
    }

    /**
     * Epoch seconds plus dtime, divided by 3600. For example, 7200 s with dtime 0 gives "2", so
     * CalcToken changes once per hour.
     */
    private static String getTime() {
        long local = new Date().getTime() / 1000;
        long server = local + dtime;
        return "" + (server / 3600L);
    }


}
