/*
 * Computes an event name for Controller.handle to process.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

public interface Judgement
{

    String judge();
}
