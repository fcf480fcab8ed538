/*
 * Extends Glide's URL model so the cache key can leave out one query parameter, whose name is
 * given as the token. With a token name, getCacheKey removes that parameter's name and value from
 * the URL. Requests that differ only in that value then share cached images. Without a token name,
 * the whole URL is the key.
 */
package com.tencent.gamematrix.gubase.imageloader.loader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.tencent.gamematrix.gubase.api.GUBaseLog;

public class GUGlideUrl extends GlideUrl {

    private String mToken;
    private String mUrl;

    public GUGlideUrl(String url) {
        super(url);
        this.mUrl = url;
    }

    public GUGlideUrl(String url, String token) {
        super(url);
        this.mUrl = url;
        this.mToken = token;
    }

    public GUGlideUrl(String url, Headers headers) {
        super(url, headers);
        this.mUrl = url;
    }

    @Override
    public String getCacheKey() {
        if (mToken == null) {
            return mUrl;
        } else {
            // If the parameter is not found, tokenParam is empty, and replacing an empty string
            // with an empty string returns the URL unchanged.
            String tokenParam = findTokenParam();
            return mUrl.replace(tokenParam, "");
        }
    }

    private String findTokenParam() {
        GUBaseLog.i("GUImageLoader", "Token:" + mToken);
        int tokenKeyIndex;
        if (mUrl.contains("?" + mToken + "=")) {
            tokenKeyIndex = mUrl.indexOf("?" + mToken + "=");
        } else {
            tokenKeyIndex = mUrl.indexOf("&" + mToken + "=");
        }

        String tokenParam = "";
        if (tokenKeyIndex != -1) {
            int nextAndIndex = mUrl.indexOf("&", tokenKeyIndex + 1);
            if (nextAndIndex != -1) {
                tokenParam = mUrl.substring(tokenKeyIndex + 1, nextAndIndex + 1);
            } else {
                // When the parameter is the last one, the cut includes its leading "?" or "&", so
                // nothing dangling is left.
                tokenParam = mUrl.substring(tokenKeyIndex);
            }
        }

        // the parameter holds the token value, so only its length is logged
        GUBaseLog.i("GUImageLoader", "Token param length:" + tokenParam.length());

        return tokenParam;
    }
}
