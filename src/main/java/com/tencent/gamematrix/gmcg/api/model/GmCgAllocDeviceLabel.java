package com.tencent.gamematrix.gmcg.api.model;

/**
 * A label a requested device must (or should) carry: key, value, how they compare ("must" ...)
 * and whether a device without it is refused.
 */
public class GmCgAllocDeviceLabel {
    public final String key;
    public final String value;
    public final String operator;
    public final boolean required;

    public GmCgAllocDeviceLabel(String key, String value, String operator, boolean required) {
        this.key = key;
        this.value = value;
        this.operator = operator;
        this.required = required;
    }
}
