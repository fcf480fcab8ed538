/*
 * Carries one check-in entry, with its time kept as the raw dtTime string.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

public class CheckInInfo {

    //签到时间
    public String dtTime;

}
