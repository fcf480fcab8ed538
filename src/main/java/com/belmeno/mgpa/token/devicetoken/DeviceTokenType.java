package com.belmeno.mgpa.token.devicetoken;

/**
 * The kinds of device id; getIdType() is the name a token is stored and reported under.
 */
public enum DeviceTokenType {
    OAID("OAID"),
    DEVICE_TOKEN("DeviceToken");

    private final String idType;

    DeviceTokenType(String idType) {
        this.idType = idType;
    }

    public String getIdType() {
        return idType;
    }
}
