/*
 * Plain holder for one notification: an event key, its scene, and optional attached data that
 * stays null unless it is set.
 */
package com.tencent.mirora.web;

import androidx.annotation.Keep;

@Keep
public class H5BizNotification {

    public String event = "";  //事件key
    public String scene = "";  //事件场景
    public String data;  //附带数据
}
