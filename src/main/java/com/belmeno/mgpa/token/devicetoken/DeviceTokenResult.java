/*
 * Result codes passed to IDeviceTokenGetter callbacks, each tied to a fixed integer: zero means
 * success, and every failure or pending state is negative.
 */
package com.belmeno.mgpa.token.devicetoken;

/**
 * 设备唯一标识符获取错误码
 */
public enum DeviceTokenResult {
    /**
     * 获取OAID成功
     */
    SUCCESS(0),
    /**
     * 不支持的平台
     */
    PLATFORM_NOT_SUPPORT(-1),
    /**
     * 等待获取
     */
    WAITING_TO_GET(-2),
    /**
     * getter为空
     */
    GETTER_IS_NULL(-9),
    /**
     * 上下文为空
     */
    CONTEXT_IS_NULL(-10),
    /**
     * 获取到的OAID为null
     */
    OAID_GET_NULL(-11),
    /**
     * 厂商不匹配
     */
    VENDOR_NOT_SUPPORT(-12),
    /**
     * 云控关闭上报oaid
     */
    CLOUD_IS_CLOSE(-13),
    /**
     * 获取OAID异常
     */
    OAID_GET_EXCEPTION(-14),
    /**
     * 绑定厂商oaid服务失败
     */
    OAID_SERVICE_BIND_FAILED(-15);

    public int code;

    DeviceTokenResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Decimal text of the code, such as "-13" for CLOUD_IS_CLOSE. OaidProvider stores and returns
     * these strings when no OAID was obtained.
     */
    public String getStrCode() {
        return String.valueOf(code);
    }
}
