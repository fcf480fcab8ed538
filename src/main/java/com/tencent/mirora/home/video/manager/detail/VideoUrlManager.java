/*
 * Builds a signed JSON request header for a video URL query and declares the beans that carry
 * video ids and URLs. getRequestHeader hashes the video id string with SHA-256 into lowercased
 * Base64 as hashbody, then picks a random number and a timestamp in seconds. getSign joins these
 * with the api path, bid and secret id into a query-like string and signs it with HMAC-SHA256
 * under the secret key. Both hash helpers print the exception and return null when a step fails.
 */
package com.tencent.mirora.home.video.manager.detail;

import android.util.Base64;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 视频地址请求签名处理
 */
@Keep
public class VideoUrlManager {

    /**
     * Returns the HMAC-SHA256 of data, keyed with key, with both taken as UTF-8 and the result
     * encoded as unwrapped Base64. The 32-byte MAC gives a 44-character string ending in one '='.
     */
    public static String getHMACSha256Base64(String data, String key) {
        String result = null;
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            sha256_HMAC.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            byte[] array = sha256_HMAC.doFinal(data.getBytes("UTF-8"));
            result = new String(Base64.encode(array, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取请求头
     */
    public static String getRequestHeader(String videoIds) {
        Gson gson = new Gson();
        String bid = "YOUR_BID";
        String secretId = "YOUR_SECRET_ID";
        String secretKey = "YOUR_SECRET_KEY";
        String apiPath = "GetWZRYVodVideoUrls";
        // Lowercasing changes the Base64 text itself, so whoever checks hashbody has to apply the
        // same lowercasing to match.
        String hashbody = getSha256Base64(videoIds).toLowerCase(Locale.ROOT).replace("=", "=");
        Random rand = new Random();
        // random lies in 0..99 and timestamp is in whole seconds. Both go into the signed string
        // and into the header, so the two copies must be the same values.
        int random = rand.nextInt(100);
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = getSign(apiPath, bid, hashbody, random, secretId, timestamp, secretKey);
        Map<String, String> head = new HashMap<>();
        head.put("bid", bid);
        head.put("secretid", secretId);
        head.put("timestamp", timestamp + "");
        head.put("random", random + "");
        head.put("hashbody", hashbody);
        head.put("sign", sign);
        // HashMap gives no key order, so the JSON field order can vary. The order that matters for
        // the signature is fixed in getSign instead.
        String headStr = gson.toJson(head);
        return headStr;
    }

    public static String getSha256Base64(String videoIds) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(videoIds.getBytes());
            result = new String(Base64.encode(hash, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends the fields in alphabetical key order after apiPath. For example, apiPath X, bid B,
     * hashbody H, random 7, secretid S and timestamp 1000 give
     * X&bid=B&hashbody=H&random=7&secretid=S&timestamp=1000, which is then HMAC-signed with
     * secretKey.
     */
    public static String getSign(String apiPath, String bid, String hashbody, int random, String secretId, long timestamp, String secretKey) {
        StringBuffer sb = new StringBuffer();
        sb.append(apiPath);
        sb.append("&bid=");
        sb.append(bid);
        sb.append("&hashbody=");
        sb.append(hashbody);
        sb.append("&random=");
        sb.append(random);
        sb.append("&secretid=");
        sb.append(secretId);
        sb.append("&timestamp=");
        sb.append(timestamp);
        String sign = getHMACSha256Base64(sb.toString(), secretKey);
        return sign;
    }


    /**
     * Prints the string's default-charset bytes as signed decimals, each followed by a comma. For
     * example, "Ab" prints 65,98,.
     */
    public static void printByte(String values) {
        byte[] bytes = values.getBytes();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(bytes[i]);
            sb.append(",");
        }
        System.out.println(sb.toString());
    }


    @Keep
    public static class VideBaseUrlBean {
        public ArrayList<VideoUrlBean> video_infos = new ArrayList<VideoUrlBean>();
    }

    @Keep
    public static class VideoUrlBean {

        public String video_id;
        public String video_url;

        @Override
        public String toString() {
            return "VideoUrlBean{" +
                    "video_id='" + video_id + '\'' +
                    ", video_url='" + video_url + '\'' +
                    '}';
        }
    }


    @Keep
    public static class VideBaseUrlResultBean {
        public ArrayList<VideoUrlResultBean> video_infos = new ArrayList<VideoUrlResultBean>();
    }

    @Keep
    public static class VideoUrlResultBean {

        public String video_id;
        public String video_url;

    }
}
