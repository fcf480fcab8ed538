package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

/**
 * 服务环境类型
 */
@IntDef(flag = false, value = {
        XfCgServerType.EnvProduction,
        XfCgServerType.EnvTest,
        XfCgServerType.EnvTiYan,
        XfCgServerType.EnvNewProduction,
        XfCgServerType.EnvCustom,
        XfCgServerType.EnvDev,
})
public @interface XfCgServerType {
    /**
     * 表示访问线上生产环境
     */
    int EnvProduction = 0;

    /**
     * 表示访问测试环境
     */
    int EnvTest = 1;

    /**
     * 表示访问体验环境
     */
    int EnvTiYan = 2;

    /**
     * 表示访问新生产环境
     */
    int EnvNewProduction = 3;

    /**
     * 表示访问自定义地址环境
     */
    int EnvCustom = 4;

    /**
     * 开发环境
     */
    int EnvDev = 99;
}
