/*
 * Wraps an OkHttp RequestBody so that writing it reports upload progress. The length and media
 * type come from the delegate. writeTo sends the delegate's bytes through a CountingSink, which
 * forwards each chunk to the real sink, adds its size to a running total, and tells the listener
 * the percent and the byte count. Writes into an in-memory Buffer skip counting, so they report no
 * progress.
 */
package com.tencent.gamermm.upload.uploadprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * PS: 包装的RequestBody
 * 功能： ProgressRequestBody将原来的RequestBody通过CountingSink对sink进行包装，然后重写writeTo方法，以此获知上传的进度
 */
public class ProgressRequestBody extends RequestBody {
    public RequestBody delegate;
    public ProgressListener listener;
    public CountingSink countingSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the delegate throws, -1 is returned, which OkHttp reads as an unknown length.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (sink instanceof Buffer) {
            delegate.writeTo(sink);
        } else {
            // 包装传入的sink，统计写入的字节数
            countingSink = new CountingSink(sink);
            BufferedSink bufferedSkink = Okio.buffer(countingSink);
            delegate.writeTo(bufferedSkink);
            // Flushing pushes the bytes still buffered through the counter and into the real sink
            // before writeTo returns; without it the final progress update could be lost.
            bufferedSkink.flush();
        }
    }

    /**
     * Passes each write on to the wrapped sink first and counts the bytes only after that
     * succeeds. A failed write therefore throws before any progress is reported.
     */
    public final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {

            super.write(source, byteCount);

            bytesWritten += byteCount;
            // contentLength() is asked again on every chunk. For example, 512 bytes written of
            // 2048 gives 100 * 512 / 2048 = 25 percent.
            int progress = (int) (100L * bytesWritten / contentLength());

            // The percent sent to the listener never goes above 100, even if more bytes are
            // counted than the length reports.
            if (progress > 100)
                progress = 100;
            if (listener != null) {
                listener.onProgressUpdate(progress, bytesWritten);
            }
        }
    }


    /**
     * Called synchronously on the thread that writes the body, once for each chunk, with the
     * running byte total.
     */
    public interface ProgressListener {
        void onProgressUpdate(int percent, long bytesWritten);
    }
}
