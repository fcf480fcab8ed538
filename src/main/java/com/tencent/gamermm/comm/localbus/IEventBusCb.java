/*
 * Callback that receives each bus event already unpacked into its type code and payload.
 */
package com.tencent.gamermm.comm.localbus;

public interface IEventBusCb {

    void onEvent(int eventType, Object payload);
}
