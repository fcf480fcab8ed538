/*
 * Implements IEventHandler; calling handler() does nothing and returns.
 */
package com.tencent.gamermm.monitor.handler;

public class MTAHandler implements IEventHandler {
    @Override
    public void handler() {
    }
}
