// Stand-in for JsBridge's DefaultHandler (JsBridge is not served by a registry): the handler for
// messages that name no registered handler; it answers that none took the message.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
