/*
 * Holds fixed settings for the storage module: encryption is off, and a secret and a store name
 * are returned as constants. snapShot turns these settings into "name = value" lines for logging.
 */
package com.tencent.gamerevacommon.framework.cache;

/**
 * 存储模块 配置
 */
public class CacheConfig {

    /**
     * 标签：存储模块
     */
    public static final String TAG = "UFO-CACHE";

    /**
     * 数据是否加密
     */
    public static boolean isCacheCrypt() {
        return false;
    }

    /**
     * 数据解密密钥
     */
    public static String getCryptSecret() {
        return "CRYPT_SECRET_PLACEHOLDER";
    }

    /**
     * 数据存储加密SP名
     */
    public static String getCryptName() {
        return "XIANYOUTV";
    }

    /**
     * dump配置数据、状态快照（密钥不输出）
     */
    public static String snapShot() {
        StringBuilder sb = new StringBuilder();
        final String nl = "\n", eq = " = ";
        sb.append("isCacheCrypt").append(eq).append(CacheConfig.isCacheCrypt()).append(nl);
        // The secret is masked here, so the snapshot that CacheModule.init logs never contains the
        // key.
        sb.append("getCryptSecret").append(eq).append("******").append(nl);
        sb.append("getCryptName").append(eq).append(CacheConfig.getCryptName()).append(nl);
        return sb.toString();
    }
}
