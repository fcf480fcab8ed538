/*
 * Wraps an already-connected socket in TLS, sending a fixed SNI host name in place of the
 * requested host whenever one was given. The layered createSocket first tries createSessionSocket,
 * which layers TLS over the caller's socket using a platform factory with a persistent session
 * cache, and then runs the handshake. If that throws, it logs the error, closes the original
 * socket only when autoClose is set, and dials a fresh TLS connection to the same remote address
 * and port. That socket is returned only after the SNI host is set and the default hostname
 * verifier accepts the session. Factories compare equal by their SNI host alone.
 */
package com.tencent.qqlive.tvkplayer.tools.http;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SniSSLSocketFactory extends SSLSocketFactory {

    /**
     * When non-null, this host replaces the one passed to createSocket, both for SNI and for the
     * fallback's hostname verification.
     */
    private final String overrideHost;
    /**
     * Timeout handed to SSLCertificateSocketFactory.getDefault on both paths.
     */
    private final int timeoutMillis;
    private final String logTag;

    public SniSSLSocketFactory(String sni, int timeoutMillis, String logTag) {
        this.overrideHost = sni;
        // Zero or negative input becomes 5000 ms, so 0 or -1 gives 5000 while 3000 stays 3000.
        this.timeoutMillis = timeoutMillis <= 0 ? 5_000 : timeoutMillis;
        this.logTag = logTag + "_TVKSniSSLSocketFactory";
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        if (overrideHost != null) host = overrideHost;
        // The remote address is read before the first attempt because the fallback may close this
        // socket and still needs the address to dial a new connection.
        InetAddress address = socket.getInetAddress();
        try {
            return createSessionSocket(socket, host, port, autoClose);
        } catch (Exception e) {
            LogUtil2.logException(logTag, e);
        }
        LogUtil2.info(logTag, "createSocket host is: " + host + "  autoClose:" + autoClose);
        // Without autoClose the caller keeps ownership of the original socket, which stays open;
        // the fallback opens its own connection either way.
        if (autoClose && !socket.isClosed()) {
            socket.close();
        }
        SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory)
                SSLCertificateSocketFactory.getDefault(timeoutMillis);
        SSLSocket ssl;
        try {
            // A failure here is wrapped in SSLException, so the caller sees a TLS error instead of
            // the underlying connect exception.
            ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);
        } catch (Exception e) {
            LogUtil2.logException(logTag, e);
            throw new SSLException(e);
        }
        // Every TLS protocol the socket supports is enabled, not just the defaults; SSL versions stay off.
        ssl.setEnabledProtocols(withoutSslProtocols(ssl.getSupportedProtocols())); // Enable TLS versions

        // SNI must be set before getSession below triggers the handshake. On older platforms a
        // reflective lookup is used, and a failure there is only logged, so the handshake proceeds
        // without SNI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setHostname was introduced in Jelly Bean MR1, before that this can be done via
            // reflection.
            sslSocketFactory.setHostname(ssl, host);
        } else {
            try {
                Method setHostnameMethod = ssl.getClass().getMethod("setHostname", String.class);
                setHostnameMethod.invoke(ssl, host);
            } catch (Exception e) {
                LogUtil2.logException(logTag, e);
            }
        }

        // getSession runs the handshake if it has not happened yet, so setting the host name after
        // this line would have no effect.
        SSLSession session = ssl.getSession();
        // The connection is only handed back when the default verifier accepts the certificate for
        // the SNI host; otherwise the socket is closed and an exception is thrown.
        if (HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
            LogUtil2.info(logTag, "Established " + session.getProtocol() + " connection with "
                    + session.getPeerHost() + " using " + session.getCipherSuite());
            return ssl;
        }
        ssl.close();
        throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
    }

    /**
     * Layers TLS over the caller's connected socket, with a session cache tied to the application
     * context so later connections can resume sessions; any exception propagates to createSocket,
     * which then takes the fallback path.
     */
    private Socket createSessionSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {

        LogUtil2.info(logTag, "createSocketWithInsecure host is: " + host);

        SSLSessionCache sessionCache = new SSLSessionCache(TVKCommParams.getApplicationContext());

        // 构建 SSLCertificateSocketFactory
        SSLCertificateSocketFactory sessionSocketFactory = (SSLCertificateSocketFactory)
                SSLCertificateSocketFactory.getDefault(timeoutMillis, sessionCache);
        SSLSocket ssl = (SSLSocket) sessionSocketFactory.createSocket(socket, host, port, autoClose);

        // 启用 TLS(各版本)
        ssl.setEnabledProtocols(ssl.getEnabledProtocols());
        // Session tickets and SNI use public setters from API 17; below that, only SNI is
        // attempted, through reflection.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 有效是会话票
            sessionSocketFactory.setUseSessionTickets(ssl, true);

            // 设置 SNI 主机名
            sessionSocketFactory.setHostname(ssl, host);

        } else {
            try {
                Method setHostnameMethod = ssl.getClass().getMethod("setHostname", String.class);
                setHostnameMethod.invoke(ssl, host);
            } catch (Exception e) {
                LogUtil2.logException(logTag, e);
            }
        }

        // 与服务器建立 SSL 连接
        ssl.startHandshake();
        // The socket is returned only after startHandshake completes, so a handshake failure
        // surfaces here and sends createSocket to its fallback.
        return ssl;
    }

    /**
     * Filters by the "SSL" prefix and keeps the order, e.g. {"SSLv3","TLSv1","TLSv1.2"} gives
     * {"TLSv1","TLSv1.2"}; input containing only SSL names yields an empty array.
     */
    private static String[] withoutSslProtocols(String[] protocols) {
        List<String> kept = new ArrayList<>();
        for (String protocol : protocols) {
            if (!protocol.startsWith("SSL")) {
                kept.add(protocol);
            }
        }
        return kept.toArray(new String[0]);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public boolean equals(Object obj) {
        // Both factories need a non-empty SNI host, and the two hosts must match; timeout and log
        // tag are ignored, and a factory without a host equals nothing, itself included.
        if (TextUtils.isEmpty(overrideHost)) {
            return false;
        }
        if (obj instanceof SniSSLSocketFactory) {
            String objHost = ((SniSSLSocketFactory) obj).overrideHost;
            if (TextUtils.isEmpty(objHost)) {
                return false;
            }
            if (overrideHost.equals(objHost)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
