// Stand-in for the ad SDK's login type of the user an ad is requested for.
package com.qq.e.comm.constants;

public enum LoginType {
    Unknow,
    WeiXin,
    QQ
}
