// Stand-in for JsBridge's BridgeHandler (JsBridge is not served by a registry): handles one
// message that the page sends to the app, and answers it through the callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
