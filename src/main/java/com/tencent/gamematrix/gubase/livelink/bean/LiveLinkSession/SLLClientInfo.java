/*
 * Describes the client's network and device in JCE form, using tags 0 to 5 in declaration order.
 * Strings are written only when non-null, while ip_type, client_ipv4 and client_port are always
 * written.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSession;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SLLClientInfo extends JceStruct {
    public String qua = "";
    public String device_info = "";
    public byte ip_type = 0;
    /**
     * Held in a signed Java int, so a 32-bit value with its top bit set reads as negative.
     */
    public int client_ipv4 = 0;
    public int client_port = 0;
    public String client_ipv6 = "";

    public SLLClientInfo() {
    }

    public SLLClientInfo(String qua, String device_info, byte ip_type, int client_ipv4, int client_port, String client_ipv6) {
        this.qua = qua;
        this.device_info = device_info;
        this.ip_type = ip_type;
        this.client_ipv4 = client_ipv4;
        this.client_port = client_port;
        this.client_ipv6 = client_ipv6;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != qua) {
            jceOutputStream.write(qua, 0);
        }
        if (null != device_info) {
            jceOutputStream.write(device_info, 1);
        }
        jceOutputStream.write(ip_type, 2);
        jceOutputStream.write(client_ipv4, 3);
        jceOutputStream.write(client_port, 4);
        if (null != client_ipv6) {
            jceOutputStream.write(client_ipv6, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        qua = jceInputStream.readString(0, false);
        device_info = jceInputStream.readString(1, false);
        // Each primitive read passes the field itself as the default, so a missing tag keeps the
        // value set before readFrom.
        ip_type = jceInputStream.read(ip_type, 2, false);
        client_ipv4 = jceInputStream.read(client_ipv4, 3, false);
        client_port = jceInputStream.read(client_port, 4, false);
        client_ipv6 = jceInputStream.readString(5, false);
    }
}
