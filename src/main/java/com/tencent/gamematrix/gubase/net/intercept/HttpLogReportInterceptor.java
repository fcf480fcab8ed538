package com.tencent.gamematrix.gubase.net.intercept;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Writes each HTTP request and response to the app log (GULog, tag "HttpLog"), with as much
 * detail as the level asks; the work is done by okhttp's HttpLoggingInterceptor.
 */
public class HttpLogReportInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final HttpLoggingInterceptor mDelegate =
            new HttpLoggingInterceptor(message -> GULog.i("HttpLog", message));

    public HttpLogReportInterceptor() {
        setLevel(Level.NONE);
    }

    public HttpLogReportInterceptor setLevel(Level level) {
        mDelegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }
}
