/*
 * Mirrors the request envelope for replies. Service and method sit at tags 0 and 1, an error
 * message at tag 2, an integer code at tag 3, and the serialized inner reply as raw bytes at tag
 * 4. String and byte fields are written only when non-null, while the code is always written.
 * toString prints every field and shows retBody as a list of byte values.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.Arrays;

/**
 * 返回内容结构
 */
public class SRspJceItem extends JceStruct {

    public String service = "";
    public String method = "";

    // http错误信息
    public String retMsg = "";
    // http错误码，0-正常
    public int retCode = 0;
    // 回包参数(jce结构序列化为byte[]传输)
    public byte[] retBody = null;

    public SRspJceItem() {
    }

    public SRspJceItem(String service, String method, String retMsg, int retCode, byte[] retBody) {
        this.service = service;
        this.method = method;
        this.retMsg = retMsg;
        this.retCode = retCode;
        this.retBody = retBody;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (null != this.service) {
            jos.write(this.service, 0);
        }

        if (null != this.method) {
            jos.write(this.method, 1);
        }

        if (null != this.retMsg) {
            jos.write(this.retMsg, 2);
        }

        // retCode is a primitive, so it is written on every call, unlike the nullable fields
        // around it.
        jos.write(this.retCode, 3);


        if (null != this.retBody) {
            jos.write(this.retBody, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.service = jis.readString(0, false);
        this.method = jis.readString(1, false);
        this.retMsg = jis.readString(2, false);
        // The current retCode is passed as the default, so a reply without tag 3 leaves it at its
        // present value, which is 0 for a fresh object.
        this.retCode = jis.read(this.retCode, 3, false);

        this.retBody = jis.read(cache_retBody, 4, false);
    }

    /**
     * This static one-element prototype only marks tag 4 as a byte array for the reader, and all
     * instances share it.
     */
    static byte[] cache_retBody;

    static {
        cache_retBody = new byte[1];
        cache_retBody[0] = 0;
    }

    @Override
    public String toString() {
        return "SRspJceItem{" +
                "service='" + service + '\'' +
                ", method='" + method + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", retCode=" + retCode +
                ", retBody=" + Arrays.toString(retBody) +
                '}';
    }
}
