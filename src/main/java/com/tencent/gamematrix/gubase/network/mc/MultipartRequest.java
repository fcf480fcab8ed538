/*
 * Builds a multipart/form-data body in memory: one part per form param, then an optional file
 * part, then the closing boundary. GsonRequest parses the reply. An unreadable file surfaces as
 * AuthFailureError from getBody.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * <p>desc：multipart/form-data 上传：表单参数加一个文件（字段名 file），回包同 GsonRequest 解析</p>
 */
public class MultipartRequest extends GsonRequest {
    private static final String LINE_END = "\r\n";

    private final String filePath;
    private final Map<String, String> formParams;
    /**
     * The boundary is fixed per instance from the creation time, so the Content-Type header and
     * the body use the same value.
     */
    private final String boundary = "----McBoundary" + System.currentTimeMillis();

    public MultipartRequest(int method, String url, String filePath, Class clazz, Type jsonType,
                            Map<String, String> headers, Map<String, String> params,
                            Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, jsonType, headers, params, listener, errorListener);
        this.filePath = filePath;
        // The params also go to super, but getBody is overridden, so they are never URL-encoded.
        this.formParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (formParams != null) {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    // Example with boundary B and params {a=1}: --B, CRLF, Content-Disposition:
                    // form-data; name="a", two CRLFs, 1, CRLF; with no file the body then ends
                    // with --B-- and CRLF.
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                    // A null value is sent as an empty part.
                    write(out, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                }
            }
            if (filePath != null) {
                File file = new File(filePath);
                write(out, "--" + boundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
                write(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // Copies 8 KB at a time until read reports the end; the whole file ends up in
                    // memory.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                write(out, LINE_END);
            }
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so read errors are wrapped in it.
            throw new AuthFailureError("can't read upload file " + filePath, e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
