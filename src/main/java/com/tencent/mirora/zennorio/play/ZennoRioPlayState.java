/*
 * Integer stage codes for play connection and QQ/WeChat authorization, held as constants on an
 * annotation type.
 */
package com.tencent.mirora.zennorio.play;

public @interface ZennoRioPlayState {

    int Init          = 0;    // 初始化
    int Connecting    = 1;    // 连接中
    int Connected     = 2;    // 连接成功
    int Disconnected  = 3;    // 失去连接
    int QQAuthing     = 4;    // QQ授权中
    int WXAuthing     = 5;    // 微信授权中
    int QQIntent      = 6;
}
