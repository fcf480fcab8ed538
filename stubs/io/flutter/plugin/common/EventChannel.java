// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. EventChannel: a stream of events from the app to a listener on one channel.
package io.flutter.plugin.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;

public final class EventChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** A listener starts with the message {"method":"listen"} and stops with "cancel". */
    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
                JSONObject json = JsonCodec.decode(message);
                String method = json == null ? "" : json.optString("method");
                Object args = json == null ? null : JsonCodec.unwrap(json.opt("args"));
                if ("listen".equals(method)) {
                    handler.onListen(args, new Sink());
                } else if ("cancel".equals(method)) {
                    handler.onCancel(args);
                }
                reply.reply(null);
            }
        });
    }

    private final class Sink implements EventSink {
        @Override
        public void success(Object event) {
            send("event", event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            send("error", errorCode + ": " + errorMessage);
        }

        @Override
        public void endOfStream() {
            send("end", true);
        }

        private void send(String key, Object value) {
            JSONObject json = new JSONObject();
            try {
                json.put(key, JsonCodec.wrap(value));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            messenger.send(name, JsonCodec.encode(json));
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
