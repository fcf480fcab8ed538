/*
 * Requests a module's remote config and turns it into a TVKModuleInfo. It validates the arguments,
 * builds the query URL with ModuleConfigUrlBuilder, runs a GET with up to two attempts, and
 * unwraps a JSON envelope whose "code" must be 0. The envelope's "data" field holds the config as
 * a string, which ModuleInfoParser then parses.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.tools.utils.HttpClient;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块配置信息请求
 */
public class ModuleInfoRequest {
    private static final String TAG = "TPModuleU[TVKModuleInfoRequest]";
    private Context context;

    public ModuleInfoRequest(@NonNull Context context) {
        this.context = context;
    }

    private boolean hasEmptyArgs(@NonNull String url, @NonNull String moduleName, @NonNull String curVer,
            @NonNull String platform) {
        return TextUtils.isEmpty(url)
                || TextUtils.isEmpty(platform)
                || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(curVer);
    }

    /**
     * Throws on empty arguments, on no response after both attempts, on a non-zero envelope code,
     * or on parse failure. It never returns null, because the parser either returns info or
     * throws.
     */
    public TVKModuleInfo requestModuleInfo(@NonNull String url, @NonNull String moduleName,
            @NonNull String curVer, @NonNull String platform) throws Exception {
        if (hasEmptyArgs(url, moduleName, curVer, platform)) {
            throw new IllegalArgumentException(url + "," + platform + "," + moduleName + "," + curVer);
        }

        ModuleConfigUrlBuilder urlBuilder = new ModuleConfigUrlBuilder(context);
        final String requestUrl = urlBuilder.buildConfigUrl(url, moduleName, curVer);
        LogUtil2.info(TAG, "module request url:" + requestUrl);
        ITVKHttpProcessor.HttpResponse httpResponse = requestWithRetry(requestUrl, null);
        if (httpResponse == null) {
            throw new Exception("module config request err.");
        }

        try {
            // The response body is decoded as UTF-8 before JSON parsing.
            final String response = new String(httpResponse.mData, Charset.forName("UTF-8"));
            LogUtil2.info(TAG, "module response:" + response);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code != 0) {
                throw new Exception("wu ji code=" + code);
            }

            // "data" is read as a string, so the config is a JSON document nested inside the
            // envelope and is parsed a second time.
            final String configStr = jsonObject.getString("data");
            LogUtil2.info(TAG, "wuji config:" + configStr);
            return ModuleInfoParser.parseModuleInfo(configStr, moduleName, platform);
        } catch (JSONException e) {
            // Only JSONExceptions are wrapped here, whether from the envelope or from the parser;
            // the parser's other exceptions propagate unwrapped.
            throw new Exception("module config parse err.", e);
        }
    }

    /**
     * Makes at most two attempts of 5000 ms each and stops at the first non-null response. An
     * IOException is printed and moves on to the next attempt. If both attempts fail, curResponse
     * is returned, which is null for the only caller.
     */
    private ITVKHttpProcessor.HttpResponse requestWithRetry(String requestUrl,
            ITVKHttpProcessor.HttpResponse curResponse) {
        ITVKHttpProcessor.HttpResponse result = curResponse;
        final int retryCount = 2;
        final int timeout = 5 * 1000;
        for (int sum = 0; sum < retryCount; ++sum) {
            try {
                result = HttpClient.getInstance().getSync(requestUrl, null, timeout);
                if (result != null) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
