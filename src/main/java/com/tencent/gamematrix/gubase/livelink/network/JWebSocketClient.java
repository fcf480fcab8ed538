/*
 * WebSocket client built on the Java-WebSocket library with the RFC 6455 draft. Each callback only
 * writes a line to the Android log at error level under the tag JWebSocketClient. Received
 * messages are not passed anywhere else.
 */
package com.tencent.gamematrix.gubase.livelink.network;

import android.util.Log;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        // Only the fact that a text message arrived is logged, not its content.
        Log.e("JWebSocketClient", "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose()");
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // The concatenation uses ByteBuffer.toString, which shows position, limit and capacity
        // rather than the payload bytes.
        Log.e("JWebSocketClient", "ByteBuffer:" + bytes);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError()");
    }
}
