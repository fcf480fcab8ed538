// Stand-in for JsBridge's CallBackFunction (JsBridge is not served by a registry): carries an
// answer back to the side that sent a message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
