/*
 * Sends one HTTP request on a new background thread and reports the outcome through
 * AsyncHttpEvents. A caller builds the object, may set a body and a cookie, then calls send.
 * sendSync writes the body, reads the reply and calls onHttpComplete or onHttpError on the worker
 * thread, so UI work must be passed to the main thread.
 */
package com.tencent.gamerevacommon.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request on its own thread; the answer goes to the events.
 */
public class AsyncHttpURLConnection {
    private static final int TIMEOUT_MS = 8000;
    private final String mMethod;
    private final String mUrl;
    private final AsyncHttpEvents mEvents;
    private String mMessage;
    private String mContentType;
    private String mCookie;

    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage, String responseString);

        void onHttpComplete(String responseString);
    }

    /**
     * Set the body and cookie before send: the worker thread reads them once it starts, and later
     * changes are not guaranteed to reach it.
     */
    public AsyncHttpURLConnection(String method, String url, AsyncHttpEvents events) {
        mMethod = method;
        mUrl = url;
        mEvents = events;
    }

    public void addMessage(String message, String contentType) {
        mMessage = message;
        mContentType = contentType;
    }

    public void addCookie(String cookie) {
        mCookie = cookie;
    }

    public void send() {
        // Each call starts a separate thread, so calling send twice issues the request twice.
        new Thread(this::sendSync, "AsyncHttpURLConnection").start();
    }

    private void sendSync() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestMethod(mMethod);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (mCookie != null) {
                connection.setRequestProperty("Cookie", mCookie);
            }
            if (mMessage != null) {
                byte[] body = mMessage.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", mContentType);
                // The length is the UTF-8 byte count, not the character count, so Content-Length
                // stays correct for non-ASCII text.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // For status 400 and above the body is in the error stream, which may be null; that
            // case becomes an empty response.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String response = in == null ? "" : read(in);
            // Only 200 counts as success; any other status, such as 201 or 204, reaches
            // onHttpError as "HTTP 201" with whatever body came back.
            if (code == HttpURLConnection.HTTP_OK) {
                mEvents.onHttpComplete(response);
            } else {
                mEvents.onHttpError("HTTP " + code, response);
            }
        } catch (Exception e) {
            // An exception without a message is reported as the text "null", with an empty body.
            mEvents.onHttpError(String.valueOf(e.getMessage()), "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding after all bytes are collected keeps multi-byte characters intact even when
            // they straddle two 4096-byte reads.
            return out.toString("UTF-8");
        }
    }
}
