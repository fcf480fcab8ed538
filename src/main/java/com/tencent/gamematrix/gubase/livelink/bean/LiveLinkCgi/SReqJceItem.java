/*
 * Wraps one call as a JCE struct: the service name goes at tag 0, the method name at tag 1, and an
 * already-serialized inner request goes as raw bytes at tag 2. The envelope stays the same
 * whatever the inner struct is, and writeTo and readFrom must keep the same tag numbers.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 请求内容结构
 */
public class SReqJceItem extends JceStruct {

    // 服务号，用于区分不同服务
    public String service = "";
    // 方法号，区分service内不同cgi
    public String method = "";
    // 协议参数(jce结构序列化为byte[]传输)
    public byte[] param = null;

    public SReqJceItem() {
    }

    public SReqJceItem(String service, String method, byte[] param) {
        this.service = service;
        this.method = method;
        this.param = param;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        // Null fields are skipped entirely, so the peer sees that tag as absent.
        if (null != this.service) {
            jos.write(this.service, 0);
        }

        if (null != this.method) {
            jos.write(this.method, 1);
        }

        if (null != this.param) {
            jos.write(this.param, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.service = jis.readString(0, false);
        this.method = jis.readString(1, false);
        this.param = jis.read(cache_param, 2, false);
    }

    /**
     * This one-byte static array only tells jis.read that tag 2 holds a byte array; the decoded
     * bytes come from the stream.
     */
    static byte[] cache_param;

    static {
        cache_param = new byte[1];
        cache_param[0] = 0;
    }
}
