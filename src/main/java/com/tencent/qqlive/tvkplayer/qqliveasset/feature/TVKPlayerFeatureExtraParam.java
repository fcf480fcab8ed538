/*
 * Carries three player feature options, two boolean flags and a string-keyed proxy request map,
 * which are set through a chained Builder and copied into an object whose fields have only
 * getters. Each build() call reads the builder's current values, so one builder can produce
 * several objects.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature;

import java.util.Map;

public class TVKPlayerFeatureExtraParam {
    private boolean mIsOfflineToOnline;
    private boolean mIsOpenMediaByQQLiveAsset;
    /**
     * Null unless the builder was given a map; the same map reference is held rather than a copy.
     */
    private Map<String, String> mProxyRequestMap;

    public Map<String, String> getProxyRequestMap() {
        return mProxyRequestMap;
    }

    public boolean isOfflineToOnline() {
        return mIsOfflineToOnline;
    }

    public boolean isOpenMediaByQQLiveAsset() {
        return mIsOpenMediaByQQLiveAsset;
    }

    private Builder mBuilder;
    /**
     * Private, so instances come only from Builder.build().
     */
    private TVKPlayerFeatureExtraParam(Builder builder) {
        mIsOfflineToOnline = builder.mIsOfflineToOnline;
        mIsOpenMediaByQQLiveAsset = builder.mIsOpenMediaByQQLiveAsset;
        mProxyRequestMap = builder.mProxyRequestMap;
        mBuilder = builder;
    }

    public static class Builder {
        /**
         * Defaults when a setter is never called: both flags false and the map null.
         */
        private boolean mIsOfflineToOnline = false;
        private boolean mIsOpenMediaByQQLiveAsset = false;
        private Map<String, String> mProxyRequestMap = null;
        public Builder() {
        }

        public TVKPlayerFeatureExtraParam build() {
            return new TVKPlayerFeatureExtraParam(this);
        }

        /**
         * Each setter returns this, so calls can be chained before build().
         */
        public Builder isOfflineToOnline(boolean isOfflineToOnline) {
            mIsOfflineToOnline = isOfflineToOnline;
            return this;
        }

        public Builder isOpenMediaByQQLiveAsset(boolean isOpenMediaByQQLiveAsset) {
            mIsOpenMediaByQQLiveAsset = isOpenMediaByQQLiveAsset;
            return this;
        }

        public Builder proxyRequestMap(Map<String, String> proxyRequestMap) {
            mProxyRequestMap = proxyRequestMap;
            return this;
        }
    }

}
