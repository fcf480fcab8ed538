/*
 * Uploads a log file through HttpURLConnection as one multipart POST, reusing the body pieces from
 * AbstractFileLoader. A null config falls back to the cached default. The head bytes, file content
 * and end bytes are streamed in that order, and the response status decides which listener
 * callback runs. Instances come only from the lazily created singleton.
 */
package com.tencent.gamematrix.gubase.log.uploader;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.log.api.GUUploadLogConfig;
import com.tencent.gamematrix.gubase.log.utils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpFileLoader extends AbstractFileLoader {

    private final static String TAG = HttpFileLoader.class.getSimpleName();

    /**
     * The holder class is initialized, and the instance is created, on the first call.
     */
    public static HttpFileLoader getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * Returns without calling the listener when the URL or path is empty, or when the path is not
     * an existing regular file. Every other outcome, I/O errors included, reaches the listener if
     * one is given.
     */
    @Override
    public void uploadFile(GUUploadLogConfig config, String filePath, IUploadLogListener listener, int logType) {
        if (null == config) {
            config = getDefaultConfig(logType);
        }

        if (StringUtil.isEmpty(config.mUploadUrl) || StringUtil.isEmpty(filePath)) {
            GULog.w(TAG, "sendByHttpUrlConnection failed, url or filepath is empty!");
            return;
        }

        File file = new File(filePath);
        if(!file.exists() || !file.isFile()){
            return;
        }
        byte[] headInfoBytes = createHttpHeadInfo(config.mHttpParams, filePath);
        byte[] endInfoBytes = createHttpEndInfo();
        try {
            URL url = new URL(config.mUploadUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Charset", CHARSET_UTF_8);
            // This boundary must match the one in the head and end bytes; all three take it from
            // the same BOUNDARY constant.
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + BOUNDARY);

            // Config heads are applied last, so a head named Content-Type or Charset replaces the
            // value set above.
            addHeads(urlConnection, config.mHttpHeads);
            OutputStream out = urlConnection.getOutputStream();
            FileInputStream fin = null;
            try {
                out.write(headInfoBytes);

                fin = new FileInputStream(file);
                byte[] b = new byte[1024];
                int l;
                while ((l = fin.read(b)) != -1) {
                    out.write(b, 0, l);
                }
                // Streams are closed on every path; an IOException mid-write also drops the
                // connection.
                fin.close();
                // Cleared so that the finally block does not close the file a second time.
                fin = null;
                out.write(endInfoBytes);
            } catch (IOException e) {
                // Drops the connection and rethrows, so the outer IOException handler reports the
                // failure to the listener.
                urlConnection.disconnect();
                throw e;
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ignored) {
                    }
                }
                out.close();
            }

            // The status is requested only after the body stream is closed; getResponseCode waits
            // for the server's status line.
            GULog.i(TAG, "message: " + urlConnection.getResponseMessage() + ", responseCode: "
                    + urlConnection.getResponseCode());
            // Only 200 counts as success. The body is read line by line and rejoined with "\n", so
            // the text passed on ends with a newline.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader resultBr = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String result;
                while ((result = resultBr.readLine()) != null) {
                    sb.append(result).append("\n");
                }
                resultBr.close();

                GULog.i(TAG, "response： " + sb.toString());
                if(listener != null){
                    listener.onResultSuccess(sb.toString());
                }
            } else {
                GULog.e(TAG, "responseCode: " + urlConnection.getResponseCode()
                        + urlConnection.getResponseMessage());
                if(listener != null){
                    listener.onResultFail("http upload log failed, "
                            + urlConnection.getResponseMessage());
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            String log = e.toString();
            GULog.i(TAG, "MalformedURLException: " + e.toString());
            if(listener != null){
                listener.onResultFail("http upload log failed, " + log);
            }
        } catch (IOException e) {
            e.printStackTrace();
            String log = e.toString();
            GULog.i(TAG, "IOException: " + e.toString());
            if(listener != null){
                listener.onResultFail("http upload log failed, " + log);
            }
        }
    }

    private HttpFileLoader() {
    }

    public static class SingletonLoader {
        private static final HttpFileLoader INSTANCE = new HttpFileLoader();

        private SingletonLoader() {

        }
    }
}
