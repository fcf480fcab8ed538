/*
 * Sends HTTP requests through HttpURLConnection, using one pair of connect and read timeouts
 * shared by every request. uploadFile streams a local file as the body of a PUT and returns the
 * status code. httpGet, postJson and postForm return the response body as one string built by
 * readStream. postJson and postForm differ only in the Content-Type they pass to postData.
 * Failures are caught and logged, never thrown, so uploadFile then returns 0 and the others return
 * null. The timeouts are read each time a connection opens, so the setters affect only later
 * requests.
 */
package com.fensavio.transceiver.transceivertool.net;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    /**
     * Timeouts are in milliseconds, so 3000 allows three seconds to connect and three seconds
     * between reads before the request fails with an exception.
     */
    private int connectTimeout = 3000;
    private int readTimeout = 3000;

    // Reads the whole stream as text; line breaks are dropped.
    private String readStream(InputStream in) throws IOException {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        // Closing the stream here means callers reach their finally blocks with it already closed,
        // so the second close has nothing left to release.
        in.close();
        return result.toString();
    }

    /**
     * Returns the HTTP status of the PUT, such as 200, or 0 if anything throws before a status is
     * read, for example a malformed URL, a missing file or a timeout. The auth value is sent as
     * the Authorization header exactly as given.
     */
    public int uploadFile(String ncs_place, String auth, String filePath) {
        HttpURLConnection con = null;
        DataOutputStream os = null;
        DataInputStream is = null;
        int code = 0;
        try {
            URL url = new URL(ncs_place);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);
            // setDoOutput must be set before getOutputStream is called, or the connection will not
            // accept a request body.
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("PUT");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Authorization", auth);
            os = new DataOutputStream(con.getOutputStream());
            File file = new File(filePath);
            is = new DataInputStream(new FileInputStream(file));
            // The file is copied in 1024-byte chunks, so it never has to fit in memory; a
            // 2500-byte file goes out as 1024, 1024 and 452 bytes, then read returns -1.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            is.close();
            os.flush();
            os.close();
            // Reading the status after the body is closed finishes the request and waits for the
            // server's reply.
            code = con.getResponseCode();
            LogUtil2.logInfo("ENQSDK", "cos code:" + code);
        } catch (Exception E) {
            LogUtil2.logError("ENQSDK", "ERROR:" + E.toString());
        } finally {
            // If the copy fails midway, is is still open here, and this close releases the file
            // handle.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return code;
    }


    /**
     * Uses GET, the default method, and returns the body, or null on any failure; getInputStream
     * throws for statuses of 400 and above, so those also give null.
     */
    public String httpGet(String url) {
        HttpURLConnection conn;
        BufferedInputStream in = null;
        String rs = null;

        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            in = new BufferedInputStream(conn.getInputStream());
            rs = readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rs;
    }

    public String postJson(String url, String data) {
        return postData(url, "application/json; charset=UTF-8", data);
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public String postForm(String url, String data) {
        return postData(url, "application/x-www-form-urlencoded; charset=UTF-8", data);
    }

    /**
     * data must not be null, or getBytes throws and the method returns null, as it does on any
     * other failure.
     */
    private String postData(String url, String contentType, String data) {
        HttpURLConnection conn;
        BufferedInputStream in = null;
        String rs = null;

        try {
            URL realUrl = new URL(url);
            LogUtil2.logError("ENQSDK", String.format("url=%s", url));
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            // Asks for a JSON reply whatever the request content type is.
            conn.setRequestProperty("accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // The body must be written and closed before getInputStream, which sends the request
            // and reads the reply.
            OutputStream os = conn.getOutputStream();
            // The body is encoded as UTF-8, matching the charset declared in the content type.
            os.write(data.getBytes("UTF-8"));
            os.flush();
            os.close();
            in = new BufferedInputStream(conn.getInputStream());
            rs = readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError("ENQSDK", e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rs;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
