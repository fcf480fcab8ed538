package com.tencent.gamermm.interfaze;

/**
 * Provider 基类,方便外部工程使用 {@link #onCreate()} 进行初始化
 */
public interface IBaseProvider {

    /**
     * 初始化
     */
    void onCreate();


}
