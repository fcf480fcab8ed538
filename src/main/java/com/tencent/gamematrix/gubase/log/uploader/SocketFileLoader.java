/*
 * Uploads a log file by writing an HTTP/1.1 POST directly onto a plain or TLS socket, using the
 * multipart body pieces from AbstractFileLoader. uploadFile connects, sends the request line and
 * headers as text, computes Content-Length, streams the head bytes, file and end bytes, then reads
 * the reply until the server closes the connection. Each reply line goes through
 * parasResponseLine, which fills the response fields that decide the listener callback. uploadFile
 * is synchronized because those fields belong to the one shared instance.
 */
package com.tencent.gamematrix.gubase.log.uploader;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.log.api.GUUploadLogConfig;
import com.tencent.gamematrix.gubase.log.utils.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SocketFileLoader extends AbstractFileLoader {
    private static final String TAG = SocketFileLoader.class.getSimpleName();
    /**
     * Unused; the port comes from the URL, or the URL scheme's default when none is given.
     */
    private static final int REMOTE_PORT = 80;

    /**
     * Response state lives in the shared singleton; it is reset at the start of each upload, and
     * uploads run one at a time.
     */
    private int responseCode = -1;
    /**
     * The reason phrase from the status line, such as "OK"; it stays empty when the status line
     * has none.
     */
    private String responseMessage = "";
    /**
     * The last reply line that starts with '{'; this is what onResultSuccess receives.
     */
    private String responseData = "";

    /**
     * Writes each config head as a "key: value" header line, after the fixed headers and before
     * Content-Length. A write error is printed, and the remaining heads are skipped.
     */
    private void addBodyHead(BufferedWriter bufferedWriter, Map<String, String> params) {
        try {
            if (bufferedWriter == null || params == null) {
                return;
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                bufferedWriter.write(entry.getKey() + ": " + entry.getValue() + CRLF);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static SocketFileLoader getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * Take "HTTP/1.1 200 OK": the first space is at index 8, so the code runs from 9 to the next
     * space at 12, giving 200, and the text after that space, "OK", becomes the message. With no
     * second space the code runs to the end of the line and the message is left as it was. With no
     * space at all, nothing changes. A non-numeric code leaves responseCode at -1.
     */
    private void handleResponseCode(String line) {
        int tokStart;
        int tokEnd;
        tokStart = line.indexOf(' ');
        if (tokStart > 0) {
            tokStart++;
            tokEnd = line.indexOf(' ', tokStart);
            if (tokEnd > 0 && tokEnd < line.length()) {
                responseMessage = line.substring(tokEnd + 1);
            }
            if (tokEnd < 0) {
                tokEnd = line.length();
            }
            try {
                responseCode = Integer.parseInt(line.substring(tokStart, tokEnd));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                GULog.w(TAG, "NumberFormatException: " + e.toString());
            }
        }
    }

    /**
     * Called for every reply line, headers and body alike; a later '{' line replaces an earlier
     * one.
     */
    private void parasResponseLine(String line) {
        if (line.startsWith("HTTP/1.")) {
            handleResponseCode(line);
        } else if (line.startsWith("{")) {
            responseData = line;
        }
    }

    /**
     * Returns without notifying the listener when the URL or path is empty or the file does not
     * exist as a regular file. Otherwise the outcome reaches the listener, if one is given.
     */
    @Override
    public synchronized void uploadFile(GUUploadLogConfig config, String filePath, IUploadLogListener listener, int logType) {
        if (null == config) {
            config = getDefaultConfig(logType);
        }

        if (StringUtil.isEmpty(config.mUploadUrl) || StringUtil.isEmpty(filePath)) {
            GULog.w(TAG, "sendByHttpUrlConnection failed, url or filepath is empty!");
            return;
        }

        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return;
        }

        byte[] headInfoBytes = createHttpHeadInfo(config.mHttpParams, filePath);
        byte[] endInfoBytes = createHttpEndInfo();
        String message;
        Socket socket = null;
        FileInputStream fin = null;
        // Reset so that values from a previous upload cannot leak into this upload's result.
        responseCode = -1;
        responseMessage = "";
        responseData = "";
        try {
            URL url = new URL(config.mUploadUrl);
            GULog.d(TAG, "url: " + config.mUploadUrl + ", host: " + url.getHost()
                    + ", port: " + url.getPort() + ", default port: " + url.getDefaultPort());

            // An explicit port in the URL is used; otherwise 80 or 443 by scheme.
            InetSocketAddress addr = new InetSocketAddress(url.getHost(),
                    url.getPort() != -1 ? url.getPort() : url.getDefaultPort());
            // The scheme is judged by the URL string's prefix: "https" gets a socket from the
            // default SSLSocketFactory, and anything else gets a plain Socket.
            if (config.mUploadUrl.startsWith("https")) {
                SocketFactory socketFactory = SSLSocketFactory.getDefault();
                socket = socketFactory.createSocket();
            } else {
                socket = new Socket();
            }
            socket.connect(addr);
            // A bare SSLSocket does not check the host name, so after the handshake the default
            // HostnameVerifier checks the host against the session's certificate. A mismatch
            // throws SSLPeerUnverifiedException, which the IOException handler reports.
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                sslSocket.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(),
                        sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("certificate does not match host " + url.getHost());
                }
            }
            OutputStream socketOut = socket.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(socketOut,
                    CHARSET_UTF_8));
            // The request target is the full URL, not only its path.
            bufferedWriter.write("POST " + config.mUploadUrl + " HTTP/1.1" + CRLF);
            bufferedWriter.write("Host: " + url.getHost() + CRLF);
            bufferedWriter.write("Content-Type: " + CONTENT_TYPE + "; boundary=" + BOUNDARY + CRLF);
            // Asking the server to close after it replies lets the read loop below end at the end
            // of the stream.
            bufferedWriter.write("Connection: Close" + CRLF);

            addBodyHead(bufferedWriter, config.mHttpHeads);

            // This must equal the number of bytes written after the blank line: for example, 300
            // head bytes, 1000 file bytes and 30 end bytes give 1330. file.length() is read before
            // streaming, so the count holds only while the file stays unchanged.
            String contentLength = String.valueOf(headInfoBytes.length + endInfoBytes.length + file.length());
            GULog.d(TAG, "contentLength: " + contentLength);
            bufferedWriter.write("Content-Length: " + contentLength + CRLF);
            bufferedWriter.write(CRLF);

            // The writer buffers text, so it is flushed before raw bytes go to the same socket
            // stream; without the flush, the headers could arrive after the body.
            bufferedWriter.flush();
            socketOut.write(headInfoBytes);
            fin = new FileInputStream(file);
            byte[] b = new byte[1024];
            int l;
            while ((l = fin.read(b)) != -1) {
                socketOut.write(b, 0, l);
            }
            socketOut.write(endInfoBytes);
            socketOut.flush();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String results;
            // Lines are rejoined with CRLF, for the log and for the failure message.
            while ((results = bufferedReader.readLine()) != null) {
                sb.append(results).append(CRLF);
                parasResponseLine(results);
            }

            fin.close();
            bufferedWriter.close();
            socketOut.close();
            bufferedReader.close();
            socket.close();
            GULog.i(TAG, "uploadFile response: " + sb.toString() + ", code: " + responseCode
                    + ", data: " + responseData);

            // Success needs status 200 and passes only responseData, which is empty if no line
            // began with '{'. With no listener the else branch runs, but it calls nothing.
            if (listener != null && responseCode == 200) {
                listener.onResultSuccess(responseData);
            } else {
                message = sb.toString();
                if (listener != null) {
                    listener.onResultFail("socket upload log failed, " + message);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            message = e.toString();
            GULog.w(TAG, "MalformedURLException: " + e.toString());
            if (listener != null) {
                listener.onResultFail("socket upload log failed, " + message);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            message = e.toString();
            GULog.w(TAG, "UnknownHostException: " + e.toString());
            if (listener != null) {
                listener.onResultFail("socket upload log failed, " + message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            message = e.toString();
            GULog.w(TAG, "IOException: " + e.toString());
            if (listener != null) {
                listener.onResultFail("socket upload log failed, " + message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = e.toString();
            GULog.w(TAG, "Exception: " + e.toString());
            if (listener != null) {
                listener.onResultFail("socket upload log failed, " + message);
            }
        } finally {
            closeQuietly(fin);
            closeQuietly(socket);
        }
    }

    /**
     * Closes the resource if it is non-null, and prints any IOException instead of throwing it, so
     * cleanup cannot replace the outcome already reported.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private SocketFileLoader() {
    }

    public static class SingletonLoader {
        private static final SocketFileLoader INSTANCE = new SocketFileLoader();

        private SingletonLoader() {

        }
    }

}
