/*
 * Probe-sender operations: forward, edge and data probes, setting TOS, stopping, and the remote
 * address.
 */
package com.tencent.mna.qos;

public interface SpeedTester {

    int sendForward(int tos);

    int sendEdge(int tos);

    int sendForwardWithData(int tos, String data);

    void setTos(int tos);

    void stop();

    String getRemoteAddress();
}
