/*
 * Single callback that a Transition runs when the controller follows it.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

public interface Action
{
    void act();
}
