/*
 * String constants that name membership-related scenes, marked @Keep so code shrinking leaves the
 * class in place.
 */
package com.tencent.mirora.web;

import androidx.annotation.Keep;

@Keep
public class H5BizScene {

    public static final String VIP_HOME = "vip_home"; //会员中心
    public static final String VIP_QUEUE = "vip_queue"; //会员极速排队
    public static final String VIP_START_TIME = "vip_start_time"; //会员时长免费
    public static final String VIP_60FPS = "vip_60fps"; //会员60FPS
}
