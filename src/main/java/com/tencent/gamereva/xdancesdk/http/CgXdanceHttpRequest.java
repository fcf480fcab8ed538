/*
 * Runs HTTP GET and POST requests away from the calling thread and reports the text body through
 * an ICgXdanceCallBack. Both get and postMethod build a Runnable that opens an HttpURLConnection,
 * applies the caller's headers and then fixed ones, reads the whole reply as lines joined without
 * separators, and calls onSuccess or onError. Each call starts its own new Thread, so callbacks
 * normally run on that thread rather than on the caller's. The single instance keeps no
 * per-request fields, so concurrent calls share no data.
 */
package com.tencent.gamereva.xdancesdk.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamereva.xdancesdk.GmCgXdanceError;
import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack;
import com.tencent.mirora.xdancesdk.UfoLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CgXdanceHttpRequest {

    private static final String TAG = "xdance-log";

    private CgXdanceHttpRequest() {
    }

    /**
     * Returns the one instance held by INNER, which the JVM creates when INNER is first
     * initialized.
     */
    public static CgXdanceHttpRequest getInstance() {
        return INNER.INSTANCE;
    }

    public static class INNER {
        @SuppressLint("StaticFieldLeak")
        public static CgXdanceHttpRequest INSTANCE = new CgXdanceHttpRequest();

        private INNER() {
        }
    }

    /**
     * Checks and logs the URL on the calling thread, then does the network work on a new thread.
     * The callback gets the body on success, the HTTP status as the error code for replies of 400
     * or more, or -1 with the exception message for I/O failures.
     */
    public void get(final String urlStr, final Map<String, String> header, final ICgXdanceCallBack<String> callBack) {
        UfoLog.d(TAG, "CgXdanceHttpRequest/get: url = " + urlStr);
        if (header != null) {
            UfoLog.d(TAG, "CgXdanceHttpRequest/get: " + new Gson().toJson(header));
        }
        // An empty or null URL is reported at once, with code -1, on the caller's thread, and no
        // thread is started.
        if (TextUtils.isEmpty(urlStr)) {
            if (callBack != null) {
                callBack.onError(new GmCgXdanceError(-1, "没有url"));
            }
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection netConn = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(urlStr);
                    netConn = (HttpURLConnection) url.openConnection();

                    // A null key or value in the map throws NullPointerException here, which the
                    // IOException catch below does not take, so the thread ends with no callback.
                    if (header != null && header.size() > 0) {
                        for (Map.Entry<String, String> entry : header.entrySet()) {
                            netConn.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                        }
                    }

                    netConn.setRequestMethod("GET");
                    netConn.setConnectTimeout(6 * 1000);
                    netConn.setReadTimeout(6 * 1000);
                    // This is set after the caller's headers, so it replaces any Content-Type the
                    // caller passed.
                    netConn.setRequestProperty("Content-Type", "application/json");

                    // No explicit connect is made: getResponseCode opens the connection and sends
                    // the request, and it throws IOException when the 6 s connect or read timeout
                    // runs out.
                    int responseCode = netConn.getResponseCode();
                    // Only codes of 400 and up count as failure; for any lower code the body is
                    // read and passed to onSuccess.
                    if (responseCode >= 400) {
                        //请求失败
                        if (callBack != null) {
                            callBack.onError(new GmCgXdanceError(responseCode, String.valueOf("code = " + responseCode)));
                        }
                    } else {
                        inputStream = netConn.getInputStream();
                        // No charset is given, so the body is decoded with the platform default.
                        inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);

                        StringBuilder result = new StringBuilder();
                        String readLine = null;
                        // readLine drops line terminators, so a body of "a\nb" reaches onSuccess
                        // as "ab".
                        while ((readLine = bufferedReader.readLine()) != null) {
                            result.append(readLine);
                        }

                        if (callBack != null) {
                            callBack.onSuccess(result.toString());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (netConn != null) {
                        netConn.disconnect();
                    }
                    if (callBack != null) {
                        callBack.onError(new GmCgXdanceError(-1, e.getMessage()));
                    }
                } finally {

                    // Failures while closing are only printed and never reach the callback.
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }

                        if (netConn != null) {
                            netConn.disconnect();
                        }

                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }

                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        };

        // A fresh, unpooled thread is made for each request and nothing joins it, so get returns
        // before the request completes.
        Thread thread = new Thread(runnable);
        thread.start();

    }

    /**
     * Unlike get, there is no check for an empty url; every failure is printed and then reported
     * through onError.
     */
    public void postMethod(final String urlStr, final String senMessage, final Map<String, String> header, final ICgXdanceCallBack<String> callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OutputStream out = null;
                StringBuffer sb = new StringBuffer();
                HttpURLConnection connHttp = null;
                BufferedReader br = null;
                try {
                    URL url = new URL(urlStr);
                    connHttp = (HttpURLConnection) url.openConnection();

                    connHttp.setRequestMethod("POST");
                    // This is set before the caller's headers, so a caller can override
                    // Connection, while the Content-Type set after the loop always replaces the
                    // caller's value.
                    connHttp.setRequestProperty("Connection", "keep-Alive");
                    if (header != null && header.size() > 0) {
                        for (Map.Entry<String, String> entry : header.entrySet()) {
                            connHttp.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                        }
                    }
                    connHttp.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // 发送POST请求必须设置如下两行
                    connHttp.setDoOutput(true);
                    connHttp.setDoInput(true);

                    // connect runs only after every request property is set, because properties
                    // cannot be changed once the connection is open.
                    connHttp.connect();

                    out = connHttp.getOutputStream();
                    // A null senMessage throws NullPointerException here, which the catch below
                    // reports through onError. The bytes use the platform default charset, while the reply
                    // is read as UTF-8.
                    out.write(senMessage.getBytes());
                    out.flush();

                    // getInputStream throws for error statuses, so a 4xx or 5xx reply ends in the
                    // catch, which calls onError, instead of onSuccess.
                    br = new BufferedReader(new InputStreamReader(connHttp.getInputStream(), "utf-8"));

                    String temp;
                    // Line terminators are dropped here in the same way as in get.
                    while ((temp = br.readLine()) != null) {
                        sb.append(temp);
                    }
                    if (callBack != null) {
                        callBack.onSuccess(sb.toString());
                    }
                } catch (Exception e) {
                    // This catches Exception rather than only IOException, so runtime errors
                    // thrown in the try also reach onError with code -1, unlike in get.
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(new GmCgXdanceError(-1, e.getMessage()));
                    }
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                        if (connHttp != null) {
                            connHttp.disconnect();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        };
        // Like get, the method returns at once, and the callback fires later on this new thread.
        Thread thread = new Thread(runnable);
        thread.start();

    }
}
