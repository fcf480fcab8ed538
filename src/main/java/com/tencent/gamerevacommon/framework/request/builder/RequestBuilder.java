/*
 * Collects a request path, header map, parameter map and a flag through chained setters, then
 * build() copies the four current values into a Builder that exposes them only through getters.
 * The flag defaults to true in both classes. Setter calls after build() do not change a Builder
 * already returned. The maps are held by reference, so editing a map after build() shows through
 * that Builder.
 */
package com.tencent.gamerevacommon.framework.request.builder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class RequestBuilder{
    private String mPath;
    private Map<String, String> mHeaders;
    private Map<String, Object> mParams;
    private boolean userOldUserInfo = true;//是否使用老的 握手信令协议的用户接口

    /**
     * A read-only holder produced by RequestBuilder.build(). Its constructor is protected, so code
     * outside this package and its subclasses obtains one only through build().
     */
    public static class Builder{
        private String mPath;
        private Map<String, String> mHeaders;
        private Map<String, Object> mParams;
        private boolean userOldUserInfo = true;//是否使用老的 握手信令协议的用户接口

        protected Builder(String path, Map<String, String> headers, Map<String, Object> params,boolean userOldUserInfo) {
            mPath = path;
            mHeaders = headers;
            mParams = params;
            this.userOldUserInfo = userOldUserInfo;
        }

        public String getPath() {
            return mPath;
        }

        public Map<String, String> getHeaders() {
            return mHeaders;
        }

        public Map<String, Object> getParams() {
            return mParams;
        }

        public boolean isUserOldUserInfo() {
            return userOldUserInfo;
        }
    }

    public RequestBuilder setPath(@NonNull String path){
        this.mPath = path;
        return this;
    }

    public RequestBuilder setHeaders(@Nullable  Map<String, String> headers){
        this.mHeaders = headers;
        return this;
    }

    public RequestBuilder setParams(@Nullable  Map<String, Object> params){
        this.mParams = params;
        return this;
    }

    public RequestBuilder setUserOldUserInfo(boolean userOldUserInfo){
        this.userOldUserInfo = userOldUserInfo;
        return this;
    }

    /**
     * Each call creates a new Builder from the current values. A path that was never set comes
     * back as null from getPath().
     */
    public Builder build() {
        return new Builder(mPath, mHeaders, mParams,userOldUserInfo);
    }


}
