/*
 * Builds one cookie string by appending name=value and then attributes in call order. Calling a
 * setter twice appends that attribute twice.
 */
package com.tencent.gamermm.comm.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CookieBuilder {
    private final StringBuilder mContent;

    public CookieBuilder(@NonNull String name, @NonNull String value) {
        mContent = new StringBuilder();
        mContent.append(name).append("=").append(value);
    }

    public String build(){
        return mContent.toString();
    }

    public CookieBuilder setDomain(@NonNull String domain){
        mContent.append("; domain=").append(domain);
        return this;
    }

    public CookieBuilder setPath(@Nullable String path){
        // A null or empty path becomes "/", so setPath(null) appends "; path=/".
        mContent.append("; path=").append(TextUtils.isEmpty(path)? "/": path);
        return this;
    }
}
