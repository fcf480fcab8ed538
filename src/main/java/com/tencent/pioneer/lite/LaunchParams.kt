package com.tencent.pioneer.lite

/**
 * 新进式游戏启动参数
 */
 data class LaunchParams(
    val gmcgBizId: String?,
    val gmcgServerEnvType: Int = 0,
    val accountId: String?, // 账号id
    val accountKey: String?,//登录密钥
    val gmcgToken: String?,//token
    val accountType: Int = 0,//登录账号类型
    val deviceId: String?,//设备ID
    val gameMatrixId: String?,
    val gameOrientation: Int = 2,//游戏横竖屏方向
    val midasPayType: Int?=null,//游戏支付类型
    var sign: String
)
