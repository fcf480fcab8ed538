/*
 * Describes a QoS source that reports its host, port, TOS value, status and diagnostics and
 * creates SpeedTester instances; QosManager reads getHost and getTosValue.
 */
package com.tencent.mna.qos;

import com.tencent.mna.network.type.NetworkInfo2;
import com.tencent.mna.metrics.RouteInfo2;

public interface QosProvider {

    int getPort();

    String getHost();

    RouteInfo2 getDiagnostics();

    String getStatus();

    EthernetUtil getRouteTable();

    int probe(String ip, String host, int timeout);

    int getSpeed();

    int getTosValue();

    SpeedTester createTester(String addr, int type, int interval, NetworkInfo2 NetworkInfo2);

    int getPingCount();
}
