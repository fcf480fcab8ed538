/*
 * Builds the pieces of a multipart/form-data upload that concrete loaders wrap around a file's
 * bytes: one text part per parameter, the file part's header, and the closing boundary. Subclasses
 * write createHttpHeadInfo's bytes, then the raw file, then createHttpEndInfo's bytes, so all
 * three rely on the same BOUNDARY. It also copies request headers onto an HttpURLConnection. It
 * supplies a default upload config, which is built from the global log config on the first request
 * and cached per instance.
 */
package com.tencent.gamematrix.gubase.log.uploader;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.log.api.GULogConfig;
import com.tencent.gamematrix.gubase.log.api.GULogTask;
import com.tencent.gamematrix.gubase.log.api.GUUploadLogConfig;
import com.tencent.gamematrix.gubase.log.core.TerminalBaseInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFileLoader implements IFileLoader {

    private final static String TAG = AbstractFileLoader.class.getSimpleName();

    private final static String DEFAULT_TEST_RUL = "https://test3.logserver.example/logup/api/v1/log/upload";
    private final static String DEFAULT_PRO_RUL = "https://test3.logserver.example/logup/api/v1/log/upload";
    /**
     * These maps are static, so every loader shares them, and getDefaultConfig writes into them.
     */
    private final static Map<String, String> sDefaultHttpHeads = new HashMap<String, String>(){{
        put("tk", "123456.mocktk");
    }};
    private final static Map<String, String> sDefaultHttpParams = new HashMap<String, String>(){{
        put("log_type", String.valueOf(1));
        put("app_id", "123456");
    }};

    private GUUploadLogConfig mDefaultConfig;

    /**
     * Emits one text part: a delimiter line, a Content-Disposition line with the field name, a
     * blank line, and then the value.
     */
    private void buildTextPart(StringBuffer sb, String key, String value) throws UnsupportedEncodingException {
        sb.append(PREFIX + BOUNDARY + CRLF);
        sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + CRLF);
        sb.append(CRLF);
        sb.append(value + CRLF);
    }

    /**
     * Builds everything that precedes the file bytes: each param as a text part, then the file
     * part's delimiter, its Content-Disposition with the path's last segment as filename, a
     * Content-Type and the blank line that ends the part header. A "Content-Type" param sets the
     * file part's type and is also sent as its own text part, because addParams writes every
     * entry. The bytes use the platform default charset.
     */
    public byte[] createHttpHeadInfo(Map<String, String> params, String filePath) {
        StringBuffer sb = new StringBuffer();
        addParams(sb, params);
        sb.append(PREFIX).append(BOUNDARY).append(CRLF);
        sb.append("Content-Disposition: form-data; name=\"" + FORM_NAME + "\"; filename=\""
                + getSimpleFileName(filePath) + "\"" + CRLF);
        if (params != null && params.containsKey("Content-Type")) {
            sb.append("Content-Type: "
                    + params.get("Content-Type") + CRLF);
        } else {
            sb.append("Content-Type: application/octet-stream" + CRLF);
        }
        sb.append(CRLF);
        GULog.d(TAG, sb.toString());
        return sb.toString().getBytes();
    }

    /**
     * The leading CRLF ends the file data, then comes "--" + BOUNDARY + "--" + CRLF; with BOUNDARY
     * "file-1" the result is "\r\n--file-1--\r\n".
     */
    public byte[] createHttpEndInfo() {
        return new StringBuffer().append(CRLF).append(PREFIX)
                .append(BOUNDARY).append(PREFIX).append(CRLF).toString().getBytes();
    }

    public void addParams(StringBuffer sb, Map<String, String> params) {
        if (sb == null || params == null) {
            return;
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                buildTextPart(sb, entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: ");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * setRequestProperty replaces any value already set for a key, so these heads override earlier
     * properties of the same name.
     */
    public void addHeads(HttpURLConnection connection, Map<String, String> heads) {
        if (connection == null || heads == null) {
            return;
        }
        for (Map.Entry<String, String> entry : heads.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * logType takes effect only on the first call and only when a global config exists; every
     * later call returns the cached config unchanged.
     */
    public GUUploadLogConfig getDefaultConfig(int logType) {
        if (mDefaultConfig != null) {
            return mDefaultConfig;
        }

        GULogConfig guLogConfig = GULogTask.getInstance().getGLConfig();
        // With no global config, only uid, ichannel, log_data and pkg_name are added, and the
        // preset tk, app_id and log_type stay as they are.
        if (null == guLogConfig) {
            sDefaultHttpParams.put("uid", "guLogConfig.uid");
            sDefaultHttpParams.put("ichannel", "guLogConfig.appChannel");
        } else {
            sDefaultHttpHeads.put("tk", guLogConfig.tokenId);
            sDefaultHttpParams.put("app_id", guLogConfig.appId);
            sDefaultHttpParams.put("uid", guLogConfig.uid);
            sDefaultHttpParams.put("ichannel", guLogConfig.appChannel);
            sDefaultHttpParams.put("log_type", String.valueOf(logType));
        }

        sDefaultHttpParams.put("log_data", TerminalBaseInfo.newInstance().toString());
        // Without a global config there is no context, so the package name is sent empty.
        sDefaultHttpParams.put("pkg_name", null == guLogConfig ? "" : guLogConfig.context.getPackageName());

        GUUploadLogConfig.Builder builder = new GUUploadLogConfig.Builder();
        int uploadServerType = null == guLogConfig ? 0 : guLogConfig.uploadServerType;
        mDefaultConfig = builder.setUploadUrl(DEFAULT_PRO_RUL)
            .setHttpHeads(sDefaultHttpHeads)
            .setHttpParams(sDefaultHttpParams)
            .build();
        return mDefaultConfig;
    }

    /**
     * Keeps the text after the last '/': "/sdcard/logs/a.log" gives "a.log". With no '/',
     * lastIndexOf is -1, so the whole path is kept; null gives "".
     */
    public String getSimpleFileName(String filePath) {
        return filePath != null ? filePath.substring(filePath.lastIndexOf('/') + 1) : "";
    }

}
