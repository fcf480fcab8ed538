/*
 * Lists user-info keys, each with a fixed int code: 0 to 15 for the keys and 16 for MAX_TYPE_SIZE,
 * which equals the count of keys before it. toString returns that code as decimal text, so
 * TYPE_CHANNEL_ID prints as "1".
 */
package com.tencent.qimei.codez.shell;

/**
 * 用户业务指定的KEY对应的枚举
 */
public enum UserInfoType {

    /**
     * 应用唯一标识
     */
    TYPE_APP_KEY(0),

    /**
     * 渠道号
     */
    TYPE_CHANNEL_ID(1),

    TYPE_Q16(2),

    TYPE_Q36(3),

    /**
     * 上报用户参数
     */
    TYPE_USER_ID_PARAM(4),

    TYPE_EI(5),

    TYPE_SI(6),

    TYPE_MC(7),

    TYPE_CD(8),

    /**
     * 网络类型
     */
    TYPE_NET_WORK_TYPE(9),

    TYPE_AD(10),

    /**
     * 设备IP地址
     */
    TYPE_LOCAL_IP(11),

    /**
     * SDK版本
     */
    TYPE_SDK_VERSION(12),

    /**
     * 应用版本
     */
    TYPE_APP_VERSION(13),

    TYPE_QM_VERSION(14),

    TYPE_OD(15),

    /**
     * 最大尺寸
     */
    MAX_TYPE_SIZE(16);

    UserInfoType(int value) {
        this.value = value;
    }

    /**
     * Public and not final; the initializer runs before the constructor body, so the constructor's
     * value wins, but later code can still reassign it.
     */
    public int value = 0;

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public int value() {
        return this.value;
    }
}
