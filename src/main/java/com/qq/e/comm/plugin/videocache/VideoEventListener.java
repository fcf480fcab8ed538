/*
 * Callback for integer event codes; Banner sends 1, 2 and 3.
 */
package com.qq.e.comm.plugin.videocache;

public interface VideoEventListener {
    void onReceiveEvent(int what);
}
