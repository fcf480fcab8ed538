/*
 * Keeps the full URL for the request but uses a cache key with one named query parameter cut out.
 */
package app.image.loader.token;

import com.bumptech.glide.load.model.GlideUrl;
import com.tencent.gamematrix.gubase.api.GUBaseLog;

/**
 * Removes the token parameter from the cache key, so URLs that differ only in the token share one cache entry.
 */
public class TokenGlideUrl extends GlideUrl {

    public String tokenKey;
    public String url;

    public TokenGlideUrl(String url, String tokenKey) {
        super(url);
        this.url = url;
        this.tokenKey = tokenKey;
    }

    public final String extractToken() {
        GUBaseLog.i("GUImageLoader", "Token:" + tokenKey);
        String token = "";
        // Looks for the parameter first right after the ?, otherwise as a later parameter after an
        // &.
        String keyString =  url.contains("?" + tokenKey + "=") ? "?" + tokenKey + "=" : "&" + tokenKey + "=";
        int start = url.indexOf(keyString);
        // Example with key t: for h/p?t=abc&x=1 the cut is t=abc& and the key becomes h/p?x=1; for
        // h/p?a=1&t=abc the cut is &t=abc, giving h/p?a=1.
        if (start != -1) {
            int end = url.indexOf("&", start+1);
            if (end != -1) {
                token = url.substring(start+1, end+1);
            } else {
                token = url.substring(start);
            }
        }

        GUBaseLog.i("GUImageLoader", "Token param:" + token);
        return token;
    }

    @Override
    public String getCacheKey() {
        // A null tokenKey keeps the full URL as the key.
        if (tokenKey == null) {
            return url;
        }
        return url.replace(extractToken(), "");
    }
}
