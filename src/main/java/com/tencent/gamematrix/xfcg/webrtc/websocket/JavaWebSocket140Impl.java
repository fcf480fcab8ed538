package com.tencent.gamematrix.xfcg.webrtc.websocket;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class JavaWebSocket140Impl implements IWebSocket {
    private static final String TAG = "JavaWebSocket140Impl";
    /**
     * Created on the first proxied connect and set back to null by close, so a later proxied
     * connect creates a new one.
     */
    private ExecutorService mExecutorService;
    /**
     * Replaced on every connect call; isConnected, send and close act on the current one.
     */
    private WebSocketClient mWebSocketClient;
    private WebSocketListener mListener;
    private Proxy.Type mProxyType;
    private String mProxyIp;
    private int mProxyPort;

    private SSLContext mSslContext = null;
    private TrustManager[] mTrustAllCerts;
    private SSLSocketFactory mSocketFactory = null;

    private void configureSSL() {
        try {
            // 配置SSL上下文，使用系统默认的TrustManager校验证书
            mSslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults, so server
            // certificates go through the system trust store.
            mSslContext.init(null, null, new SecureRandom());
            mSocketFactory = mSslContext.getSocketFactory();
            // Must run before connectDirectly, because the client opens its socket through this
            // factory.
            mWebSocketClient.setSocketFactory(mSocketFactory);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            CGLog.e(TAG, "SSL configuration error: " + e.getMessage());
        }
    }

    private void connectDirectly() {
        if (mWebSocketClient != null) {
            // An open client is left alone, and so is a client in any state other than
            // NOT_YET_CONNECTED, CLOSING or CLOSED, such as CONNECTING.
            if (!mWebSocketClient.isOpen()) {
                if (mWebSocketClient.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                    try {
                        // A fresh client can only use connect(); a client that has been closed or
                        // is closing has to use reconnect().
                        mWebSocketClient.connect();
                    } catch (Exception e) {
                        CGLog.e(TAG, "Connect error: " + e.getMessage());
                    }
                } else if (mWebSocketClient.getReadyState().equals(ReadyState.CLOSING) ||
                        mWebSocketClient.getReadyState().equals(ReadyState.CLOSED)) {
                    try {
                        mWebSocketClient.reconnect();
                    } catch (Exception e) {
                        CGLog.e(TAG, "Reconnect error: " + e.getMessage());
                    }
                }
            }
        }
    }

    private void connectWithProxy() {
        if (mExecutorService == null) {
            // One thread, so proxied connect attempts run one after another in the order they were
            // submitted.
            mExecutorService = Executors.newFixedThreadPool(1);
        }
        mExecutorService.execute(() -> {
            Proxy proxy;
            try {
 				// 获取代理的IP地址
				InetAddress proxyAddress = InetAddress.getByName(mProxyIp);
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyAddress, mProxyPort));
                mWebSocketClient.setProxy(proxy);
                connectDirectly();
            } catch (UnknownHostException e) {
                // The failure is reported to the listener on the executor thread, and no connect
                // is tried.
                CGLog.e(TAG, "Proxy connection error: " + e.getMessage());
                if (mListener != null) {
                    mListener.onError(e);
                }
            }
        });
    }

    private boolean isProxyConnectionNeeded(String url) {
        // A port of zero or less, or an empty IP, turns the proxy off whatever the URL is.
        if (!TextUtils.isEmpty(mProxyIp) && mProxyPort > 0) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // 步骤1: 判断URL的协议类型是否为 wss://
            if (!url.startsWith("wss://")) {
                return false;
            }
            // 步骤2: 判断wss://后面的site部分中第一个字符是数字还是字母
            // 获取 wss:// 后面的字符串
            int startIndex = "wss://".length();
            if (url.length() <= startIndex) {
                return false;
            }
            char firstChar = url.charAt(startIndex);
            // 判断是否为数字
            return (firstChar >= '0' && firstChar <= '9');
        }
        return false;
    }

    @Override
    public void close() {
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
        if (mExecutorService != null) {
            // shutdown lets a connect task that is already queued finish, and nulling the field
            // lets the next connect build a new executor.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * Closes any previous client before replacing it. Both the headers and the url are handed
     * straight to the client.
     */
    @Override
    public void connect(String url, Map<String, String> headers) {
        if (mWebSocketClient != null) {
            // The old client keeps the same mListener, so its own onClose can still reach the
            // listener after this call.
            mWebSocketClient.close();
        }
        try {
            URI uri = new URI(url);
            mWebSocketClient = new WebSocketClient(uri, headers) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    CGLog.i(TAG, "onOpen " + handshake.getHttpStatusMessage());
                    if (mListener != null) {
                        mListener.onOpen();
                    }
                }

                @Override
                public void onMessage(String message) {
                    CGLog.i(TAG, "onMessage: " + message);
                    if (mListener != null) {
                        mListener.onMessage(message);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    CGLog.i(TAG, "onClose, err code:" + code + ", err string:" + reason + ", isRemote:" + remote);
                    if (mListener != null) {
                        mListener.onClose(code, reason, remote);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    CGLog.i(TAG, "onError, " + ex);
                    if (mListener != null) {
                        mListener.onError(ex);
                    }
                }

                @Override
                public void onSetSSLParameters(SSLParameters sslParameters) {
                    // Below API N the base handling is skipped, so the SSL parameters stay as the
                    // platform set them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        super.onSetSSLParameters(sslParameters);
                    }
                }

            };

            configureSSL();

            // Proxy settings are read at this point, so setProxy only affects connect calls made
            // after it.
            if (isProxyConnectionNeeded(url)) {
                connectWithProxy();
            } else {
                connectDirectly();
            }
        } catch (URISyntaxException e) {
            CGLog.e(TAG, "URI syntax error: " + e.getMessage());
            if (mListener != null) {
                mListener.onError(e);
            }
        }
    }

    @Override
    public boolean isConnected() {
        // False before the first connect, while connecting, and after any close.
        return mWebSocketClient != null && mWebSocketClient.isOpen();
    }

    @Override
    public void send(String msg) {
        // A message sent while not connected is only logged and dropped, and the listener hears
        // nothing about it.
        if (mWebSocketClient != null && isConnected()) {
            try {
                mWebSocketClient.send(msg);
            } catch (WebsocketNotConnectedException e) {
                CGLog.e(TAG, "WebSocket not connected");
                if (mListener != null) {
                    mListener.onError(e);
                }
            }
        } else {
            CGLog.w(TAG, "WebSocket is NOT connected");
        }
    }

    @Override
    public void setProxy(Proxy.Type proxyType, String ip, int port) {
        mProxyType = proxyType;
        mProxyIp = ip;
        mProxyPort = port;
    }

    @Override
    public void setWebSocketListener(WebSocketListener listener) {
        // Each callback reads this field when it fires, so a new listener also gets events from a
        // client that is already running, and null silences them.
        mListener = listener;
    }
}
