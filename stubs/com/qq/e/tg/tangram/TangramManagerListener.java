// Stand-in for the ad SDK's init listener.
package com.qq.e.tg.tangram;

public interface TangramManagerListener {

    void onSuccess();

    void onError(int code);
}
