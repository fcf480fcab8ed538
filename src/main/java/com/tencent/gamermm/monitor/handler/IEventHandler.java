/*
 * Declares one callback, with no arguments and no result, for event handler classes.
 */
package com.tencent.gamermm.monitor.handler;

/**
 * 获取到event，之后进行一系列操作。
 * 如：上报到ELK，上报到MTA等等。
 */
public interface IEventHandler {
    public void handler();
}
