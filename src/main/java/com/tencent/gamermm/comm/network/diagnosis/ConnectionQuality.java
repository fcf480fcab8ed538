package com.tencent.gamermm.comm.network.diagnosis;

/**
 * 网络连接质量：
 * <p>
 * poor 差
 * moderate 中
 * good 好
 * excellent 极好
 * unknown 未知网络质量
 */
public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    /**
     * Used when quality cannot be judged; it is not a rank above EXCELLENT.
     */
    UNKNOWN
}
