/*
 * Synchronously downloads a URL into a file by streaming each body chunk from HttpClient's write
 * callback straight into a FileOutputStream.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.tools.utils.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class ModuleDownloader {
    public static void downloadToFile(@NonNull String url, File fileTarget, int timeout)
            throws IOException {
        // Opening the stream truncates any existing file, and try-with-resources closes it even
        // when the request throws.
        try (FileOutputStream fos = new FileOutputStream(fileTarget)) {
            HttpClient.getInstance().httpGetCommonSync(url, null, timeout,
                    new ITVKHttpProcessor.IWriteCallback() {
                        @Override
                        public void writeHeaders(Map<String, List<String>> headers) {
                        }

                        @Override
                        public void writeBody(byte[] buffer, int length) throws IOException {
                            // Only the first length bytes of the buffer are valid for this chunk,
                            // so the write is bounded by length rather than the buffer size.
                            fos.write(buffer, 0, length);
                        }

                        @Override
                        public void onWriteBodyEnd() {
                        }
                    });
        } catch (IOException e) {
            throw e;
        }
    }
}
