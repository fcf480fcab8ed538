/*
 * Generic envelope that pairs a uid, ecode, retCode and retMsg with a payload rsp of any type T.
 * The constructor sets all five fields.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class ResponseBean<T> {

    public long uid = 0;
    public int ecode = 0;
    public String retMsg = "";
    public int retCode = 0;
    public T rsp = null;

    public ResponseBean(long uid, int ecode, String retMsg, int retCode, T rsp) {
        this.uid = uid;
        this.ecode = ecode;
        this.retMsg = retMsg;
        this.retCode = retCode;
        this.rsp = rsp;
    }

    @Override
    public String toString() {
        // rsp is printed through its own toString, so a nested bean appears in full. A null
        // payload prints as rsp=null.
        return "ResponseBean{" +
                "uid=" + uid +
                ", ecode=" + ecode +
                ", retMsg='" + retMsg + '\'' +
                ", retCode=" + retCode +
                ", rsp=" + rsp +
                '}';
    }
}
