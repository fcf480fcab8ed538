/*
 * Wraps blocking HttpURLConnection GET, POST and OPTIONS requests and reports each outcome through
 * observer callbacks: onResult with the body on status 200, onError with the status code (or -1
 * for other failures), and onTimeout on a socket timeout. The stream-based JsonGet and JsonPost do
 * the network work. The String overloads wrap their observer in an adapter that turns the stream
 * into text with streamToString. AsyncJsonGet and asyncJsonGet move the blocking GET onto a new
 * thread and relay results as Messages to a Handler on the main looper, so their observers run on
 * the main thread.
 */
package com.tencent.tcgsdk.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.tencent.tcgsdk.TLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class HttpRequest {
    static String TAG = HttpRequest.class.getSimpleName();
    /**
     * Shared by every request that is not given its own timeout, and used for both the connect and
     * read timeouts after conversion to milliseconds, so 15 gives 15000 ms each.
     */
    static public int timeoutInSeconds = 15;

    /**
     * Message.what codes sent from the worker threads of the async methods to their main-looper
     * Handlers.
     */
    private static final int WHAT_REQ_OK = 1;
    private static final int WHAT_REQ_ERROR = 2;
    private static final int WHAT_REQ_TIMEOUT = 3;

    /**
     * Base callback, where err is an HTTP status other than 200, or -1 when the request failed
     * with an exception other than a socket timeout.
     */
    public interface IObserver {
        void onError(int err);

        void onTimeout();
    }

    // bitmap response callback
    public interface IBitmapObserver extends IObserver {
        void onResult(Bitmap json);
    }

    // stream response callback
    public interface Observer extends IObserver {
        void onResult(InputStream inputStream);
    }

    // String response callback
    public interface IStringObserver extends IObserver {
        void onResult(String json);
    }

    public HttpRequest() {
    }

    /**
     * Reads the shared timeoutInSeconds at call time.
     */
    public static void JsonGet(String address, HashMap<String, String> params, IStringObserver observer) {
        JsonGet(timeoutInSeconds, address, params, observer);
    }

    /**
     * The adapter reads the whole 200 body with streamToString before JsonGet disconnects, so the
     * String observer gets null in place of text if reading fails.
     */
    public static void JsonGet(int timeoutInSeconds, final String address, HashMap<String, String> params, final IStringObserver observer) {
        JsonGet(timeoutInSeconds, address, params, new Observer() {
            @Override
            public void onResult(InputStream inputStream) {
                observer.onResult(streamToString(inputStream));
            }

            @Override
            public void onError(int err) {
                observer.onError(err);
            }

            @Override
            public void onTimeout() {
                observer.onTimeout();
            }
        });
    }

    public static void JsonGet(String address, HashMap<String, String> params, Observer observer) {
        JsonGet(timeoutInSeconds, address, params, observer);
    }

    /**
     * Blocks the calling thread for up to the connect plus read timeouts and invokes the observer
     * synchronously on that thread before returning.
     */
    public static void JsonGet(int timeoutInSeconds, String address, HashMap<String, String> params, Observer observer) {
        int count = 0;
        StringBuilder builder = new StringBuilder();

        // Keys are appended as they are and only values are URL-encoded as UTF-8, with pairs
        // joined by & in HashMap iteration order.
        if (params != null) {
            for (Iterator it = params.keySet().iterator(); it.hasNext(); count++) {
                String key = (String) it.next();
                if (count > 0) {
                    builder.append("&");
                }

                try {
                    builder.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    TLog.e(TAG, "UnsupportedEncodingException:" + e + " for " + address);
                }
            }
        }

        address = address + builder.toString();

        HttpURLConnection connection = null;
        try {
            TLog.d(TAG, "get:" + address);
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeoutInSeconds * 1000);
            connection.setReadTimeout(timeoutInSeconds * 1000);
            connection.setUseCaches(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Connection", "Keep-Alive");
            connection.connect();

            // The status is checked first; only a 200 response hands the stream to the observer,
            // which reads the body while the connection is still open. Any other status reaches
            // the observer as onError with that status code.
            int code = connection.getResponseCode();
            // Only exactly 200 counts as success, so other 2xx codes such as 204 go to onError
            // with that code.
            if (code == 200) {
                TLog.d(TAG, "Get method request successful");
                if (observer != null) {
                    observer.onResult(connection.getInputStream());
                }
            } else {
                if (observer != null) {
                    observer.onError(code);
                }

                TLog.e(TAG, "Get method request failed: " + address);
            }

            connection.disconnect();
        } catch (SocketTimeoutException e) {
            if (observer != null) {
                observer.onTimeout();
            }
        } catch (Exception e) {
            if (observer != null) {
                observer.onError(-1);
            }

            // Only the first 1000 characters are logged, since query parameters can make the
            // address long.
            String log_addr = address;
            if (address.length() > 1000) {
                log_addr = address.substring(0, 1000);
            }

            TLog.e(TAG, "get error for:" + log_addr + e.toString() + e.getCause());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sends input as the raw request body with a JSON content type and no query string; callbacks
     * follow the same 200, status, -1 and timeout rules as JsonGet and run on the calling thread.
     */
    public static void JsonPost(String address, byte[] input, Observer observer) {
        HttpURLConnection connection = null;
        try {
            TLog.d(TAG, "post:" + address);
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(1000 * timeoutInSeconds);
            connection.setReadTimeout(1000 * timeoutInSeconds);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            // The body is fully written and closed before getResponseCode, since reading the
            // status is what completes the request and waits for the reply.
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(input);
            dos.flush();
            dos.close();

            // Same ordering as JsonGet: the status is compared with 200 first, and only then does
            // the observer consume the body.
            int code = connection.getResponseCode();
            if (code == 200) {
                TLog.d(TAG, "Post method request successful");
                if (observer != null) {
                    observer.onResult(connection.getInputStream());
                }
            } else {
                if (observer != null) {
                    observer.onError(code);
                }

                TLog.e(TAG, "Post method request failed");
            }

            connection.disconnect();
        } catch (SocketTimeoutException e) {
            if (observer != null) {
                observer.onTimeout();
            }
        } catch (Exception e) {
            if (observer != null) {
                observer.onError(-1);
            }

            TLog.e(TAG, "request error for:" + address + " " + e.toString() + e.getCause());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same String adaptation as the JsonGet overload: the body is read fully by streamToString
     * inside the 200 branch.
     */
    public static void JsonPost(String address, byte[] input, IStringObserver observer) {
        JsonPost(address, input, new Observer() {
            @Override
            public void onResult(InputStream inputStream) {
                observer.onResult(streamToString(inputStream));
            }

            @Override
            public void onError(int err) {
                observer.onError(err);
            }

            @Override
            public void onTimeout() {
                observer.onTimeout();
            }
        });
    }

    /**
     * Sends an empty body, since the output stream is opened and closed with nothing written. Only
     * a 200 reply reaches the observer; any other status and any exception, including a timeout,
     * are just logged, and the observer then gets no callback at all.
     */
    public static void option(String requestUrl, Observer observer) {
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(1000 * timeoutInSeconds);
            connection.setReadTimeout(1000 * timeoutInSeconds);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("OPTIONS");
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.flush();
            dos.close();
            int code = connection.getResponseCode();
            if (code == 200) {
                if (observer != null) {
                    TLog.d(TAG, "Option method request successful");
                    observer.onResult(connection.getInputStream());
                } else {
                    String str = streamToString(connection.getInputStream());
                    TLog.d(TAG, "Option method request successful\uff0cresult--->" + str);
                }
            } else {
                TLog.e(TAG, "Option method request failed");
            }

            connection.disconnect();
        } catch (Exception e) {
            TLog.e(TAG, e.toString() + e.getCause());
        }
    }

    /**
     * Returns at once: the GET runs on a new thread with the given timeout, and exactly one of the
     * observer's callbacks is delivered later through this Handler.
     */
    public static void AsyncJsonGet(final int timeout, final String address, final HashMap<String, String> params, final IStringObserver observer) {
        // Bound to the main looper whatever thread calls this method, so the observer methods
        // always run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_REQ_OK:
                        // If the body could not be read, streamToString gives null, which fails
                        // this check; the observer then gets onError(-1) instead.
                        if (msg.obj instanceof String) {
                            observer.onResult((String) msg.obj);
                        } else {
                            observer.onError(-1);
                        }
                        break;
                    case WHAT_REQ_ERROR:
                        // arg1 carries the HTTP status, or -1, set by the worker-side onError.
                        observer.onError(msg.arg1);
                        break;
                    case WHAT_REQ_TIMEOUT:
                        observer.onTimeout();
                        break;
                }
            }
        };

        // Each call starts its own unpooled thread, and nothing here cancels it, so the observer
        // is still called after the caller is gone.
        Thread autoThread = new Thread(() -> {
            JsonGet(timeout, address, params, new IStringObserver() {
                @Override
                public void onResult(String json) {
                    Message message = handler.obtainMessage();
                    message.obj = json;
                    message.what = WHAT_REQ_OK;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(int err) {
                    Message message = handler.obtainMessage();
                    message.what = WHAT_REQ_ERROR;
                    message.arg1 = err;
                    handler.sendMessage(message);
                }

                @Override
                public void onTimeout() {
                    Message message = handler.obtainMessage();
                    message.what = WHAT_REQ_TIMEOUT;
                    handler.sendMessage(message);
                }
            });
        });
        autoThread.start();
    }

    /**
     * Fetches with the shared timeoutInSeconds; the body bytes are Base64-encoded and passed to
     * BitmapUtil.string2bitmap, and whatever it returns is posted to the main thread.
     */
    public static void asyncJsonGet(final String address, final HashMap<String, String> params, final IBitmapObserver observer) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_REQ_OK:
                        // A result that is not a Bitmap, such as null, is dropped here, so the
                        // observer receives no callback for that request.
                        if (msg.obj instanceof Bitmap) {
                            observer.onResult((Bitmap) msg.obj);
                        }
                        break;
                    case WHAT_REQ_ERROR:
                        observer.onError(msg.arg1);
                        break;
                    case WHAT_REQ_TIMEOUT:
                        observer.onTimeout();
                        break;
                }
            }
        };

        Thread autoThread = new Thread(() -> {
            JsonGet(address, params, new Observer() {
                @Override
                public void onResult(InputStream inputStream) {
                    // Obtained up front so that both the success path and the exception path send
                    // exactly one message.
                    Message message = handler.obtainMessage();
                    try {
                        // The whole body is buffered in memory in 1 KB reads before encoding.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] b = new byte[1024];
                        int len;
                        while ((len = inputStream.read(b)) != -1) {
                            bos.write(b, 0, len);
                        }
                        bos.close();
                        inputStream.close();
                        String result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                        message.obj = BitmapUtil.string2bitmap(result);
                        message.what = WHAT_REQ_OK;
                    } catch (Exception e) {
                        TLog.w(TAG, "read inputStream to bitmap failed," + e + e.getCause());
                        // arg1 is never set on this path, so the observer gets onError(0); the
                        // exception text placed in obj is not passed on.
                        message.what = WHAT_REQ_ERROR;
                        message.obj = e.getMessage();
                    }
                    handler.sendMessage(message);
                }

                @Override
                public void onError(int err) {
                    Message message = handler.obtainMessage();
                    message.what = WHAT_REQ_ERROR;
                    message.arg1 = err;
                    handler.sendMessage(message);
                }

                @Override
                public void onTimeout() {
                    Message message = handler.obtainMessage();
                    message.what = WHAT_REQ_TIMEOUT;
                    handler.sendMessage(message);
                }
            });
        });
        autoThread.start();
    }

    /**
     * Reads until end of stream, closes the stream and decodes with the platform default charset,
     * which on Android is UTF-8; returns null if any read fails.
     */
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            bos.close();
            is.close();
            byte[] data = bos.toByteArray();
            return new String(data);
        } catch (Exception e) {
            TLog.e(TAG, e.toString() + e.getCause());
        }

        return null;
    }
}
