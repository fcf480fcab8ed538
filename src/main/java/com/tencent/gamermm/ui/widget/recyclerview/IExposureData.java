/*
 * A read-only view of one list position together with a start timestamp and an end timestamp.
 */
package com.tencent.gamermm.ui.widget.recyclerview;

public interface IExposureData {

    int position();
    long startTimestamp();
    long endTimestamp();
}
