package com.tencent.mna.network.type;

import android.content.Context;

import java.util.List;

/**
 * 接口： 网络加速类型相关信息封装
 */
public interface NetworkInfo2 {

    /**
     * 网络类型映射
     */
    int mapNetworkType(int networkType);

    /**
     * 获取支持的网络类型
     */
    int getSupportedType();

    /**
     * 获取选择的网络类型
     */
    int getSelectedType(int networkType);

    /**
     * 识别是否是支持的网络类型
     * @param networkType 网络类型(network type)
     * @return true: 是，false：其他
     */
    boolean isSupportedType(int networkType);

    /**
     * 数值网络类型标识
     */
    int getTypeId();

    /**
     * 获取请求网络的优先级
     * @param context 上下文
     */
    int getRequestPriority(Context context);

    /**
     * 获取对应网络的名称
     */
    String getName();

    /**
     * 获取对应网络的标签
     */
    String getLabel();

    /**
     * 检查是否需要requestNetwork
     * @param context 上下文
     */
    boolean shouldRequestNetwork(Context context);

    /**
     * 加速类型标识
     */
    String getTypeName();

    /**
     * 重置默认静态路由
     * @param context 上下文
     * @param resetCurrent 重置当前的默认静态路由
     * @param resetVpn 重置代理网络的默认静态路由
     * @param resetOgn 重置游戏网络的默认静态路由
     */
    int resetDefaultRoutes(Context context, boolean resetCurrent, boolean resetVpn, boolean resetOgn);

    /**
     * 获取网络信息
     */
    List<String> getInfoList();

    /**
     * 获取GameSpeeder 结果
     * @param context 上下文
     */
    int getSpeederResult(Context context, boolean enabled);

    /**
     * 重置GameSpeeder 相关配置
     * @param context 上下文
     */
    void resetSpeeder(Context context);
}
