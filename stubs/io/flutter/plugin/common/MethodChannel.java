// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. MethodChannel: named calls between the app and the engine on one channel.
package io.flutter.plugin.common;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;

public class MethodChannel {

    private static final String TAG = "MethodChannel";

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
                // This stub carries calls and replies as UTF-8 JSON objects ("method"/"args", then
                // "result" or "error"), not as Flutter's standard binary method codec.
                JSONObject json = JsonCodec.decode(message);
                if (json == null) {
                    reply.reply(null);
                    return;
                }
                MethodCall call = new MethodCall(json.optString("method"), JsonCodec.unwrap(json.opt("args")));
                try {
                    handler.onMethodCall(call, new Result() {
                        @Override
                        public void success(Object result) {
                            reply.reply(envelope("result", result));
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            reply.reply(envelope("error", errorCode + ": " + errorMessage));
                        }

                        @Override
                        public void notImplemented() {
                            reply.reply(null);
                        }
                    });
                } catch (RuntimeException e) {
                    Log.e(TAG + "#" + name, "Failed to handle method call", e);
                    reply.reply(envelope("error", e.toString()));
                }
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("args", JsonCodec.wrap(arguments));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        messenger.send(name, JsonCodec.encode(json), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                JSONObject answer = JsonCodec.decode(reply);
                if (answer == null) {
                    callback.notImplemented();
                } else if (answer.has("error")) {
                    callback.error("error", answer.optString("error"), null);
                } else {
                    callback.success(JsonCodec.unwrap(answer.opt("result")));
                }
            }
        });
    }

    private static ByteBuffer envelope(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, JsonCodec.wrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return JsonCodec.encode(json);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
