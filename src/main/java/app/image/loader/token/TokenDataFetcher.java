/*
 * Glide data fetcher that sends one OkHttp request for each loadData, copying the GlideUrl's
 * headers, and reports to the DataCallback from OkHttp's callback thread. The response body stays
 * open while Glide reads the stream. cleanup closes the stream and body, and cancel stops a call
 * in flight.
 */
package app.image.loader.token;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the stream of a {@link GlideUrl} (its full URL, token included, with its headers) through
 * the OkHttp {@link Call.Factory} that {@link TokenModelLoader} shares.
 */
public class TokenDataFetcher implements DataFetcher<InputStream>, Callback {

    public final Call.Factory client;
    public final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataCallback<? super InputStream> callback;
    /**
     * volatile because cancel can run on another thread than loadData and must see the latest call
     * without a lock.
     */
    private volatile Call call;

    public TokenDataFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }
        // Stored before enqueue, so a response arriving on OkHttp's thread finds the callback set.
        this.callback = callback;
        call = client.newCall(requestBuilder.build());
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Kept even when the response failed, so cleanup can close it.
        responseBody = response.body();
        if (response.isSuccessful() && responseBody != null) {
            // Wrapping the stream with the declared length lets a short body be detected. A body
            // declared as 1000 bytes that ends after 800 raises an IOException on read. A length
            // of -1 (unknown) skips the check.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), responseBody.contentLength());
            callback.onDataReady(stream);
        } else {
            // A status outside 2xx, or a missing body, becomes an HttpException that carries the
            // code, for example 404.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        // Errors on close are ignored, because the data is no longer needed and the body must
        // still be closed below.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Copied to a local, so the null check and the cancel act on the same call even if
        // loadData replaces it in between.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came from the network. Glide weighs this when it decides
        // whether to write them to its disk cache.
        return DataSource.REMOTE;
    }
}
