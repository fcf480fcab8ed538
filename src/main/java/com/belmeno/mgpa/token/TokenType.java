package com.belmeno.mgpa.token;

/**
 * The kind of a token the library hands to the host's Callback ("DeviceToken", "XToken", ...).
 */
public class TokenType {

    private final String mIdType;

    public TokenType(String idType) {
        mIdType = idType;
    }

    public String getIdType() {
        return mIdType;
    }
}
